/*
 * Picks numbered answer images for the verification puzzle, where indices come in blocks of seven
 * and block n covers n*7 to n*7+6. getRightList draws distinct indices from one block,
 * getWrongList draws from a caller-supplied pool, and isWrongNum tells whether an index lies
 * outside both correct blocks. Each answer's drawable name is "ic_verify_" followed by its index.
 */
package com.ralbetec.jalnoren.verify.utils;

import com.ralbetec.jalnoren.verify.bean.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnswerHelper {

    private static final String ANSWER_HELPER_TAG = "AnswerHelper";

    public static List<Answer> getRightList(int size, int rightNum) {
        List<Answer> answerList = new ArrayList<>();
        //数组构建每1个数字的索引
        List<Integer> list = new ArrayList<>();
        // Offsets 0 to 6 are shuffled and the first size of them are used, so size must be at most
        // 7 or list.get throws; with rightNum 2 and offset 5 the index is 19 and the drawable is
        // "ic_verify_19".
        for (int k = 0; k < 7; k++) {
            list.add(k);
        }
        Collections.shuffle(list);//打乱
        for (int i = 0; i < size; i++) {
            int index = rightNum * 7 + list.get(i);
            Answer answer = new Answer(true);
            answer.setIndex(index);
            answer.setDrawableId(getDrawableName(index));
            answerList.add(answer);
        }
        return answerList;
    }


    public static List<Answer> getWrongList(List<Integer> list, int num) {
        List<Answer> answerList = new ArrayList<>();
        // Shuffles the caller's list in place and takes its first num entries, so num must not
        // exceed the list size.
        Collections.shuffle(list);//打乱
        for (int i = 0; i < num; i++) {
            int index = list.get(i);
            Answer answer = new Answer(false);
            answer.setIndex(index);
            answer.setDrawableId(getDrawableName(index));
            answerList.add(answer);
        }
        return answerList;
    }

    private static String getDrawableName(int index) {
        return "ic_verify_" + index;
    }

    /**
     * 判断当前数字是否是错误答案
     */
    public static boolean isWrongNum(int index, int rightNum1, int rightNum2) {
        // For rightNum1 = 1 the correct block is 7 to 13, so index 13 is right and index 14 is
        // wrong unless it falls in rightNum2's block.
        boolean isRight1 = index >= rightNum1 * 7 && index < (rightNum1 * 7 + 7);
        boolean isRight2 = index >= rightNum2 * 7 && index < (rightNum2 * 7 + 7);
        return !isRight1 && !isRight2;
    }
}
