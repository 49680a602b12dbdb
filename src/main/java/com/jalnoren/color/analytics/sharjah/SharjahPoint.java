/*
 * Builds and sends one analytics event. Callers create it with an event, chain addParam calls,
 * then call report. report adds the network status and hands the send to the analysis thread: it
 * reports directly in the main process, and otherwise serializes the params to JSON and goes
 * through ipcReport, which decodes them back into a map. In graft mode nothing is added, logged or
 * sent.
 */
package com.jalnoren.color.analytics.sharjah;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据埋点工具类
 */
public class SharjahPoint {

    /**
     * Values are kept as strings, and a repeated key overwrites the earlier value.
     */
    protected final Map<String, String> params = new HashMap<>(5);
    protected SharjahEvent event;

    public SharjahPoint(SharjahEvent event) {
        this.event = event;
    }


    public void report() {
        if (GraftColoringPao.isGraftMode()) return;
        // Adds netStatus, which overwrites any value a caller stored under that key.
        addCommonParam(params);
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【Sharjah】事件Id = %s\n param = %s", event.eventId, params);
        if (BBHelper.isMainProcess()) {// 直接调用
            // The lambda captures the params map itself, so it is read when the task runs, not
            // when report is called.
            KidsThreadUtil.executeAnalysis(() -> SharjahAssistHelper.customReport(event.eventId, params));
        } else {// 通过进程间通信调用
            KidsThreadUtil.executeAnalysis(() -> ipcReport(event.eventId, KidsGsonUtil.toJson(params)));
        }
    }

    /**
     * 添加必须的公共参数（网络状态）
     */
    public static void addCommonParam(Map<String, String> map) {
        if (map == null) return;
        //网络
        map.put("netStatus", KidsNetUtil.getConnectFlag());
    }

    @IPCAnnotation
    private static void ipcReport(String eventId, String params) {
        // Runs the send on the analysis thread, with the TypeToken restoring the JSON string to a
        // Map<String, String>.
        KidsThreadUtil.executeAnalysis(() -> SharjahAssistHelper.customReport(eventId, KidsGsonUtil.<Map<String, String>>fromJson(params,
                new TypeToken<Map<String, String>>() {
                }.getType())));
    }

    public SharjahPoint addParam(@NonNull String key, @Nullable Object value) {
        // String.valueOf turns a null value into the text "null", and a long 1500 into "1500".
        this.params.put(key, String.valueOf(value));
        return this;
    }



}
