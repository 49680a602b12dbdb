/*
 * Holds one answer option: its correctness flag, fixed at construction but changeable through
 * setRight, plus a drawable id string, a position index and a path, which stay null or 0 until
 * their setters are called.
 */
package com.ralbetec.jalnoren.verify.bean;

/**
 * 答案信息类
 */
public class Answer {

    private String drawableId;

    private int index;

    private boolean isRight;

    private String mPath;

    public Answer(boolean isRight) {
        this.isRight = isRight;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setDrawableId(String drawableId) {
        this.drawableId = drawableId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
