/*
 * Checks that AnswerHelper.getRightList returns the requested number of distinct answers, each
 * inside one index range and each accepted by isWrongNum, and that isWrongNum rejects one index
 * and accepts another.
 */
package com.ralbetec.jalnoren.verify.utils;

import com.ralbetec.jalnoren.verify.bean.Answer;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parental verify picks its right answers from the asked groups and judges the others wrong. */
public class AnswerHelperTest {

    @Test
    public void rightAnswersComeFromTheAskedGroupAndAreNotWrong() {
        List<Answer> right = AnswerHelper.getRightList(4, 2);
        assertEquals(4, right.size());
        for (Answer answer : right) {
            // For the second argument 2, the test expects every index to fall between 14 and 20
            // inclusive, because the bound 21 is exclusive.
            assertTrue(answer.getIndex() >= 14 && answer.getIndex() < 21);
            assertFalse(AnswerHelper.isWrongNum(answer.getIndex(), 2, 5));
        }
        assertEquals(4, right.stream().map(Answer::getIndex).distinct().count());
        assertTrue(AnswerHelper.isWrongNum(21, 2, 4));
        assertFalse(AnswerHelper.isWrongNum(34, 2, 4));
    }
}
