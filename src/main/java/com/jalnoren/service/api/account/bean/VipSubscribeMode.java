/*
 * Int codes for the store or payment channel behind a VIP subscription, and separate flags for
 * whether any subscription exists, each with its own source-only IntDef for lint.
 */
package com.jalnoren.service.api.account.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * VIP订阅的类型模式
 */
public class VipSubscribeMode {

    public static final int TYPE_NONE = 0x00000000;
    public static final int TYPE_APPLE = 0x00000001;
    public static final int TYPE_HUAWEI = 0x00000002;
    public static final int TYPE_GOOGLE = 0x00000003;
    public static final int TYPE_MI = 0x00000004;
    public static final int TYPE_ALIPAY = 0x00000005;
    /**
     * This value is 12, so 6 to 11 are unused and a switch over Type must not assume a continuous
     * range.
     */
    public static final int TYPE_XSOLLA = 0x0000000c;
    /**
     * These values coincide with TYPE_APPLE and TYPE_NONE, so only the annotation, not the number,
     * tells the two kinds apart.
     */
    public static final int IS_SUBSCRIBED = 1;// 有订阅信息
    public static final int IS_NOT_SUBSCRIBED = 0;// 无订阅信息

    @IntDef({TYPE_NONE, TYPE_APPLE, TYPE_HUAWEI, TYPE_GOOGLE, TYPE_MI, TYPE_ALIPAY, TYPE_XSOLLA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @IntDef({IS_SUBSCRIBED, IS_NOT_SUBSCRIBED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
