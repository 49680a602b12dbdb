/*
 * Sends payment requests to pay endpoints on a host built from the current AccountDomainManager
 * domain. Each method builds a Gson JsonObject body and hands the call from a lazily created
 * PayApiService to the base presenter's subscribe, which delivers results to an observer. The two
 * Google order methods build the same receipt body from each purchase's original JSON. The check
 * variant turns the response into an OrderBindCheckCallBack outcome. One shared instance holds the
 * cached service for every caller.
 */
package com.jalnoren.plugin.account.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.plugin.account.bean.resp.CreateSyncGoogleOrderResp;
import com.jalnoren.plugin.account.bean.resp.GetPayChannelListResp;
import com.jalnoren.plugin.account.net.service.PayApiService;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.JsonObject;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApiPresenter extends BasePresenter {

    // 单例（懒加载）
    private static PayApiPresenter INSTANCE = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares it and its cached service.
     */
    public static PayApiPresenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PayApiPresenter();
        }
        return INSTANCE;
    }

    private PayApiService payApiService;

    /**
     * 获取网络接口
     *
     * @return {@link PayApiService}
     */
    @NonNull
    private PayApiService getApiService() {
        // The service comes from KidsNetwork once, on first use, and is reused by every later
        // request.
        if (payApiService == null) {
            payApiService = KidsNetwork.getInstance().create(PayApiService.class);
        }
        return payApiService;
    }

    /**
     * 插入订单（Google）
     *
     * @param observer
     */
    public void createSyncGoogleOrder(List<GooglePurchaseBean> datas, @NonNull BaseObserver<List<CreateSyncGoogleOrderResp>> observer
    ) {
        // The host is read from AccountDomainManager on every call, so each request uses whatever
        // domain is current when it is sent.
        String url = UrlUtil.getPayHost(AccountDomainManager.getInstance().getDomain()) + "PayClient/CreateSyncGoogleOrder";
        List<String> mReceiptDataList = new ArrayList<>();
        // A null list gives an empty receipt list. Purchases whose original JSON is null or empty
        // are skipped, so three purchases with one empty JSON give two entries.
        if (datas != null) {
            for (GooglePurchaseBean googlePurchaseBean : datas) {
                if (!TextUtils.isEmpty(googlePurchaseBean.getOriginalJson())) {
                    mReceiptDataList.add(googlePurchaseBean.getOriginalJson());
                }
            }
        }
        JsonObject requestParams = new JsonObject();
        JSONArray jsonArray = new JSONArray();
        for (String str : mReceiptDataList) {
            try {
                // A string that does not parse as a JSON object is logged and dropped, so the
                // array can be shorter than the list. If nothing parses, the array is empty.
                JSONObject dataObject = new JSONObject(str);
                jsonArray.put(dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // ReceiptData holds the array serialized as one string value, for example the text
        // "[{...},{...}]", not a nested JSON array.
        requestParams.addProperty("ReceiptData", jsonArray.toString());
        requestParams.addProperty("PackageName", BBHelper.getPackageName());
        subscribe(getApiService().createSyncGoogleOrder(url, requestParams), observer);
    }


    /**
     * 创建google支付插入订单检测订单绑定状态
     *
     * @param callBack
     */
    public void createCheckSyncGoogleOrder(List<GooglePurchaseBean> datas, @NonNull OrderBindCheckCallBack callBack) {
        // Builds the same body as createSyncGoogleOrder but sends it to the check endpoint.
        String url = UrlUtil.getPayHost(AccountDomainManager.getInstance().getDomain()) + "PayClient/CreateCheckSyncGoogleOrder";
        List<String> mReceiptDataList = new ArrayList<>();
        if (datas != null) {
            for (GooglePurchaseBean googlePurchaseBean : datas) {
                if (!TextUtils.isEmpty(googlePurchaseBean.getOriginalJson())) {
                    mReceiptDataList.add(googlePurchaseBean.getOriginalJson());
                }
            }
        }
        JsonObject requestParams = new JsonObject();
        JSONArray jsonArray = new JSONArray();
        for (String str : mReceiptDataList) {
            try {
                JSONObject dataObject = new JSONObject(str);
                jsonArray.put(dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        requestParams.addProperty("ReceiptData", jsonArray.toString());
        requestParams.addProperty("PackageName", BBHelper.getPackageName());
        subscribe(getApiService().createCheckSyncGoogleOrder(url, requestParams), new BaseObserver() {
            @Override
            public void onData(BaseResponse aBaseResponse) {
                // Any successful response counts as bound. The response data is ignored and onBind
                // always receives null.
                callBack.onBind(null);
            }

            @Override
            public void onError(ErrorEntity aEntity) {
                // The errType "SyncOrder" maps to onNotBind. The return stops the same failure
                // from also being reported through onError.
                if (TextUtils.equals("SyncOrder", aEntity.errType)) {
                    callBack.onNotBind();
                    return;
                }
                // Prefers errMsg and falls back to message when errMsg is null or empty.
                String msg = "";
                if (!TextUtils.isEmpty(aEntity.errMsg)) {
                    msg = aEntity.errMsg;
                } else {
                    msg = aEntity.message;
                }
                callBack.onError(msg);
            }

            @Override
            public void onAfter() {
            }
        });
    }


    /**
     * 获取支付渠道信息
     *
     * @param observer
     */
    public void getPayChannelList(@NonNull BaseObserver<GetPayChannelListResp> observer) {
        String url = UrlUtil.getPayHost(AccountDomainManager.getInstance().getDomain()) + "PayClient/AppGetPayChannelList";
        JsonObject requestParams = new JsonObject();
        // The commodity id is always the string "1"; this request takes no caller input.
        requestParams.addProperty("commodityID", "1");
        subscribe(getApiService().getPayChannelList(url, requestParams), observer);
    }

    /**
     * 创建订单验证结果
     *
     * @param tradeNo
     * @param merchantNo
     * @param receiptData
     * @param packageName
     * @param productId
     * @param productType 商品类型
     * @param channelId
     * @param observer
     */
    public void createInAppReceiptData(String tradeNo, String merchantNo, String receiptData, String packageName,
                                       String productId, int productType, int channelId, @NonNull BaseObserver<Object> observer) {
        String url = UrlUtil.getPayHost(AccountDomainManager.getInstance().getDomain()) + "PayClient/CreateInAppReceiptData";
        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("TradeNo", tradeNo);
        requestParams.addProperty("MerchantNo", merchantNo);
        requestParams.addProperty("ReceiptData", receiptData);
        requestParams.addProperty("PackageName", packageName);
        requestParams.addProperty("Product_ID", productId);
        // ProductType and ChannelID are added as numbers; the other fields are added as strings.
        requestParams.addProperty("ProductType", productType);
        requestParams.addProperty("ChannelID", channelId);
        subscribe(getApiService().createInAppReceiptData(url, requestParams), observer);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Neither the shared instance nor its cached service is cleared, so getInstance returns
        // the same presenter after release.
        releaseObserver();
    }
}
