package com.ralbetec.android.account.base.bean;

/**
 * 用户的一条 vip 信息, 字段同 {@link com.jalnoren.service.api.account.bean.VipTypeInfoBean}。
 */
public class VipTypeInfoBean extends com.jalnoren.service.api.account.bean.VipTypeInfoBean {
}
