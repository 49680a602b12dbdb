/*
 * Holds the signed-in user's account profile: identity and signatures, contact and location data,
 * password flags, membership state and a list of membership types. Three static helpers turn JSON
 * text into one UserBean, a list of them, or the object found under a named key of a wrapping JSON
 * object. They use Gson, which fills the private fields by reflection and matches JSON keys to
 * field names. Once built, fields are read and changed through plain getters and setters, and
 * toString renders every field as text.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Serializable allows Java serialization of the whole object; serializing one with a
 * non-null vipTypeList also requires the list's elements to be serializable, which depends on
 * VipTypeInfoBean.
 */
public class UserBean implements Serializable {

    /**
     * 账号
     */
    private String account;

    /**
     * 账号ID
     */
    private long accountID;

    /**
     * 账号ID串码
     */
    private String accountIDCode;

    /**
     * 账号ID串码签名
     */
    private String accountIDSignature;

    /**
     * 登录时间戳
     */
    private long loginStamp;

    /**
     * 登录时间戳签名
     */
    private String loginSignature;

    /**
     * 用户签名
     */
    private String sign;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 生日(时间戳)
     */
    private long birthday;

    /**
     * 性别
     */
    private int sex;

    /**
     * 封面地址
     */
    private String coverUrl;

    /**
     * 头像地址
     */
    private String avatarUrl;

    /**
     * 登录码
     */
    private String loginCode;

    /**
     * 是否设置密码
     */
    private int isPassword;

    /**
     * 是否设置支付密码
     */
    private int isPayPassword;

    /**
     * 国家地区编码
     */
    private long countryID;

    /**
     * 省编码
     */
    private long provinceID;

    /**
     * 城市编码
     */
    private long cityID;

    /**
     * 区编码
     */
    private long districtID;

    /**
     * 地区文字
     */
    private String location;

    /**
     * 是否注册
     */
    private int isRegister;

    /**
     * 注册日期
     */
    private long registerDate;

    /**
     * 当前会员类型
     */
    private int vipType;

    /**
     * 会员剩余天数
     */
    private int vipExpiry;

    /**
     * 是否支付会员
     */
    private int isPayVip;

    /**
     * 会员开始时间(类型：时间戳)
     */
    private long vipStartTime;

    /**
     * 会员结束时间(类型：时间戳)
     */
    private long vipEndTime;

    /**
     * 同步签名
     */
    private String syncSignature;

    /**
     * 会员签名
     */
    private String vipSignature;

    /**
     * 分享签名类型
     */
    private String shareSignType;

    /**
     * 分享签名
     */
    private String shareSign;

    /**
     * 会员权益ID
     */
    private String vipRightsID;

    /**
     * 会员类型列表
     */
    private List<VipTypeInfoBean> vipTypeList;

    /**
     * 是否生成 userCode
     */
    private int isCodeCreate;

    /**
     * 串码
     */
    public String userCode;

    /**
     * 关联账号的唯一ID
     */
    public String unionID;

    /**
     * 应用注册时间(时间戳)
     */
    private long appRegisterDate;

    /**
     * 客户端ip
     */
    private String ip;


    /**
     * Parses a JSON array of user objects into a list. The anonymous TypeToken subclass keeps the
     * full generic type ArrayList<UserBean>, which Gson needs in order to build UserBean elements;
     * with a raw List type the elements would not become UserBean objects.
     */
    public static List<UserBean> arrayUserBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<UserBean>>() {
        }.getType();
        // A null string yields null rather than an empty list, and malformed JSON raises Gson's
        // JsonSyntaxException to the caller.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Parses one JSON object into a UserBean; keys absent from the JSON leave their fields at 0 or
     * null, and keys with no matching field are ignored.
     */
    public static UserBean objectFromData(String str) {
        return new Gson().fromJson(str, UserBean.class);
    }


    /**
     * Reads a UserBean held under key in an outer JSON object, for example key "data" in a
     * response whose data entry carries the user's JSON. It first parses the outer text with
     * org.json, then hands the value under key, taken as a string, to Gson.
     */
    public static UserBean objectFromData(String str, String key) {
        // If the outer text is not a JSON object or has no entry for key, org.json throws
        // JSONException; it is caught here, its stack trace printed, and the method falls through
        // to return null.
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Only JSONException is caught, so a value under key that is present but not valid
            // user JSON lets Gson's JsonSyntaxException reach the caller.
            return new Gson().fromJson(jsonObject.getString(key), UserBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers must check for null, which stands for any org.json failure above.
        return null;
    }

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

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDistrictID() {
        return districtID;
    }

    public String getEmail() {
        return email;
    }

    public String getIp() {
        return ip;
    }

    /**
     * isCodeCreate is an int flag for whether userCode has been generated; this class does not
     * keep it in step with userCode being set.
     */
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

    public String getLocation() {
        return location;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public String getLoginSignature() {
        return loginSignature;
    }

    /**
     * loginStamp and loginSignature are stored separately as given; no signature is checked or
     * computed in this class.
     */
    public long getLoginStamp() {
        return loginStamp;
    }

    public String getNickName() {
        return nickName;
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

    public String getSyncSignature() {
        return syncSignature;
    }

    /**
     * userCode and unionID are public fields, so besides these accessors they can be read or
     * assigned directly, bypassing the setters.
     */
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

    /**
     * vipExpiry is a stored count of remaining days, not computed from vipStartTime and
     * vipEndTime, so the three values can disagree if they are set separately.
     */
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
     * Returns the held list itself, so changes a caller makes to it change this object's state; it
     * is null unless set or present in the parsed JSON.
     */
    public List<VipTypeInfoBean> getVipTypeList() {
        return vipTypeList;
    }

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

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDistrictID(long districtID) {
        this.districtID = districtID;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceID(long provinceID) {
        this.provinceID = provinceID;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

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
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getVipTypeList.
     */
    public void setVipTypeList(List<VipTypeInfoBean> vipTypeList) {
        this.vipTypeList = vipTypeList;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. String fields are wrapped in single quotes, so a
        // null nickName prints as nickName='null', while vipTypeList uses the list's own toString
        // and prints null without quotes when unset. The output includes signatures, phone, email
        // and ip.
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
                ", appRegisterDate=" + appRegisterDate +
                ", ip='" + ip + '\'' +
                '}';
    }
}
