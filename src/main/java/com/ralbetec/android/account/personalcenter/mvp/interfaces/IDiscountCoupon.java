/*
 * Coupon and voucher operations; every call except getVouchers reports through
 * IDiscountCouponCallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IVouchersCallBack;

public interface IDiscountCoupon {

    void exchangeVoucher(String categoryCode, IDiscountCouponCallBack iDiscountCouponCallBack);

    void getSuperVIPVoucherList(IDiscountCouponCallBack iDiscountCouponCallBack);

    void getVoucher(long couponID, IDiscountCouponCallBack iDiscountCouponCallBack);

    void getVoucherResultList(IDiscountCouponCallBack iDiscountCouponCallBack);

    /**
     * Only this call uses IVouchersCallBack, and it takes area codes as one string.
     */
    void getVouchers(String areaCodes, IVouchersCallBack iVouchersCallBack);

    /**
     * Takes a long areaID and an int couponType.
     */
    void vipVoucherList(long areaID, int couponType, IDiscountCouponCallBack iDiscountCouponCallBack);
}
