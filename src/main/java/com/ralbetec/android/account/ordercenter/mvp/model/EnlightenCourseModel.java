/*
 * Builds the EnlightenCourse order-center requests and returns them as RxJava Observables of
 * BaseResponse, so nothing is sent until a caller subscribes and picks threads. Each public method
 * fills a Gson JsonObject body where one is needed, appends a fixed path to getOrderCenterHost(),
 * and hands the full address to the Retrofit OrderService through @Url. Both order-creation
 * methods share the same createOrder service call and differ only in path and body fields.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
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

/**
 * 下单、查单与支付渠道, 地址在订单中心域名下。
 */
public class EnlightenCourseModel extends BaseModel {

    /**
     * Retrofit proxy made from BBNetwork.getInstance() when the model is constructed, then reused
     * by every request method here.
     */
    private final OrderService service = BBNetwork.getInstance().create(OrderService.class);

    public Observable<BaseResponse<OrderBean>> createAppOrder(int packageID, int channelID, int appID) {
        JsonObject jo = new JsonObject();
        jo.addProperty("packageID", packageID);
        jo.addProperty("channelID", channelID);
        jo.addProperty("appID", appID);
        // The path is appended straight to the host, so the host must end with a separator: host
        // "H/" gives "H/EnlightenCourse/CreateAppOrder".
        return service.createOrder(getOrderCenterHost() + "EnlightenCourse/CreateAppOrder", jo);
    }

    public Observable<BaseResponse<OrderBean>> createCourseOrder(int packageID, int channelID, int appID, int courseID,
                                                                 String miscellaneousDataJson, int gradeID) {
        JsonObject jo = new JsonObject();
        jo.addProperty("packageID", packageID);
        jo.addProperty("channelID", channelID);
        jo.addProperty("appID", appID);
        jo.addProperty("courseID", courseID);
        // Added as a string property, so the caller's JSON text is sent as one escaped string
        // value, not as a nested object.
        jo.addProperty("miscellaneousData", miscellaneousDataJson);
        jo.addProperty("gradeID", gradeID);
        // Same createOrder call as createAppOrder; only the path and the extra courseID,
        // miscellaneousData and gradeID fields differ.
        return service.createOrder(getOrderCenterHost() + "EnlightenCourse/CreateCourseOrder", jo);
    }

    public Observable<BaseResponse<OrderStatusBean>> searchOrder(String tradeNo) {
        JsonObject jo = new JsonObject();
        jo.addProperty("tradeNo", tradeNo);
        // The body holds only tradeNo.
        return service.searchOrder(getOrderCenterHost() + "EnlightenCourse/SearchOrder", jo);
    }

    public Observable<BaseResponse<PayChannelBean>> getPayChannelList() {
        // A GET with no body; the path alone selects the channel list.
        return service.getPayChannelList(getOrderCenterHost() + "EnlightenCourse/GetPayChannelList");
    }

    /**
     * Every endpoint carries the same dynamic-header entry naming a header class; createOrder and
     * searchOrder POST a JSON body, getPayChannelList is a body-less GET.
     */
    public interface OrderService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<OrderBean>> createOrder(@Url String url, @Body JsonObject jo);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<OrderStatusBean>> searchOrder(@Url String url, @Body JsonObject jo);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String url);
    }
}
