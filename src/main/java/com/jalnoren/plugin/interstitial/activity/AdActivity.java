/*
 * Hosts the showing of an ad. start puts the ad config into the intent as JSON and the callback
 * into a static field. onCreate then posts a task that parses the config, looks up the
 * advertiser's plugin and shows the ad if it is loaded, or otherwise finishes. After a show,
 * either a 500 ms timer or the next resume closes the page. The static callback and resumed flag
 * are cleared in onDestroy.
 */
package com.jalnoren.plugin.interstitial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.ralbetec.android.base.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 广告弹窗承载页
 */
public class AdActivity extends BaseAppActivity {
    /**
     * Static, so it is shared by every instance. The first onResume sets it, a later onResume
     * finishes the page, and onDestroy resets it.
     */
    private static boolean resumed;
    private static final String AD_CONFIG_EXTRA_KEY = "AD_CONFIG_ITEM";
    /**
     * onPause disposes this timer. If the ad covers the page within 500 ms, the timed close is
     * dropped and the page closes on the next onResume instead.
     */
    private static Disposable timerDisposable;
    /**
     * Set by start before the activity is launched and read by the task posted in onCreate.
     * onDestroy sets it to null, so it belongs to only one page at a time.
     */
    public static IAdvertising.Callback callback;
    private static final String TAG = "AdActivity";


    private void disposeTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Does nothing when activity is null. The callback is stored before startActivity, so the new
     * instance can read it.
     */
    public static void start(Activity activity, AdConfigItemBean adConfigItemBean, IAdvertising.Callback callback) {
        AppLogger.info("====newAdTag==== AdActivity", "gotoActivity");
        if (activity == null) {
            return;
        }
        AdActivity.callback = callback;
        Intent intent = new Intent(activity, AdActivity.class);
        intent.putExtra(AD_CONFIG_EXTRA_KEY, new Gson().toJson(adConfigItemBean));
        activity.startActivity(intent);
    }

    /**
     * The timer runs on the io scheduler, and both a tick and an error close the page the same
     * way.
     */
    private void scheduleAutoFinish() {
        timerDisposable = Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    disposeTimer();
                    finish();
                }, throwable -> {
                    disposeTimer();
                    finish();
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String adConfigJson = getIntent().getStringExtra(AD_CONFIG_EXTRA_KEY);
            // A missing or empty extra leaves nothing to show, so the page closes at once.
            if (TextUtils.isEmpty(adConfigJson)) {
                finish();
                return;
            }
            // Posting the task makes the lookup and show run after onCreate has returned, not
            // inline.
            UIUtil.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info("====newAdTag==== AdActivity", "post show");
                    AdConfigItemBean adConfigItemBean = new Gson().fromJson(adConfigJson, AdConfigItemBean.class);
                    if (adConfigItemBean != null) {
                        // The plugin is found by advertiser name. A null plugin, or an ad that is
                        // not loaded, falls through to the checks below.
                        IAdvertising adService = (IAdvertising) PluginUtil.INSTANCE.getPlugin(adConfigItemBean.getAdvertiserName());
                        if (adService != null && adService.isLoaded(adConfigItemBean)) {
                            adService.show(adConfigItemBean, callback);
                            // 展示后延迟关闭承载页
                            scheduleAutoFinish();
                            return;
                        }
                        // 广告类型为34时不在此处finish
                        if (TextUtils.equals("34", adConfigItemBean.getAdvertiserType())) {
                            return;
                        }
                    }
                    // Reached when the config parses to null, or when the ad cannot be shown and
                    // its type is not "34".
                    finish();
                }
            }, 1);
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        disposeTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. Any later resume means the user came back to this
        // page, so it closes.
        if (resumed) {
            disposeTimer();
            finish();
        }
        resumed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the page closes it.
        finish();
        return super.onTouchEvent(event);
    }
}
