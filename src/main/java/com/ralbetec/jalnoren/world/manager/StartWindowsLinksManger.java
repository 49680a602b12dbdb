package com.ralbetec.jalnoren.world.manager;

import android.text.TextUtils;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.service.api.update.JalnorenUpdatePao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

import io.reactivex.Observable;

public class StartWindowsLinksManger {

    private Runnable mStartComplete;
    private Observable<String> observable;

    /**
     * Registration must come before startUpdateWindow(), or an update-finish event raised during
     * launch would be missed.
     */
    public StartWindowsLinksManger(Runnable startComplete) {
        this.mStartComplete = startComplete;
        initRxBus();
        startUpdateWindow();
    }

    /**
     * Runs the callback at most once, because it is nulled after running. The unregister and the
     * flag update run on every call, even when the callback has already fired.
     */
    private void startComplete() {
        if (mStartComplete != null) {
            mStartComplete.run();
            mStartComplete = null;
        }
        KidsRxBus.unregister(observable);
        AppGlobal.isWindowsLinksEnd = true;
    }

    /**
     * With a pending deep-link URL, the flow is completed before the browser opens, and the URL is
     * cleared afterwards so it will not open a second time. If the flag is set but the URL is
     * empty, the flow is completed without opening the browser.
     */
    private void startHuaweiStereoWindow() {
        if (AppGlobal.isShowHuaweiStereoWelfare) {
            String mDeepLinkWebUrl = AppGlobal.getDeepLinkWebUrl();
            if (TextUtils.isEmpty(mDeepLinkWebUrl)) {
                startComplete();
                return;
            }
            AppGlobal.isShowHuaweiStereoWelfare = false;
            startComplete();
            WebViewManager.get().openPbcBrowser(mDeepLinkWebUrl, false);
            AppGlobal.setDeepLinkWebUrl(null);
        } else {
            startComplete();
        }
    }

    /**
     * 需要更新时先展示更新弹窗
     */
    private void startUpdateWindow() {
        // When an update is shown, the flow continues only once APP_UPDATE_WINDOW_FINISH arrives
        // through the bus.
        if (JalnorenUpdatePao.INSTANCE.isUpdate()) {
            JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        } else {
            startHuaweiStereoWindow();
        }
    }

    //注册更新弹窗结束事件
    private void initRxBus() {
        observable = KidsRxBus.registerMain(this, KidsEvent.APP_UPDATE_WINDOW_FINISH, (value) -> {
            startHuaweiStereoWindow();
        });
    }

}
