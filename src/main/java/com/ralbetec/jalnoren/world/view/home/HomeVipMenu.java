/*
 * Shows the subscription entry icon, with its image chosen from VIP state and the remote home page
 * picture config, and on tap opens subscription info for VIP users or the subscription page for
 * others. loadIcon picks the icon URLs on a single-thread background queue and hands them to
 * loadImage on the main thread. loadImage skips unchanged requests and, while the view is
 * detached, only stores the URLs so onAttachedToWindow can load them. Two RxBus subscriptions
 * reload the icon once each, on global config ready and on a successful product query, and the
 * product query also forces a reload even with unchanged URLs.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgPicConfigBean;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.popup.SubscribeInfoPopup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HomeVipMenu extends KidsImageView {
    /**
     * True once an image request was issued while attached; false makes the next attach retry with
     * the stored URLs.
     */
    private boolean loaded = false;
    private String url;
    private String gifUrl;
    /**
     * Set when product data arrives so the next loadImage runs even if the URLs are the same.
     */
    private boolean vipStateChanged;

    public HomeVipMenu(Context context) {
        this(context, null);
    }

    public HomeVipMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVipMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("CheckResult")
    private void init() {
        setOnClickListener(v -> {
            onVipClick();
        });
        loadIcon();
        Observable<Boolean> globalConfigEvent = KidsRxBus.register(this, KidsEvent.APP_GLOBAL_CONFIG);
        if (globalConfigEvent != null) {
            globalConfigEvent.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(b -> {
                                // Only a true config event reloads the icon and ends this
                                // subscription; false values keep it waiting.
                                if (b) {
                                    loadIcon();
                                    KidsRxBus.unregister(globalConfigEvent);
                                }
                            });
        }
        Observable<GooglePayProductEvent> productObserver = KidsRxBus.register(this, GooglePayProductEvent.class);
        if (productObserver != null) {
            productObserver.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(event -> {
                                if (event.getAction() == GooglePayProductEvent.Action.QuerySuccess) {
                                    vipStateChanged = true;
                                    loadIcon();
                                    KidsRxBus.unregister(productObserver);
                                }
                            });
        }
    }

    private void loadImage(String url, String gifUrl) {
        // The load is skipped only when one was already issued, no refresh is forced, at least one
        // URL is non-empty and both match the previous ones; two empty URLs always reload so the
        // default drawable follows the current VIP state.
        if (loaded && !vipStateChanged && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(gifUrl)) && TextUtils.equals
                        (this.url, url) && TextUtils
                                        .equals(this.gifUrl, gifUrl)) {
            return;
        }
        this.url = url;
        this.gifUrl = gifUrl;
        // While detached only the URLs are stored, and loaded is set false so onAttachedToWindow
        // loads them later.
        if (isAttachedToWindow()) {
            // The fallback drawable depends on VIP state and is used when the URLs give no image.
            int defaultIcon = AccountPao.isVip() ? R.drawable.world_ic_home_vip_default : R.drawable
                            .world_ic_home_vip_not;
            KidsGlideImageLoader.get()
                            .loadImage(this, url, gifUrl, defaultIcon);
            loaded = true;
            vipStateChanged = false;
        } else {
            loaded = false;
        }
    }

    private void onVipClick() {
        if (ClickUtils.isFastDoubleClick(this)) {
            return;
        }
        //点击订阅按钮
        AiolosSingleThread.viewActivating("欢迎页面", "点击订阅按钮");
        // On the Huawei international channel a tap only shows a toast and opens no subscription
        // screen.
        if (ChannelUtil.isHuaweiInternational()) {
            ToastUtil.showToastShort(R.string.subs_purchased);
        } else {
            if (KidsNetUtil.isConnect()) {
                if (AccountPao.isVip()) {
                    // Both popups and the subscription page are opened on the current Activity
                    // from ActivityManager, not on this view's context.
                    new SubscribeInfoPopup(ActivityManager.getDefault().getCurAct()).show();
                    AioSubscribePoint.homeMenuClick("已订阅弹窗");
                } else {
                    SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(), "首页标识", null);
                    AioSubscribePoint.homeMenuClick("进入订阅界面");
                }
            } else {
                ToastUtil.showToastShort(R.string.net_nonet_try);
                AioSubscribePoint.homeMenuClick("无网络");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loadImage(url, gifUrl);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All bus subscriptions end here, and init does not register them again on a later attach.
        KidsRxBus.unregisterAll(this);
    }

    private void loadIcon() {
        // Account and config lookups run on the GAME_DELETE single-thread queue, off the main
        // thread.
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_DELETE, new Runnable() {
            @Override
            public void run() {
                String iconUrl = null;
                String gifUrl = null;
                boolean isVip = AccountPao.isVip();
                IndexBgPicConfigBean indexBgPicConfigBean = ConfigInitHelper.getInstance()
                                .getIndexBgPicConfigBean();
                // Outside the config's valid period, or with no config, both URLs stay null and
                // only the default drawable is shown.
                if (indexBgPicConfigBean != null && indexBgPicConfigBean.isValidPeriod()) {
                    if (isVip) {
                        iconUrl = indexBgPicConfigBean.getVipImgIcon();
                        gifUrl = indexBgPicConfigBean.getVipWebpIcon();
                    } else {
                        iconUrl = indexBgPicConfigBean.getNoVipImgIcon();
                        gifUrl = indexBgPicConfigBean.getNoVipWebpIcon();
                        // 新用户转化氛围入口替换
                        if (!isVip && !TextUtils.isEmpty(indexBgPicConfigBean.getNoVipDiscountIcon())) {
                            if (GooglePayPao.getMaxFirstOfferBean() != null) {
                                iconUrl = indexBgPicConfigBean.getNoVipDiscountIcon();
                                gifUrl = indexBgPicConfigBean.getNoVipDiscountIcon();
                            }
                        }
                    }
                }
                String finalIconUrl = iconUrl;
                String finalGifUrl = gifUrl;
                KidsThreadUtil.executeMain(() -> {
                    loadImage(finalIconUrl, finalGifUrl);
                });
            }
        });
    }

    /**
     * Called from HomeView.refreshVip to re-read VIP state and the config.
     */
    public void refreshVip() {
        loadIcon();
    }
}
