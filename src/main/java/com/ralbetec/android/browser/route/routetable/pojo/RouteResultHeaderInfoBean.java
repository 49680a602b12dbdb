/*
 * Stores the three header values twice, once under capitalized names and once under the lower-case
 * names RouteResultHeaderInfoOldBean uses, so both namings appear in one object.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultHeaderInfoBean {
    public String ClientHeaderInfo;
    public String ProductID;
    public String EncryptType;

    public String headInfo;
    public String productId;
    public String enCryptType;

    /**
     * Both field sets get the same arguments, but they are separate fields: reassigning one copy
     * later does not update the other.
     */
    public RouteResultHeaderInfoBean(String clientHeaderInfo, String productId, String encryptType) {
        this.ClientHeaderInfo = clientHeaderInfo;
        this.ProductID = productId;
        this.EncryptType = encryptType;

        this.headInfo = clientHeaderInfo;
        this.productId = productId;
        this.enCryptType = encryptType;
    }
}
