/*
 * Shared success callback for coupon requests; its DiscountCouponBean payload declares no members.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IDiscountCouponCallBack extends ICallBack {
    void onSuccess(DiscountCouponBean discountCouponBean);
}
