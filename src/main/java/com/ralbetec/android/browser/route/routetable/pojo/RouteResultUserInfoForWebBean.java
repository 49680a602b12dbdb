/*
 * Holds a web-facing account profile of eleven strings, including VIP flags and dates, and exposes
 * it only through getters. Instances come from the all-arguments constructor, usually by way of
 * Builder. Each Builder setter returns the builder for chaining, and build copies the builder's
 * fields into that constructor, so any field never set stays null. The no-argument constructor
 * leaves every field null.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultUserInfoForWebBean {
    private String accountID;
    private String avatar;
    private String isCodeCreate;
    private String isVip;
    private String nickName;
    private String phone;
    private String sex;
    private String vipEndTime;
    private String vipExpiry;
    private String vipStartTime;
    private String vipType;

    /**
     * Leaves all eleven fields null, and the class has no setters of its own to fill them later.
     */
    public RouteResultUserInfoForWebBean() {
    }

    /**
     * The parameter order differs from the field declaration order: phone comes third and nickName
     * fourth, and isCodeCreate sits just before vipExpiry. Every parameter is a String, so a
     * swapped argument still compiles; callers must match this order exactly.
     */
    public RouteResultUserInfoForWebBean(String accountID, String avatar, String phone, String nickName, String sex, String isVip, String vipType, String vipStartTime, String vipEndTime, String isCodeCreate, String vipExpiry) {
        this.accountID = accountID;
        this.avatar = avatar;
        this.phone = phone;
        this.nickName = nickName;
        this.sex = sex;
        this.isVip = isVip;
        this.vipType = vipType;
        this.vipStartTime = vipStartTime;
        this.vipEndTime = vipEndTime;
        this.isCodeCreate = isCodeCreate;
        this.vipExpiry = vipExpiry;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsCodeCreate() {
        return isCodeCreate;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getVipExpiry() {
        return vipExpiry;
    }

    public String getVipStartTime() {
        return vipStartTime;
    }

    public String getVipType() {
        return vipType;
    }

    /**
     * A mutable staging copy of the same eleven fields. One builder can be reused, and each build
     * call creates a new bean from the builder's current values.
     */
    public static class Builder {
        private String accountID;
        private String avatar;
        private String isCodeCreate;
        private String isVip;
        private String nickName;
        private String phone;
        private String sex;
        private String vipEndTime;
        private String vipExpiry;
        private String vipStartTime;
        private String vipType;

        /**
         * Passes the fields in the constructor's order, not in declaration order, so phone goes
         * third and nickName fourth. Adding a field means updating the builder, the constructor
         * and this call together.
         */
        public RouteResultUserInfoForWebBean build() {
            return new RouteResultUserInfoForWebBean(accountID, avatar, phone, nickName, sex, isVip, vipType, vipStartTime, vipEndTime, isCodeCreate, vipExpiry);
        }

        public Builder setAccountID(String accountID) {
            this.accountID = accountID;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setIsCodeCreate(String isCodeCreate) {
            this.isCodeCreate = isCodeCreate;
            return this;
        }

        public Builder setIsVip(String isVip) {
            this.isVip = isVip;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
            return this;
        }

        public Builder setVipExpiry(String vipExpiry) {
            this.vipExpiry = vipExpiry;
            return this;
        }

        public Builder setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
            return this;
        }

        public Builder setVipType(String vipType) {
            this.vipType = vipType;
            return this;
        }
    }
}
