/*
 * Holds the process-wide state of the content-provider IPC layer: the application context, cached
 * package and process names, a debug flag, an optional thread pool and the registered authority
 * providers. The package name, the main-process check and the default authority all read the
 * context, and they fall back to an empty string or false until setContext is called. getAuthority
 * asks the registered providers in order before it falls back to a package-based default. One
 * shared Gson instance carries method calls and results as JSON.
 */
package com.ralbetec.jalnoren.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ipc.core.IIPCAuthorityProvider;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;
import com.ralbetec.jalnoren.base.utils.ProcessHelper;
import com.ralbetec.android.util.ThreadUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容提供者进程通信工具
 */
@SuppressWarnings("unchecked")
public class IPCHelper {
    public static final String TAG = "BBIPC";
    private static IPCHelper instance = new IPCHelper();
    private static Gson gson = new Gson();

    private static Context APP_CONTEXT;
    private static String PROCESS_NAME;
    private static String PACKAGE_NAME;

    /**
     * Each provider is added together with its tag, and the tag list is used only to reject
     * duplicates.
     */
    private static List<IIPCAuthorityProvider> authorityProviderList = new ArrayList<>();
    private static List<String> authorityProviderTagList = new ArrayList<>();


    private static boolean isDebug;

    static boolean isMainProcess = false;

    /**
     * When this is null, runInThread falls back to ThreadUtils.executeByCached.
     */
    private static IThreadPool mThreadPool;

    public static void addAuthorityProvider(IIPCAuthorityProvider provider){
        if (authorityProviderList == null){
            authorityProviderList =  new ArrayList<>();
        }
        if (authorityProviderTagList == null){
            authorityProviderTagList = new ArrayList<>();
        }
        // Duplicates are decided by tag, so a second provider with a tag already registered is
        // ignored. The provider must be non-null because getTag is called on it.
        if (!authorityProviderTagList.contains(provider.getTag())) {
            authorityProviderTagList.add(provider.getTag());
            authorityProviderList.add(provider);
        }
    }

    public static IPCHelper get() {
        return instance;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setThreadPool(IThreadPool pool){
        mThreadPool =pool;
    }

    /**
     * 在后台线程中执行，优先使用设置的线程池
     * @param runnable 要执行的任务
     */
    public static void runInThread(final Runnable runnable){
        if (mThreadPool != null){
            mThreadPool.run(runnable);
            return;
        }
        // The fallback wraps the runnable in a SimpleTask that always returns null and whose
        // onSuccess does nothing, so no result is observed on either path.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                runnable.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    public static void log(String format, Object... args) {
        // Both log helpers do nothing unless setDebug(true) was called.
        if (!isDebug) {
            return;
        }
        L.d(format, args);
    }

    public static void logE(String format, Object... args) {
        if (!isDebug) {
            return;
        }
        L.e(format, args);
    }

    public static String toJson(Object obj) {
        // Returns null both for null input and when Gson fails to serialize, so callers cannot
        // tell these two cases apart.
        if (obj == null) {
            return null;
        }
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOf) {
        return gson.fromJson(json, typeOf);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * With no providers, the default is returned. Otherwise the first non-null answer from a
     * provider wins, and the default is used only when no provider answers and the tag is empty or
     * "Main". For example, with package "pkg" and every provider returning null, tag "Main" gives
     * "pkg.ipchelper", while tag "Other" gives null.
     */
    public static String getAuthority(String tag) {
        if (!hasProvider()){
            return getDefaultAuthorities();
        }
        String authoritiesFromProvider = getAuthoritiesFromProvider(tag);
        if (authoritiesFromProvider == null && (TextUtils.isEmpty(tag)||TextUtils.equals("Main",tag))){
            authoritiesFromProvider = getDefaultAuthorities();
        }
        return authoritiesFromProvider ;
    }

    private static String getAuthoritiesFromProvider(String tag) {
        if (authorityProviderList == null || authorityProviderList.isEmpty()){
            return null;
        }
        for (int i = 0; i < authorityProviderList.size() ; i++) {
            // A provider that throws is skipped in release mode, which lets later providers
            // answer. In debug mode the failure is rethrown as a RuntimeException.
            try {
                String currentTag = authorityProviderList.get(i).getAuthorities(tag);
                if (currentTag != null){
                    return currentTag;
                }
            }catch (Throwable e){
                if (isDebug()){
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    private static String getDefaultAuthorities() {
        // Before setContext, getPackageName returns "", so this yields just ".ipchelper".
        return getPackageName() + ".ipchelper";
         }

    public static boolean hasProvider() {
        return authorityProviderList != null && !authorityProviderList.isEmpty();
    }

    public static void setContext(Context app) {
        if (app == null) {
            return;
        }
        // Keeps the application context rather than the one passed in. A null argument leaves any
        // earlier context in place.
        APP_CONTEXT = app.getApplicationContext();
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    /**
     * Scans the running app processes for the current pid, and returns "" if none matches or the
     * lookup throws.
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;

    }

    public static String getPackageName() {
        // Only a non-empty name is cached, so a call made before setContext returns "" and the
        // lookup is retried once a context exists.
        if (!TextUtils.isEmpty(PACKAGE_NAME)) {
            return PACKAGE_NAME;
        }
        if (APP_CONTEXT == null) {
            return "";
        }
        PACKAGE_NAME = APP_CONTEXT.getPackageName();
        return PACKAGE_NAME;
    }


    /**
     * 判断当前是否为主进程（包名与进程名一致）
     * 未设置上下文时返回 false，出现异常时返回 true
     *
     * @return 是否为主进程
     */
    public static boolean isMainProcess() {
        try {
            if (getAppContext() == null){
                return false;
            }
            // Only a negative result is checked again; once true, the value stays cached in the
            // static field.
            if (!isMainProcess) {
                isMainProcess = TextUtils.equals(getPackageName(), getProcessName());
            }
            return isMainProcess;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private static String getProcessName() {
        // Caches the same way as getPackageName, and delegates the lookup to ProcessHelper with
        // the application context.
        if (!TextUtils.isEmpty(PROCESS_NAME)) {
            return PROCESS_NAME;
        }
        if (APP_CONTEXT == null) {
            return "";
        }
        PROCESS_NAME = ProcessHelper.getCurrentProcessName(APP_CONTEXT);
        return PROCESS_NAME;

    }

}
