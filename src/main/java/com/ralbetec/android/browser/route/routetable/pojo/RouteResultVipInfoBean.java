/*
 * Wraps the VIP list as a single public string set by the constructor.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultVipInfoBean {
    public String vipList;

    public RouteResultVipInfoBean(String vipList) {
        this.vipList = vipList;
    }
}
