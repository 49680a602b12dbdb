/*
 * Holds one verification prompt: the answer list, two answer indices that the question refers to,
 * the number of correct answers and the styled question text, all reset together by clear() for
 * reuse.
 */
package com.ralbetec.jalnoren.verify.bean;

import android.text.SpannableString;

import java.util.List;

/**
 * 验证框信息
 */
public class VerifyDataBean {
    //全部答案
    private List<Answer> answerList;
    //问题中用到的的答案索引1
    private int questionIndex1;
    //问题中用到的的答案索引2
    private int questionIndex2;
    //有几个正确答案
    private int rightNumber;
    //问题
    private SpannableString text;

    /**
     * Sets both indices to -1 and the text to an empty span instead of null; the list is emptied
     * in place, so other holders of that same list see it empty too, and a null list stays null.
     */
    public void clear() {
        this.questionIndex1 = -1;
        this.questionIndex2 = -1;
        this.rightNumber = 0;
        this.text = new SpannableString("");
        if (this.answerList != null) {
            this.answerList.clear();
        }
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public int getQuestionIndex1() {
        return questionIndex1;
    }

    public int getQuestionIndex2() {
        return questionIndex2;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public SpannableString getText() {
        return text;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    public void setQuestionIndex1(int questionIndex1) {
        this.questionIndex1 = questionIndex1;
    }

    public void setQuestionIndex2(int questionIndex2) {
        this.questionIndex2 = questionIndex2;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public void setText(SpannableString text) {
        this.text = text;
    }
}
