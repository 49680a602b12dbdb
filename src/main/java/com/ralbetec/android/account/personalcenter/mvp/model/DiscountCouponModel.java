/*
 * Wraps six voucher endpoints under the host from getHost(), each returning the Retrofit
 * Observable for the caller to subscribe to. Two list calls are GETs with no body; the other four
 * POST a small JsonObject holding one or two arguments. All but getVouchers decode into
 * DiscountCouponBean, while getVouchers returns a raw BaseResponse whose data is untyped.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public final class DiscountCouponModel extends BaseModel {
    /**
     * Created when the model is constructed, so the empty constructor below still leaves the
     * service ready for every call.
     */
    private DiscountCouponService discountCouponService = BBNetwork.getInstance().create(DiscountCouponService.class);

    public DiscountCouponModel() {
    }

    /**
     * 会员超值券
     */
    public Observable<BaseResponse<DiscountCouponBean>> getSuperVIPVoucherList() {
        String url = getHost() + "VoucherApi/GetSuperVIPVoucherList";

        return discountCouponService.getSuperVIPVoucherList(url);
    }


    /**
     * Both arguments go out as JSON numbers, e.g. packageID 12 and isBase 1 give
     * {"PackageID":12,"IsBase":1}.
     */
    public Observable<BaseResponse<DiscountCouponBean>> vipVoucherList(long packageID, int isBase) {
        String url = getHost() + "VoucherApi/VIPVoucherList";

        JsonObject object = new JsonObject();
        object.addProperty("PackageID", packageID);
        object.addProperty("IsBase", isBase);

        return discountCouponService.vipVoucherList(url, object);
    }

    /**
     * The raw BaseResponse means callers get no typed data here and usually read only the status
     * fields.
     */
    public Observable<BaseResponse> getVouchers(String voucherID) {
        String url = getHost() + "VoucherApi/GetVouchers";

        JsonObject object = new JsonObject();
        // VoucherID is a string here, so "7" is sent as {"VoucherID":"7"}, while getVoucher sends
        // the number 7 under the same key.
        object.addProperty("VoucherID", voucherID);

        return discountCouponService.getVouchers(url, object);
    }

    public Observable<BaseResponse<DiscountCouponBean>> exchangeVoucher(String code) {
        String url = getHost() + "VoucherApi/ExchangeVoucher";

        JsonObject object = new JsonObject();
        // The redemption code is sent unchanged under the key Code.
        object.addProperty("Code", code);

        return discountCouponService.exchangeVoucher(url, object);
    }

    public Observable<BaseResponse<DiscountCouponBean>> getVoucherResultList() {
        String url = getHost() + "VoucherApi/GetVoucherResultList";

        return discountCouponService.getVoucherResultList(url);
    }

    public Observable<BaseResponse<DiscountCouponBean>> getVoucher(long voucherID) {
        String url = getHost() + "VoucherApi/GetVoucher";

        JsonObject object = new JsonObject();
        // A long id becomes a JSON number, e.g. 7 gives {"VoucherID":7}.
        object.addProperty("VoucherID", voucherID);

        return discountCouponService.getVoucher(url, object);
    }

    public interface DiscountCouponService {
        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<DiscountCouponBean>> getSuperVIPVoucherList(@Url String url);//会员超值券

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> vipVoucherList(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> getVouchers(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> exchangeVoucher(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<DiscountCouponBean>> getVoucherResultList(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> getVoucher(@Url String url, @Body JsonObject jsonObject);
    }
}
