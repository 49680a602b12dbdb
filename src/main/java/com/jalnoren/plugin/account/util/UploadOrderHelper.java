/*
 * Re-uploads a Google Play purchase to the backend as a chain of asynchronous calls, but only when
 * the server reports that the purchase is not yet bound. start checks the purchase and login, then
 * sends the bind check. On a not-bound answer the chain runs in order: getGoodsBean fetches the
 * package for the product ID, getPayChannel fetches the channels, createOrder creates an order on
 * the Google Pay channel, and upload sends the receipt. Each step stores its result in a field
 * that the next step reads, so the order matters. Failures go to report, which sends a result
 * point only when the report flag is set.
 */
package com.jalnoren.plugin.account.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.bean.pay.GoodsBean;
import com.jalnoren.bean.pay.OrderBean;
import com.jalnoren.bean.pay.PayChannelInfo;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugin.account.bean.resp.GetPayChannelListResp;
import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.plugin.account.net.PayApiPresenter;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import app.subscribe.order.OrderBindCallbackBridge;

import java.util.Collections;
import java.util.List;

public class UploadOrderHelper {

    /**
     * When false, report drops every result, so the chain runs without sending the order-repair
     * analytics point.
     */
    private final boolean report;

    /**
     * The purchase being repaired: its product ID selects the package, and its original JSON is
     * the receipt sent in the last step.
     */
    private GooglePurchaseBean purchaseBean;
    /**
     * Every purchase known to GooglePayPao, plus purchaseBean, sent together to the bind check.
     */
    private List<GooglePurchaseBean> purchaseBeanList;
    /**
     * Set by getGoodsBean's success callback and read by createOrder and upload, so neither may
     * run before it is set.
     */
    private GoodsBean goodsBean;
    /**
     * Set by getPayChannel from the channel list response; createOrder stops while it is null or
     * empty.
     */
    private List<PayChannelInfo> payChannelInfoList;

    public UploadOrderHelper(GooglePurchaseBean purchaseBean, boolean report) {
        this.purchaseBean = purchaseBean;
        this.report = report;
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // These early returns skip report, so a missing package or an empty channel list ends the
        // chain with no result point.
        if (goodsBean == null) {
            return;
        }
        if (payChannelInfoList == null || payChannelInfoList.isEmpty()) {
            return;
        }
        // Scans every channel, and if several have the code "Googlepay" the last one wins. -1
        // means none matched. For example, channels [(Alipay,3),(Googlepay,7)] give 7.
        int payChannelID = -1;
        for (PayChannelInfo payChannelInfo : payChannelInfoList) {
            if (TextUtils.equals(payChannelInfo.getChannelCode(), "Googlepay")) {
                payChannelID = payChannelInfo.getChannelID();
            }
        }
        if (payChannelID == -1) {
            KidsLogUtil.d(KidsLogTag.Account, "【上传订单】支付渠道不包含谷歌支付");
            report(false, "支付渠道不包含谷歌支付");
            return;
        }
        // Copy for the anonymous observer, which can only capture effectively final locals;
        // payChannelID is reassigned in the loop.
        final int finalChannelID = payChannelID;
        AccountApiPresenter.getInstance().createVipPackageOrder(goodsBean.getPackageID(), payChannelID, new BaseObserver<OrderBean>() {
            @Override
            public void onData(BaseResponse<OrderBean> response) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】创建订单成功");
                // A success response without order data ends the chain silently, with no report.
                if (response == null || response.getData() == null) {
                    return;
                }
                upload(finalChannelID, response.getData());
            }

            @Override
            public void onError(ErrorEntity e) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】创建订单错误");
                report(false, "创建订单错误:" + e.errMsg);
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getGoodsBean(String goodsID) {
        // Asks for one package, whose ID is the purchase's product ID; only the first package
        // returned is used.
        List<String> goodsIdList = Collections.singletonList(goodsID);
        KidsLogUtil.d(KidsLogTag.Account, "【上传订单】未绑定，获取套餐列表");
        GoodsManager.getInstance().getGoods(goodsIdList, new GoodsManager.CallBack() {
            @Override
            public void onFail(String errStr) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】获取套餐列表失败：" + errStr);
                report(false, "获取套餐列表失败:" + errStr);
            }

            @Override
            public void onSuccess(@Nullable List<GoodsBean> goodsBeanList) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】获取套餐列表成功");
                // A null or empty result ends the chain without calling report.
                if (goodsBeanList == null || goodsBeanList.isEmpty()) {
                    return;
                }
                goodsBean = goodsBeanList.get(0);
                getPayChannel();
            }
        });
    }

    /**
     * Every failure and the final success pass through here. On success the second argument is the
     * current account ID rather than a message.
     */
    private void report(boolean success, String response) {
        if (!report) {
            return;
        }
        AioDevelopAppPoint.orderRepairResult(success, response);
    }

    /**
     * 上传订单
     */
    private void upload(int payChannelID, OrderBean orderBean) {
        // Sends the purchase's original JSON together with the new order's trade and merchant
        // numbers, the app package name, the package's product ID and the chosen channel ID.
        PayApiPresenter.getInstance().createInAppReceiptData(
                orderBean.getTradeNo(),
                orderBean.getMerchantNo(),
                purchaseBean.getOriginalJson(),
                BBHelper.getPackageName(),
                goodsBean.getApple_ProductID(),
                2,
                payChannelID, new BaseObserver<Object>() {
                    @Override
                    public void onData(BaseResponse<Object> response) {
                        KidsLogUtil.d(KidsLogTag.Account, "【上传订单】上传票据完成，上传结束");
                        report(true, AccountPao.getAccountID() + "");
                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        KidsLogUtil.d(KidsLogTag.Account, "【上传订单】上传票据错误：" + errorEntity.errMsg);
                        report(false, "上传票据错误:" + errorEntity.errMsg);
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    public void start() {
        // Without a purchase or a logged-in account the chain stops here, and no report is sent.
        if (purchaseBean == null) {
            KidsLogUtil.d(KidsLogTag.Account, "【上传订单】订单数据为空，结束");
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            KidsLogUtil.d(KidsLogTag.Account, "【上传订单】未登录，结束");
            return;
        }
        // The returned list is changed in place by the add below. purchaseBean is appended only
        // when equals finds no match, so it is not sent twice.
        purchaseBeanList = GooglePayPao.getAllPurchaseList();
        if (!(purchaseBeanList.contains(purchaseBean))) {
            purchaseBeanList.add(purchaseBean);
        }
        KidsLogUtil.d(KidsLogTag.Account, "【上传订单】检查绑定");
        PayApiPresenter.getInstance().createCheckSyncGoogleOrder(purchaseBeanList, new OrderBindCheckCallBack() {
            @Override
            public void onNotBind() {
                // Only the not-bound answer continues the chain. The bound and error answers both
                // end it with a failed report.
                getGoodsBean(purchaseBean.getProductID());
            }

            @Override
            public void onBind(@Nullable UserBean userBean) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】已被绑定");
                report(false, "订单已被绑定");
            }

            @Override
            public void onError(String errStr) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】检查订单绑定接口失败：" + errStr);
                report(false, "检查订单绑定接口失败:" + errStr);
            }

            @Override
            public void onApplyDelete(String subscription) {
                // This callback and onLogin forward to OrderBindCallbackBridge, passing this
                // callback as the source, and do not call report.
                OrderBindCallbackBridge.notifyOrderBindSuccess(this, subscription);
            }

            @Override
            public void onLogin(String msg) {
                OrderBindCallbackBridge.notifyOrderBindFailure(this, msg);
            }
        });
    }

    /**
     * 获取支付渠道
     */
    private void getPayChannel() {
        PayApiPresenter.getInstance().getPayChannelList(new BaseObserver<GetPayChannelListResp>() {
            @Override
            public void onData(BaseResponse<GetPayChannelListResp> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】获取支付渠道成功");
                payChannelInfoList = response.getData().getPayChannelList();
                createOrder();
            }

            @Override
            public void onError(ErrorEntity e) {
                KidsLogUtil.d(KidsLogTag.Account, "【上传订单】获取支付渠道错误：" + e.errMsg);
                report(false, "获取支付渠道错误:" + e.errMsg);
            }

            @Override
            public void onAfter() {

            }
        });
    }
}
