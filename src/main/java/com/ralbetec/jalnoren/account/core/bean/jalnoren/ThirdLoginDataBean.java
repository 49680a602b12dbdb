/*
 * Holds the result of a third-party login: a provider tag (the HUAWEI or XIAOMI constants), the
 * open and union IDs, an access token, nickname, avatar and a status string. It is a plain mutable
 * bean with a getter and setter for each field, and it does no validation.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

/**
 * 第三方登录相关信息，包括微信第三方信息，以及华为小米的第三方信息
 *
 */

public class ThirdLoginDataBean {
    /**
     * 华为标记
     */
    public static final String HUAWEI = "HuaWei";

    /**
     * 小米标记
     */
    public static final String XIAOMI = "XiaoMi";

    /**
     * 第三方的标记
     * 华为："HuaWei"
     * 小米："XiaoMi"
     */
    private String third;
    /**
     * Snake_case field names match the getter and setter names.
     */
    private String open_id;
    private String union_id;
    private String access_token;
    private String nickname;
    private String avatar;
    private String status;


    /**
     * Argument order differs from field order: nickname and avatar come before access_token, so
     * positional callers must follow this signature.
     */
    public ThirdLoginDataBean(String third, String open_id, String union_id, String nickname, String avatar, String access_token, String status) {
        this.third = third;
        this.open_id = open_id;
        this.union_id = union_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.access_token = access_token;
        this.status = status;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getStatus() {
        return status;
    }

    public String getThird() {
        return third;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }
}
