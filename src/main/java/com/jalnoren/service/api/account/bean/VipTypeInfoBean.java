/*
 * Plain holder for one VIP entry (type, expiry flag, start and end times, rights id and base-tier
 * flag), kept in UserBean's vipTypeList. Its accessors store and return values with no checks, and
 * every int and long starts at 0.
 */
package com.jalnoren.service.api.account.bean;

/**
 * desc: vip类型信息
 */
public class VipTypeInfoBean {
    /**
     * Unlike UserBean, this class overrides no toString, so a printed list of entries shows only
     * default object identities.
     */
    private int vipType;
    private int vipExpiry;
    private long vipStartTime;
    private long vipEndTime;
    private String vipRightsID;
    /**
     * 非会员较低等级  1：是  0:不是
     */
    private int isBase;

    public int getIsBase() {
        return isBase;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public int getVipExpiry() {
        return vipExpiry;
    }

    public String getVipRightsID() {
        return vipRightsID;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipExpiry(int vipExpiry) {
        this.vipExpiry = vipExpiry;
    }

    public void setVipRightsID(String vipRightsID) {
        this.vipRightsID = vipRightsID;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
