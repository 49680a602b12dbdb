/*
 * Sets up and drives the graft feature as a single shared instance: init loads product managers
 * listed in the app's manifest meta-data, keyed by graft type, and registers an IPC thread pool
 * and authority provider. onApplicationCreate then branches by process: the app's main process
 * only sets up persistence, while the five graft processes also track activities and run
 * per-graft-type setup once. Most other methods look up the current graft type through
 * BBGraftHelper and either delegate to that type's product manager or forward to host-supplied
 * graft, account and UI callbacks, with a default result when a callback is absent. init must run
 * before onApplicationCreate, because the product map it fills is what every lookup reads.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.BBInitHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;
import com.ralbetec.jalnoren.graft.core.RestoreUtil;
import com.ralbetec.jalnoren.graft.template.BaseGraftProductManager;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.graft.template.IGraftAccount;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback;
import com.ralbetec.jalnoren.graft.template.IGraftInitCallback;
import com.ralbetec.jalnoren.graft.template.IGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftProductManager;
import com.ralbetec.jalnoren.graft.template.IGraftUICallback;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.IPCInitHelper;
import com.ralbetec.jalnoren.ipc.core.IIPCAuthorityProvider;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class BBGraftManagerImpl implements IGraftManager {
    /**
     * Used as the log tag and returned as the authority provider's tag.
     */
    public static final String TAG = "BBGraft";
    /**
     * Keyed by each product's getGraftType value; a second product reporting the same type
     * replaces the first.
     */
    private final Map<String, BaseGraftProductManager> productManagerMap = new HashMap<>();
    /**
     * Only filled in graft processes, where registerLifecycle is called; it is what clearActivity
     * finishes on exit.
     */
    private List<Activity> activityList = new ArrayList<>();
    /**
     * Makes initOnApplicationCreate run its setup at most once; it stays false when the graft type
     * is empty, so a later call can still succeed.
     */
    private boolean isInitOnApplicationCreate = false;
    private IGraftCallback graftCallback;
    private IGraftAccount accountCallback;
    private IGraftUICallback uiCallback;

    private GraftAppInfo graftAppInfo;
    /**
     * The full key appends the graft type, e.g. type "chess" is stored under
     * "graftGameTotalSize_chess".
     */
    private static final String KEY_GAME_TOTAL_SIZE = "graftGameTotalSize_";

    /**
     * Set true by onEnterGraftImpl and false by onExitGraft; refreshVipState only forwards while
     * it is true.
     */
    private boolean mIsGraftMainStarted;

    /**
     * Created eagerly; the IPC annotations below name getInstance as the accessor for this object.
     */
    private static final BBGraftManagerImpl INSTANCE = new BBGraftManagerImpl();

    public static BBGraftManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The app's own main process is not in this list, and only the ":graft_main" entry counts for
     * isMainProcess.
     */
    private String[] availableProcess() {
        return new String[]{
                BBHelper.getPackageName() + ":graft_main",
                BBHelper.getPackageName() + ":graft_game",
                BBHelper.getPackageName() + ":graft_game_sub",
                BBHelper.getPackageName() + ":graft_game_play",
                BBHelper.getPackageName() + ":graft_game_play_sub",
        };
    }

    /**
     * Each meta-data key starting with "bbgraft_product" holds a class name that is created
     * through its no-argument constructor; empty values are skipped and any failure is printed and
     * skipped, so one bad entry does not stop the rest from loading.
     */
    private void loadProduct() {
        Bundle metaData = BBHelper.getAppMetaData();
        if (null == metaData) return;
        for (String key : metaData.keySet()) {
            if (key.startsWith("bbgraft_product")) {
                try {
                    String className = metaData.getString(key);
                    if (TextUtils.isEmpty(className)) continue;
                    BaseGraftProductManager baseGraftProductPlugin =
                            (BaseGraftProductManager) BBGraftHelper.reflectNewInstance(className, new Object[0],
                                    new Class[0]);
                    addProduct(baseGraftProductPlugin);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void addProduct(BaseGraftProductManager baseGraftProductManager) {
        productManagerMap.put(baseGraftProductManager.getGraftType(), baseGraftProductManager);
    }

    @Override
    public boolean enable() {
        // True once at least one product has been loaded.
        return !productManagerMap.isEmpty();
    }

    /**
     * The implementation is handed to BBGraftManager and products are loaded before the IPC thread
     * pool and authority provider are registered, and all of that happens before
     * IPCInitHelper.init is called.
     */
    public void init(Application application) {
        BBGraftManager.setImpl(this);
        BBInitHelper.onAttachBaseContext(application);
        loadProduct();
        IPCInitHelper.setThreadPool(new IThreadPool() {
            @Override
            public void run(Runnable runnable) {
                ThreadManager.run(runnable);
            }
        });
        IPCInitHelper.addAuthorityProvider(new IIPCAuthorityProvider() {

            @Override
            public String getAuthorities(String processTag) {
                // In the app's main process only the "GraftMain" tag resolves; in a graft process
                // an empty tag also resolves, e.g. tag null in ":graft_game" gives the package
                // name plus ".graft.main.ipchelper". Every other case gives null.
                if (BBHelper.isAppMaiProcess()) {
                    if (TextUtils.equals(processTag, "GraftMain")) {
                        return IPCHelper.getPackageName() + ".graft.main.ipchelper";
                    }
                    return null;
                }

                if (isAvailableProcess(null)) {
                    if (TextUtils.isEmpty(processTag) ||
                            TextUtils.equals(processTag, "GraftMain")) {
                        return IPCHelper.getPackageName() + ".graft.main.ipchelper";
                    }
                }
                return null;
            }

            @Override
            public String getTag() {
                return TAG;
            }

        });
        IPCInitHelper.init(application);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Processes that are neither the app's main process nor a graft process skip all setup
        // here.
        if (!BBHelper.isAppMaiProcess() && !isAvailableProcess(null)) {
            return;
        }
        BBInitHelper.onApplicationCreate(application, isDebugApp());
        IPCInitHelper.init(application);
        // The default MMKV path is set before PersistConfig.init in both branches below.
        PersistConfig.setMMKVDefaultPath(BBGraftHelper.getMMKVDefaultPath());
        if (BBHelper.isAppMaiProcess()) {
            Log.e(TAG, "init 11111 ");
            PersistConfig.init();
        } else if (isAvailableProcess(null)) {
            // Lifecycle tracking is registered first so activities created after this point are
            // recorded, and the per-type setup runs last, after persistence is initialised.
            registerLifecycle(application);
            BBInitHelper.replacePlatformLog();
            Test111();
            Log.e(TAG, "init 11111 ");
            PersistConfig.init();
            Log.e(TAG, "init 22222:" + BBHelper.getProcessName());
            initOnApplicationCreate(application);
        }
    }

    private void registerLifecycle(Application application) {
        // Create, start and resume each add the activity if it is not already listed, so one
        // activity appears once; only destroy removes it.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * Can be called more than once; after one successful run later calls return at once.
     */
    public void initOnApplicationCreate(Application application) {
        if (isInitOnApplicationCreate) {
            return;
        }
        String graftType = BBGraftHelper.getGraftType();
        Log.e(TAG, "init onApplicationCreate : " + graftType);
        if (TextUtils.isEmpty(graftType)) return;
        isInitOnApplicationCreate = true;

        // The persistence file tag and MMKV root are set per graft type, e.g. the graft root path
        // plus "/mmkv", before the platform persistence is replaced.
        PersistManager.setFileNameTag(graftType);
        PersistConfig.setMMKVRootPath(BBHelper.getGraftRootFilePath(graftType) + "/mmkv");
        PersistConfig.addBBPersistFileName("Cocos2dxPrefsFile_Game");
        PersistConfig.replacePlatformPersist();
        // Engine setup errors are caught on their own so the product's onApplicationCreate below
        // still runs.
        try {
            EngineHelper.setGraftType(graftType);
            final String cocosSoPath = BBGraftHelper.getCocosSoPath();
            Log.e(TAG, "cocosSoPath:" + cocosSoPath);
            if (!TextUtils.isEmpty(cocosSoPath)) {
                BBCocos2dxConfig.setCocos2dxSoPath(cocosSoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            IGraftInitCallback initCallback = getInitCallback(BBGraftHelper.getGraftType());
            if (initCallback != null) {
                initCallback.onApplicationCreate(application);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null unless products are loaded and the current process is a graft process.
     */
    private IGraftInitCallback getCurProductCallback() {
        if (!enable() || !isAvailableProcess(null)) {
            return null;
        }
        return getInitCallback(BBGraftHelper.getGraftType());
    }

    /**
     * Returns quietly for a null activity, a non-graft process or an empty graft type; anything
     * thrown, including by the product's initProduct, is printed and swallowed.
     */
    public void initProduct(Activity activity, Runnable successRunnable) {
        if (activity == null) {
            return;
        }
        try {
            if (!isAvailableProcess(null)) {
                return;
            }
            String graftType = BBGraftHelper.getGraftType();
            if (TextUtils.isEmpty(graftType)) {
                return;
            }
            IGraftInitCallback graftInitCallback = getInitCallback(graftType);
            graftInitCallback.initProduct(activity, successRunnable);
            // Only in ":graft_main": enter is signalled and a listener is added that rewrites the
            // stored total size on each pack state update; each call adds another listener.
            if (isMainProcess(null)) {
                onEnterGraft();
                PackStateManager.getInstance().addPackStateUpdateListener(new PackStateManager.IPackStateUpdateListener() {
                    @Override
                    public void onPackStateUpdate(String pack) {
                        updateTotalSize();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void clearActivity() {
        // Iterates a copy so removals by onActivityDestroyed cannot change the list being looped
        // over.
        List<Activity> temp = new ArrayList<>(activityList);
        for (Activity activity : temp) {
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @IPCAnnotation(async = true, instance = "getInstance", processTag = "GraftMain")
    public void exitImpl() {
        LogUtil.e(TAG, "exitImpl on " + BBHelper.getProcessName());
        updateTotalSize();
        onExitGraft();
        clearActivity();
        // kill the game processes and this one shortly after the activities are finished
        ThreadManager.delay(new Runnable() {
            @Override
            public void run() {
                exitGame();
                System.exit(0);
            }
        }, 10);
    }

    final void exitGame() {
        // Uses the app context's ActivityManager; a null manager or a null process list ends the
        // call without killing anything.
        ActivityManager activityManager = (ActivityManager) BBHelper.getAppContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) return;
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (null == appProcessList) return;
        Log.e(TAG, "exitGame:" + BBHelper.getProcessName());
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // Matches by name suffix, so ":graft_main" and the app's main process are never killed
            // here.
            if (appProcess.processName.endsWith(":graft_game")
                    || appProcess.processName.endsWith(":graft_game_sub")
                    || appProcess.processName.endsWith(":graft_game_play")
                    || appProcess.processName.endsWith(":graft_game_play_sub")
            ) {
                Process.killProcess(appProcess.pid);
            }
        }
    }

    @Override
    public void unInstall(String graftType) {
        final IGraftProductManager gameManager = getProductManager(graftType);
        if (gameManager != null) {
            gameManager.unInstall();
        }
    }

    @Override
    public boolean enable(String graftType) {
        // True only when a product is registered under exactly this graft type.
        final IGraftProductManager productManager = getProductManager(graftType);
        return productManager != null;
    }

    @Override
    public boolean isMainProcess(String processName) {
        // A null or empty name means the current process; the match is exact, so "pkg:graft_main"
        // is true and "pkg:graft_main_x" is false.
        if (TextUtils.isEmpty(processName)) {
            processName = BBHelper.getProcessName();
        }
        if (TextUtils.equals(BBHelper.getPackageName() + ":graft_main", processName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAvailableProcess(String processName) {
        // A null or empty name means the current process; e.g. "pkg:graft_game" matches, while the
        // app's own process "pkg" does not.
        if (TextUtils.isEmpty(processName)) {
            processName = BBHelper.getProcessName();
        }
        String[] availableProcess = availableProcess();
        for (String process : availableProcess) {
            if (TextUtils.equals(process, processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDebugApp() {
        return BBGraftHelper.isDebugApp();
    }

    public void enableSharjah(boolean enable) {
        sharjahEnable = enable;
    }

    /**
     * Starts true until enableSharjah changes it.
     */
    private boolean sharjahEnable = true;

    /**
     * The product manager itself is returned as the init callback; null for an empty or
     * unregistered type.
     */
    protected IGraftInitCallback getInitCallback(String graftType) {
        if (TextUtils.isEmpty(graftType)) {
            return null;
        }
        return productManagerMap.get(graftType);
    }

    protected void setGraftCallback(IGraftCallback callback) {
        this.graftCallback = callback;
    }

    protected void setAccountCallback(IGraftAccount accountCallback) {
        this.accountCallback = accountCallback;
    }

    protected void setUICallback(IGraftUICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    private void updateTotalSize() {
        // Stores the size for the current graft type only; nothing is written when no product
        // manager is registered for it.
        String graftType = BBGraftHelper.getGraftType();
        final IGraftProductManager graftInstallManager = getProductManager(graftType);
        if (null != graftInstallManager) {
            GraftSpManager.getInstance().putLong(KEY_GAME_TOTAL_SIZE + graftType, graftInstallManager.getTotalSize());
        }
    }

    @Override
    public GraftAppInfo getAppInfo() {
        // Cached after the first non-null result; while no product callback is available it stays
        // null and is asked again on each call.
        if (graftAppInfo == null) {
            IGraftInitCallback graftInitCallback = getCurProductCallback();
            if (graftInitCallback != null) {
                graftAppInfo = graftInitCallback.getAppInfo();
            }
        }
        return graftAppInfo;
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> header = getHeaderImpl();
        if (header == null || header.isEmpty()) {
            header = RestoreUtil.restoreHeader();
        } else {
            RestoreUtil.saveHeader(header);
        }

        return header;
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public Map<String, String> getHeaderImpl() {
        Map<String, String> header = null;
        if (graftCallback != null) {
            header = graftCallback.getHeader();
            // copy the host's product and version values under the S-prefixed keys
            if (header != null) {
                // Missing source keys are copied as null values.
                header.put("SProductId", header.get("ProductID"));
                header.put("SVerCode", header.get("VerCode"));
                header.put("SVerID", header.get("VerID"));
            }
        }
        return header;
    }

    @Override
    public IGraftProductManager getProductManager(String graftType) {
        return productManagerMap.get(graftType);
    }

    @Override
    public void requireTrafficAccessVerify(Activity activity, IGraftCommonCallback<Boolean> callback) {
        if (uiCallback != null) {
            uiCallback.requireTrafficAccessVerify(activity, callback);
        } else {
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public boolean needTrafficAccessVerify() {
        // False when no UI callback is set, matching the pass-by-default above.
        return uiCallback != null && uiCallback.needTrafficAccessVerify();
    }

    @Override
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public boolean isLogin() {
        // Without an account callback the user counts as not logged in.
        return accountCallback != null && accountCallback.isLogin();
    }

    @Override
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public void login() {
        if (accountCallback != null) {
            accountCallback.login();
        }
    }

    @Override
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public boolean isSubscriber() {
        // False when no account callback is set.
        return accountCallback != null && accountCallback.isSubscriber();
    }

    @Override
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public boolean toMemberCenter(String graftType, Map<String, String> extras) {
        // False when no graft callback is set.
        return graftCallback != null && graftCallback.toMemberCenter(graftType, extras);
    }

    @Override
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public boolean isVip() {
        // False when no account callback is set.
        return accountCallback != null && accountCallback.isVip();
    }

    @IPCAnnotation(async = true, instance = "getInstance", processTag = "GraftMain")
    public void refreshVipStateImpl() {
        IGraftInitCallback initCallback = getInitCallback(BBGraftHelper.getGraftType());
        if (initCallback != null) {
            initCallback.onVipStateChange();
        }
    }

    @Override
    public void requireParentVerify(Activity activity, IGraftCommonCallback<Boolean> verifyCb) {
        if (uiCallback != null) {
            uiCallback.requireParentVerify(activity, verifyCb);
        } else {
            if (verifyCb != null) {
                verifyCb.onResult(true);
            }
        }
    }

    @Override
    public void addViewToMainPage(String anchorName, RelativeLayout relativeLayout) {
        if (uiCallback != null) {
            uiCallback.addViewToMainPage(anchorName, relativeLayout);
        }
    }

    @Override
    public boolean showMainPageLoadingView(Activity activity) {
        if (uiCallback != null) {
            return uiCallback.showMainPageLoadingView(activity);
        }
        return false;
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public boolean isGraftMainStarted() {
        // Reflects the last enter or exit signal this instance received.
        return mIsGraftMainStarted;
    }

    @Override
    public void exit() {
        exitImpl();
    }

    public void onEnterGraft() {
        // The size is stored before the host is told the graft was entered.
        updateTotalSize();
        onEnterGraftImpl();
    }

    @IPCAnnotation(async = true, instance = "getInstance", processTag = "Main")
    public void onEnterGraftImpl() {
        Log.e("GraftTest", "onEnterGraft:" + BBHelper.getProcessName());
        // The flag is set before the host callback runs, so it is true even if no graft callback
        // is set.
        mIsGraftMainStarted = true;
        if (graftCallback != null) {
            graftCallback.onEnterGraft(BBGraftHelper.getGraftType());
        }
    }

    @IPCAnnotation(async = true, instance = "getInstance", processTag = "Main")
    public void onExitGraft() {
        Log.e("GraftTest", "onExitGraft:" + BBHelper.getProcessName());
        mIsGraftMainStarted = false;
        if (graftCallback != null) {
            graftCallback.onExitGraft(BBGraftHelper.getGraftType());
        }
    }

    @Override
    public long getTotalSize(String graftType) {
        return GraftSpManager.getInstance().getLong(KEY_GAME_TOTAL_SIZE + graftType, 0);
    }

    @Override
    public void refreshVipState() {
        // Forwards only while the started flag is true; otherwise the change is dropped.
        if (isGraftMainStarted()) {
            refreshVipStateImpl();
        }
    }

    @IPCAnnotation(processTag = "Main")
    public static void Test111() {
        LogUtil.e(BBGraftManagerImpl.TAG, "********** Test111 : " + BBHelper.getProcessName());
    }
}
