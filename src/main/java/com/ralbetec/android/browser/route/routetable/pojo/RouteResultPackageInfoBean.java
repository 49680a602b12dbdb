/*
 * Pairs an app version string with a channel string, both public and set by the constructor.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultPackageInfoBean {
    public String appVersion;
    public String channel;

    public RouteResultPackageInfoBean(String appVersion, String channel) {
        this.appVersion = appVersion;
        this.channel = channel;
    }
}
