/*
 * Wraps the VIP endpoints: package and pay-channel lookups, order creation with or without a
 * voucher, order status lookup, the app order list and two super-package lookups. Each public
 * method builds its URL by appending a path to getHost() from BaseModel. For POST calls it also
 * builds a JsonObject body, then returns VipService's Observable unchanged. Callers decide
 * threading and error handling when they subscribe. The GET methods take only the URL and send no
 * body.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoList;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class VipModel extends BaseModel {

    /**
     * One service instance per model, created at construction through the shared network
     * singleton.
     */
    private VipService vipService = BBNetwork.getInstance().create(VipService.class);

    public interface VipService {

        /**
         * 查询会员套餐及支付渠道
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipPackageAndPayChannel(@Url String url,
                                                                                             @Body JsonObject body);


          /**
          * 查询会员套餐及权益信息
          * */
          @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
          @POST
          Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipPackageAndRightsInfo(@Url String url,
                                                                                               @Body JsonObject body);


        /**
         * 查询会员支付渠道
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<PayChannelBean>> getVipPayChannel(@Url String url,
                @Body JsonObject body);

        /**
         * 生成会员订单（带优惠券）
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createVipPackageOrderVoucher(@Url String url,
                @Body JsonObject body);

        /**
         * 生成会员订单
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createVipPackageOrder(@Url String url,
                                                                  @Body JsonObject body);


        /**
         * 查询会员订单
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> searchVipOrder(@Url String url, @Body JsonObject body);

        /**
         * 获取App订单列表
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<OrderInfoList>> getAppVipOrderList(@Url String url);

        /**
         * 获取会员超级套餐
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipSuperPackage(
                @Url String url);

        /**
         * 获取矩阵会员超级套餐
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipMatrixSuperPackage(
                @Url String url);
    }

    /**
     * 获取会员套餐及支付渠道
     */
    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipPackageAndPayChannel() {

        JsonObject jsonObject = new JsonObject();
        // The body of all three lookups holds only PaySdkVer, set to the string 1.0, with no
        // package or user identifier.
        jsonObject.addProperty("PaySdkVer", "1.0");
        // The path starts without a slash and is joined to getHost() with nothing in between.
        // PayCommonModel works the other way: its paths begin with a slash.
        String url = getHost() + "VipApi/GetVipPackageAndPayChannel";
        return vipService.getVipPackageAndPayChannel(url,jsonObject);
    }



    /**
     * 获取会员套餐及权益信息
     */

    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipPackageAndRightsInfo() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PaySdkVer", "1.0");
        // Same body as getVipPackageAndPayChannel; only the path and the service method differ,
        // and both return VipPackageAndPayChannelListBean.
        String url = getHost() + "VipApi/GetVipPackageAndRightsInfo";
        return vipService.getVipPackageAndRightsInfo(url,jsonObject);
    }



    /**
     * 获取会员支付渠道
     */
    public Observable<BaseResponse<PayChannelBean>> getVipPayChannel() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PaySdkVer", "1.0");
        // Sends the same body as the package lookups but gets back only a PayChannelBean.
        String url = getHost() + "VipApi/GetVipPayChannel";
        return vipService.getVipPayChannel(url, jsonObject);
    }

    /**
     * 创建会员订单（带优惠券）
     *
     * packageID 套餐ID
     * channelID 支付渠道ID
     * userVoucherID 优惠券ID
     * nativeChannelId 原生支付渠道
     */
    public Observable<BaseResponse<OrderBean>> createVipPackageOrderVoucher(int packageID,
                                                                            int channelID, String userVoucherID,String nativeChannelId) {
        JsonObject jsonObject = new JsonObject();
        // Keys here start with a capital letter, unlike the commodityID and tradeNo keys in
        // PayCommonModel. The two channel and package IDs go as JSON numbers and the voucher and
        // native channel IDs as strings. For example, packageID 12, channelID 3 and userVoucherID
        // "88" give PackageID 12, ChannelID 3 and UserVoucherID "88", plus NativeChannelID.
        jsonObject.addProperty("PackageID", packageID);
        jsonObject.addProperty("ChannelID", channelID);
        jsonObject.addProperty("UserVoucherID", userVoucherID);
        jsonObject.addProperty("NativeChannelID", nativeChannelId);
        String url =
                getHost() + "VipApi/CreateVipPackageOrderVoucher";
        return vipService.createVipPackageOrderVoucher(url, jsonObject);
    }

    /**
     * 创建会员订单
     */
    public Observable<BaseResponse<OrderBean>> createVipPackageOrder(int packageID,
                                                                     int channelID) {
        JsonObject jsonObject = new JsonObject();
        // Same two keys as the voucher variant, without UserVoucherID and NativeChannelID, posted
        // to a different path.
        jsonObject.addProperty("PackageID", packageID);
        jsonObject.addProperty("ChannelID", channelID);
        String url =                getHost() + "VipApi/CreateVipPackageOrder";
        return vipService.createVipPackageOrder(url, jsonObject);
    }


    /**
     * 查询会员订单
     */
    public Observable<BaseResponse<OrderStatusBean>> searchVipOrder(String tradeNo,
            String merchantNo) {
        JsonObject jsonObject = new JsonObject();
        // PayCommonModel.searchOrder sends only tradeNo, but this lookup sends both TradeNo and
        // MerchantNo.
        jsonObject.addProperty("TradeNo", tradeNo);
        jsonObject.addProperty("MerchantNo", merchantNo);
        String url = getHost() + "VipApi/SearchVipOrder";
        return vipService.searchVipOrder(url, jsonObject);
    }

    /**
     * 获取App订单列表
     */
    public Observable<BaseResponse<OrderInfoList>> getAppVipOrderList() {
        // A GET with no body; its path segment begins with a lowercase letter, unlike the other
        // VipApi paths here.
        String url = getHost() + "VipApi/getVipAppOrderList";
        return vipService.getAppVipOrderList(url);
    }

    //获取会员超级套餐
    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipSuperPackage() {
        // Both super-package lookups are bodiless GETs that differ only in path. They return the
        // same bean type as the package-and-channel lookup.
        String url = getHost() + "VipApi/GetVipSuperPackage";
        return vipService.getVipSuperPackage(url);
    }

    //获取矩阵会员超级套餐
    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getVipMatrixSuperPackage() {
        String url = getHost() + "VipApi/GetVipMatrixSuperPackage";
        return vipService.getVipMatrixSuperPackage(url);
    }
}
