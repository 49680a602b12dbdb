/*
 * Carries one baby's profile as a mutable bean: an ID, a nickname, a sex code, a birthday
 * timestamp and an avatar URL, each read and written only through its own getter and setter with
 * no checks.
 */
package com.ralbetec.android.account.base.bean;

/**
 * 宝宝信息
 */
public class BabyInfo {
    /**
     * 宝宝ID
     */
    private long babyID;

    /**
     * 宝宝昵称
     */
    private String nickName;

    /**
     * 宝宝性别
     */
    private int sex;

    /**
     * 宝宝生日(时间戳)
     */
    private long birthday;

    /**
     * 宝宝头像
     */
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getBabyID() {
        return babyID;
    }

    /**
     * The stored timestamp comes back exactly as set, with no unit or time zone applied, and an
     * unset birthday reads as 0.
     */
    public long getBirthday() {
        return birthday;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBabyID(long babyID) {
        this.babyID = babyID;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
