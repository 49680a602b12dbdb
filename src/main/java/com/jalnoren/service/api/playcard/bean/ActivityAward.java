/*
 * Data holder for one award entry of a play-card activity. It has only getters and setters. @Keep
 * stops code shrinking from removing or renaming the class and its members.
 */
package com.jalnoren.service.api.playcard.bean;

import androidx.annotation.Keep;

@Keep
public class ActivityAward {

    /**
     * ActivityData.getDay parses the first award's code with Integer.parseInt as the day count.
     * For that award it should be a plain integer such as "7"; anything else makes the day count
     * 0.
     */
    private String awardCode;
    private String awardData;
    private long createTime;
    private int awardID;
    private int awardCurrNum;
    private int awardAllNum;
    private int awardType;
    private String awardName;


    public int getAwardAllNum() {
        return awardAllNum;
    }

    public String getAwardCode() {
        return awardCode;
    }

    public int getAwardCurrNum() {
        return awardCurrNum;
    }

    public String getAwardData() {
        return awardData;
    }

    public int getAwardID() {
        return awardID;
    }

    public String getAwardName() {
        return awardName;
    }

    public int getAwardType() {
        return awardType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setAwardAllNum(int awardAllNum) {
        this.awardAllNum = awardAllNum;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    public void setAwardCurrNum(int awardCurrNum) {
        this.awardCurrNum = awardCurrNum;
    }

    public void setAwardData(String awardData) {
        this.awardData = awardData;
    }

    public void setAwardID(int awardID) {
        this.awardID = awardID;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
