/*
 * Builds the course-package order-center requests: creating a package order, fetching its pay
 * channels, checking whether a package was already bought, and searching an order's status. Each
 * method appends a CourseCenter path to getOrderCenterHost(), packs its arguments into a
 * JsonObject for POST calls, and returns the CourseVipService Observable without subscribing to
 * it.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.HaveBuyCoursePackage;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CourseModel extends BaseModel {
    /**
     * One Retrofit proxy per model instance, created from the BBNetwork singleton and shared by
     * all four methods.
     */
    private CourseVipService courseService = BBNetwork.getInstance().create(CourseVipService.class);

    /**
     * 创建课程包订单
     *
     * @param packageID 课程包id
     * @param channelID 支付渠道id
     */
    public Observable<BaseResponse<OrderBean>> createCourseOrder(int packageID, int channelID) {
        // packageID and channelID are sent as JSON numbers under exactly these keys.
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("packageID", packageID);
        requestJson.addProperty("channelID", channelID);
        String url = getOrderCenterHost() + "CourseCenter/CreateOrder";
        return courseService.createOrder(url, requestJson);
    }

    /**
     * 获取课程包支付渠道信息
     */
    public Observable<BaseResponse<PayChannelBean>> getCoursePayChannel() {
        String url = getOrderCenterHost() + "CourseCenter/GetPayChannelData";
        return courseService.getCoursePayChannelList(url);
    }

    /**
     * 查询课程包是否已购买
     *
     * @param packageID 课程包id
     */
    public Observable<BaseResponse<HaveBuyCoursePackage>> haveBuyCoursePackage(String packageID) {
        // packageID is a String here, so it is sent as a JSON string, whereas createCourseOrder
        // sends the same key as a number.
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("packageID", packageID);
        String url = getOrderCenterHost() + "CourseCenter/HaveBuyCoursePackage";
        return courseService.haveBuyCoursePackage(url, requestJson);
    }

    /**
     * 课程包查询订单
     *
     * @param tradeID 订单id
     */
    public Observable<BaseResponse<OrderStatusBean>> searchCourseOrder(String tradeID) {
        JsonObject requestJson = new JsonObject();
        // The key here is capitalized TradeNo, unlike the tradeNo key that the album and gold
        // status queries send.
        requestJson.addProperty("TradeNo", tradeID);
        String url = getOrderCenterHost() + "CourseCenter/SearchOrder";
        return courseService.searchCourseOrder(url, requestJson);
    }

    public interface CourseVipService {
        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST()
        Observable<BaseResponse<OrderBean>> createOrder(@Url String url, @Body JsonObject requestJson);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<PayChannelBean>> getCoursePayChannelList(@Url String url);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST()
        Observable<BaseResponse<HaveBuyCoursePackage>> haveBuyCoursePackage(@Url String url, @Body JsonObject requestJson);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST()
        Observable<BaseResponse<OrderStatusBean>> searchCourseOrder(@Url String url, @Body JsonObject requestJson);
    }
}
