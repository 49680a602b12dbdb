/*
 * Mutable record for one log category, created with its counters and then updated in place through
 * the setters; the class keeps no link between the total and the unread count, so callers keep
 * them consistent.
 */
package com.ralbetec.jalnoren.debug.bean;

/**
 * A log category: its type, name, and how many logs it holds and how many are unread.
 */
public class LogModelBean {
    private int type;
    private String name;
    private int allNum;
    private int unreadNum;

    public LogModelBean(int type, String name, int allNum, int unreadNum) {
        this.type = type;
        this.name = name;
        this.allNum = allNum;
        this.unreadNum = unreadNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
