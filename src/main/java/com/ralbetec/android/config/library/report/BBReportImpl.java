/*
 * Collects report events in memory, merging those that share a cache key and counting how often
 * each action occurs. The totals go to SharjahAssistHelper.eventPot whenever any activity stops.
 * Callers enter through reportSystem or the click and show helpers; calculateByAction and
 * submitReport both lock on this, so counting and flushing never interleave.
 */
package com.ralbetec.android.config.library.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.bean.report.ReportEventValue;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigClickReport;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigShowReport;
import com.ralbetec.android.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBReportImpl implements IBBReport, Application.ActivityLifecycleCallbacks {

    /**
     * The key is the bean's assembled cache key. The value holds the event name and a mutable
     * parameter map whose counters are updated in place.
     */
    private ConcurrentHashMap<String, ReportEventValue> mEventsMap = new ConcurrentHashMap<>();

    public BBReportImpl() {
        //处理页面stop事件时，上报
        Application application = Utils.getApp();
        // Without an Application the callbacks are never registered, so nothing in this class
        // triggers submitReport.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 按缓存 key 合并事件，累计 addedAction 对应的次数
     */
    private void calculateByAction(IReportBean reportBean) {
        // The lock makes check-then-insert and read-then-increment single steps, which the
        // concurrent map alone would not.
        synchronized (this) {
            String key = reportBean.assembleCacheKey();
            if (mEventsMap.get(key) == null) {
                ReportEventValue reportEventValue = ReportEventValue.build(reportBean.getEventName(), reportBean.getInitEventMap());
                mEventsMap.put(key, reportEventValue);
            }
            Map<String, String> map = mEventsMap.get(key).getEventParams();
            String addedAction = map.get(reportBean.getAddedAction());
            // Example: addedAction "click", if absent from the initial map, becomes "1" and then
            // "2" on the next report. A value already in the initial map is incremented from
            // there, and a non-numeric one makes parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(addedAction)) {
                map.put(reportBean.getAddedAction(), "1");
            } else {
                int addedActionValue = Integer.parseInt(addedAction);
                map.put(reportBean.getAddedAction(), String.valueOf(addedActionValue + 1));
            }
        }
    }

    private void submitReport() {
        synchronized (this) {
            // Each stored value is posted once and then the map is cleared, so every activity stop
            // sends only what was counted since the previous flush, and counts restart from the
            // initial map.
            if (mEventsMap.isEmpty()) return;
            for (Map.Entry<String, ReportEventValue> map : mEventsMap.entrySet()) {
                if (null == map) continue;
                ReportEventValue value = map.getValue();
                if (null == value) continue;
                SharjahAssistHelper.eventPot(value.getEventName(), value.getEventParams());
            }
            mEventsMap.clear();
        }
    }

    @Override
    public void reportSystem(IReportBean reportBean) {
        // Beans with no main key value, no initial map or no added action are dropped silently.
        if (reportBean == null) {
            return;
        }
        if (TextUtils.isEmpty(reportBean.getMainKeyValue())) {
            return;
        }
        if (reportBean.getInitEventMap() == null) {
            return;
        }
        if (TextUtils.isEmpty(reportBean.getAddedAction())) {
            return;
        }
        calculateByAction(reportBean);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        //页面stop时上报
        submitReport();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void reportSystemConfigByClick(String eventKey) {
        reportSystem(new ConfigClickReport(eventKey));
    }

    @Override
    public void reportSystemConfigByShow(String eventKey) {
        reportSystem(new ConfigShowReport(eventKey));
    }

}
