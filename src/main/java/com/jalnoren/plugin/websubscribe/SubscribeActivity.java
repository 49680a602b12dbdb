/*
 * Runs the subscription web page: it loads the subscribe URL, reports the H5 load result, reloads
 * after login or a VIP refresh, and can close itself once a reward ad has been earned. initData
 * reads the intent to decide whether reward ads apply. It also registers bus handlers for login,
 * web-close-loading, VIP refresh and ad events, and asks for a VIP refresh when logged in.
 * Handlers that fire while another activity is in front set reloadOnResume, and onResume performs
 * that deferred load. load, onPageFinished and onPageError share loadFailed and the reported
 * flags. pageLoading drives the loading view and a 10-second timer that hides it.
 */
package com.jalnoren.plugin.websubscribe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.analytics.point.ad.AioAdUsesPoint;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.plugin.webview.activity.CommonWebViewActivity;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdEvent;
import com.jalnoren.utils.rxbus.event.SubscribePageEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.android.base.AppHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * @des 订阅页
 */
public class SubscribeActivity extends CommonWebViewActivity {

    /**
     * Set by handlers that must not load right away, and consumed by onResume.
     */
    private boolean reloadOnResume = false;
    /**
     * Set in initData when logged in, so the first VipInfoRefreshEvent reloads the page instead of
     * showing the purchased toast.
     */
    private boolean pendingVipRefresh = false;

    /**
     * True until the first page finish or a web-close-loading event, and reset by onRetry. load
     * shows the loading view only while it is true.
     */
    protected boolean pageLoading = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::onLoadTimeout;

    private boolean rewardAdRequired;  // 是否启用激励广告
    private boolean rewardEarned;      // 是否已获得激励奖励

    /**
     * Each result is reported at most once per activity instance.
     */
    private boolean h5OpenFailReported = false;
    private boolean h5SuccessReported = false;

    /**
     * Cleared at the start of every load and set by onPageError; while set, onPageFinished skips
     * the success report.
     */
    private boolean loadFailed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    private void onLoginResult(events.LoginEvent loginResult) throws Exception {
        if (loginResult == null || !loginResult.isSuccess()) {
            return;
        }
        // In portrait orientation the reload is always deferred to onResume, and the stored
        // callback and URL are left unread.
        if (AppHolder.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            reloadOnResume = true;
            return;
        }

        boolean bLoad = false;
        // bLoad is true when another activity is in front, which makes loadOrDefer defer instead
        // of loading.
        if (ActivityManager.getDefault().getCurAct() != this) {
            bLoad = true;
        }

        // A stored callback name takes priority over a stored URL. Each key is cleared once read,
        // so it is used only once.
        String strCallbackName = (String) KidsSpUtil.get(SpKey.LoginGotoCallbackName);
        KidsSpUtil.set(SpKey.LoginGotoCallbackName, "");
        if (!TextUtils.isEmpty(strCallbackName)) {
            if (webView != null) {
                // Calls the named page function with an empty string, e.g. "onLogin" becomes
                // "javascript:onLogin('')"; no reload follows in this branch.
                webView.loadUrl("javascript:" + strCallbackName + "('')");
            }
        } else {
            String strUrl = (String) KidsSpUtil.get(SpKey.LoginGotoUrl);
            if (TextUtils.isEmpty(strUrl)) {
                loadOrDefer(bLoad);
                return;
            }
            KidsSpUtil.set(SpKey.LoginGotoUrl, "");

            // Only the first comma-separated part is used: "a,b" gives "a". A string of only
            // commas such as ",," splits to an empty array, and ",x" yields an empty first part,
            // caught below.
            String strSplit[] = strUrl.split(",");
            if (strSplit == null || strSplit.length <= 0) {
                loadOrDefer(bLoad);
                return;
            }
            strUrl = strSplit[0];
            if (TextUtils.isEmpty(strUrl)) {
                loadOrDefer(bLoad);
                return;
            }
            setUrl(strUrl);
            loadOrDefer(bLoad);
        }
    }

    /**
     * 加载页面或延迟加载。
     *
     * @param shouldLoad 是否加载页面
     */
    public void loadOrDefer(boolean shouldLoad) {
        // True defers the load to onResume; false loads immediately.
        if (shouldLoad) {
            reloadOnResume = true;
        } else {
            load();
        }
    }

    /**
     * The page signals that its content is ready, so the timeout is cancelled and the loading view
     * goes.
     */
    private void onWebCloseLoading(Object event) throws Exception {
        pageLoading = false;
        handler.removeCallbacks(timeoutTask);
        hideLoadingView();
    }

    private void onAdClosed(AdEvent event) throws Exception {
        // Only close events count. A Reward close grants only when isReward is set, while an
        // InterstitialToReward close counts as earned unconditionally.
        if (event.action != AdEvent.Action.Close) return;
        if (event.type == AdEvent.Type.Reward) {
            if (event.isReward) {
                rewardEarned = true;
                grantRewardIfReady();
            }
        } else if (event.type == AdEvent.Type.InterstitialToReward) {
            rewardEarned = true;
            grantRewardIfReady();
        }
    }

    private void grantRewardIfReady() {
        // Nothing happens unless reward ads were enabled for this launch; the pack is tied to the
        // recorded fromID before the page closes.
        if (rewardAdRequired && rewardEarned) {
            WorldGameManager.getInstance().setRewardSelfPack(AioSubscribePoint.fromID);
            // 激励广告埋点
            AioAdUsesPoint.adUnlock();
            AioAdUsesPoint.rewardSuccess("webview");
            finish();
        }
    }


    private void onLoadTimeout() {
        // The timer may fire after the activity has begun finishing, so it then does nothing.
        if (isFinishing() || isDestroyed()) return;
        hideLoadingView();
    }

    private void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onRetry() {
        // Without a network the retry is refused and pageLoading stays unchanged.
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.toastShort(getString(R.string.setting_net));
            return false;
        }
        pageLoading = true;

        load();
        return true;
    }

    public static void launchWithSource(Activity activity, String from, String fromId) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        intent.putExtra("URL_KEY", UrlUtil.getWebSubscribe());
        // 子包内购、点击锁定视频时关闭激励
        if (TextUtils.equals(from, "子包内购") || TextUtils.equals(from, "点击锁定视频")) {
            intent.putExtra("from", from);
            intent.putExtra("fromId", fromId);
            intent.putExtra("extras_key_close_reward", true);
            KidsLogUtil.d(KidsLogTag.WebSubscribe, "关闭激励:" + from);
        } else if (!TextUtils.isEmpty(fromId)) {
            // 会员专享的游戏也关闭激励
            BaseGameInfo gi = WorldDataManager.getInstance().getGameInfo(fromId);
            if (gi != null && gi.isVip()) {
                intent.putExtra("extras_key_close_reward", true);
                KidsLogUtil.d(KidsLogTag.WebSubscribe, "会员专享关闭激励");
            }
        }

        // Both launch paths use request code 21001.
        UIUtil.startActivity(activity, intent, 21001);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        intent.putExtra("URL_KEY", UrlUtil.getWebSubscribe());
        // No close-reward extra is set here, so initData enables reward ads for any non-VIP user.
        UIUtil.startActivity(intent, 21001);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the global flag that initData sets while reward ads apply.
        AppGlobal.setBoolean("isRewardAdEnable", false);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // 激励广告：非会员且没有关闭激励标记时才启用
            rewardAdRequired = !account.AccountManager.isVip() && !intent.getBooleanExtra("extras_key_close_reward", false);
            if (rewardAdRequired) {
                AppGlobal.setBoolean("isRewardAdEnable", true);
            }
            String from = intent.getStringExtra("from");
            String fromId = intent.getStringExtra("fromId");
            if (!TextUtils.isEmpty(from)) {
                AioSubscribePoint.setFrom(from);
            }
            if (!TextUtils.isEmpty(fromId)) {
                AioSubscribePoint.setFromID(fromId);
            }
        }
        // Drops any login target left from earlier, so onLoginResult uses only a URL stored during
        // this page's life.
        KidsSpUtil.set(SpKey.LoginGotoUrl, "");
        KidsRxBus.registerMain(this, events.LoginEvent.class, this::onLoginResult);
        KidsRxBus.registerMain(this, KidsEvent.WEB_CLOSE_LOADING, this::onWebCloseLoading);
        Observable<events.VipInfoRefreshEvent> observable = KidsRxBus.register(this, events.VipInfoRefreshEvent.class);
        if (observable != null) {
            observable.subscribe(new Observer<events.VipInfoRefreshEvent>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(events.VipInfoRefreshEvent refreshEvent) {
                    KidsLogUtil.d(KidsLogTag.WebSubscribe, "【H5】帐号VIP信息刷新成功");
                    // Only the foreground page reacts now; otherwise the reload waits for
                    // onResume.
                    if (ActivityManager.getDefault().getCurAct() == SubscribeActivity.this) {
                        if (pendingVipRefresh) {
                            pendingVipRefresh = false;
                            load();
                        } else if (account.AccountManager.isVip()) {
                            ToastUtil.toastShort(R.string.subs_purchased);
                        }
                    } else {
                        reloadOnResume = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    KidsLogUtil.d(KidsLogTag.WebSubscribe, "【H5】帐号VIP信息刷新错误");
                }

                @Override
                public void onComplete() {

                }
            });
        }
        KidsRxBus.register(this, AdEvent.class, this::onAdClosed);
        if (account.AccountManager.isLogin()) {
            // The flag is set before the request, so the resulting refresh event triggers a
            // reload.
            pendingVipRefresh = true;
            account.AccountManager.refreshVipInfo(null);
        }
    }

    @Override
    protected void onPageFinished() {
        // Only the first finished page starts the 10-second timer; a web-close-loading event
        // before it fires cancels it.
        if (pageLoading) {
            pageLoading = false;
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 10000);
        }
        // Success is reported once, and not while the current load has hit a page error.
        if (!loadFailed && !h5SuccessReported) {
            h5SuccessReported = true;
            AioSubscribePoint.subscribeH5Result(true, "成功");
        }
    }

    @Override
    protected void onPageError() {
        super.onPageError();
        loadFailed = true;
        if (!h5OpenFailReported) {
            h5OpenFailReported = true;
            AioSubscribePoint.subscribeH5Result(false, "打开网页失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the PageExit event posted in onDestroy.
        KidsRxBus.post(new SubscribePageEvent(SubscribePageEvent.Action.PageEnter));
        h5OpenFailReported = false;
        h5SuccessReported = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KidsRxBus.unregisterAll(this);
        ToastUtil.cancelToast();
        KidsRxBus.post(new SubscribePageEvent(SubscribePageEvent.Action.PageExit));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The deferred load runs first, then the flag is cleared.
        if (reloadOnResume) {
            load();
            reloadOnResume = false;
        }
    }

    @Override
    public void initErrorView(ViewGroup viewGroup) {
        // Inflated without a parent, so match-parent layout params (-1, -1) are set explicitly
        // before adding it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.subscribe_webview_error, null);
        View viewById = layout.findViewById(R.id.toolbar_back_imgview);
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubscribeActivity.this.finish();
                }
            });
        }
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        viewGroup.addView(layout);
        bindErrorView(layout);
    }

    @Override
    protected void load() {
        // Each load clears the previous error, so a later successful finish can still report
        // success if none was reported yet.
        loadFailed = false;
        if (loadingView != null && pageLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        super.load();
        // The no-network result is reported on every load without a network, unguarded by the
        // reported flags.
        if (!KidsNetUtil.isConnect()) {
            AioSubscribePoint.subscribeH5Result(false, "无网");
        }
    }

    @Override
    protected boolean isShowLoading() {
        return pageLoading;
    }
}
