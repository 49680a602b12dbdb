package com.jalnoren.aiolos.pojo;

/**
 * A counted event; events with the same id, args and session add up.
 */
public class EventCalculateBean extends EventBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Grouping key joined with "|". A null part prints as "null", so id "open", arg1 "a", no arg2
     * and session "s1" give "open|a|null|s1".
     */
    public String getMd5Arg() {
        return getEventid() + "|" + getEventArg1() + "|" + getEventArg2() + "|" + getEventSessionid();
    }
}
