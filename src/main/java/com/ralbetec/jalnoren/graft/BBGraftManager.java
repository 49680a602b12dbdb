/*
 * Fallback graft manager whose instance methods answer with neutral values (false, null, zero or
 * no action) and whose verify methods pass at once. Static helpers route every call through
 * getInstance, which returns an implementation installed with setImpl when there is one and this
 * default otherwise. Until setImpl is called, the open helpers do nothing and the enable checks
 * report false, because the default has no product managers.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback;
import com.ralbetec.jalnoren.graft.template.IGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftProductManager;

import java.util.Map;

public class BBGraftManager implements IGraftManager {

    /**
     * Default used whenever no implementation is installed; as a final field it is never replaced.
     */
    private static final IGraftManager INSTANCE = new BBGraftManager();

    private static IGraftManager graftManagerImpl = null;

    /**
     * Rechecks the installed field on every call, so setImpl takes effect for later lookups;
     * passing null to setImpl restores the default.
     */
    public static IGraftManager getInstance() {
        if (graftManagerImpl != null) {
            return graftManagerImpl;
        }
        return INSTANCE;
    }

    /**
     * Protected, so only subclasses and classes in this package can install an implementation.
     */
    protected static void setImpl(IGraftManager graftManagerImpl) {
        BBGraftManager.graftManagerImpl = graftManagerImpl;
    }

    public static void open(Context context, String productName, Bundle bundle) {
        // Any product name works here; when no manager is found the call is silently skipped.
        IGraftProductManager manager = getInstance().getProductManager(productName);
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    /**
     * Shortcut for the product key GRAFT_ABC; the enable check and the manager lookup for a
     * product must use the same key, as each pair here does.
     */
    public static void openABC(Context context, Bundle bundle) {
        IGraftProductManager manager = getABCManager();
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    public static void openHqy(Context context, Bundle bundle) {
        IGraftProductManager manager = getHqyManager();
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    public static void openJigsaw(Context context, Bundle bundle) {
        IGraftProductManager manager = getJigsawManager();
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    public static void openMath(Context context, Bundle bundle) {
        IGraftProductManager manager = getMathManager();
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    public static void openPrincess(Context context, Bundle bundle) {
        IGraftProductManager manager = getPrincessManager();
        if (manager != null) {
            manager.open(context, bundle);
        }
    }

    public static boolean abcEnable() {
        return getInstance().enable("GRAFT_ABC");
    }

    public static IGraftProductManager getABCManager() {
        return getInstance().getProductManager("GRAFT_ABC");
    }

    public static IGraftProductManager getHqyManager() {
        return getInstance().getProductManager("GRAFT_HQY");
    }

    public static IGraftProductManager getJigsawManager() {
        return getInstance().getProductManager("GRAFT_JIGSAW");
    }

    public static IGraftProductManager getMathManager() {
        return getInstance().getProductManager("GRAFT_MATH");
    }

    public static IGraftProductManager getPrincessManager() {
        return getInstance().getProductManager("GRAFT_PRINCESS");
    }

    public static boolean hqyEnable() {
        return getInstance().enable("GRAFT_HQY");
    }

    public static boolean isAvailableProcess() {
        // Passes a null process name to the instance method; the default answers false.
        return getInstance().isAvailableProcess(null);
    }

    public static boolean jigsawEnable() {
        return getInstance().enable("GRAFT_JIGSAW");
    }

    public static boolean mathEnable() {
        return getInstance().enable("GRAFT_MATH");
    }

    /**
     * 添加View到主页面
     */
    @Override
    public void addViewToMainPage(String pageName, RelativeLayout group) {
    }

    @Override
    public boolean enable() {
        return false;
    }

    /**
     * The body only logs the current process name at error level; the annotation carries
     * processTag GraftMain with async set.
     */
    @IPCAnnotation(processTag = "GraftMain", async = true)
    public static void openGraftMainProcess() {
        LogUtil.e(BBGraftHelper.TAG, "***************** openGraftMainProcess ******************* :" + BBHelper.getProcessName());
    }

    public static boolean princessEnable() {
        return getInstance().enable("GRAFT_PRINCESS");
    }

    @Override
    public boolean enable(String packName) {
        return false;
    }

    @Override
    public void exit() {
    }

    @Override
    public GraftAppInfo getAppInfo() {
        // Null under the default, so app info must be null-checked.
        return null;
    }

    @Override
    public Map<String, String> getHeader() {
        // Callers of the default get null rather than an empty map and must check for it.
        return null;
    }

    @Override
    public IGraftProductManager getProductManager(String packName) {
        return null;
    }

    @Override
    public long getTotalSize(String packName) {
        return 0;
    }

    @Override
    public boolean isAvailableProcess(String processName) {
        return false;
    }

    @Override
    public boolean isDebugApp() {
        return false;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isMainProcess(String processName) {
        return false;
    }

    @Override
    public boolean isSubscriber() {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public boolean needTrafficAccessVerify() {
        return false;
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void refreshVipState() {

    }

    @Override
    public void requireParentVerify(Activity activity, final IGraftCommonCallback<Boolean> callback) {
        //不需要验证
        if (callback != null) {
            // The callback runs synchronously on the caller's thread, before this method returns;
            // a null callback is skipped.
            callback.onResult(Boolean.TRUE);
        }
    }

    /**
     * 查询流量使用门验证的结果,如果不需要验证则直接返回true
     */
    @Override
    public void requireTrafficAccessVerify(Activity activity, IGraftCommonCallback<Boolean> callback) {
        // Same synchronous TRUE as parent verification, so callers proceed at once when no
        // implementation is installed.
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }

    /**
     * 显示主页面的Loading
     */
    @Override
    public boolean showMainPageLoadingView(Activity activity) {
        // False tells the caller no loading view was shown.
        return false;
    }

    @Override
    public boolean toMemberCenter(String pageId, Map<String, String> args) {
        return false;
    }

    @Override
    public void unInstall(String packName) {

    }
}
