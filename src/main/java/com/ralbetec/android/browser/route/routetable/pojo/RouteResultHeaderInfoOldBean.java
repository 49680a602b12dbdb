/*
 * Holds header info, product id and encryption type under lower-case names only;
 * RouteResultHeaderInfoBean carries these names plus capitalized copies.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultHeaderInfoOldBean {
    public String headInfo;
    public String productId;
    public String enCryptType;

    public RouteResultHeaderInfoOldBean(String headInfo, String productId, String enCryptType) {
        this.headInfo = headInfo;
        this.productId = productId;
        this.enCryptType = enCryptType;
    }
}
