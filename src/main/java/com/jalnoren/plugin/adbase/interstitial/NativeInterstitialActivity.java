/*
 * Activity hosting an interstitial ad. initView asks InterstitialHelp to show into it with itself
 * as the listener, and pause and resume are forwarded to InterstitialHelp. The listener callbacks
 * decide when the page closes. A click only sets a flag, and the page then finishes on the next
 * onResume.
 */
package com.jalnoren.plugin.adbase.interstitial;

import android.view.ViewGroup;
import android.view.Window;

import com.jalnoren.base.BaseAppActivity;

public class NativeInterstitialActivity  extends BaseAppActivity implements InterstitialPageListener {

    private boolean onClicked = false;

    /**
     * 清除当前页面的视图
     */
    @Override
    public void finish() {
        // Removing the decor view's children before finishing drops the ad views at once; any
        // failure there is logged and finishing still goes ahead.
        try {
            Window window = this.getWindow();
            if (window != null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void initView() {
        super.initView();
        InterstitialHelp.INSTANCE.show(this, this);
    }

    @Override
    public void onBackPressed() {
        // Tells InterstitialHelp to close before the default back handling finishes the activity.
        InterstitialHelp.INSTANCE.close(this);
        super.onBackPressed();
    }


    @Override
    public void onFail() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        finish();
        InterstitialHelp.INSTANCE.load();
    }

    @Override
    public void onPause() {
        super.onPause();
        InterstitialHelp.INSTANCE.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InterstitialHelp.INSTANCE.onResume(this);
        if (onClicked) {
            // 当用户点击广告后退出广告
            finish();
        }
    }

    @Override
    public void onClick() {
        this.onClicked = true;
    }

}
