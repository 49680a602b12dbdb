/*
 * Singleton entry point that wires the SDK together: initSdk stores the Application, fills
 * AiolosGlobals and initialises each reporting component in a fixed order. It then forwards the
 * public tracking, event and session calls to those components. When the app does not forward
 * lifecycle itself, it receives Activity lifecycle callbacks and turns them into tracking calls
 * keyed by the activity's hashCode. Exit is coordinated through exited, exitListener,
 * pendingModules and a 3-second fallback, so the exit listener runs either when every module in
 * moduleNames reports ready or when the delay expires. The session id is created lazily and pushed
 * to an optional callback whenever a new one is made.
 */
package com.jalnoren.aiolos.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.callback.Task;
import com.jalnoren.aiolos.net.HttpClient;
import com.jalnoren.aiolos.net.TrustManagerProvider;
import com.jalnoren.aiolos.receiver.LocalBroadcastReceiver;
import com.jalnoren.aiolos.interfaces.ICreateNewSessionIdCallback;
import com.jalnoren.aiolos.interfaces.IGetAppLastUseDurationListener;
import com.jalnoren.aiolos.interfaces.IGetTrustManagerCallback;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.report.BehaviorRecorder;
import com.jalnoren.aiolos.report.CrashReporter;
import com.jalnoren.aiolos.report.DeviceIdLogic;
import com.jalnoren.aiolos.report.DeviceInfo;
import com.jalnoren.aiolos.report.EventLogic;
import com.jalnoren.aiolos.report.ExtraDataManager;
import com.jalnoren.aiolos.report.FlowTrackingLogic;
import com.jalnoren.aiolos.report.InitManager;
import com.jalnoren.aiolos.report.LogReporter;
import com.jalnoren.aiolos.report.ModuleLogic;
import com.jalnoren.aiolos.report.SessionStore;
import com.jalnoren.aiolos.report.SettingStore;
import com.jalnoren.aiolos.report.TimerManager;
import com.jalnoren.aiolos.report.UploadManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.ApplicationHolder;
import com.jalnoren.aiolos.util.DelayedRunner;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.ExitHandler;
import com.jalnoren.aiolos.util.IdGenerator;
import com.jalnoren.aiolos.util.OperationStats;
import com.jalnoren.aiolos.util.PreferenceUtil;
import com.ralbetec.jalnoren.safe.BBSafe;
import com.ralbetec.jalnoren.safe.SafeConfig;

import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class AiolosManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Two module names; pendingModules starts from this length and checkModuleReady counts down
     * against it.
     */
    public final String[] moduleNames = new String[]{SessionStore.class.getSimpleName(),
                                                     InitManager.class.getSimpleName()
                                                    };
    /**
     * Actions the exit receiver listens for, added to its filter in registerExitReceiver.
     */
    private final String[] receiverActions = new String[]{"com.android.cookie.changed"};
    private static final AiolosManager INSTANCE = new AiolosManager();
    private Application application;
    private IOnExitListener exitListener;
    private LocalBroadcastReceiver exitReceiver;
    /**
     * Set by onExit; after that, recordEventPair drops calls, which are the onActivityStopped
     * events.
     */
    private boolean exited;
    private int pendingModules = moduleNames.length;
    private IGetTrustManagerCallback trustManagerCallback;
    private ICreateNewSessionIdCallback sessionIdCallback;
    private String appKey;
    private String channel;
    private String sessionId;

    public static synchronized AiolosManager getInstance() {
        return INSTANCE;
    }

    private AiolosManager() {

    }

    /**
     * BBSafe must be initialised with initSafeConfig before this is called. The device-extra
     * checks are skipped when OperationStats reports an overseas or test build.
     */
    private void initSafeSdk() {
        BBSafe.initAfterAgreePrivacy(application);
        if (!OperationStats.isOverseasOrTest()) {
            AiolosGlobals.initDeviceExtra(application);
        }
    }

    private void initSafeConfig() {
        SafeConfig safeConfig = new SafeConfig();
        // Both the debug flag and the anti-debug switch take the same config value,
        // isDisableAntiDebug.
        safeConfig.setDebug(AiolosGlobals.getConfig().isDisableAntiDebug());
        safeConfig.setDisableAntiDebug(AiolosGlobals.getConfig().isDisableAntiDebug());
        BBSafe.init(application, safeConfig);
    }



    public void reportTimeEvent(final long timestamp, final String eventId, final int count, final long timesStart, final long timesEnd) {
        InitManager.getInstance().reportEvent(timestamp, eventId, count, timesStart, timesEnd);
    }

    public void reportMapEvent(final long timestamp, final String eventId, final Map<String, String> args) {
        InitManager.getInstance().reportData(timestamp, eventId, args);
    }

    /**
     * Stored as extra data under the key "eventTag".
     */
    public void setEventTag(String tag) {
        ExtraDataManager.getInstance().setExtraData("eventTag", tag);
    }



    /**
     * Safe SDK and device-ID start always run. When cached init data is non-empty the method
     * returns early, so enableToInit is not set here and init and timers are not started.
     * Otherwise setting enableToInit makes every later handleAppState restart these components
     * too.
     */
    public void startServices() {
        initSafeSdk();
        DeviceIdLogic.getInstance().startOnCreate();

        if(!TextUtils.isEmpty(CacheManager.getInstance().getInitData())){
            return;
        }

        AiolosGlobals.getConfig().setEnableToInit(true);
        InitManager.getInstance().startInit();
        TimerManager.getInstance().start();
    }

    /**
     * Exit completes by whichever comes first: checkModuleReady reaching zero, or the 3000 ms
     * fallback, which does nothing if the listener was already consumed. A repeated onExit skips
     * the unregister because exitReceiver is then null.
     */
    public void onExit(IOnExitListener listener) {
        exited = true;
        exitListener = listener;
        DelayedRunner.runDelayed(new Task() {
            @Override
            public void run() {
                if (exitListener == null) {
                    return;
                }
                AiolosLog.infoDefaultTag("退出已等待3秒");
                notifyExitListener();
            }
        }, 3 * 1000);
        BehaviorRecorder.getInstance().onExit();
        unregisterExitReceiver();
    }

    /**
     * ExitHandler.beforeExit runs on every call. The listener runs at most once because it is
     * cleared after a normal return, but if onExit throws it is not cleared and the exception is
     * only logged.
     */
    private void notifyExitListener() {
        ExitHandler.beforeExit();

        try {
            if (exitListener != null) {
                AiolosLog.infoDefaultTag("执行退出");
                exitListener.onExit();
                exitListener = null;
            }
        } catch (Exception e) {
            AiolosLog.errorDefaultTag("已退出，已经处理过就不再处理");
        }
    }

    /**
     * Order matters. getConfig() above guarantees AiolosGlobals.config is non-null before
     * initConfig reads it directly. The session is created before the components start, and
     * setUploadInfo follows UploadManager.init. Any exception stops the remaining steps, including
     * the receiver registration, and is only printed.
     */
    public void initSdk(Application app) {
        application = app;
        // When the app forwards lifecycle events itself, registering here as well would deliver
        // each event twice.
        if(!AiolosGlobals.getConfig().isLifeCycleFromApp()){
            application.registerActivityLifecycleCallbacks(this);
        }
        this.appKey = AiolosGlobals.getConfig().getAppKey();
        this.channel = AiolosGlobals.getConfig().getChannel();
        try {
            initOperationDays();
            initFirstStartup(application);
            AiolosGlobals.initConfig(application);
            initSafeConfig();
            getInstance().createSession();
            this.setTrustManagerCallback(AiolosGlobals.getConfig().getIGetTrustManagerCallback());
            HttpClient.getInstance().init(application);
            DeviceIdLogic.getInstance().setContext(application);
            BehaviorRecorder.getInstance().init();
            SessionStore.getInstance().init(application, appKey, channel);
            InitManager.getInstance().initWithContext(application);
            TimerManager.getInstance().init(application, appKey, channel);
            EventLogic.getInstance().init(application, appKey, channel);
            UploadManager.getInstance().init(application, appKey, channel);
            LogReporter.getInstance().init(application, appKey, channel);
            DeviceInfo.getInstance().init(application, appKey, channel);
            FlowTrackingLogic.getInstance().init(application, appKey, channel);
            ModuleLogic.getInstance().init(application, appKey, channel);
            SettingStore.getInstance().init(application, appKey, channel);
            ExtraDataManager.getInstance().init(application);
            SessionStore.getInstance().setUploadInfo(UploadManager.getInstance().getUploadInfo());

            CrashReporter.getInstance().setContext(application);
            registerExitReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preference defaults to true, so only the first launch generates firstStartupId and
     * notifies the two stores. It then writes false, so later launches skip this.
     */
    private void initFirstStartup(Context context) {
        final boolean firstStartup = PreferenceUtil.getBoolean(context, "firststartup", true);
        if (firstStartup) {
            AiolosGlobals.firstStartupId = IdGenerator.generate();
            SessionStore.getInstance().onFirstStartup(context);
            FlowTrackingLogic.getInstance().markFirstStartup(context);
            PreferenceUtil.putBoolean(context, "firststartup", Boolean.FALSE);
        }
    }

    /**
     * Writes 0 only when no value is stored (-1 default) and the app is not marked; an existing
     * value is never overwritten.
     */
    private void initOperationDays() {
        final long operationDays = PreferenceUtil.getLong(application, "operation_days_time", -1L);
        if (operationDays == -1 && !Aiolos.getInstance().isMarked(application)) {
            PreferenceUtil.putLong(application, "operation_days_time", 0L);
        }
    }

    private void registerExitReceiver() {
        exitReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        for (String action : receiverActions) {
            intentFilter.addAction(action);
        }
        // The three-argument registerReceiver overload exists from API 26. RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(exitReceiver, intentFilter);
        }
    }

    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            application.unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    public void enterModule(String name) {
        ModuleLogic.getInstance().onEnterModule(name);
        AiolosLog.infoDefaultTag("enterModule:[moduleName:" + name + "]");
    }

    public void exitModule(String name) {
        ModuleLogic.getInstance().exitModule(name);
        AiolosLog.infoDefaultTag("exitModule:[moduleName:" + name + "]");
    }

    /**
     * The start time is marked before the event is recorded, so the recorded event falls after
     * that mark.
     */
    public void recordTrackEvent(String tag, String object) {
        OperationStats.markStartTime();
        BehaviorRecorder.getInstance().recordTrackEvent(tag, object);
    }

    public void recordEventPair(String tag, String object) {
        if (exited) {
            AiolosLog.infoDefaultTag("onExit已经执行，onStop停止执行");
            return;
        }
        BehaviorRecorder.getInstance().recordEventPair(tag, object);
    }

    /**
     * Invoked for each created activity. Once enableToInit is true, every call starts the
     * device-ID, init, timer and extra-data components again.
     */
    public void handleAppState(String className) {
        BehaviorRecorder.getInstance().handleAppState(className);
        if (AiolosGlobals.getConfig().isEnableToInit()) {
            DeviceIdLogic.getInstance().startOnCreate();
            InitManager.getInstance().startInit();
            TimerManager.getInstance().start();
            ExtraDataManager.getInstance().start();
        }
    }

    public void removeSessionKey(String className) {
        BehaviorRecorder.getInstance().removeSessionKey(className);
    }

    public void pauseTracking(String className) {
        BehaviorRecorder.getInstance().pauseTracking(className);
    }

    public void resumeTracking(String className) {
        BehaviorRecorder.getInstance().resumeTracking(className);
    }

    /**
     * Lazily creates the id, so this never returns empty after the first call.
     */
    public String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            createSession();
        }
        return sessionId;
    }

    /**
     * Does nothing while an id exists; a new UUID is only made after clearSession empties it, and
     * only then is the callback told.
     */
    public void createSession() {
        if (!TextUtils.isEmpty(sessionId)) {
            return;
        }
        sessionId = DeviceUtil.generateUuid();
        AiolosLog.infoDefaultTag("【生命周期】:创建新会话:" + sessionId);
        if (sessionIdCallback != null) {
            sessionIdCallback.createNewSessionId(sessionId);
        }
    }


    /**
     * Emptying the id makes the next getSessionId create a fresh one and notify the callback.
     */
    public void clearSession() {
        sessionId = "";
    }

    /**
     * The new callback immediately receives the current id, creating one if none exists yet.
     */
    public void setSessionIdCallback(ICreateNewSessionIdCallback callback) {
        sessionIdCallback = callback;
        if (sessionIdCallback != null) {
            sessionIdCallback.createNewSessionId(getSessionId());
        }
    }

    /**
     * aims must be non-null, start with "com." and differ from this app's own package; otherwise
     * the call is logged and dropped. For example, with packageName "com.a.b", aims "com.x.y" is
     * tracked, while "com.a.b" or "org.x" is rejected.
     */
    public synchronized void startTrack(String trackArg1, String trackArg2, String aims) {
        if (!aims.startsWith("com.") || aims.equals(AiolosGlobals.packageName)) {
            AiolosLog.infoDefaultTag("startTrack(arg1, arg2, aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是点击图片（按钮）对应的app包名！请检查修改~");
            return;
        }
        FlowTrackingLogic.getInstance().addTrack(trackArg1, trackArg2, aims);
        AiolosLog.infoDefaultTag("startTrack:[trackArg1:" + trackArg1 + ",trackArg2:" + trackArg2 + ",aims:" + aims + "]");
    }

    public synchronized void startTrackWithMap(String trackArg1, String trackArg2, Map<String, String> aims) {
        // The map is always forwarded; everything after this only builds a log line and runs only
        // when trackLogEnabled is true.
        FlowTrackingLogic.getInstance().addTrackWithMap(trackArg1, trackArg2, aims);
        if (!AiolosGlobals.trackLogEnabled) {
            return;
        }
        StringBuilder keys = new StringBuilder();
        keys.append("aims:");
        if (null != aims && aims.size() > 0) {
            for (Map.Entry<String, String> entry : aims.entrySet()) {
                String key = entry.getKey();
                // The scan stops at the first empty key or at a key equal to this app's package
                // name. Entries after that are left out of the log line.
                if (TextUtils.isEmpty(key)) {
                    AiolosLog.infoDefaultTag("startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！map中的key为空");
                    break;
                }
                keys.append("(key:" + key + ",value:" + entry.getValue() + ")");
                if (key.startsWith("com.") && key.equals(AiolosGlobals.packageName)) {
                    AiolosLog.infoDefaultTag("startTrack(String arg1, String arg2, Map<String, String> aims)方法参数传递错误！arg1应该是位置，arg2是子位置，aims是一个map对象，其中key是点击图片（按钮）对应的app包名，value是激活方式！请修改哦~");
                    break;
                }
            }
        }
        AiolosLog.infoDefaultTag("startTrack:[trackArg1:" + trackArg1 + ",trackArg2:" + trackArg2 + "," + keys.toString() + "]");
    }

    public void trackPage(String extra) {
        BehaviorRecorder.getInstance().trackPage(extra);
    }

    public void setAppParam(String key, String value) {
        SessionStore.getInstance().setAppParam(key, value);
    }

    public void setAppParamOnly(String key, String value) {
        SessionStore.getInstance().setAppParamOnly(key, value);
    }

    public void setSessionTag(String sessionTag) {
        SessionStore.getInstance().setSessionTag(sessionTag);
    }

    /**
     * The same key/value pair is fanned out to three stores before logging.
     */
    public void setUserProperty(String userId, String value) {
        SessionStore.getInstance().setUserProperty(userId, value);
        SettingStore.getInstance().setUserProperty(userId, value);
        ModuleLogic.getInstance().addCsValue(userId, value);
        AiolosLog.infoDefaultTag("setCS:[key:" + userId + ", value:" + value + "]");
    }

    public void setNetworkParam(String key, String value) {
        UploadManager.getInstance().setNetworkParam(key, value);
    }


    /**
     * synchronized on the singleton, so these event calls run one at a time against EventLogic.
     */
    public synchronized void calculateEvent(String eventId, int calCount) {
        AiolosLog.infoDefaultTag("calculateEvent:[eventid:" + eventId + ",count:" + calCount + "]");
        EventLogic.getInstance().startCalculate(eventId, calCount);
    }

    public synchronized void calculateEventWithArgs(String eventId, String arg1, String arg2, int count) {
        AiolosLog.infoDefaultTag("calculateEvent:[eventid:" + eventId + ",arg1:" + arg1 + ",arg2:" + arg2 + ",count:" + count + "]");
        EventLogic.getInstance().startCalculateWithArgs(eventId, arg1, arg2, count);
    }

    public synchronized void startEvent(String eventId, boolean isCalculateBackgroundDuration) {
        AiolosLog.infoDefaultTag("startEvent:[eventid:" + eventId + ",isCalculateBackgroundDuration:" + isCalculateBackgroundDuration + "]");
        EventLogic.getInstance().startAction(eventId, isCalculateBackgroundDuration);
    }

    public synchronized void startEventWithArgsTimed(String eventId, String arg1, String arg2, boolean isCalculateBackgroundDuration) {
        AiolosLog.infoDefaultTag("startEvent:[eventid:" + eventId + ",arg1:" + arg1 + ",arg2:" + arg2 + ",isCalculateBackgroundDuration:" + isCalculateBackgroundDuration + "]");
        EventLogic.getInstance().startActionWithArgs(eventId, arg1, arg2, isCalculateBackgroundDuration);
    }

    public synchronized void startEventArgs(String eventId, String arg1, String arg2) {
        EventLogic.getInstance().startActionWithArgs(eventId, arg1, arg2, false);
    }

    public synchronized void startEventWithKeys(String eventId, String key1, String value1, String key2, String value2) {
        EventLogic.getInstance().startActionWithCodes(eventId, key1, value1, key2, value2, false);
    }

    public synchronized void startEventWithKeyTimed(String eventId, String key1, String value1, String key2, String value2, boolean isCalculateBackgroundDuration) {
        AiolosLog.infoDefaultTag("startEventWithKey:[eventId:" + eventId + ",key1:" + key1 + ",value1:" + value1 + ",key2:" + key2 +
                ",value2:" + value2 + ",isCalculateBackgroundDuration:" + isCalculateBackgroundDuration + "]");
        EventLogic.getInstance().startActionWithCodes(eventId, key1, value1, key2, value2, isCalculateBackgroundDuration);
    }


    public synchronized void endEvent(String eventId, String arg) {
        EventLogic.getInstance().endActionByKeyPair(eventId, arg);
    }

    public synchronized void endEventByName(String eventId) {
        EventLogic.getInstance().endActionByPrefix(eventId);
    }

    public synchronized void endKeyEvent(String eventId) {
        EventLogic.getInstance().endActionByKeyOnly(eventId);
    }

    public synchronized void stopEvent(String eventId, String arg1, String arg2) {
        EventLogic.getInstance().endActionWithArgs(eventId, arg1, arg2);
    }

    public synchronized void endEventWithId(String eventId) {
        AiolosLog.infoDefaultTag("recordEvent:[eventid:" + eventId + "]");
        EventLogic.getInstance().logEvent(eventId);
    }

    public synchronized void endEventWithKey(String eventId, String key) {
        EventLogic.getInstance().endActionByKeyPrefixPair(eventId, key);
    }



    public void recordEventWithArgs(String eventId, String arg1, String arg2, String isBuryNode) {
        EventLogic.getInstance().logEventWithArgs(eventId, arg1, arg2);
    }

    /**
     * Same forwarding as recordArgEvent, without its log line.
     */
    public void recordEventDetail(String eventId, String objId, String arg) {
        EventLogic.getInstance().logEventWithArgs(eventId, objId, arg);
    }

    public synchronized void recordEventWithKeyValue(String eventId, String key, String value) {
        AiolosLog.infoDefaultTag("recordEvent:[eventId:" + eventId + ",key:" + key + ",value:" + value + "]");
        EventLogic.getInstance().logEventWithCode(eventId, key, value);
    }

    public synchronized void recordArgEvent(String eventId, String arg1, String arg2) {
        AiolosLog.infoDefaultTag("recordEvent:[eventid:" + eventId + ",arg1:" + arg1 + ",arg2:" + arg2 + "]");
        EventLogic.getInstance().logEventWithArgs(eventId, arg1, arg2);
    }

    public synchronized void recordEventWithKeys(String eventId, String key1, String value1, String key2, String value2) {
        AiolosLog.infoDefaultTag("recordEvent:[eventId:" + eventId + ",key1:" + key1 + ",value1:" + value1 + ",key2:" + key2 +
                ",value2:" + value2 + "]");
        EventLogic.getInstance().logEventWithCodes(eventId, key1, value1, key2, value2);
    }

    public synchronized void recordEventWithKeysOnly(String eventId, String key1, String value1) {
        EventLogic.getInstance().logEventWithCode(eventId, key1, value1);
    }


    public synchronized void startEventWithKey(String eventId, String key, String value, boolean isCalculateBackgroundDuration) {
        AiolosLog.infoDefaultTag("startEventWithKey:[eventId:" + eventId + ",key:" + key + ",value:" + value + ",isCalculateBackgroundDuration:" + isCalculateBackgroundDuration + "]");
        EventLogic.getInstance().startActionByKey(eventId, key, value, isCalculateBackgroundDuration);
    }

    public void setTrackingAdditional(String additional, String appVersion, String errorType, String errorMessage) {
        CrashReporter.getInstance().reportCrash(additional, appVersion, errorType, errorMessage);
    }




    public void setTrustManagerCallback(IGetTrustManagerCallback callback) {
        trustManagerCallback = callback;
    }

    /**
     * A callback result wins when non-null; a missing callback or a null result falls back to
     * TrustManagerProvider.
     */
    public TrustManager[] getTrustManagers() {
        TrustManager[] trustManagers = null;
        if (trustManagerCallback == null) {
            trustManagers = TrustManagerProvider.getInstance().getTrustManagers();
        } else {
            trustManagers = trustManagerCallback.getTrustManager();
            if (trustManagers == null) {
                trustManagers = TrustManagerProvider.getInstance().getTrustManagers();
            } else {
                AiolosLog.infoDefaultTag("外部设置ssl验证");
            }
        }
        return trustManagers;
    }

    /**
     * Same fallback rule as getTrustManagers, for the single X509 manager.
     */
    public X509TrustManager getX509TrustManager() {
        X509TrustManager trustManager = null;
        if (trustManagerCallback == null) {
            trustManager = TrustManagerProvider.getInstance().getX509TrustManager();
        } else {
            trustManager = trustManagerCallback.getX509TrustManager();
            if (trustManager == null) {
                trustManager = TrustManagerProvider.getInstance().getX509TrustManager();
            } else {
                AiolosLog.infoDefaultTag("外部设置ssl验证");
            }
        }
        return trustManager;
    }

    public void setExtraData(String key, String value) {
        ExtraDataManager.getInstance().setExtraData(key, value);
    }

    public void setOutsideHeaders(Map<String, String> map) {
        ExtraDataManager.getInstance().setOutsideHeaders(map);
    }



    public void setLastUseDurationListener(IGetAppLastUseDurationListener appLastUseDurationListener) {
        SessionStore.getInstance().setLastUseDurationListener(appLastUseDurationListener);
    }

    public void setEventCount(String eventId, int times) {
        InitManager.getInstance().reportCount(eventId, times);
    }

    /**
     * The arguments map to key1=arg1, value1=arg2 and key2=arg3, with a null value2.
     */
    public void recordEventWithFourArgs(String eventId, String arg1, String arg2, String arg3) {
        EventLogic.getInstance().logEventWithCodes(eventId, arg1, arg2, arg3, null);
    }

    /**
     * Falls back to ApplicationHolder when initSdk has not stored an Application, and caches the
     * result.
     */
    public Application getApplication() {
        if (application == null) {
            application = ApplicationHolder.getApplication();
        }
        return application;
    }

    public void checkModuleReady(String module) {
        // The exit listener fires once every module in moduleNames has reported
        for (String name : moduleNames) {
            // The match ignores case, so "sessionstore" counts for SessionStore. A repeated name
            // decrements again, and a count that goes below zero never equals zero again.
            if (module.equalsIgnoreCase(name)) {
                pendingModules--;
            }
            // Checked inside the loop, so once the count is zero notifyExitListener runs on each
            // remaining iteration and each later call. The listener itself only fires once because
            // it is cleared.
            if (pendingModules == 0) {
                notifyExitListener();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity != null) {
            // The activity's hashCode string is the key that every lifecycle callback here uses,
            // tying the create, pause, resume and destroy events of one instance together.
            handleAppState(activity.hashCode() + "");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            recordTrackEvent(activity.toString(), activity.hashCode() + "");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            resumeTracking(activity.hashCode() + "");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            pauseTracking(activity.hashCode() + "");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null) {
            // Routed through recordEventPair, so stop events are dropped after onExit.
            recordEventPair(activity.toString(), activity.hashCode() + "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            // Destruction removes the key that the earlier callbacks used for this activity.
            removeSessionKey(activity.hashCode() + "");
        }
    }
}
