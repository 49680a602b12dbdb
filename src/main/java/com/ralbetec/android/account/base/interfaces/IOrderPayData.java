package com.ralbetec.android.account.base.interfaces;

/**
 * 下单返回的支付数据, 各支付渠道一种。
 */
public interface IOrderPayData {
}
