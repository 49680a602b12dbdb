/*
 * Data holder for a user's state in a play-card activity, with getters and setters only. Of its
 * fields, the shown code reads just receiveAward, through ActivityData.hasAward, and writes it
 * through ActivityLocalData.updateEndTime. The other int flags are stored as given and interpreted
 * elsewhere.
 */
package com.jalnoren.service.api.playcard.bean;

import androidx.annotation.Keep;

@Keep
public class ActivityUserInfo {

    private String openID;
    private int accountID;
    private int vipType;
    private long vipStartTime;
    private long vipEndTime;
    /**
     * ActivityData.getEndTime takes the receive time as an argument instead of reading this field,
     * so callers must pass it in themselves.
     */
    private long receiveTime;
    /**
     * Only 1 counts as received. ActivityLocalData.updateEndTime sets it to 1 before it recomputes
     * the end time.
     */
    private int receiveAward;
    private int isActiveVip;
    private int notAllowVirtual;
    private int isPay;

    public int getAccountID() {
        return accountID;
    }

    public int getIsActiveVip() {
        return isActiveVip;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getNotAllowVirtual() {
        return notAllowVirtual;
    }

    public String getOpenID() {
        return openID;
    }

    public int getReceiveAward() {
        return receiveAward;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public int getVipType() {
        return vipType;
    }


    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public void setIsActiveVip(int isActiveVip) {
        this.isActiveVip = isActiveVip;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setNotAllowVirtual(int notAllowVirtual) {
        this.notAllowVirtual = notAllowVirtual;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setReceiveAward(int receiveAward) {
        this.receiveAward = receiveAward;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

}
