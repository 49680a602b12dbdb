/*
 * Handles subscription purchase results from the app's event bus and opens the subscription
 * screen. init registers a bus listener that passes notifying GooglePayPurchaseResultEvents to
 * onSubscribeResult. On success, onSubscribeResult records analytics and shows a success or guide
 * popup over the current activity. On failure, it offers a retry popup that restarts payment from
 * pay info saved in shared preferences. toRewardActivity and toSubscribeActivity both start
 * SubscribeActivity with request code 21001, the first through KidsThreadUtil.executeMore. Whether
 * the current activity is a SubscribeActivity decides which popup shows and whether a result code
 * is set.
 */
package com.jalnoren.plugin.googlesubscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ActivityInsertPictureConfigBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.plugin.googlesubscribe.util.SubscribeConfigHelper;
import com.jalnoren.plugin.googlesubscribe.view.SubscribeSuccessGuidePopup;
import com.jalnoren.plugin.googlesubscribe.view.SubscribeSuccessPopup;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePayInfo;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.ISubscribe;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;

import java.util.List;

import app.arouter.lifecycle.ARouteProviderBridge;

@Route(path = "/Plugin_GoogleSubscribe/Subscribe")
public class PluginGoogleSubscribe implements ISubscribe, IARouteBaseProvider {

    @Override
    public void init(Context context) {
        // 订阅结果
        KidsRxBus.register(this, GooglePayPurchaseResultEvent.class, event -> {
            if (!event.isNotify()) {
                return;
            }
            onSubscribeResult(event.getAction(), event.getPurchaseBean());
        });
    }

    @Nullable
    private GoogleProductBean findProductBean(String productID) {
        // Linear search by id that returns the first product whose id equals productID, or null
        // when none matches.
        List<GoogleProductBean> productBeanList = GooglePayPao.getProductList();
        for (GoogleProductBean bean : productBeanList) {
            if (TextUtils.equals(productID, bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void permissionAgreeInit() {
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public void release() {
    }

    /**
     * 订阅结果
     */
    private void onSubscribeResult(GooglePayPurchaseResultEvent.Action action, GooglePurchaseBean purchaseBean) {
        if (action == GooglePayPurchaseResultEvent.Action.Success) {
            KidsLogUtil.releaseLogI("【Banner订阅】订阅成功");

            // A null purchase bean gives an empty product id for purchaseSuccess and skips the
            // product lookup, so paySuccessB is not sent in that case.
            String productID = purchaseBean == null ? "" : purchaseBean.getProductID();
            AioSubscribePoint.purchaseSuccess(productID);
            GoogleProductBean productBean = null;
            if (purchaseBean != null) {
                productBean = findProductBean(purchaseBean.getProductID());
            }
            String originalPrice = null;

            if (productBean != null) {
                // originalPrice stays null when the product has no first offer, and paySuccessB is
                // still sent with that null.
                if (productBean.getFirstOfferBean() != null) {
                    originalPrice = productBean.getFirstOfferBean().getTagString();
                }
                AioSubscribePoint.paySuccessB(productID, originalPrice);
            }
            AioSubscribePoint.paySuccessUser(WorldSPUtil.getUserInstallTime(), productID);
            // Popups need a live activity. If the current one is null, finishing or destroyed, the
            // success analytics above are still recorded, but no popup is shown and no result code
            // is set.
            Activity playingActivity = ActivityManager.getDefault().getCurAct();
            if (playingActivity != null && !playingActivity.isFinishing() && !playingActivity.isDestroyed()) {
                if (playingActivity instanceof SubscribeActivity) {
                    KidsLogUtil.releaseLogI("【Banner订阅】setResultCode = 4096");
                    // Sets 4096 as the activity's result, so it is delivered to whichever activity
                    // started SubscribeActivity for a result.
                    playingActivity.setResult(4096);

                    boolean showConfig = false;
                    if (purchaseBean != null) {
                        List<String> tagList = purchaseBean.getProducts();
                        // The guide popup replaces the plain success popup only when a success
                        // config matches the purchase's product tags. Otherwise showConfig stays
                        // false.
                        ActivityInsertPictureConfigBean configBean = SubscribeConfigHelper.getSubscribeSuccessConfigBean(tagList);
                        if (configBean != null) {
                            showConfig = true;
                            SubscribeSuccessGuidePopup popup = new SubscribeSuccessGuidePopup(playingActivity, configBean);
                            popup.show();
                        }
                    }

                    // Fallback when no config matched or purchaseBean was null: play the success
                    // sound and show the default success popup.
                    if (!showConfig) {
                        WorldSoundManager.getInstance().play(SoundType.SubscribeSuccess);
                        new SubscribeSuccessPopup(playingActivity).show();
                    }

                } else {//普通订阅
                    //成功提示
                    WorldSoundManager.getInstance().play(SoundType.SubscribeSuccess);
                    SubscribeSuccessPopup popup = new SubscribeSuccessPopup(playingActivity);
                    // Outside SubscribeActivity the same success popup is shown, but with login
                    // disabled.
                    popup.setLoginEnable(false);
                    popup.show();
                }
            }
        }
        if (action == GooglePayPurchaseResultEvent.Action.Fail) {
            // A retry needs the pay info saved earlier in shared preferences. Without it, or
            // without a live activity, a failure shows nothing.
            GooglePayInfo googlePayInfo = KidsSpUtil.get(SpKeyGoogle.GooglePayInfo, GooglePayInfo.class);
            if (googlePayInfo == null) {
                return;
            }
            Activity playingActivity = ActivityManager.getDefault().getCurAct();
            if (playingActivity == null || playingActivity.isFinishing() || playingActivity.isDestroyed()) {
                return;
            }
            new CommonPopup(playingActivity).styleSubscribeFail()
                    .setOnConfirmListener(popup -> {
                        AioSubscribePoint.payTrackStart(googlePayInfo.getProductID());
                        AioSubscribePoint.payTrackAdd("失败重试");
                        // The retry restarts payment with the saved product id, offer token and
                        // sku-detail flag. The callback passes its isB value to startPayB
                        // analytics.
                        GooglePayPao.startPay(googlePayInfo.getProductID(), googlePayInfo.getOfferToken(), googlePayInfo.isSkuDetail(), isB -> AioSubscribePoint.startPayB(googlePayInfo.getProductID(), isB));
                        return true;
                    }).show();
        }
    }

    @Override
    public boolean toRewardActivity(Activity activity, String from, boolean isClose) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(from)) {
            return false;
        }

        if (isClose) {
            return false;
        }

        // The launch runs through KidsThreadUtil.executeMore under the given task name. The
        // analytics source is fixed to 点击锁定子包, and from is recorded as the source id.
        KidsThreadUtil.executeMore(() -> {
            AioSubscribePoint.setFrom("点击锁定子包");
            AioSubscribePoint.setFromID(from);
            Intent intent = new Intent();
            intent.setClass(activity, SubscribeActivity.class);
            UIUtil.startActivity(intent, 21001);
        }, "PluginGoogleSubscribe#gotoRewardDetailForResult");
        return true;
    }

    @Override
    public void toSubscribeActivity(Activity activity, String from, String fromId) {
        if (activity == null) {
            return;
        }

        // Source and source id are stored on AioSubscribePoint for every from value, before any
        // branching below.
        AioSubscribePoint.setFrom(from);
        AioSubscribePoint.setFromID(fromId);

        Intent intent = new Intent();
        intent.setClass(activity, SubscribeActivity.class);
        // For these three sources the intent carries from, fromId and
        // extras_key_close_reward=true. For any other source with a non-empty fromId, the reward
        // is closed only when that game's info exists and is VIP. Otherwise the intent carries no
        // extras.
        if (TextUtils.equals(from, "子包内购") || TextUtils.equals(from, "点击锁定视频")
                || TextUtils.equals(from, "Banner-去广告")) { //关闭激励
            intent.putExtra("from", from);
            intent.putExtra("fromId", fromId);
            intent.putExtra("extras_key_close_reward", true);
            KidsLogUtil.d(KidsLogTag.Google_Billing, "关闭激励:" + from);
        } else if (!TextUtils.isEmpty(fromId)) {
            BaseGameInfo gameInfo = WorldDataManager.getInstance().getGameInfo(fromId, false);
            if (gameInfo != null && gameInfo.isVip()) {
                intent.putExtra("extras_key_close_reward", true);
                KidsLogUtil.d(KidsLogTag.Google_Billing, "会员专享关闭激励");
            }
        }
        UIUtil.startActivity(intent, 21001);
    }
}
