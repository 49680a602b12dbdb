/*
 * Shows a paid-subscription page with an optional rewarded-video unlock option, and reports how
 * the page was left through the activity result. Subscription items come from ConfigInitHelper's
 * package config and are filled in with SubscribeInfo prices from AppGlobal. Taps either start a
 * verification step that leads into the billing flow, or show a rewarded ad. Billing and ad
 * outcomes arrive as RxBus events that update purchaseState, rewardUnlocked and needFinish, and
 * finish() turns those fields into the result. A one-second timer and several analytics calls
 * record the stay time, the page source and the purchase outcomes.
 */
package com.jalnoren.plugin.googlesubscribe.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.layout.screen.util.ScreenAdaptUtil;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.GooglePackageConfigBean;
import com.jalnoren.app.inithelper.config.SubscribeBannerConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.bean.GpBillingRxBean;
import com.jalnoren.bean.SubscribeInfo;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.gamecore.manager.WorldNetImageManager;
import com.jalnoren.gamecore.packagedown.IHitMessageRule;
import com.jalnoren.managers.GpBillingManager;
import com.jalnoren.managers.SoundManager;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.color.managers.WebAgreementManager;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.core.adapter.SubAndRewardItemDecoration;
import com.jalnoren.plugin.googlesubscribe.core.adapter.SubsAndRewardItem;
import com.jalnoren.plugins.interfaces.IGooglePlayBilling;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.rxbean.AdRxBean;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.widgets.SubscribeFailedDialog;
import com.jalnoren.widgets.SubscribeSuccessDialog;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.apache.commons.lang3.StringUtils;

public class SubsAndRewardDetailActivity extends BaseAppActivity implements IHitMessageRule {

    public static final String FROM_EXTRA = "from";

    public static final  String FROM_ID_EXTRA            = "fromId";
    /**
     * Public request code that callers can pass when starting this activity for a result.
     */
    public static final  int    REQUEST_CODE_SUBSCRIBE   = 21001;
    private static final String EXTRAS_KEY_CLOSE_REWARD  = "extras_key_close_reward";
    /**
     * Compared against SubsAndRewardItem.itemType in the click handler to pick the reward path.
     */
    final                int    ITEM_TYPE_REWARD               = 1;
    final                int    ITEM_TYPE_SUBSCRIBE            = 2;
    /**
     * Bit 4 of rewardFlags, set when the ad-closed event arrives. FLAG_AD_CLOSE / 2 (2) is the
     * pause bit and FLAG_AD_CLOSE / 4 (1) is the ad-shown bit.
     */
    final                int    FLAG_AD_CLOSE                  = 4;
    /**
     * Purchase state from GpBillingManager. The value 1 is treated as already subscribed; it is
     * set on a background thread in loadPurchaseState and forced to 1 when the success dialog is
     * dismissed.
     */
    int    purchaseState;
    View scrollView;
    ImageView bannerImage;
    ImageView closeButton;
    RecyclerView recyclerView;
    /**
     * Items shown in a single grid row, with the rewarded-video item always appended last when it
     * exists.
     */
    List<SubsAndRewardItem> items                  = new ArrayList<>(3);
    TextView                termsOfServiceView;
    TextView                privacyPolicyView;
    View                    protocolMoreView;
    SubsAndRewardAdapter    adapter;
    SubscribeSuccessDialog  successDialog;
    SubscribeFailedDialog   failedDialog;
    ViewGroup contentView;
    /**
     * Non-null only when initItems decided to offer the rewarded-video unlock; updateRewardItem
     * does nothing while it is null.
     */
    SubsAndRewardItem  rewardSubsItem;
    boolean            purchased                      = false;
    boolean            rewardUnlocked                 = false;
    TextView       discountView;
    Disposable     timerDisposable;
    /**
     * Seconds since the timer started, counted up to 61; recordDuration maps this value to a label
     * bucket.
     */
    long           elapsedSeconds;
    /**
     * Sku chosen by the last subscribe tap. Billing events are ignored while it is null, and the
     * failed dialog's retry reuses it.
     */
    String         currentSku;
    Observable<GpBillingRxBean> billingObservable;
    Observable<AdRxBean>        adObservable;
    String         sourceId;
    String         fromSource;
    boolean        isResumed                      = false;
    /**
     * Set when the reward arrives before onResume, so that onResume finishes the page as soon as
     * it is visible.
     */
    boolean        needFinish                     = false;
    boolean        firstEnter                     = true;
    boolean        closeRewardExtra               = false;
    /**
     * Bit set used to detect a completed rewarded ad without a reward event: 1 when the ad is
     * shown, 2 on pause, 4 on the ad-closed event. Only the full sequence 1, then 2, then 4 gives
     * 7, which onResume treats as an unlock.
     */
    int            rewardFlags                    = 0;
    ViewGroup      resumePurchaseLayout;
    /**
     * Makes recordDuration report at most once per onCreate, whether it is called from the first
     * subscribe tap or from onDestroy.
     */
    private boolean              isReportDurTime     = false;
    private long                 startTime           = 0;
    private MediaPlayer          bgmPlayer;

    /**
     * Thirteen buckets for the stay-time event. Index n covers seconds 5n+1 to 5n+5, and the last
     * entry catches everything past 60 s.
     */
    String[] durationLabels = new String[]{
            "0-5s",
            "6-10s",
            "11-15s",
            "16-20s",
            "21-25s",
            "26-30s",
            "31-35s",
            "36-40s",
            "41-45s",
            "46-50s",
            "51-55s",
            "56-60s",
            "60s以上"
    };

    @Override public boolean isShowGameErrorHit() {
        return false;
    }

    @Override public boolean isShowGameCompleteHit() {
        return false;
    }

    /**
     * Chooses the result before closing. RESULT_OK without data means a purchase completed during
     * this visit: purchased was false at load time, but purchaseState is now 1. RESULT_OK with
     * "value" set to sourceId means a reward unlock. Anything else gives RESULT_CANCELED.
     */
    @Override public void finish() {
        if (!purchased && purchaseState == 1) {
            setResult(RESULT_OK);
        } else {
            if (rewardUnlocked) {
                Intent intent = new Intent();
                intent.putExtra("value", sourceId);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        }
        super.finish();
    }

    @Override protected View initContentView() {
        contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.gp_activity_subs_and_reward_detail, null);
        return contentView;
    }

    @Override protected void initData() {
        // Empty extras fall back to the home-entry source and "unknown". initItems treats
        // "unknown" as having no target, so no reward item is offered in that case.
        super.initData();
        fromSource = getIntent().getStringExtra(FROM_EXTRA);
        sourceId = getIntent().getStringExtra(FROM_ID_EXTRA);
        closeRewardExtra = getIntent().getBooleanExtra(EXTRAS_KEY_CLOSE_REWARD, false);
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "首页标识";
        }
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = "unknown";
        }
    }

    /**
     * 更新奖励项状态
     */
    private void updateRewardItem(boolean hasReward) {
        try {
            if (rewardSubsItem != null) {
                rewardSubsItem.rewardAvailable = hasReward;
                // The reward item is the last element of items, so the last position is the one
                // refreshed. The change is posted to the UI thread, which lets callers run on any
                // thread.
                runOnUiThread(() -> adapter.notifyItemChanged(items.size() - 1));
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private void loadBanner() {
        // The banner image is loaded only when a cached path exists, and the drawable is used as
        // the error fallback.
        String imgPath = WorldNetImageManager.getInstance().getImagePath(2);
        if (!TextUtils.isEmpty(imgPath)) {
            ImageLoaderManager.getInstance().loadImage(bannerImage, imgPath,
                    new ImageLoadConfig.Builder().setErrorResId(Integer.valueOf(R.drawable.gp_subscribe_detail_bg_icon))
                            .setCropType(0).build());
        }

        try {
            SubscribeBannerConfigBean bannerConfigBean = ConfigInitHelper.getInstance().getSubscribeBannerConfigBean();
            // The background colour is applied only when the configured value starts with "#".
            // Color.parseColor throws on a malformed value, and the catch below absorbs that.
            if (bannerConfigBean != null && bannerConfigBean.bgColor.startsWith("#")) {
                findViewById(R.id.page_content_layout).setBackgroundColor(Color.parseColor(bannerConfigBean.bgColor));
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private void initItems() {

        List<GooglePackageConfigBean> googlePackageConfigBeanList = ConfigInitHelper.getInstance().getGooglePackageConfigBean();
        // The first config entry wins for each sku. ArrayMap iterates in key-hash order, so the
        // resulting item order follows the sku hashes rather than the config order.
        Map<String, GooglePackageConfigBean> uniqueSubscription = new ArrayMap<>();
        for (GooglePackageConfigBean packageConfigBean : googlePackageConfigBeanList) {
            if (uniqueSubscription.containsKey(packageConfigBean.getGoogleSku())) {
                continue;
            }
            uniqueSubscription.put(packageConfigBean.getGoogleSku(), packageConfigBean);
        }

        Collection<GooglePackageConfigBean> values = uniqueSubscription.values();
        for (GooglePackageConfigBean value : values) {
            items.add(SubsAndRewardItem.fromConfig(value));
        }

        GridLayoutManager layoutManager;
        int itemCount = items.size();
        // With no usable config, two built-in default items are shown instead, so the row is never
        // empty.
        if (itemCount == 0) {
            items.add(SubsAndRewardItem.defaultPrimaryItem());
            items.add(SubsAndRewardItem.defaultSecondaryItem());
            itemCount = items.size();
        }

        // The reward item is offered only when rewarded video is enabled, there is a real target
        // id, the page was not opened from a locked video, and the caller did not set the
        // close-reward extra. The span count then grows by one, for example from 2 to 3, so that
        // every item sits in one row.
        if ((RewardedVideoPao.isRewardVideoOpened())
                && !TextUtils.isEmpty(sourceId)
                && !sourceId.equals("unknown")
                && !TextUtils.equals(fromSource, "点击锁定视频")
                && !closeRewardExtra) {
            //增加上视频解锁项
            itemCount = itemCount + 1;
            layoutManager = new GridLayoutManager(this, itemCount, RecyclerView.VERTICAL, false);
            rewardSubsItem = SubsAndRewardItem.createRewardItem(false);
            recyclerView.addItemDecoration(new SubAndRewardItemDecoration(itemCount, 14));
        } else {
            layoutManager = new GridLayoutManager(this, itemCount, RecyclerView.VERTICAL, false);
            if (itemCount != 0) {
                recyclerView.addItemDecoration(new SubAndRewardItemDecoration(itemCount, 14));
            }
        }

        // On the channel tested here, every subscription item takes the video-unlock label when a
        // reward item exists, and the subscribe label otherwise.
        if (ChannelUtil.isHuaweiInternational()) {
            for (SubsAndRewardItem item : items) {
                if (rewardSubsItem != null) {
                    item.buttonText = getString(R.string.video_unlock);
                } else {
                    item.buttonText = getString(R.string.newpop_subs);
                }
            }
        }

        // The reward item is appended after the labels are set, so the loop above never relabels
        // it, and it ends up at the last position that updateRewardItem refreshes.
        if (rewardSubsItem != null) {
            items.add(rewardSubsItem);
        }

        recyclerView.setLayoutManager(layoutManager);
        // Each tap is logged first and then dispatched. Reward items go to the ad path; subsType
        // "2" is a yearly subscription and "1" a monthly one. Any other subsType is only logged.
        adapter = new SubsAndRewardAdapter(this, items, item -> {
            recordItemClick(item);
            if (item.itemType == ITEM_TYPE_REWARD) {
                onRewardClick();
            } else if ("2".equals(item.subsType)) {
                onYearSubscribeClick();
            } else if ("1".equals(item.subsType)) {
                onMonthSubscribeClick();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //=============================订阅页计时=====================================

    private void startTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // Observable.interval emits 0, 1, 2 and so on, once per second, on RxJava's computation
        // scheduler by default. The tick value is copied into elapsedSeconds, and the subscription
        // disposes itself at tick 61, so the highest value is 61.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(time -> {
            if (time != elapsedSeconds) {
                elapsedSeconds = time;
            }
            if (time >= 61) {
                cancelTimer();
            }
        });
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        try {
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private void onYearSubscribeClick() {
        // The stay time is captured at the first purchase tap, before the early returns below, so
        // even a blocked tap records it.
        recordDuration();
        if (purchaseState == 1) {
            ToastUtil.showToastShort(R.string.subs_purchased);
            return;
        }
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(R.string.net_nonet_try);
            return;
        }
        AnalysisManager.recordEvent(SubsEventIds.SUBSCRIBE_CLICK, "连续包年");

        // The sku is stored before verification starts. The verification callback and the failed
        // dialog's retry both read this field, not a local.
        currentSku = "subs_vip_year";

        // Billing starts only when the verification callback returns request code 8501 with result
        // 1; any other outcome leaves the page as it was.
        VerifyPao.showVerify(8, 8501, "付费", true, (requestCode, resultCode, data) -> {
            if (8501 == requestCode && 1 == resultCode) {
                AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.LAUNCH_BILLING, currentSku);

                IGooglePlayBilling googlePlayBilling = GpBillingManager.getInstance();
                googlePlayBilling.launchBillingFlow(this, currentSku);
            }
        }, null);
    }

//==========================付费购买流程=========================================

    private void recordItemClick(SubsAndRewardItem item) {
        if (item != null) {
            SubscribeInfo subscribeInfo = item.subscribeInfo;
            if (subscribeInfo != null) {
                String sku = subscribeInfo.sku;
                if (!TextUtils.isEmpty(sku)) {
                    AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.ITEM_CLICK, sku);
                }
            }
        }
    }

    /**
     * 获取年订阅信息
     *
     * @param sku 年订阅商品sku
     */
    public static SubscribeInfo getYearSubscribeInfo(String sku) {
        // An empty sku falls back to AppGlobal's default yearly sku. The returned value is null
        // when the info for that sku has not been loaded yet.
        return AppGlobal.subsInfoMap.get(TextUtils.isEmpty(sku) ? AppGlobal.getYearSku() : sku);
    }

    /**
     * 获取月订阅信息
     *
     * @param sku 月订阅商品sku
     */
    public static SubscribeInfo getMonthSubscribeInfo(String sku) {
        // An empty sku falls back to AppGlobal's default monthly sku. The returned value is null
        // when the info for that sku has not been loaded yet.
        return AppGlobal.subsInfoMap.get(TextUtils.isEmpty(sku) ? AppGlobal.getMonthSku() : sku);
    }

    /**
     * 月订阅点击
     */
    private void onMonthSubscribeClick() {
        recordDuration();
        if (purchaseState == 1) {
            ToastUtil.showToastShort(R.string.subs_purchased);
            return;
        }
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(R.string.net_nonet_try);
            return;
        }
        AnalysisManager.recordEvent(SubsEventIds.SUBSCRIBE_CLICK, "连续包月");

        currentSku = "subs_vip";

        VerifyPao.showVerify(8, 8501, "付费", true, (requestCode, resultCode, data) -> {
            if (8501 == requestCode && 1 == resultCode) {
                AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.LAUNCH_BILLING, currentSku);

                IGooglePlayBilling googlePlayBilling = GpBillingManager.getInstance();
                googlePlayBilling.launchBillingFlow(this, currentSku);
            }
        }, null);
    }

    /**
     * 设置订阅内容描述
     *
     * @param rId 文本view的ID
     */
    private void setSubsText(int rId) {
        TextView view = (TextView) findViewById(rId);
        if (view != null) {
            view.setText(R.string.newpop_subs);
        }
    }

    /**
     * 记录停留时长
     */
    private void recordDuration() {
        if (isReportDurTime) {
            return;
        }
        isReportDurTime = true;
        int index;
        // Bucket index is (elapsedSeconds - 1) / 5 with integer division, and 0 seconds goes to
        // bucket 0. For example, 5 s gives 4 / 5 = 0, "0-5s"; 6 s gives 5 / 5 = 1, "6-10s"; 61 s
        // gives 60 / 5 = 12, the last label.
        if (elapsedSeconds == 0) {
            index = 0;
        } else if (elapsedSeconds == 1) {
            index = (int) ((elapsedSeconds - 1) / 5);
        } else {
            index = (int) ((elapsedSeconds - 1) / 5);
        }
        // The index is clamped to the last label, so the lookup cannot go out of bounds.
        if (index > durationLabels.length - 1) {
            index = durationLabels.length - 1;
        }
        AnalysisManager.recordEvent(SubsEventIds.STAY_DURATION, durationLabels[index]);

    }

    private void loadPurchaseState() {
        // The purchase state is read on a single background thread. updateItems below runs right
        // away on the calling thread without waiting for it, so purchaseState may still hold its
        // old value when the items refresh.
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override public void onRun() {
                purchaseState = GpBillingManager.getInstance().getPurchaseState();
                if (purchaseState == 1) {
                    purchased = true;
                } else {
                    purchased = false;
                }
            }
        });

        // Reported as a load failure only when both the monthly and the yearly info are missing;
        // one of them is enough to count as success.
        if (AppGlobal.getMonthSubsInfo() == null && AppGlobal.getYearSubsInfo() == null) {
            AnalysisManager.recordEvent(SubsEventIds.SUBS_INFO_LOAD, fromSource, "加载失败");
        } else {
            AnalysisManager.recordEvent(SubsEventIds.SUBS_INFO_LOAD, fromSource, "加载成功");
        }

        updateItems();
    }

    private void updateItems() {
        SubscribeInfo monthSubscribeInfo = null;
        SubscribeInfo yearSubscribeInfo = null;
        int size = items.size();

        //获取年订阅，月订阅信息
        for (int index = 0; index < items.size(); index++) {
            SubsAndRewardItem item = items.get(index);
            if ("1".equals(item.subsType)) {
                monthSubscribeInfo = getMonthSubscribeInfo(item.sku);
            } else if ("2".equals(item.subsType)) {
                yearSubscribeInfo = getYearSubscribeInfo(item.sku);
            }
        }

        // Second pass: each subscription item gets its own info plus the other plan's info, so it
        // can compare the two. The reward item and unknown types are skipped, and they are not
        // notified.
        for (int index = 0; index < size; index++) {
            SubsAndRewardItem item = items.get(index);
            if ("1".equals(item.subsType)) {
                item.setMonthInfo(monthSubscribeInfo);
                item.setYearCompareInfo(yearSubscribeInfo);
                if (ChannelUtil.isHuaweiInternational() && (monthSubscribeInfo != null && !TextUtils.isEmpty(monthSubscribeInfo.subFreeTrialPeriod))) {
                    item.buttonText = getString(R.string.video_unlock);
                }
            } else if ("2".equals(item.subsType)) {
                item.setYearInfo(yearSubscribeInfo);
                item.setMonthCompareInfo(monthSubscribeInfo);
            } else {
                continue;
            }
            final int finalIndex = index;
            runOnUiThread(() -> {
                adapter.notifyItemChanged(finalIndex);
            });
        }

        // The load time is reported only when both plans are priced. It is measured from the
        // startTime taken in onCreate, and it is reported again on each refresh that finds both
        // plans.
        if (monthSubscribeInfo != null && yearSubscribeInfo != null) {
            long cost = System.currentTimeMillis() - startTime;
            AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.SUBS_INFO_LOAD_TIME, "" + cost);
        }
    }

    /**
     * 奖励点击
     */
    private void onRewardClick() {
        // Taps within 800 ms of the previous accepted tap are ignored, and each accepted tap
        // resets that window.
        if (Once.beenDone(800L, "SubsAndRewardDetailActivity.Click")) {
            return;
        }
        Once.clearAndMarkDone("SubsAndRewardDetailActivity.Click");

        // When no load attempt is possible, the tap only logs the failure message and gives no
        // toast.
        if (!AdManager.hasChanceToLoadReward()) {
            String rewardFailedMsg = AdManager.getRewardLoadFailedMsg();
            if (!TextUtils.isEmpty(rewardFailedMsg)) {
                AnalysisManager.recordEvent(SubsEventIds.REWARD_LOAD_FAILED, rewardFailedMsg);
            }
            return;
        }

        if (AdManager.isRewardVideoLoaded()) {
            // Other sound is released before the ad plays. rewardFlags is then reset to exactly
            // bit 1 (ad shown), which starts the 1-2-4 sequence checked in onResume.
            SoundManager.get().release();
            AdManager.showReward();
            rewardFlags = 0;
            rewardFlags = rewardFlags | 1;
        } else {
            String rewardFailedMsg = AdManager.getRewardLoadFailedMsg();
            if (!TextUtils.isEmpty(rewardFailedMsg)) {
                AnalysisManager.recordEvent(SubsEventIds.REWARD_LOAD_FAILED, rewardFailedMsg);
            }
            ToastUtil.showToastShort(R.string.subs_reward_noad);
            AppLogger.error("ad_reward_video", "Failed:" + rewardFailedMsg);
        }
    }

    /**
     * 播放背景音乐
     */
    private void playBgm() {
        if (!UserManager.isBgmOn()) {
            return;
        }
        // Runs on ThreadManager's thread. The player is created and initialised only once per
        // activity and reused on later resumes.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (bgmPlayer == null) {
                    bgmPlayer = new MediaPlayer();
                    // The bgm asset name is "world_main" followed by the value from
                    // AppGlobal.getWorldMainBGM().
                    SoundManager.get().initBgm(bgmPlayer, getAssets(), "world_main" + AppGlobal.getWorldMainBGM());
                }
                try {
                    if (!bgmPlayer.isPlaying()) {
                        bgmPlayer.start();
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 弹出支付结果弹窗
     *
     * @param purchaseResult 是否支付成功
     */
    private void showResultDialog(boolean purchaseResult) {
        if (purchaseResult) {
            successDialog.show();
        } else {
            failedDialog.show();
        }
    }

    private void setVideuUnlockText(int rId) {
        TextView view = findViewById(rId);
        if (view != null) {
            view.setText(R.string.video_unlock);
        }
    }

    @Override protected void initListener() {
        super.initListener();
        // The items are built here, and that needs recyclerView from initView. The listeners below
        // also dereference views and dialogs created in initView, so initView must have run first.
        initItems();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        protocolMoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebAgreementManager.INSTANCE.showUsageFolder();
                AnalysisManager.recordEvent(SubsEventIds.LINK_CLICK, "自动续费条款");
            }
        });
        termsOfServiceView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebAgreementManager.INSTANCE.showServiceFolder();
                AnalysisManager.recordEvent(SubsEventIds.LINK_CLICK, "用户服务协议");
            }
        });
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                WebAgreementManager.INSTANCE.showPrivacyPolicyFolder();
                AnalysisManager.recordEvent(SubsEventIds.LINK_CLICK, "隐私政策");
            }
        });

        // Retrying from the failed dialog relaunches billing for the last chosen sku, without the
        // verification step; nothing happens if no sku was chosen.
        failedDialog.setCallback(new SubscribeFailedDialog.OnResultCallback() {
            @Override public void onConfirm() {
                if (TextUtils.isEmpty(currentSku)) {
                    return;
                }
                IGooglePlayBilling googlePlayBilling = GpBillingManager.getInstance();
                googlePlayBilling.launchBillingFlow(SubsAndRewardDetailActivity.this, currentSku);
            }
        });
        // Dismissing the success dialog, however it is dismissed, marks the page as subscribed, so
        // finish() returns RESULT_OK when purchased was still false.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                purchaseState = 1;
                finish();
            }
        });
        resumePurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalysisManager.recordEvent(SubsEventIds.LINK_CLICK, "恢复购买");
                IGooglePlayBilling googlePlayBilling = GpBillingManager.getInstance();
                // Opens the billing library's subscription management screen, passing an empty
                // sku.
                googlePlayBilling.launchSubscriptionsManager(SubsAndRewardDetailActivity.this, "");
            }
        });
    }

    @Override protected void initSet() {
        //监听订阅结果
        billingObservable = RxBus.get().register(GpBillingRxBean.TAG, GpBillingRxBean.class);
        billingObservable.subscribe(bean -> {
            if (bean == null) {
                return;
            }

            // State 201 refreshes purchase state and prices, and state 202 closes the page. Both
            // are handled before the currentSku check, so they apply even when no purchase was
            // started here.
            if (bean.getState() == 201) {
                loadPurchaseState();
                return;
            }

            if (bean.getState() == 202) {
                finish();
                return;
            }

            // Results for states 101, 102 and 103 are ignored unless a subscribe tap on this page
            // chose a sku.
            if (currentSku == null) {
                return;
            }

            ThreadUtils.executeBySingle(new RefreshPurchaseTask(this));

            // State 101 is logged as paid and confirmed, with a success dialog. For sources other
            // than the two locked-content ones, both sourceId and fromSource are recorded as
            // purchase sources.
            if (bean.getState() == 101) {
                AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.PURCHASE_SUCCESS, currentSku);
                showResultDialog(true);

                if ("subs_vip_year".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包年", "已付款-已确认");
                } else if ("subs_vip".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包月", "已付款-已确认");
                }

                if ("点击锁定视频".equals(fromSource)) {
                    SubsEventIds.recordPurchaseSource("视频_" + sourceId);
                } else if ("点击锁定子包".equals(fromSource)) {
                    SubsEventIds.recordPurchaseSource(sourceId);
                } else {
                    SubsEventIds.recordPurchaseSource(sourceId);
                    SubsEventIds.recordPurchaseSource(fromSource);
                }
            } else if (bean.getState() == 103) {
                showResultDialog(true);

                if ("subs_vip_year".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包年", "已付款-未确认");
                } else if ("subs_vip".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包月", "已付款-未确认");
                }

                if ("点击锁定视频".equals(fromSource)) {
                    SubsEventIds.recordPurchaseSource("视频_" + sourceId);
                } else if ("点击锁定子包".equals(fromSource)) {
                    SubsEventIds.recordPurchaseSource(sourceId);
                } else {
                    SubsEventIds.recordPurchaseSource(fromSource);
                }
            } else if (bean.getState() == 102) {
                showResultDialog(false);

                if ("subs_vip_year".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包年", "未付款");
                } else if ("subs_vip".equals(currentSku)) {
                    AnalysisManager.recordEvent(SubsEventIds.PURCHASE_RESULT, "连续包月", "未付款");
                }
            }

        });

        //激励视频监听
        adObservable = RxBus.get().register(AdRxBean.RxTAG, AdRxBean.class);
        adObservable.subscribe(new Consumer<AdRxBean>() {
            @Override
            public void accept(AdRxBean adRxBean) throws Exception {
                if (adRxBean != null) {
                    // Action 1 carries ad results. Type 2 with a reward unlocks directly, and type
                    // 10 is the ad-closed signal that feeds the rewardFlags sequence.
                    if (adRxBean.getAction() == 1) {
                        if (adRxBean.getType() == 2) {
                            if (adRxBean.isReward()) {
                                rewardUnlocked = true;
                                WorldGameManager.getInstance().setRewardSelfPack(sourceId);
                                AppLogger.info("Reward", "激励解锁" + WorldGameManager.getRewardSelfPackTag(sourceId));
                                // finish() is called right away only when the page is resumed.
                                // Otherwise needFinish defers it to onResume.
                                if (isResumed) {
                                    finish();
                                } else {
                                    //ad回调快于activity的onResume回调
                                    needFinish = true;
                                }
                            }
                        } else if (adRxBean.getType() == 10) {
                            // 如果此回调比onPause要快，则重置标志位（这时rewardFlags的值为0），
                            // 否则，设置rewardFlags的值
                            if (rewardFlags <= FLAG_AD_CLOSE && rewardFlags != 0) {
                                rewardFlags = rewardFlags | FLAG_AD_CLOSE;
                            } else {
                                rewardFlags = 0;
                            }
                        }
                    }
                }
            }
        });

        // This depends on the adapter and reward item built in initItems during initListener. The
        // item is shown as available only when an ad load is still possible.
        updateRewardItem(AdManager.hasChanceToLoadReward());
        loadPurchaseState();

        String fromEvent = "other";
        if ("点击锁定视频".equals(fromSource)) {
            fromEvent = "video";
        } else if ("点击锁定子包".equals(fromSource)) {
            fromEvent = "game";
        } else if ("活动插屏".equals(fromSource)) {
            // The interstitial source is split by the "首页活动插屏" marker. If that marker was set
            // within the last 2 s it counts as "homepop", otherwise as "act".
            fromEvent = Once.beenDone(2000L, "首页活动插屏") ? "homepop" : "act";
        } else if ("首页标识".equals(fromSource)) {
            fromEvent = "homevip";
        }
        AiolosAnalysisManager.getInstance().recordEvent(SubsEventIds.PAGE_SOURCE, fromEvent);
    }

    @Override protected void initView() {
        super.initView();
        // The stub is inflated before any lookup below, because those views live inside the stub's
        // layout and would be null otherwise.
        ViewStub viewStub = findViewById(R.id.subs_and_reward_content_viewStub);
        viewStub.inflate();

        scrollView = findViewById(R.id.content_scrollview);
        recyclerView = (RecyclerView) findViewById(R.id.gp_subs_list);
        termsOfServiceView = (TextView) findViewById(R.id.terms_of_service);
        privacyPolicyView = (TextView) findViewById(R.id.privacy_policy);
        closeButton = (ImageView) findViewById(R.id.purchased_close);
        int notchUnitSize = NotchScreenUtil.getNotchUnitSize(this);
        // The close button is offset by the notch size, so it stays clear of a display cutout.
        ScreenAdaptUtil.adapterView4RL(closeButton, 0, 0, 0, 0, notchUnitSize, 0);
        protocolMoreView = findViewById(R.id.protocol_more);
        discountView = (TextView) findViewById(R.id.discount);
        bannerImage = (ImageView) findViewById(R.id.subscribe_detail_banner);
        resumePurchaseLayout = (ViewGroup) findViewById(R.id.rl_resume_purchase);

        // On the channel tested here, the agreement text is rewritten and restore-purchase is
        // hidden. The longer "Google Play" phrase is replaced before the bare word, so it is not
        // split into a mixed name.
        if (ChannelUtil.isHuaweiInternational()) {
            //1、协议内容：文字 Google Play 改成 HUAWEI AppGallery，Google改成HUAWEI
            TextView protocolContentView = (TextView) findViewById(R.id.protocol_content);
            protocolContentView.setText(StringUtils.replace(
                    StringUtils.replace(protocolContentView.getText().toString(),
                            "Google Play", "HUAWEI AppGallery"),
                    "Google", "HUAWEI")
            );
            //2、隐藏 恢复购买功能
            resumePurchaseLayout.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_resume_title)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // Both dialogs are created here, before initListener attaches callbacks to them.
        successDialog = new SubscribeSuccessDialog(this);
        failedDialog = new SubscribeFailedDialog(this);
        termsOfServiceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        loadBanner();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the timestamp is set before anything that runs inside
        // it. It is the base for the load-time event in updateItems.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        startTimer();

        // A billing refresh is requested when either plan's info is missing. Its results come back
        // through the 201 event, which reloads the items.
        if (AppGlobal.getMonthSubsInfo() == null || AppGlobal.getYearSubsInfo() == null) {
            IGooglePlayBilling googlePlayBilling = GpBillingManager.getInstance();
            googlePlayBilling.refreshBilling();
        }

        // The intent extras override the flags, and the current field values serve as defaults
        // when the extras are absent.
        needFinish = getIntent().getBooleanExtra("needFinish", needFinish);
        firstEnter = getIntent().getBooleanExtra("firstEnter", firstEnter);
        closeRewardExtra = getIntent().getBooleanExtra(EXTRAS_KEY_CLOSE_REWARD, false);
        AppLogger.info("Test999", "onCreate firstEnter:" + firstEnter);
        // Re-arms recordDuration for this creation of the page.
        isReportDurTime = false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Both bus registrations are released, so no event reaches this activity after it is
        // destroyed.
        if (billingObservable != null) {
            RxBus.get().unregister(GpBillingRxBean.TAG, billingObservable);
            billingObservable = null;
        }

        if (adObservable != null) {
            RxBus.get().unregister(AdRxBean.RxTAG, adObservable);
            adObservable = null;
        }

        cancelTimer();
        SoundManager.get().onDestroy(bgmPlayer);
        // Reports the stay time on exit only when no purchase tap reported it earlier.
        recordDuration();
    }


    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // These reads use getIntent(), not the intent argument passed in here.
        needFinish = getIntent().getBooleanExtra("needFinish", needFinish);
        firstEnter = getIntent().getBooleanExtra("firstEnter", firstEnter);
        closeRewardExtra = getIntent().getBooleanExtra(EXTRAS_KEY_CLOSE_REWARD, false);
        AppLogger.info("Test999", "onNewIntent firstEnter:" + firstEnter);
    }

    @Override protected void onPause() {
        super.onPause();
        try {
            SoundManager.get().onPause(bgmPlayer);
            SoundManager.get().release();

            isResumed = false;
            // The pause bit is added only when the value is 1 or 2, which turns the ad-shown value
            // 1 into 3. Any other value, such as 5 after an early close, resets to 0.
            if (rewardFlags <= FLAG_AD_CLOSE / 2 && rewardFlags != 0) {
                rewardFlags = rewardFlags | FLAG_AD_CLOSE / 2;
            } else {
                rewardFlags = 0;
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        AppLogger.info("Test999", "onResume firstEnter:" + firstEnter);
        playBgm();
        try {
            // The entry sound plays only on the first resume, and only for the four listed
            // sources. firstEnter is then cleared so later resumes stay silent.
            if (firstEnter) {
                if ("点击锁定视频".equals(fromSource) ||
                        "点击锁定子包".equals(fromSource) ||
                        "新品弹窗".equals(fromSource) ||
                        "首页标识".equals(fromSource)) {
                    SoundManager.get().playSound(4);
                }
            }
            firstEnter = false;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        isResumed = true;
        // A pending reward from an ad callback that arrived while paused finishes the page here.
        if (needFinish) {
            finish();
        } else {
            // 4 + 2 + 1 = 7 means the ad was shown, the page paused and the ad closed, in that
            // order. This counts as an unlock even when no reward event arrived.
            if (rewardFlags == FLAG_AD_CLOSE + FLAG_AD_CLOSE / 2 + FLAG_AD_CLOSE / 4) {
                rewardUnlocked = true;
                WorldGameManager.getInstance().setRewardSelfPack(sourceId);
                AppLogger.info("Reward", "激励解锁" + WorldGameManager.getRewardSelfPackTag(sourceId));
                finish();
            }
            // Every resume clears the sequence, so a new ad tap is needed before another unlock
            // can be detected.
            rewardFlags = 0;
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.info("Test999", "onSaveInstanceState firstEnter:" + firstEnter);
        // Only these two flags are written to the saved state; all other fields are rebuilt from
        // the intent and events.
        outState.putBoolean("needFinish", needFinish);
        outState.putBoolean("firstEnter", firstEnter);
    }
}
