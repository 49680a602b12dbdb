/*
 * Dispatches named route requests, typically from web content, to business features such as VIP
 * purchase, payments, web pages and configuration lookups. startMatchInteface picks a private
 * handler by interface name. Each handler fetches the host-supplied IBrowserRouteInterface from
 * BBRoute and answers "request unfind" when none is registered. Otherwise it reads its parameters
 * through the inherited getters, rejects missing required ones with a parameter error, and
 * forwards them to the host. The outcome is stored through the inherited setResult or
 * setResultJsonString.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessRouteTable extends  BBRouteTable{

    public BusinessRouteTable(String name) {
        super(name);
    }

    /**
     * The base class runs first, so the parameter getters used by the handlers can read this
     * request. A null interfaceName throws NullPointerException in the String switch. An unknown
     * name matches no case, so this class sets no result for it.
     */
    @Override
    public void startMatchInteface(BBRouteRequest request) {
        super.startMatchInteface(request);
        switch (request.interfaceName){
            case "buyVip": {
                buyVip(request.callbackToken);
            }
            break;
            case "getVipTagInfo": {
                getVipTagInfo();
            }
            break;
            case "nativeInnerPay": {
                nativeInnerPay(request.callbackToken);
            }
            break;
            case "groupPay": {
                groupPay(request.callbackToken);
            }
            break;
            case "nativePay": {
                nativePay(request.callbackToken);
            }
            break;
            case "isMatrixForPay": {
                isMatrixForPay(request.callbackToken);
            }
            break;
            case "openWebView": {
                openWebView();
            }
            break;
            case "getConfig": {
                getConfig();
            }
            break;
            case "getAreaInfo": {
                getAreaInfo();
            }
            break;
            case "getAge": {
                getAge();
            }
            break;
            case "ageSelect": {
                ageSelect();
            }
            break;
            case "courseExchange": {
                courseExchange();
            }
            break;
        }
    }

    /**
     * Only packageId, processId and processObjectId are required. The detention texts, callbackFun
     * and payChannel default to empty strings, and callbackToken is passed to the host as its
     * callbackName argument.
     */
    private void buyVip(String callbackToken){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String packageId = getStringParame("packageId", "");
        String processId = getStringParame("processId", "");
        String processObjectId = getStringParame("processObjectId", "");
        String callbackFun = getStringParame("callbackFun", "");
        String detentionTitle = getStringParame("detentionTitle", "");
        String detentionContent = getStringParame("detentionContent", "");
        String detentionBuy = getStringParame("detentionBuy", "");
        String detentionCancel = getStringParame("detentionCancel", "");
        String payChannel = getStringParame("payChannel","");
        // payChannel is parsed before the required-field check, so malformed JSON throws from Gson
        // even when the other parameters are valid. An empty payChannel makes Gson return null, so
        // the host may receive a null list.
        List<PayChannelBean.PayChannelItem> realPayChannelList = new Gson().fromJson(payChannel, new TypeToken<ArrayList<PayChannelBean.PayChannelItem>>() {}.getType());
        if (TextUtils.isEmpty(packageId) || TextUtils.isEmpty(processId) || TextUtils.isEmpty(processObjectId)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        ibri.buyVip(packageId, processId, processObjectId, callbackToken, callbackFun, detentionTitle, detentionContent, detentionBuy, detentionCancel,realPayChannelList);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Empty or null tag info from the host is replaced with "{}", so the caller always receives a
     * JSON object string.
     */
    private void getVipTagInfo(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String vipTagInfo = ibri.getVipTagInfo();
        if (TextUtils.isEmpty(vipTagInfo)){
            vipTagInfo = new Gson().toJson(new Object());
        }
        setResultJsonString(vipTagInfo);
    }


    /**
     * Eight fields must be non-empty: channelCode, providerCode, merchantNo, tradeNo, payData,
     * payGoodsType, sku and goodsId. channelId, skuType, callbackName, productName and productDesc
     * may be empty.
     */
    private void nativeInnerPay(String callbackToken){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String channelId = getStringParame("channelId", "");
        String channelCode = getStringParame("channelCode", "");
        String providerCode = getStringParame("providerCode", "");
        String merchantNo = getStringParame("merchantNo", "");
        String tradeNo = getStringParame("tradeNo", "");
        String payData = getStringParame("payData", "");
        String payGoodsType = getStringParame("payGoodsType", "");
        String sku = getStringParame("sku", "");
        String skuType = getStringParame("skuType", "");
        String callbackName = getStringParame("callbackName", "");
        String goodsId = getStringParame("goodsId", "");
        String productName = getStringParame("productName", "");
        String productDesc = getStringParame("productDesc", "");

        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(providerCode) || TextUtils.isEmpty(merchantNo)
                || TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payData) ||
                TextUtils.isEmpty(payGoodsType) || TextUtils.isEmpty(sku) || TextUtils.isEmpty(goodsId)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // goodsId goes after skuType and before productName, matching the host method's parameter
        // order rather than the order in which the fields were read.
        ibri.nativeInnerPay(channelId,channelCode,providerCode,merchantNo,tradeNo,payData,
                payGoodsType,sku,skuType, goodsId,productName,productDesc, callbackName, callbackToken);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * The request keys are "activityID" and "groupID" with an uppercase ID, and they must match
     * exactly. The priceNum check relies on getDoubleParame giving null when the value is absent.
     */
    private void groupPay(String callbackToken){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String activityId = getStringParame("activityID", "");
        String isGroup = getStringParame("isGroup", "");
        String groupId = getStringParame("groupID", "");
        String callbackFun = getStringParame("callbackFun", "");
        String title = getStringParame("title", "");
        Double priceNum = getDoubleParame("priceNum");
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(isGroup) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(title) || priceNum == null) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // callbackToken fills the host's callbackName slot and callbackFun follows it.
        ibri.groupPay(activityId, isGroup, groupId, title, priceNum, callbackToken, callbackFun);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Requires the same six payment fields as nativeInnerPay but no sku or goodsId. callbackName
     * may be empty.
     */
    private void nativePay(String callbackToken){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String channelCode = getStringParame("channelCode", "");
        String providerCode = getStringParame("providerCode", "");
        String merchantNo = getStringParame("merchantNo", "");
        String tradeNo = getStringParame("tradeNo", "");
        String payData = getStringParame("payData", "");
        String payGoodsType = getStringParame("payGoodsType", "");
        String callbackName = getStringParame("callbackName", "");
        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(providerCode) || TextUtils.isEmpty(merchantNo)
                || TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payData) ||
                TextUtils.isEmpty(payGoodsType)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        ibri.nativePay(channelCode,providerCode,merchantNo,tradeNo,payData, payGoodsType, callbackName, callbackToken);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void isMatrixForPay(String callbackToken) {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // The host's boolean is stored directly as the result. No parameters are read.
        setResult(ibri.isMatrixForPay());
    }

    /**
     * No parameter is required, so an absent url reaches the host as the decoded form of an empty
     * string.
     */
    private void openWebView() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String _url = getStringParame("url", "");
        String url = UtilParam.decode(_url);
        //解码
        String title = getStringParame("title", "");
        // When the request has no "type" value, loadType falls back to 1.
        int loadType = getIntegerParame("type", 1);
        String isSystemBrowser = getStringParame("isSystemBrowser", "");
        // This calls the four-argument overload, so isSystemBrowser fills its isInner position.
        ibri.openWebView( url,  title, isSystemBrowser, loadType);
        setResult(BBRouteConstant.getRequestSuccess());
    }
    private void getConfig() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // The host's config string is stored through setResult, not setResultJsonString as
        // getAreaInfo uses.
        setResult(ibri.getConfig());
    }

    private void getAreaInfo() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // Unlike getVipTagInfo, an empty area string is passed through without a "{}" fallback.
        setResultJsonString(ibri.getAreaInfo());
    }

    private void getAge() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(ibri.getAge());
    }

    private void ageSelect(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // Success is reported as soon as the host call returns. The same happens in
        // courseExchange.
        ibri.ageSelect();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void courseExchange(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        ibri.courseExchange();
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
