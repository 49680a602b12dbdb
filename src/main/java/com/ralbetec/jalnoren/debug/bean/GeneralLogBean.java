/*
 * Plain mutable holder for one debug log entry; every field is set through its own setter with no
 * checks, and the arrays are stored and returned as given, without copies.
 */
package com.ralbetec.jalnoren.debug.bean;

/**
 * One log entry: its type, text, tags, time and the stack where it was written.
 */
public class GeneralLogBean {
    private int type;
    private String log;
    private String[] tags;
    private long time;
    /**
     * Stays null unless a writer sets it.
     */
    private StackTraceElement[] stackTraceElements;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public StackTraceElement[] getStackTraceElements() {
        return stackTraceElements;
    }

    public void setStackTraceElements(StackTraceElement[] stackTraceElements) {
        this.stackTraceElements = stackTraceElements;
    }
}
