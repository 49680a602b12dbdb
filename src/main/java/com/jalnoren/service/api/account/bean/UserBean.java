/*
 * Serializable holder for the signed-in user's profile, login signatures, location ids, VIP state
 * and a list of VIP entries, filled and read only through plain accessors. No method validates or
 * derives anything: each setter stores its argument as given and each getter returns the field, so
 * keeping related fields consistent is up to whoever fills the bean. AccountPao.getUserBean
 * returns an instance of this type from the account plugin, or null when no plugin exists. Only
 * toString does any work, turning most fields into one line of text.
 */
package com.jalnoren.service.api.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no explicit serialVersionUID, so the JVM computes one from the
 * class shape; adding, removing or retyping a field changes it, and serialized data written with
 * the old shape then fails to deserialize.
 */
public class UserBean implements Serializable {

    /**
     * These two fields are public and also have a getter and setter, so direct writes and setter
     * calls have the same effect.
     */
    public String userCode;
    public String unionID;

    /**
     * A primitive long, so an unset bean reports 0, the same number AccountPao.getAccountID
     * returns when no plugin exists.
     */
    private long accountID;
    private String accountIDCode;
    private String accountIDSignature;
    /**
     * loginStamp and the other time values (birthday, registerDate, vipStartTime, vipEndTime,
     * appRegisterDate) are raw longs; nothing here converts or checks their units, and each one
     * starts at 0.
     */
    private long loginStamp;
    private String loginSignature;
    private String sign;
    private String account;

    private String userName;
    private String nickName;
    private String phone;
    private String email;
    private long birthday;
    /**
     * The codes match the SexMode constants, so a new bean reads 0, SEX_UNKNOWN, until it is set.
     */
    private int sex;    // 0：未知 1：男 2：女
    private String coverUrl;
    private String avatarUrl;
    private String loginCode;
    /**
     * These int flags, like isRegister and isPayVip below, carry no IntDef annotation, so lint
     * does not restrict what is stored in them.
     */
    private int isPassword;
    private int isPayPassword;
    /**
     * The four region ids are independent longs that start at 0; nothing here checks that city,
     * province and country belong together.
     */
    private long countryID;
    private long provinceID;
    private long cityID;
    private long districtID;
    private String location;
    private String ip;
    private int isRegister;
    private long registerDate;
    /**
     * The VIP fields are set one by one, and no code in the bean keeps vipType, vipExpiry,
     * isPayVip and the start and end times consistent with each other or with vipTypeList.
     */
    private int vipType;
    private int vipExpiry;
    private int isPayVip;
    private long vipStartTime;
    private long vipEndTime;
    private String syncSignature;
    private String vipSignature;
    private String shareSignType;
    private String shareSign;
    private String vipRightsID;
    /**
     * isSubscribe and subscribeType, like idApp below, are left out of toString, so they never
     * appear in the logged text.
     */
    private int isSubscribe;
    private int subscribeType;

    private String domain;
    private String idApp;

    /**
     * 0: 未填，1：已填
     */
    private int isCodeCreate;

    /**
     * Starts as null rather than an empty list, so readers must null-check before iterating.
     */
    private List<VipTypeInfoBean> vipTypeList;

    private long appRegisterDate;

    /**
     * 昵称是否包含非法词；0：合法；其余：待审核
     */
    private int nickNameStatus;
    /**
     * These two status ints sit beside nickNameStatus; all three start at 0, which the nickname
     * comment reads as legal.
     */
    private int avatarStatus;
    private int coverStatus;

    public String getAccount() {
        return account;
    }

    public long getAccountID() {
        return accountID;
    }

    public String getAccountIDCode() {
        return accountIDCode;
    }

    public String getAccountIDSignature() {
        return accountIDSignature;
    }

    public long getAppRegisterDate() {
        return appRegisterDate;
    }

    public int getAvatarStatus() {
        return avatarStatus;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getBirthday() {
        return birthday;
    }

    public long getCityID() {
        return cityID;
    }

    public long getCountryID() {
        return countryID;
    }

    public int getCoverStatus() {
        return coverStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDistrictID() {
        return districtID;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getIdApp() {
        return idApp;
    }

    public String getIp() {
        return ip;
    }

    public int getIsCodeCreate() {
        return isCodeCreate;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public int getIsPayPassword() {
        return isPayPassword;
    }

    public int getIsPayVip() {
        return isPayVip;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getLocation() {
        return location;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getLoginSignature() {
        return loginSignature;
    }

    public long getLoginStamp() {
        return loginStamp;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNickNameStatus() {
        return nickNameStatus;
    }

    public String getPhone() {
        return phone;
    }

    public long getProvinceID() {
        return provinceID;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public int getSex() {
        return sex;
    }

    public String getShareSign() {
        return shareSign;
    }

    public String getShareSignType() {
        return shareSignType;
    }

    public String getSign() {
        return sign;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public String getSyncSignature() {
        return syncSignature;
    }

    public String getUnionID() {
        return unionID;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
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

    public String getVipSignature() {
        return vipSignature;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * Returns the stored list object itself, so changes made through the returned reference show
     * up in this bean.
     */
    public List<VipTypeInfoBean> getVipTypeList() {
        return vipTypeList;
    }

    /**
     * All setters below assign without checks: null strings and out-of-range ints are stored
     * exactly as passed.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public void setAccountIDCode(String accountIDCode) {
        this.accountIDCode = accountIDCode;
    }

    public void setAccountIDSignature(String accountIDSignature) {
        this.accountIDSignature = accountIDSignature;
    }

    public void setAppRegisterDate(long appRegisterDate) {
        this.appRegisterDate = appRegisterDate;
    }

    public void setAvatarStatus(int avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCityID(long cityID) {
        this.cityID = cityID;
    }

    public void setCountryID(long countryID) {
        this.countryID = countryID;
    }

    public void setCoverStatus(int coverStatus) {
        this.coverStatus = coverStatus;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDistrictID(long districtID) {
        this.districtID = districtID;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsCodeCreate(int isCodeCreate) {
        this.isCodeCreate = isCodeCreate;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public void setIsPayPassword(int isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public void setIsPayVip(int isPayVip) {
        this.isPayVip = isPayVip;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public void setLoginSignature(String loginSignature) {
        this.loginSignature = loginSignature;
    }

    public void setLoginStamp(long loginStamp) {
        this.loginStamp = loginStamp;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameStatus(int nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceID(long provinceID) {
        this.provinceID = provinceID;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * Any int is accepted here, including values that no SexMode constant defines.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShareSign(String shareSign) {
        this.shareSign = shareSign;
    }

    public void setShareSignType(String shareSignType) {
        this.shareSignType = shareSignType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setSyncSignature(String syncSignature) {
        this.syncSignature = syncSignature;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public void setVipSignature(String vipSignature) {
        this.vipSignature = vipSignature;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Keeps the caller's list reference, not a copy, so the caller and the bean share one list.
     */
    public void setVipTypeList(List<VipTypeInfoBean> vipTypeList) {
        this.vipTypeList = vipTypeList;
    }

    @Override
    public String toString() {
        // Builds one line by string concatenation, so a null field prints as the text null.
        // vipTypeList prints through the list's own toString, and because VipTypeInfoBean has no
        // toString, its elements show default object identities. The three status ints are wrapped
        // in single quotes like strings; for example, a status of 0 prints as nickNameStatus='0'.
        return "UserBean{" +
                "account='" + account + '\'' +
                ", accountID=" + accountID +
                ", accountIDCode='" + accountIDCode + '\'' +
                ", accountIDSignature='" + accountIDSignature + '\'' +
                ", loginStamp=" + loginStamp +
                ", loginSignature='" + loginSignature + '\'' +
                ", sign='" + sign + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", birthday=" + birthday +
                ", sex=" + sex +
                ", coverUrl='" + coverUrl + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", loginCode='" + loginCode + '\'' +
                ", isPassword=" + isPassword +
                ", isPayPassword=" + isPayPassword +
                ", countryID=" + countryID +
                ", provinceID=" + provinceID +
                ", cityID=" + cityID +
                ", districtID=" + districtID +
                ", location='" + location + '\'' +
                ", isRegister=" + isRegister +
                ", registerDate=" + registerDate +
                ", vipType=" + vipType +
                ", vipExpiry=" + vipExpiry +
                ", isPayVip=" + isPayVip +
                ", vipStartTime=" + vipStartTime +
                ", vipEndTime=" + vipEndTime +
                ", syncSignature='" + syncSignature + '\'' +
                ", vipSignature='" + vipSignature + '\'' +
                ", shareSignType='" + shareSignType + '\'' +
                ", shareSign='" + shareSign + '\'' +
                ", vipRightsID='" + vipRightsID + '\'' +
                ", vipTypeList=" + vipTypeList +
                ", isCodeCreate=" + isCodeCreate +
                ", userCode='" + userCode + '\'' +
                ", unionID='" + unionID + '\'' +
                ", nickNameStatus='" + nickNameStatus + '\'' +
                ", avatarStatus='" + avatarStatus + '\'' +
                ", coverStatus='" + coverStatus + '\'' +
                ", appRegisterDate=" + appRegisterDate +
                ", domain='" + domain + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
