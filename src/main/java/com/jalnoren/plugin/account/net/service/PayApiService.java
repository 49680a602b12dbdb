package com.jalnoren.plugin.account.net.service;

import com.jalnoren.plugin.account.bean.resp.CreateSyncGoogleOrderResp;
import com.jalnoren.plugin.account.bean.resp.GetPayChannelListResp;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Describe：支付相关
 */
public interface PayApiService {


    /**
     * @param data         套餐信息
     * @return 获取支付信息
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<GetPayChannelListResp>> getPayChannelList(@Url String ApiDomainUrl, @Body JsonObject data);


    /**
     * @param data         订单信息
     * @return 验证谷歌订单的数据是否准确
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<Object>> createInAppReceiptData(@Url String ApiDomainUrl, @Body JsonObject data);

    /**
     * @param data         套餐信息
     * @return 创建Google Pay订单
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse<List<CreateSyncGoogleOrderResp>>> createSyncGoogleOrder(@Url String ApiDomainUrl, @Body JsonObject data);

    /**
     * @param data         套餐信息
     * @return Google Pay订单验证
     */
    @POST
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    Observable<BaseResponse> createCheckSyncGoogleOrder(@Url String ApiDomainUrl, @Body JsonObject data);

}
