/*
 * Builds the JSON bodies and full URLs for the pay service's channel-list and order-status calls,
 * and sends them through one Retrofit service. Each public method puts its single argument into a
 * fresh JsonObject and appends a path to the host from getPayHost. It then passes both to one of
 * two interface methods, so the three channel lookups share getVipPayChannel and differ only in
 * path. Nothing is sent until the returned Observable is subscribed.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PayCommonModel extends BaseModel {

  /**
   * Created with the model; every public method here routes through this one instance.
   */
  private PayCommonService payCommonService = BBNetwork.getInstance().create(PayCommonService.class);

  /**
   * 获取支付域名
   */
  private String getPayHost() {
    // The host is chosen on every call from the account center's debug flag, so flipping that flag
    // changes where later requests go without recreating the model. Neither host ends with a
    // slash, which is why each path below begins with one.
    if (BBAccountCenter.getDefault().isDebug()) {
      return "https://payapi.development.platform.example";
    } else {
      return "https://payapi.example";
    }
  }

  /**
   * 服务
   */
  public interface PayCommonService {

    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST
    Observable<BaseResponse<PayChannelBean>> getVipPayChannel(@Url String url,
        @Body JsonObject body);

    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST
    Observable<BaseResponse<OrderStatusBean>> searchVipOrder(@Url String url,
        @Body JsonObject body);
  }

  /**获取普通会员支付渠道列表*/
  public Observable<BaseResponse<PayChannelBean>> appGetPayChannelList(int commodityID) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("commodityID", commodityID);
    String url = getPayHost() + "/PayClient/AppGetPayChannelList";
    return payCommonService.getVipPayChannel(url, jsonObject);
  }

  /**获取矩阵会员支付渠道列表*/
  public Observable<BaseResponse<PayChannelBean>> getMatrixPayChannelList(int commodityID) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("commodityID", commodityID);
    String url = getPayHost() + "/PayClient/GetMatrixPayChannelList";
    return payCommonService.getVipPayChannel(url, jsonObject);
  }

  /**获取支付渠道列表*/
  public Observable<BaseResponse<PayChannelBean>> getPayChannelList(int commodityID) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("commodityID", commodityID);
    String url = getPayHost() + "/PayClient/GetPayChannelList";
    return payCommonService.getVipPayChannel(url, jsonObject);
  }

  /**查询订单状态*/
  public Observable<BaseResponse<OrderStatusBean>> searchOrder(String tradeNo) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("tradeNo", tradeNo);
    String url = getPayHost() + "/PayClient/SearchOrder";
    return payCommonService.searchVipOrder(url, jsonObject);
  }


}
