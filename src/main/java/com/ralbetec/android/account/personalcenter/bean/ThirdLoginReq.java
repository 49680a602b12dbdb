/*
 * Carries the values of a third-party login request as a mutable bean with one getter and one
 * setter per field and no validation.
 */
package com.ralbetec.android.account.personalcenter.bean;

/**
 * 第三方登录请求bean
 */
public class ThirdLoginReq {
    private String AccessToken;
    private int AutoRegister;
    private String DisPlayName;
    /**
     * Fields that are never set keep Java defaults: ExpiresIn, AutoRegister and OAuthProvider are
     * 0, and the String fields are null.
     */
    private long ExpiresIn;
    private String headImg;
    private String nickName;
    private int OAuthProvider;
    private String PhotoUrl;
    private String RefreshToken;
    private String sessionId;
    private String uid;
    private String UnionId;
    private String UserCode;

    public String getAccessToken() {
        return AccessToken;
    }

    public int getAutoRegister() {
        return AutoRegister;
    }

    public String getDisPlayName() {
        return DisPlayName;
    }

    public long getExpiresIn() {
        return ExpiresIn;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOAuthProvider() {
        return OAuthProvider;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionId() {
        return UnionId;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * Field and parameter differ only in letter case, so the bare name on the left refers to the
     * field.
     */
    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setAutoRegister(int autoRegister) {
        AutoRegister = autoRegister;
    }

    public void setDisPlayName(String disPlayName) {
        DisPlayName = disPlayName;
    }

    public void setExpiresIn(long expiresIn) {
        ExpiresIn = expiresIn;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The parameter has the same name as the field here, so this. is needed or the assignment
     * would only set the parameter.
     */
    public void setOAuthProvider(int OAuthProvider) {
        this.OAuthProvider = OAuthProvider;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }
}
