/*
 * Holds an account's id, avatar, phone and name as public strings, and the constructor sets all
 * four together in that order.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultUserInfoBean {
    public String accountId;
    public String avatar;
    public String phone;
    public String name;

    public RouteResultUserInfoBean(String accountId, String avatar, String phone, String name) {
        this.accountId = accountId;
        this.avatar = avatar;
        this.phone = phone;
        this.name = name;
    }
}
