package com.jalnoren.plugin.account.bean;

/**
 * One line of the exchange record: what was exchanged and when.
 */
public class ExchangeLogBean {
    private String info;
    /**
     * The date stays text as received and is never parsed here.
     */
    private String date;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
