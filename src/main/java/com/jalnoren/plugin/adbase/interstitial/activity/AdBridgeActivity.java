/*
 * Transparent full-screen page that triggers an interstitial ad and closes once it comes back into
 * view. onCreate posts delayShowAd, which marks the ad as shown, shows it through InterstitialHelp
 * and schedules delaySafeAction two seconds later. That runnable sets isAdError, which is the only
 * thing that lets a tap or the back key close the page. onResume finishes the page once isAdShowed
 * is set. onSaveInstanceState and onResume together track whether state has been saved, so back
 * handling can be deferred.
 */
package com.jalnoren.plugin.adbase.interstitial.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.adbase.interstitial.InterstitialHelp;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * 透明的过渡页，进入后展示插屏广告，广告关闭后随之关闭
 *
 */
public class AdBridgeActivity extends BaseAppActivity {
    /**
     * Static and bound to the main looper, so one handler is shared by all instances; onDestroy
     * clears only the callbacks owned by the instance being destroyed.
     */
    private final static Handler mHandler = new Handler(Looper.getMainLooper());
    // 是否已经展示了广告，展示广告后该页面会在 onResume 时关闭
    private boolean isAdShowed = false;
    // 展示广告2s后置为true，此时可以通过点击或者返回键来关闭该页面
    private boolean isAdError = false;
    private boolean onSaveInstanceState = false;

    public static void toActivity(Activity activity) {
        // With no activity, the page is started from the module's context, which is not an
        // activity, so FLAG_ACTIVITY_NEW_TASK is needed to start it.
        Context context = activity == null ? BBModuleManager.getContext() : activity;
        Intent intent = new Intent(context, AdBridgeActivity.class);
        if (activity == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected View initContentView() {
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdError) {
                    KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "Interstitial loading onClick");
                    finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until isAdError is set, so for the first two seconds after the ad is
        // shown the key does nothing.
        if (isAdError) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "Interstitial loading onBackPressed");
            if (onSaveInstanceState) {
                // After onSaveInstanceState, the default back handling is posted to the main
                // looper rather than run at once.
                mHandler.post(() -> super.onBackPressed());
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "Interstitial loading，2s后展示广告");
        // Posted, not run inline, so the ad is shown only after onCreate has returned.
        mHandler.post(delayShowAd);
        onSaveInstanceState = false;
    }

    @Override
    protected void onDestroy() {
        // Removing pending runnables stops a destroyed page from showing the ad or setting its
        // flag later.
        mHandler.removeCallbacks(delayShowAd);
        mHandler.removeCallbacks(delaySafeAction);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onSaveInstanceState = false;
        if (isAdShowed) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "Interstitial loading 广告关闭");
            // Cancels the pending fallback, since the page is closing anyway.
            mHandler.removeCallbacks(delaySafeAction);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveInstanceState = true;
    }

    /**
     * 防止错误保护
     **/
    private final Runnable delaySafeAction = new Runnable() {
        @Override
        public void run() {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "Interstitial 触发防止错误逻辑，可以通过点击和返回键关闭loading页面");
            isAdError = true;
        }
    };

    /**
     * 展示广告，并在2s后启用防错保护
     */
    private final Runnable delayShowAd = new Runnable() {
        @Override
        public void run() {
            isAdShowed = true;
            InterstitialHelp.INSTANCE.show(AdBridgeActivity.this, null);
            // 超过2s，就启用防错保护
            mHandler.postDelayed(delaySafeAction, 2 * 1000L);
        }
    };
}
