/*
 * Keeps one shared hub that collects per-page user behaviour entries and hands them to the
 * analytics logic objects, which upload them. It is driven by the Activity lifecycle callbacks, by
 * network-type changes and by a home-key callback. Entries wait in a map keyed by page name and
 * are written out when a page is left, destroyed or flushed on exit. Uploads of stored DB records
 * are triggered on cold start, on a return from the background after at least 30 minutes, on a
 * network change and on going to the background. `exitReport` forces a final upload and resets
 * state so `initDeviceAndMission` can run again.
 */
package com.ralbetec.android.analysis.sharjah;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.bean.UserPathDataEntry;
import com.ralbetec.android.analysis.sharjah.business.presenter.impl.PushCLickPresenterImpl;
import com.ralbetec.android.analysis.sharjah.business.presenter.impl.UserBehaviorPresenterImpl;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.logic.PageViewMonitorLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserBehaviorAnalyticsLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserDevelopmentHistroyAnalyticsLogic;
import com.ralbetec.android.analysis.sharjah.port.IExitRequestCallBack;
import com.ralbetec.android.analysis.sharjah.port.IRequestOverForExit;
import com.ralbetec.android.analysis.sharjah.receiver.HomeAndScreenWatcherReceiver;
import com.ralbetec.android.analysis.sharjah.receiver.IHomeWatchCallBack;
import com.ralbetec.android.analysis.sharjah.receiver.LocalBroadcastReceiver;
import com.ralbetec.android.analysis.sharjah.util.ProcessControl;
import com.ralbetec.android.analysis.sharjah.util.ProcessUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.ThreadUtils;
import com.jalnoren.utils.ApplicationUtil;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据管理中介类
 */
public class BusinessLogicManager implements Application.ActivityLifecycleCallbacks,
        INetWorkStateChangeListener, IHomeWatchCallBack {
    /**
     * Created lazily by `addUserPathDataEntryMapItem`; nulled again by `exitPushVerifyDataToList`,
     * so readers must null-check it.
     */
    public HashMap<String, UserPathDataEntry> userPathDataEntryMap;
    /**
     * Page name to the entries still pending for that page; created lazily as a ConcurrentHashMap
     * and nulled on exit flush.
     */
    public Map<String, List<UserBehaviorEntry>> userBehaviorEntryMap;

    private UserBehaviorPresenterImpl userBehaviorPresenter;
    private UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic;
    private UserDevelopmentHistroyAnalyticsLogic userDevelopmentHistroyAnalyticsLogic;
    private PageViewMonitorLogic pageViewMonitorLogic;
    private PushCLickPresenterImpl pushCLickPresenter;
    /**
     * Activities in creation order, so the last element is the most recently created one still
     * alive.
     */
    private List<Activity> mActivitys;
    /**
     * Set when the started-activity count drops to zero; consumed by the next resume to decide on
     * a warm-start upload.
     */
    private boolean needBackGroundReturn;
    /**
     * Time of the last `onActivityPaused`, compared on resume against the 30-minute threshold.
     */
    private long pagePauseTimeMillis;
    /**
     * Guards `initDeviceAndMission` so receivers and the old-record cleanup run once per init
     * cycle; `recycleBeanToGC` clears it.
     */
    private boolean isInit = false;
    /**
     * Set when stored records exist but device info is not yet available; the next background
     * transition retries the upload and clears it.
     */
    private boolean startUpLoadRetry;
    /**
     * Time of the last home-key handling, used to drop repeats within 3 seconds.
     */
    private long lastTime;
    private LocalBroadcastReceiver localBroadcastReceiver;
    private String[] localBroadcastAction = {
            "com.android.cookie.changed"
    };
    /**
     * Activities started but not yet stopped; reaching zero means the app went to the background.
     */
    private int countNum;

    private HomeAndScreenWatcherReceiver homeAndScreenWatcherReceiver = null;
    private String[] homeAndScreenWatcherAction = {
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS,
            Intent.ACTION_SCREEN_OFF,
            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_USER_PRESENT
    };

    private BusinessLogicManager() {

    }


    /**
     * Appends an entry to its page's list. A page visit is an entry with an empty event code. When
     * a new empty-code entry follows such a visit, the older one is closed: its stay is the gap
     * between the two create dates in whole seconds, for example 12,500 ms gives 12. It is written
     * as a page jump and then dropped, so each page keeps at most one open visit at its tail. A
     * page's first entry starts a new list and flushes the page named by `code`.
     */
    public synchronized void addUserBehaviorEntryMapItem(String pageName, String code, UserBehaviorEntry userBehaviorEntry) {
        if (userBehaviorEntryMap == null) {
            userBehaviorEntryMap = new ConcurrentHashMap<>();
        }

        // The map is still created before this check, so an empty page name leaves an empty map
        // rather than null.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (userBehaviorEntryMap.containsKey(pageName) && userBehaviorEntryMap.get(pageName).size() > 0) {
            List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
            if (userBehaviorEntryList == null || userBehaviorEntryList.isEmpty()) {
                return;
            }
            UserBehaviorEntry jumpBean = null;
            if (TextUtils.isEmpty(userBehaviorEntry.getEventCode())) {
                // Only the last entry is looked at; an earlier open visit further down the list is
                // not closed here.
                jumpBean = userBehaviorEntryList.get(userBehaviorEntryList.size() - 1);
                if (jumpBean != null && TextUtils.isEmpty(jumpBean.getEventCode())) {
                    int time =
                            (int) (Math.abs(userBehaviorEntry.getCreateDate() - jumpBean.getCreateDate()) / 1000);
                    jumpBean.getRead().setPageSecond(time);
                    //CATGORY 页面跳出
                    BusinessLogicManager.getInstance().writeUserBehaviorToList(jumpBean, "event_type_page_jump");
                }
            }
            // Added before the closed visit is removed, so the list never becomes empty in
            // between.
            userBehaviorEntryList.add(userBehaviorEntry);
            if (jumpBean != null && TextUtils.isEmpty(jumpBean.getEventCode())) {
                userBehaviorEntryList.remove(jumpBean);
            }
        } else {
            List<UserBehaviorEntry> userBehaviorEntryArrayList = new ArrayList<>();
            userBehaviorEntryArrayList.add(userBehaviorEntry);
            userBehaviorEntryMap.put(pageName, userBehaviorEntryArrayList);
            if (!TextUtils.isEmpty(code)) {
                // `code` is used as a page-name key here, so the page it names gets all its
                // pending entries written and removed.
                pushVerifyDataToList(code);
            }

        }
    }



    /**
     * Later puts with the same key replace the earlier entry; empty keys are ignored.
     */
    public synchronized void addUserPathDataEntryMapItem(String key, UserPathDataEntry userPathDataEntry) {
        if (userPathDataEntryMap == null) {
            userPathDataEntryMap = new HashMap<>();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        userPathDataEntryMap.put(key, userPathDataEntry);
    }


    /**
     * 清除某个页面的行为上报信息
     */
    public void clearSpecialPageInfo(String pageName) {

        // Removes the first open visit (empty event code) only when no entry in the page's list
        // carries an event code. The filtered copy replaces the stored list, so the caller's old
        // list reference is no longer the one in the map.
        if (!TextUtils.isEmpty(pageName) && userBehaviorEntryMap != null && userBehaviorEntryMap.containsKey(pageName)) {
            List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
            if (userBehaviorEntryList == null || userBehaviorEntryList.isEmpty()) {
                return;
            }
            // Iterating a CopyOnWriteArrayList copy lets the second loop remove from it without a
            // ConcurrentModificationException.
            CopyOnWriteArrayList<UserBehaviorEntry> temp = new CopyOnWriteArrayList<>();
            temp.addAll(userBehaviorEntryList);
            boolean isAllmoveOutPage = true;
            for (UserBehaviorEntry bean : temp) {
                // 且集合中都存在已经离开该页面的信息行为数据
                if (bean != null && !TextUtils.isEmpty(bean.getEventCode())) {
                    isAllmoveOutPage = false;
                    break;
                }
            }
            boolean isNeedRemove = false;
            for (UserBehaviorEntry bean : temp) {
                if (bean != null && isAllmoveOutPage && TextUtils.isEmpty(bean.getEventCode())) {
                    isNeedRemove = true;
                    temp.remove(bean);
                    break;
                }
            }
            if (isNeedRemove && this.userBehaviorEntryMap != null) {
                this.userBehaviorEntryMap.put(pageName, temp);
            }
        }
    }

    /**
     * 退出前刷新集合中各页面的行为数据，并清空缓存集合
     *
     * @param pageNames 页面名称集合
     */
    public void exitPushVerifyDataToList(List<String> pageNames) {
        // A null list throws here before the maps are cleared.
        for (String pageName : pageNames) {
            pushVerifyDataToList(pageName);
        }

        // Nulling rather than only clearing makes the add methods build fresh maps on the next
        // use.
        if (userBehaviorEntryMap != null) {
            userBehaviorEntryMap.clear();
            userBehaviorEntryMap = null;
        }

        if (userPathDataEntryMap != null) {
            userPathDataEntryMap.clear();
            userPathDataEntryMap = null;
        }
    }

    /**
     * 将集合中当前页面的行为数据写入上报列表，并从集合中移除该页面
     *
     * @param pageName 页面名称
     */
    public void pushVerifyDataToList(String pageName) {
        // Writes every pending entry of the page, then removes the page from the map. Each entry's
        // stay is measured up to now, so an entry created 90,000 ms ago gets 90 seconds. Entries
        // without an event code count as page jumps, the rest as data checks.
        if (userBehaviorEntryMap != null) {
            if (userBehaviorEntryMap.containsKey(pageName)) {
                List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
                if (userBehaviorEntryList != null && !userBehaviorEntryList.isEmpty()) {
                    CopyOnWriteArrayList<UserBehaviorEntry> temp = new CopyOnWriteArrayList<>();
                    temp.addAll(userBehaviorEntryList);
                    long currentTime = System.currentTimeMillis();
                    if (!temp.isEmpty()) {
                        for (UserBehaviorEntry userBehaviorEntry : temp) {
                            if (userBehaviorEntry == null) {
                                continue;
                            }

                            int time = (int) (Math.abs(currentTime - userBehaviorEntry.getCreateDate()) / 1000);
                            if(userBehaviorEntry.getRead() != null) {
                                userBehaviorEntry.getRead().setPageSecond(time);
                            }
                            //CATGORY 页面跳出
                            String eventType = TextUtils.isEmpty(userBehaviorEntry.getEventCode())
                                    ? "event_type_page_jump" : "event_type_data_check";
                            BusinessLogicManager.getInstance().writeUserBehaviorToList(userBehaviorEntry, eventType);
                        }
                    }
                }
                try {
                    // 清除集合中，
                    if (userBehaviorEntryMap != null && !userBehaviorEntryMap.isEmpty() && userBehaviorEntryMap.containsKey(pageName)) {
                        userBehaviorEntryMap.remove(pageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在主进程中记录当前进程ID
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void fetchPidAndServerTime() {
        // Only the main process records its pid, and the preference is written only when the
        // stored value (default -1) differs.
        if (ProcessUtil.isAppMainProcess(BBModuleManager.getContext())) {
            int pid = android.os.Process.myPid();
            if (SpUtil.getInstance("sharjah_config").get("spf_key_main_process_id",-1)!= pid) {
                SpUtil.getInstance("sharjah_config").set("spf_key_main_process_id", pid);
            }
        }
    }

    /**
     * One-time setup for an init cycle: network-change module, broadcast receivers and deletion of
     * old report entries from the DB.
     */
    public void initDeviceAndMission() {
        if (isInit) {
            return;
        }

        isInit = true;

        BBNetWorkChange.getInstance(BBModuleManager.getContext()).initModule();

        registerBroadcastReceiver();

        //调用DB 的API 删除超过一定天数的上报信息
        SharjahDBManager.getInstance().deleteUserReportEntryOutsideSevenDay();
    }

    /**
     * 注册注册广播
     */
    public void registerBroadcastReceiver() {
        // Registers this object for network-type changes, which arrive in
        // `netWorkStateChangeCallback`.
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this);

        registerLocalBroadcastReceiver();
    }

    /**
     * 注销注册广播
     */
    public void unRegisterBroadcastReceiver() {
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);

        unRegisterLocalBroadcastReceiver();
    }

    /**
     * 切换网络类型回调方法，用来控制行为信息上报动作
     *
     * @param lastNetWorkType,当前的网络类型
     */
    @Override
    @NetWorkMonitor(monitorFilter = {1, 2})
    public void netWorkStateChangeCallback(int lastNetWorkType, int curNetWorkType) {
        // Only an actual change of type triggers anything, and only when the DB still holds
        // records to upload.
        if (lastNetWorkType != curNetWorkType) {
            //1、查本地数据库是否包含有数据
            //2、根据UserReportEntry表判断，决定是否走上报逻辑
            if (SharjahDBManager.getInstance().queryDBAllTableRecord() > 0) {
                L.i("bb_sharjah", "\u7f51\u7edc\u53d8\u5316\u4e0a\u62a5\u7b56\u7565");
                userBehaviorAnalyticsLogic().uploadRecodeInfo();
            } else {
                L.i("bb_sharjah", "\u7f51\u7edc\u3002db\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u9700\u8981\u4e0a\u4f20\u4e86");
            }
        }
    }

    /**
     * Shorthand for the three-argument form with `isSubmmit` false.
     */
    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String event_type) {
        writeUserBehaviorToList(userBehaviorEntry, event_type, false);
    }

    /**
     * 将行为信息写入集合
     *
     * @param userBehaviorEntry 页面行为数据信息bean
     * @param event_type        行为事件类型
     */
    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String event_type, boolean isSubmmit) {
        // Entries without a session ID are dropped silently.
        if (userBehaviorEntry == null || TextUtils.isEmpty(userBehaviorEntry.getSessionID())) {
            return;
        }
        // The clone is taken before the behaviour logic receives the original, and it is the clone
        // that goes to the development-history logic.
        UserBehaviorEntry userBehaviorEntryExtra = (UserBehaviorEntry) userBehaviorEntry.clone();
        getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(userBehaviorEntry, event_type, isSubmmit);

        SharjahAnalysisModuleConfigBuildBean sharjahAnalysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();

        // History filtering happens only when the module config enables it; the config bean is
        // dereferenced without a null check here.
        if (sharjahAnalysisModuleConfigBuildBean.isOpenDevelopmentHistoryAnalytics()) {
            UserDevelopmentHistroyAnalyticsLogic userDevelopmentHistroyAnalyticsLogic = getInstance().getUserDevelopmentHistroyAnalyticsLogic();
            userDevelopmentHistroyAnalyticsLogic.syncFilterDevelopmentHistoryToList(userBehaviorEntryExtra, event_type);
        }
    }


    /**
     * Lazy holder idiom: the instance is created on the first call, and class initialisation makes
     * that thread-safe.
     */
    public static BusinessLogicManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The private constructor plus this holder keep the instance single within a process.
     */
    private static class SingletonHolder {
        public static final BusinessLogicManager instance = new BusinessLogicManager();
    }

    /**
     * Lazily created and nulled by the exit callback, so a call after exit builds a new instance.
     */
    public UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic() {
        if (userBehaviorAnalyticsLogic == null) {
            userBehaviorAnalyticsLogic = new UserBehaviorAnalyticsLogic();
        }
        return userBehaviorAnalyticsLogic;
    }

    public UserDevelopmentHistroyAnalyticsLogic getUserDevelopmentHistroyAnalyticsLogic() {
        if (userDevelopmentHistroyAnalyticsLogic == null) {
            userDevelopmentHistroyAnalyticsLogic = new UserDevelopmentHistroyAnalyticsLogic();
        }
        return userDevelopmentHistroyAnalyticsLogic;
    }

    /**
     * The presenter reports finished requests back to the behaviour logic; it is created together
     * with that wiring.
     */
    public UserBehaviorPresenterImpl userBehaviorPresenter() {
        if (userBehaviorPresenter == null) {
            userBehaviorPresenter = new UserBehaviorPresenterImpl();
            userBehaviorPresenter.setiOnceRequestOverStatusCallBack(userBehaviorAnalyticsLogic());
        }
        return userBehaviorPresenter;
    }

    public PushCLickPresenterImpl pushCLickPresenter() {
        if (pushCLickPresenter == null) {
            pushCLickPresenter = new PushCLickPresenterImpl();
        }
        return pushCLickPresenter;
    }

    public PageViewMonitorLogic pageViewMonitorLogic() {
        if (pageViewMonitorLogic == null) {
            pageViewMonitorLogic = new PageViewMonitorLogic();
        }
        return pageViewMonitorLogic;
    }

    /**
     * Returns null before any activity is created or after `exitReport` clears the list.
     */
    public Activity currentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return null;
        }
        return mActivitys.get(mActivitys.size() - 1);
    }

    private void pushActivity(Activity activity) {
        if (mActivitys == null) {
            // Synchronized because lifecycle callbacks and `exitReport` may touch the list from
            // different threads.
            mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        }
        mActivitys.add(activity);
    }

    private void popActivity(Activity activity) {
        if (mActivitys != null && mActivitys.contains(activity)) {
            mActivitys.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Any activity creation triggers init; the `isInit` guard makes later calls no-ops until
        // exit resets it.
        initDeviceAndMission();
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        countNum++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs before the page name is updated, so the warm-start check sees the state left by the
        // pause.
        checkRuleForActivityResume();
        // The activity's class name becomes the current page name, the same key
        // `onActivityDestroyed` later flushes.
        BBSharjahAnalysis.getInstance().setPageName(activity.getClass().getName());
        SharjahAnalysisModuleConfigBuildBean analysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();
        if (analysisModuleConfigBuildBean.isPageViewsMonitor()) {
            pageViewMonitorLogic().onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Recorded for every pause, not only the last one before backgrounding; the next resume
        // uses it.
        pagePauseTimeMillis = System.currentTimeMillis();
        SharjahAnalysisModuleConfigBuildBean analysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();
        if (analysisModuleConfigBuildBean.isPageViewsMonitor()) {
            pageViewMonitorLogic().onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // With A stopping after B starts, the count goes 1→2→1 and never hits zero; only the last
        // stop reaches zero.
        countNum--;
        if (countNum == 0) {
            // Lets the next resume know it is a return from the background.
            setNeedBackGroundReturn(true);
            // 应用切到后台，按Home键处理
            clickHomeKeyCallBack(true, "homekey");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the activity from the stack and then flushes its page entries keyed by class
        // name.
        if (mActivitys != null && !mActivitys.isEmpty() && mActivitys.contains(activity)) {
            popActivity(activity);
        }
        pushVerifyDataToList(activity.getClass().getName());

    }

    /**
     * 冷启动
     */
    public void startup() {
        //页面生命周期监听
        Application application = ApplicationUtil.getApplication();
        // Without an Application no lifecycle callbacks arrive, so page tracking and lazy init
        // never start, though the DB check still runs.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }

        L.e("bb_sharjah", "\u51b7\u542f\u52a8");

        checkDBAndUpload();
    }

    /**
     * Flushes the pages of all tracked activities, registers the exit completion listener before
     * forcing the final behaviour upload, then forces uploads for the enabled optional modules and
     * resets state. The listener drops the behaviour logic and presenter, reports the logic's
     * simple class name to `callBack`, and clears the process control.
     */
    public void exitReport(final IExitRequestCallBack callBack) {
        //刷新当前的集合信息
        if (mActivitys != null && !mActivitys.isEmpty()) {
            List<String> strings = new ArrayList<>();
            for (Activity activity : mActivitys) {
                strings.add(activity.getClass().getName());
            }
            exitPushVerifyDataToList(strings);
            strings.clear();
            mActivitys.clear();
            mActivitys = null;
        }

        //设置退出上报完成后的回调
        userBehaviorAnalyticsLogic().setRequestOverForExitListener(new IRequestOverForExit() {
            @Override
            public void iRequestCallBackForExit() {
                // Nulling these fields makes the lazy getters build new instances after exit.
                userBehaviorAnalyticsLogic = null;
                userBehaviorPresenter = null;
                if (callBack != null) {
                    callBack.requestCallBackInterface(UserBehaviorAnalyticsLogic.class.getSimpleName());
                }
                ProcessControl.getDefault().clearAll();
            }
        });
        userBehaviorAnalyticsLogic().coerceUploadReport();

        //启动退出应用上报策略
        SharjahAnalysisModuleConfigBuildBean sharjahAnalysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();

        if (sharjahAnalysisModuleConfigBuildBean.isOpenDevelopmentHistoryAnalytics()) {
            getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
        }

        if (sharjahAnalysisModuleConfigBuildBean.isPageViewsMonitor()) {
            pageViewMonitorLogic().coerceUploadReport();
        }

        recycleBeanToGC();
    }

    /**
     * Resets timing and retry flags and clears `isInit`, so the next activity creation registers
     * receivers again. Receivers are unregistered here.
     */
    private void recycleBeanToGC() {
        pagePauseTimeMillis = 0l;
        lastTime = 0l;
        isInit = false;
        startUpLoadRetry = false;
        pageViewMonitorLogic = null;
        pushCLickPresenter = null;
        unRegisterBroadcastReceiver();
    }

    /**
     * Stored records are uploaded right away only when device info is available; otherwise the
     * upload is deferred to the next background transition through `startUpLoadRetry`.
     */
    private void checkDBAndUpload() {
        //记录主进程ID
        fetchPidAndServerTime();
        //----------数据上传 starts----------//
        int total = SharjahDBManager.getInstance().queryDBAllTableRecord();
        if (total > 0) {
            String deviceInfo = BBSharjahAnalysis.getInstance().getDeviceInitInfo();
            if (!TextUtils.isEmpty(deviceInfo)) {
                startUpLoadRetry = false;
                userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
            } else {
                startUpLoadRetry = true;
            }
        } else {
            L.i("bb_sharjah", "\u542f\u52a8\u68c0\u67e5\u4e0a\u62a5\uff0c\u65e0\u6570\u636e\u4e0a\u62a5");
        }
        //----------数据上传 ends----------//
    }

    /**
     * Only a resume that follows backgrounding, with a recorded pause time, counts. For example,
     * pausing at 10:00 and resuming at 10:31 gives 1,860,000 ms, which is at least 1,800,000 ms,
     * so the DB check runs. The flag is cleared on every path so the next resume is not treated as
     * a return.
     */
    private void checkRuleForActivityResume() {
        if (pagePauseTimeMillis <= 0 || !isNeedBackGroundReturn()) {
            setNeedBackGroundReturn(false);
            return;
        }
        long currentMillis = System.currentTimeMillis();

        //时间间隔大于半小时上报
        if (currentMillis - pagePauseTimeMillis >= 30 * 60 * 1000L) {
            L.i("bb_sharjah", "\u70ed\u542f\u52a8\uff0c\u8ddd\u79bb\u4e0a\u6b21\u542f\u52a830min");
            checkDBAndUpload();

        } else {
            L.i("bb_sharjah", "\u70ed\u542f\u52a8\uff0c\u8ddd\u79bb\u4e0a\u6b21\u542f\u52a8\u4e0d\u8db330min");
        }
        setNeedBackGroundReturn(false);
    }

    /**
     * 提交push点击接口
     *
     * @param clickId
     */
    public void submitPushClick(String clickId) {
        // Empty IDs are logged and not submitted.
        if (TextUtils.isEmpty(clickId)) {
            L.e("bb_sharjah", "pushClickId\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        pushCLickPresenter().pushClick(clickId);

    }

    /**
     * Creates a new receiver on each call and registers it on the module context for the listed
     * actions.
     */
    private void registerLocalBroadcastReceiver() {
        localBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter localBroadcastFilter = new IntentFilter();
        for (String action : localBroadcastAction) {
            localBroadcastFilter.addAction(action);
        }
        BBModuleManager.getContext().registerReceiver(localBroadcastReceiver, localBroadcastFilter);
    }

    private void unRegisterLocalBroadcastReceiver() {
        // The null check and the nulling after unregister make a second call do nothing.
        if (localBroadcastReceiver != null) {
            BBModuleManager.getContext().unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }
    }



    private void registerHomeAndScreenWatcherReceiver() {
        homeAndScreenWatcherReceiver = new HomeAndScreenWatcherReceiver();
        homeAndScreenWatcherReceiver.setiHomeWatchCallBack(this);
        IntentFilter homeAndScreenWatcherFilter = new IntentFilter();
        for (String action : homeAndScreenWatcherAction) {
            homeAndScreenWatcherFilter.addAction(action);
        }
        BBModuleManager.getContext().registerReceiver(homeAndScreenWatcherReceiver, homeAndScreenWatcherFilter);

    }

    private void unRegisterHomeAndScreenWatcherReceiver() {
        if (homeAndScreenWatcherReceiver != null) {
            homeAndScreenWatcherReceiver.setiHomeWatchCallBack(null);
            BBModuleManager.getContext().unregisterReceiver(homeAndScreenWatcherReceiver);
            homeAndScreenWatcherReceiver = null;
        }

    }

    /**
     * Read by `checkRuleForActivityResume`, set by `onActivityStopped`.
     */
    public boolean isNeedBackGroundReturn() {
        return needBackGroundReturn;
    }

    public void setNeedBackGroundReturn(boolean needBackGroundReturn) {
        this.needBackGroundReturn = needBackGroundReturn;
    }

    /**
     * home tap
     *
     * @param isHome true or false
     * @param status 触发来源
     */
    @Override
    public void clickHomeKeyCallBack(boolean isHome, final String status) {
        // Runs on an IO thread; `lastTime` and `startUpLoadRetry` are read and written there
        // without synchronisation. Calls with `isHome` false do nothing.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                if (isHome) {
                    long nowTime = System.currentTimeMillis();
                    // `lastTime` starts at 0, so the first call always uploads. Because `lastTime`
                    // is refreshed on every call, calls at 0 s, 2 s and 4.5 s upload only once:
                    // each later call is within 3 s of the one before it.
                    if (Math.abs(nowTime - lastTime) > 3 * 1000) {
                        L.i("bb_sharjah", "\u5230\u540e\u53f0\u4e0a\u62a5");

                        UmengAssistHelper.eventPot("z010");
                        userBehaviorAnalyticsLogic().coerceUploadReport();

                        pushCLickPresenter().retry();
                    }
                    lastTime = System.currentTimeMillis();

                    //从本地数据库取出历史信息数据push上去
                    if (startUpLoadRetry) {
                        // Cleared before the upload so a later background event does not repeat
                        // it.
                        startUpLoadRetry = false;
                        userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
                    }

                    //点击Home键，按规则上报，主要是home键上报，异步处理
                    SharjahAnalysisModuleConfigBuildBean analysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();
                    if (analysisModuleConfigBuildBean != null) {
                        if (analysisModuleConfigBuildBean.isOpenDevelopmentHistoryAnalytics()) {
                            // The history upload runs only for these two trigger sources;
                            // lifecycle-driven backgrounding passes "homekey".
                            if ("homekey".equals(status) || "recentapps".equals(status)) {
                                BusinessLogicManager.getInstance().getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
                            }
                        }
                        if (analysisModuleConfigBuildBean.isPageViewsMonitor()) {
                            // Page-view tracking is told the user left the page on every
                            // background transition, regardless of the source.
                            BusinessLogicManager.getInstance().pageViewMonitorLogic().jumpOutOfPager();
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });

    }
}
