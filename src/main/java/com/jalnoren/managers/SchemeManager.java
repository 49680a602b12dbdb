/*
 * Holds at most one pending deep link and opens it later in a WebView. A link arrives from a
 * launching Intent or directly; the first non-empty one is kept until handled, and any that arrive
 * meanwhile are dropped. It is handled at once only when the main Activity is the current one,
 * otherwise on a later handleScheme call. Handling reads the "protocol" parameter from the link,
 * decodes it, passes it to WebViewManager and then clears the slot.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsUrlUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.Map;

import timber.log.Timber;

/**
 * 透传Scheme管理类
 */
public class SchemeManager {
    /**
     * 网址
     */
    public static final String HOST = "kids-world.example";
    /**
     * Scheme标识：jalnoren
     */
    public static final String SCHEME = "jalnoren";

    private volatile static SchemeManager INSTANCE;

    public static SchemeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SchemeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SchemeManager();
                }
            }
        }
        return INSTANCE;
    }

    private SchemeManager() {}
    /**
     * Scheme字符串
     */
    private String schemeLink;


    /**
     * 启动SplashActivity时保存SchemeLink
     *
     * @param intent
     */
    public void onSplash(Intent intent) {
        saveScheme(intent);
    }

    /**
     * 保存intent中的SchemeLink，已有未处理的SchemeLink时忽略
     *
     * @param intent
     */
    public void saveScheme(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!TextUtils.isEmpty(schemeLink)) {
            return;
        }
        // getDataString returns null for an Intent without data, which saveSchemeLink then
        // ignores.
        String dataString = intent.getDataString();
        saveSchemeLink(dataString);
    }

    public void saveSchemeLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (!TextUtils.isEmpty(schemeLink)) {
            return;
        }
        this.schemeLink = link;
        Activity mainActivity = ActivityManager.getDefault().getMainActivity();
        // Identity comparison: the main Activity must be exactly the current Activity.
        if (mainActivity != null && mainActivity == ActivityManager.getDefault().getCurAct()) {
            // 仅在主界面位于前台时立即处理
            handleScheme();
        }
    }


    /**
     * 处理已保存的Scheme，处理后清空
     */
    public void handleScheme() {
        if (TextUtils.isEmpty(schemeLink)) {
            return;
        }
        handleSchemeByProtocol(schemeLink);
        // Cleared even when parsing fails, because handleSchemeByProtocol catches its own
        // exceptions, so a bad link is not retried.
        schemeLink = null;
    }


    /**
     * 解析scheme中的protocol参数并用WebView打开
     *
     * @param schemeLink scheme字符串
     */
    private void handleSchemeByProtocol(String schemeLink) {
        Timber.d("处理Scheme:" + schemeLink);
        try {
            if (!TextUtils.isEmpty(schemeLink)) {
                Map<String, String> mapParams = KidsUrlUtil.getUrlParamsMap(schemeLink);
                String url = mapParams.get("protocol");
                // Percent-decodes the parameter value, e.g. "a%2Fb" becomes "a/b".
                String protocal = Uri.decode(url);
                WebViewManager.get().openWebViewProtocol(protocal);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 通过应用的启动Intent打开应用，并带上目标Intent的参数
     *
     * @param targetIntent 目标Intent，用来提取跳转目标
     */
    private void startApp(Intent targetIntent) {
        // Launch Intent of this app's own package, carrying the target Intent's extras.
        Intent intent = BBModuleManager.getContext().getPackageManager().getLaunchIntentForPackage(BBModuleManager.getContext().getPackageName());
        intent.putExtras(targetIntent);
        // NEW_TASK is needed to start an Activity from a non-Activity context; CLEAR_TOP brings an
        // existing launcher Activity forward and finishes those above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BBModuleManager.getContext().startActivity(intent);
    }

    /**
     * 已有主界面时回到主界面，否则重新启动应用
     *
     * @param targetIntent 携带Scheme的intent
     */
    public void startAppToHandleScheme(Intent targetIntent) {
        // Stored first, so whichever screen comes up can process it through handleScheme.
        saveScheme(targetIntent);
        if (AppGlobal.hasMain) {
            startMain();
        } else {
            startApp(targetIntent);
        }
    }

    /**
     * 启动主界面
     */
    private void startMain() {
        ProcessController.toMain(ActivityManager.getDefault().getCurAct());
    }
}
