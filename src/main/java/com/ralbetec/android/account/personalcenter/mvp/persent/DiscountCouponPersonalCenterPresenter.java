/*
 * Requests coupon data through DiscountCouponModel and delivers it to callbacks. Most operations
 * build an observable in the model and hand it to fetchData, which subscribes with one shared
 * observer that forwards successful data, errors and completion to an IDiscountCouponCallBack.
 * exchangeVoucher validates its category code first, while getVouchers uses its own observer that
 * passes only the response message to an IVouchersCallBack. No method here calls
 * onShowLoadingDialogCallBack, though fetchData still calls onAfterCallBack from onAfter.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IDiscountCoupon;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IVouchersCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.DiscountCouponModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

/**
 * 描述：用于管理优惠券相关界面
 */
public class DiscountCouponPersonalCenterPresenter extends BasePersonalCenterPresenter implements IDiscountCoupon {
    private DiscountCouponModel discountCouponModel = new DiscountCouponModel();
    public DiscountCouponPersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 订阅优惠券请求，并把结果交给回调
     */
    private void fetchData(Observable observable, final IDiscountCouponCallBack iDiscountCouponCallBack) {

        // The observable is raw but is read as DiscountCouponBean responses, so every caller must
        // pass a model call that produces that type.
        subscribe(observable, new AccountCenterBaseObserver<DiscountCouponBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iDiscountCouponCallBack);
            }

            @Override
            public void onData(BaseResponse<DiscountCouponBean> response) {
                // Unsuccessful responses are dropped without a callback, and a null callback is
                // tolerated.
                if (response.isSuccess()) {
                    if (iDiscountCouponCallBack != null) {
                        iDiscountCouponCallBack.onSuccess(response.getData());
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iDiscountCouponCallBack);
            }
        });
    }
    /**
     * 兑换优惠券
     */
    @Override
    public void exchangeVoucher(String categoryCode, IDiscountCouponCallBack iDiscountCouponCallBack) {
        // A null or empty category code is reported as error 3001 without sending a request.
        if(!TextUtils.isEmpty(categoryCode)) {
            fetchData(discountCouponModel.exchangeVoucher(categoryCode),iDiscountCouponCallBack);
        }else{
            onErrorProcess(new ErrorEntity("3001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5", ""), iDiscountCouponCallBack);
        }
    }

    /**
     * 获取超级VIP优惠券列表
     */
    @Override
    public void getSuperVIPVoucherList(IDiscountCouponCallBack iDiscountCouponCallBack) {
        fetchData(discountCouponModel.getSuperVIPVoucherList(),iDiscountCouponCallBack);
    }

    /**
     * 获取优惠券详细信息
     * @param couponID 优惠券唯一id
     */
    @Override
    public void getVoucher(long couponID, IDiscountCouponCallBack iDiscountCouponCallBack) {
        // couponID is passed through unchecked, so zero or negative IDs still reach the model.
        fetchData(discountCouponModel.getVoucher(couponID),iDiscountCouponCallBack);
    }

    /**
     * 获取优惠券兑换结果列表
     */
    @Override
    public void getVoucherResultList(IDiscountCouponCallBack iDiscountCouponCallBack) {
        fetchData(discountCouponModel.getVoucherResultList(),iDiscountCouponCallBack);
    }
    /**
     * 获取优惠券信息
     */
    @Override
    public void getVouchers(String areaCodes, IVouchersCallBack iVouchersCallBack) {
        // This path bypasses fetchData: it makes no loading call and does not use onErrorProcess,
        // and the callback receives response.message rather than the data.
        subscribe(discountCouponModel.getVouchers(areaCodes), new AccountCenterBaseObserver() {


            @Override
            public void onData(BaseResponse response) {
                iVouchersCallBack.success(response.message);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // Errors go straight to the callback's own onError instead of onErrorProcess.
                iVouchersCallBack.onError(errorEntity);
            }

            // Nothing runs on completion, so onAfterCallBack is never reached for this request.
            @Override
            public void onAfter() {

            }
        });
    }

    @Override
    public void vipVoucherList(long areaID, int couponType, IDiscountCouponCallBack iDiscountCouponCallBack) {
        // areaID and couponType are forwarded as given, with no local validation.
        fetchData(discountCouponModel.vipVoucherList(areaID, couponType),iDiscountCouponCallBack);
    }


}
