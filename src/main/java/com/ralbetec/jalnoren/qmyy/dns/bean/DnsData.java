/*
 * Mutable holder for a DNS response: a string status, five flag booleans and a list of DnsAnswer
 * records. Nothing is validated; the flags default to false, and Status and Answer stay null until
 * set.
 */
package com.ralbetec.jalnoren.qmyy.dns.bean;

import java.util.List;

/**
 * @desc: DNS回调数据实体
 */
@SuppressWarnings("ALL")
public class DnsData {
    private String Status;
    private boolean TC;
    private boolean RD;
    private boolean RA;
    private boolean AD;
    private boolean CD;
    /**
     * May be null when no answers were set, so callers must check before iterating; toString
     * prints it through each DnsAnswer's toString.
     */
    private List<DnsAnswer> Answer;

    public List<DnsAnswer> getAnswer() {
        return Answer;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isAD() {
        return AD;
    }

    public boolean isCD() {
        return CD;
    }

    public boolean isRA() {
        return RA;
    }

    public boolean isRD() {
        return RD;
    }

    public boolean isTC() {
        return TC;
    }

    public void setAD(boolean AD) {
        this.AD = AD;
    }

    public void setAnswer(List<DnsAnswer> answer) {
        Answer = answer;
    }

    public void setCD(boolean CD) {
        this.CD = CD;
    }

    public void setRA(boolean RA) {
        this.RA = RA;
    }

    public void setRD(boolean RD) {
        this.RD = RD;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTC(boolean TC) {
        this.TC = TC;
    }

    @Override
    public String toString() {
        return "DnsData{" +
                "Status='" + Status + '\'' +
                ", TC=" + TC +
                ", RD=" + RD +
                ", RA=" + RA +
                ", AD=" + AD +
                ", CD=" + CD +
                ", Answer=" + Answer +
                '}';
    }
}
