/*
 * Coordinates device initialization and reporting, and lazily creates the reporters and session
 * manager that it hands work to. startInit runs once and calls initDevice either at once or after
 * a delay. Later, setMsaIds, setAppSetId and the promote setters can call initDevice again, but
 * the initialized flag lets only the first call act. startReport checks the config, then uses
 * needInitReport to choose between the init reporter and the device register reporter. For the
 * huawei and honor promote types, missing promote data can delay or skip init.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.callback.ForegroundListener;
import com.jalnoren.aiolos.callback.ResultCallback;
import com.jalnoren.aiolos.callback.Task;
import com.jalnoren.aiolos.promote.HonorInfo;
import com.jalnoren.aiolos.promote.HuaweiInfo;
import com.jalnoren.aiolos.promote.PromoteChecker;
import com.jalnoren.aiolos.report2.CountReporter;
import com.jalnoren.aiolos.report2.DataReporter;
import com.jalnoren.aiolos.report2.DeviceInitReporter;
import com.jalnoren.aiolos.report2.DeviceRegisterReporter;
import com.jalnoren.aiolos.report2.EventReporter;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.DateUtils;
import com.jalnoren.aiolos.util.DelayedRunner;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.OperationStats;
import com.jalnoren.aiolos.util.PreferenceUtil;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class InitManager {

    private static final InitManager instance = new InitManager();
    private DeviceRegisterReporter deviceReporter;
    private SessionManager sessionManager;
    private DeviceInitReporter userActiveReporter;
    private EventReporter eventReporter;
    private CountReporter countReporter;
    private Context context;
    private DataReporter dataReporter;
    /**
     * 标志设备激活是否执行过
     */
    private boolean initialized = false;
    /**
     * 是否执行过onCreate初始化方法
     */
    private boolean started;
    /**
     * 华为推广类
     */
    private HuaweiInfo huaweiInfo;
    /**
     * 荣耀推广类
     */
    private HonorInfo honorInfo;

    private InitManager() {

    }

    /**
     * The flag is set before the session refresh and the report, so even if they fail, later calls
     * only log and return.
     */
    private void initDevice() {
        if (initialized) {
            AiolosLog.infoDefaultTag("【TJINIT】:doDeviceInit,isInit = true");
            return;
        }
        initialized = true;
        getSessionManager().refreshSession();
        //进行初始化报道
        startReport();
    }

    /**
     * 进行数据上报
     */
    private void startReport() {
        // When the config disables init, neither report is sent, yet initDevice still counts as
        // done.
        if (!AiolosGlobals.getConfig().isEnableToInit()) {
            return;
        }
        if (needInitReport()) {
            //进行初始化报道
            AiolosLog.infoDefaultTag("【TJINIT】:进行初始化报道");
            UserActiveBean userActiveBean = getSessionManager().buildUserActiveBean();
            getUserActiveReporter().reportInit(userActiveBean);
        } else {
            //进行设备上报
            AiolosLog.infoDefaultTag("【TJINIT】:进行设备报道");
            getDeviceReporter().reportLocalData();
        }
    }

    /**
     * 通过推广判断是否可以进行初始化
     */
    private boolean canInitByPromote() {
        // Any promote type other than huawei or honor, including null, allows init at once.
        if (!(TextUtils.equals(AiolosGlobals.getConfig().getPromoteType(), "huawei")) && !(TextUtils.equals(AiolosGlobals.getConfig().getPromoteType(), "honor"))) {
            AiolosLog.infoDefaultTag("【TJINIT】:不是分包产品，直接执行初始化报道");
            return true;
        } else if (TextUtils.equals(AiolosGlobals.getConfig().getPromoteType(), "huawei")) {
            AiolosLog.infoDefaultTag("【TJINIT】:华为分包产品");
            // A past submission or any HuaweiInfo object is enough; the object exists only after
            // setHuaweiInfo, whatever values it was given.
            if (PromoteChecker.isHuaweiSubmitted()) {
                AiolosLog.infoDefaultTag("【TJINIT】:已经提交过，执行初始化报道");
                return true;
            }
            if (getHuaweiInfo() != null) {
                AiolosLog.infoDefaultTag("【TJINIT】:存在华为分包数据，执行初始化报道");
                return true;
            }
            AiolosLog.infoDefaultTag("【TJINIT】:不存在华为分包数据，不执行初始化报道");
            return false;
        } else if (TextUtils.equals(AiolosGlobals.getConfig().getPromoteType(), "honor")) {
            AiolosLog.infoDefaultTag("【TJINIT】:荣耀分包产品");
            if (PromoteChecker.isHonorSubmitted()) {
                AiolosLog.infoDefaultTag("【TJINIT】:已经提交过，执行初始化报道");
                return true;
            }
            if (getHonorInfo() != null) {
                AiolosLog.infoDefaultTag("【TJINIT】:存在荣耀分包数据，执行初始化报道");
                return true;
            }
            AiolosLog.infoDefaultTag("【TJINIT】:不存在荣耀分包数据，不执行初始化报道");
            return false;
        }
        return false;
    }

    /**
     * 是否需要进行初始化报道
     */
    private boolean needInitReport() {
        // An empty cache always calls for the init report.
        String json = CacheManager.getInstance().readCache();
        if (TextUtils.isEmpty(json)) {
            return true;
        }

        //优先使用本地记录的设备注册时间
        long saved = PreferenceUtil.getLong("AIOLOS_DEVICE_INIT_DATA_SAVE", 0L);

        // The registration time is copied once from the cache's deviceRegister field into
        // preferences, so later calls skip parsing; a value that is not a number makes
        // Long.parseLong throw out of this method.
        if (saved == 0) {
            //本地无记录时，从缓存数据中读取设备注册时间并保存
            Gson gson = new Gson();
            Type strType = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> map = gson.fromJson(json, strType);
            if (map != null && map.containsKey("deviceRegister")){
                String deviceRegister = map.get("deviceRegister");
                if (deviceRegister != null){
                    saved = Long.parseLong(deviceRegister);
                    PreferenceUtil.putLong("AIOLOS_DEVICE_INIT_DATA_SAVE", saved);
                }
            }
        }

        if (saved == 0) {
            return true;
        }
        String currentDate = DateUtils.formatDate(System.currentTimeMillis());
        String deviceDate = DateUtils.formatDate(saved);

        // A device registered today gets the init report for the rest of that day, as DateUtils
        // formats dates, e.g. registered in the morning and checked that afternoon gives true.
        if (TextUtils.equals(currentDate, deviceDate)) {
            return true;
        }
        //注册日期不是今天时，看最后上报日期是否是今天
        long lastReport = PreferenceUtil.getLong("AIOLOS_DEVICE_INIT_LAST_REPORT", 0L);
        // When no last report time is stored, an older registration still gets the init report.
        if (lastReport == 0) {
            return true;
        }
        // Otherwise at most one init report per calendar day as formatted by DateUtils; e.g. a
        // last report earlier today gives false.
        return !TextUtils.equals(DateUtils.formatDate(lastReport), currentDate);
    }

    /**
     * On the test channel only the app set id is needed; other channels need an oaid and promote
     * clearance.
     */
    private boolean isDataReady() {
        if (OperationStats.isTestChannel()) {
            return !TextUtils.isEmpty(AiolosGlobals.uniqueId);
        } else {
            return !(TextUtils.isEmpty(AiolosGlobals.oaid)) && canInitByPromote();
        }
    }

    private void resetHonorData() {
        if (getHonorInfo() != null) {
            getHonorInfo().reset();
        }
    }

    private void resetHuaweiData() {
        if (getHuaweiInfo() != null) {
            getHuaweiInfo().reset();
        }
    }

    public DeviceInitReporter getUserActiveReporter() {
        if (userActiveReporter == null) {
            userActiveReporter = new DeviceInitReporter();
        }
        return userActiveReporter;
    }

    /**
     * The session manager is attached as listener when the reporter is first made, so the register
     * reporter reports back to the session.
     */
    public DeviceRegisterReporter getDeviceReporter() {
        if (deviceReporter == null) {
            deviceReporter = new DeviceRegisterReporter();
            deviceReporter.setListener(getSessionManager());
        }
        return deviceReporter;
    }

    /**
     * Uses the application from AiolosManager, which must be set before the first event report.
     */
    public EventReporter getEventReporter() {
        if (eventReporter == null) {
            eventReporter = new EventReporter(AiolosManager.getInstance().getApplication());
        }
        return eventReporter;
    }

    public CountReporter getCountReporter() {
        if (countReporter == null) {
            countReporter = new CountReporter(AiolosManager.getInstance().getApplication());
        }
        return countReporter;
    }

    public DataReporter getDataReporter() {
        if (dataReporter == null) {
            dataReporter = new DataReporter();
        }
        return dataReporter;
    }

    public void startInit() {
        if (started) {
            return;
        }
        started = true;

        // 当缓存为空且必要数据未就绪时，会采用延迟启动
        if (TextUtils.isEmpty(CacheManager.getInstance().readCache()) && !isDataReady()) {
            AiolosLog.infoDefaultTag("【TJINIT】:无缓存数据或者必要数据为空，等待必要数据");
            // Waits 8 s on the test channel and 3 s elsewhere; after the wait initDevice runs
            // whether or not the data arrived, and returns at once if a setter already ran it.
            long delayMs = OperationStats.isTestChannel() ? 8 * 1000 : 3 * 1000;
            DelayedRunner.runDelayed(new Task() {
                @Override
                public void run() {
                    initDevice();
                }
            }, delayMs);
            
        } else {
            // 当缓存存在或者必要数据已就绪时，会直接启动
            AiolosLog.infoDefaultTag("【TJINIT】:本地有数据，直接进行初始化报道");
            initDevice();
        }
    }


    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    /**
     * Resets any promote info already set; when neither has been set, nothing happens.
     */
    public void initWithContext(Context context) {
        this.context = context;
        resetHuaweiData();
        resetHonorData();
    }

    public void onForeground(boolean isForeground, long startTime) {
        if (isForeground) {
            getSessionManager().refreshSession();
        }

        long sessionTime = OperationStats.getSessionTimeout();
        // A start time above the session timeout goes through the full startReport choice,
        // otherwise only local device data is reported; unlike initDevice this runs on every call.
        if (startTime > sessionTime) {
            startReport();
        } else {
            getDeviceReporter().reportLocalData();
        }

    }

    public void onGaidReceived(String gaid) {
        AiolosLog.infoDefaultTag("【TJINIT】:获取Gaid数据,gaid=" + gaid);
    }

    public void setHuaweiInfo(String ver, String distinct, String distinctTime, String local) {
        if (huaweiInfo == null) {
            huaweiInfo = new HuaweiInfo();
        }
        huaweiInfo.update(ver, distinct, distinctTime, local);
        // Promote data set after startInit retries init when an oaid exists, and the initialized
        // flag still limits it to one run; before startInit the data is only stored for
        // canInitByPromote.
        if (started&&!TextUtils.isEmpty(AiolosGlobals.oaid)) {
            initDevice();
        }
    }

    public void setForegroundTime(long time) {
        // 如果设置时间为1s 到 21600s（6小时） 之内
        if (time >= 1 && time <= 21600L) {
            // E.g. 30 is accepted, while 0 or 21601 are only logged.
            getSessionManager().setForegroundTime(time);
        } else {
            AiolosLog.infoDefaultTag("【TJINIT】:在前台时间小于1s获大于6小时，属于无效数据，不执行设备报道");
        }
    }

    /**
     * For valid times the callback goes through the foreground listener, and for out-of-range
     * times it is called at once; either way it gets the class's simple name.
     */
    public void setForegroundTimeWithListener(long time, ResultCallback callback) {
        // 如果设置时间为1s 到 21600s（6小时） 之内
        if (time >= 1 && time <= 21600L) {
            getSessionManager().setForegroundListener(new ForegroundListener() {
                @Override
                public void onFinished() {
                    if (callback != null) {
                        callback.onResult(InitManager.class.getSimpleName());
                    }
                }
            });
            getSessionManager().setForegroundTime(time);
        } else {
            AiolosLog.infoDefaultTag("【TJINIT】:在前台时间小于1s获大于6小时，属于无效数据，直接退出");
            if (callback != null) {
                callback.onResult(InitManager.class.getSimpleName());
            }
        }
    }

    public void reportEvent(long maxOpenTime, String eventId, int dailyOpenCount,
                            long dailyOpenMaxTime, long dailyCount) {

        getEventReporter().report(maxOpenTime, eventId, dailyOpenCount, dailyOpenMaxTime,
                dailyCount);
    }

    public void reportCount(String eventTag, int count) {
        // The network check uses the context from initWithContext.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        getCountReporter().reportCount(eventTag, count);
    }

    public void reportData(long maxOpenTime, String eventKey, Map<String, String> map) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        getDataReporter().report(maxOpenTime, eventKey, map);
    }

    public void setMsaIds(Context context,String oaid, String aaid, String vaid) {
        if (context == null) {
            return;
        }

        // On the test channel MSA ids are ignored and not stored.
        if (OperationStats.isTestChannel()) {
            return;
        }
        AiolosLog.infoDefaultTag("【TJINIT】:外部主动设置Msa数据,oaid=" + oaid);
        // Ids are stored before the started check, so ids that arrive before startInit still count
        // for isDataReady.
        AiolosGlobals.oaid = oaid;
        AiolosGlobals.aaid = aaid;
        AiolosGlobals.vaid = vaid;
        DeviceUtil.setOaid(context, oaid);
        DeviceUtil.setAaid(context, aaid);
        DeviceUtil.setVaid(context, vaid);

        if (!started) {
            AiolosLog.infoDefaultTag("【TJINIT】:isOnCreateInit = false");
            return;
        }
        if (AiolosGlobals.getConfig() == null) {
            AiolosLog.infoDefaultTag("【TJINIT】:Const.getConfigBuild == null");
            return;
        }

        // Init runs here only when promote data allows it, and the initialized flag still limits
        // it to one run.
        if (canInitByPromote()) {
            initDevice();
        }
    }

    public void setAppSetId(String appSetId) {
        AiolosLog.infoDefaultTag("【TJINIT】:获取appSetId数据,appSetId=" + appSetId);
        // The id is stored before any check, so on the test channel it both satisfies isDataReady
        // and runs init at once, even before startInit.
        AiolosGlobals.uniqueId = appSetId;
        DeviceUtil.setAppSetId(appSetId);
        // Outside the test channel the report waits for startInit, a loaded config and the oaid
        // and promote data.
        if (!OperationStats.isTestChannel()
                && (!started || AiolosGlobals.getConfig() == null || !isDataReady())) {
            return;
        }
        initDevice();
    }

    public void setHonorInfo(String ver, String distinct, String distinctTime, String local) {
        if (honorInfo == null) {
            honorInfo = new HonorInfo();
        }
        honorInfo.update(ver, distinct, distinctTime, local);
        if (started&&!TextUtils.isEmpty(AiolosGlobals.oaid)) {
            initDevice();
        }
    }

    /**
     * Clears the promote info but keeps the objects, so the getters stay non-null and
     * canInitByPromote still passes.
     */
    public void clearPromoteData() {
        if (getHonorInfo() != null) {
            getHonorInfo().clear();
        }
        if (getHuaweiInfo() != null) {
            getHuaweiInfo().clear();
        }
    }

    public static synchronized InitManager getInstance() {
        return instance;
    }

    public boolean isContextReady() {
        return this.context != null;
    }

    public String getAdTag() {
        // Gives "ad" when the ad SDK check passes for the stored context, otherwise an empty
        // string.
        return OperationStats.isAdSdkEnabled(context) ? "ad" : "";
    }

    public HonorInfo getHonorInfo() {
        return honorInfo;
    }

    public HuaweiInfo getHuaweiInfo() {
        return huaweiInfo;
    }
}
