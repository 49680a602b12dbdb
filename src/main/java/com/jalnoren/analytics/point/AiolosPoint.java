/*
 * Builds one analytics record from an event and up to two string parameters, then hands it to
 * AiolosSingleThread either as a one-off record (report) or as a start/end pair (startEvent,
 * endEvent). Callers construct it, chain addParam1, addParam2 and onlyOnce, and then call one of
 * the three sending methods. In each sending method, an empty param2 selects the one-parameter
 * overload. A static map shared by every instance and subclass remembers which parameter pairs
 * were already reported for events marked onlyOnce.
 */
package com.jalnoren.analytics.point;

import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description：aiolos所有打点类的基类
 */
public class AiolosPoint {
    /**
     * 缓存列表，用于判断某些事件是否需要只记录一次
     */
    private static final Map<AiolosEvent, List<String>> ONCE_CACHE_MAP = new ConcurrentHashMap<>();
    /**
     * aiolos打点事件
     */
    private AiolosEvent aiolosEvent;
    /**
     * 用户传递的第一个参数
     */
    private String param1;
    /**
     * 用户传递的第二个参数
     */
    private String param2;
    /**
     * 是否只提交一次，默认false
     */
    private boolean onlyOnce = false;

    public AiolosPoint(AiolosEvent aiolosEvent) {
        this.aiolosEvent = aiolosEvent;
        // 添加其他默认的参数，用于最后提交给Aiolos
        addDefault();
    }

    /**
     * 结束记录事件，必须先调用startEvent，使用事件code和参数作为标识
     */
    public void endEvent() {
        // endEvent is keyed by the event code and parameters, so it needs the same param1 and
        // param2 that startEvent used; an empty param2 selects the one-parameter overload, as it
        // does in startEvent.
        if (TextUtils.isEmpty(param2)) {
            AiolosSingleThread.endEvent(aiolosEvent.getEventCode(), param1);
        } else {
            AiolosSingleThread.endEvent(aiolosEvent.getEventCode(), param1, param2);
        }
    }

    /**
     * 提交打点事件
     */
    public void report() {
        // 如果某些事件只能记录一次，就将这些事件的数据保存，进行判断
        if (onlyOnce) {
            List<String> params = ONCE_CACHE_MAP.get(aiolosEvent);
            // The dedupe key joins both params with an underscore, and a null param becomes the
            // text null: param1 "a" with no param2 gives "a_null".
            if (params != null && params.contains(param1 + "_" + param2)) {
                return;
            }
            // The first report of an event creates its list. The pair is stored before sending,
            // and this class never clears the map, so the same pair for the same event returns
            // early for the rest of the process.
            if (params == null) {
                params = new ArrayList<>();
                ONCE_CACHE_MAP.put(aiolosEvent, params);
            }
            params.add(param1 + "_" + param2);
        }


        // Empty means null or "", so addParam2("") sends the record with param1 only.
        if (TextUtils.isEmpty(param2)) {
            AiolosSingleThread.recordEvent(aiolosEvent, param1);
        } else {
            AiolosSingleThread.recordEvent(aiolosEvent, param1, param2);
        }
    }

    /**
     * 开始记录事件，使用事件code和参数作为标识
     */
    public void startEvent() {
        if (TextUtils.isEmpty(param2)) {
            AiolosSingleThread.startEvent(aiolosEvent.getEventCode(), param1);
        } else {
            AiolosSingleThread.startEvent(aiolosEvent.getEventCode(), param1, param2);
        }
    }

    /**
     * 添加默认参数
     * 暂时没有，所以返回this即可
     */
    private AiolosPoint addDefault() {
        // 默认参数，暂无
        return this;
    }

    /**
     * 添加第一个参数，用于上传数据
     *
     * @param param1 参数
     * @return AiolosPoint 实例，用于链式调用
     */
    public AiolosPoint addParam1(String param1) {
        this.param1 = param1;
        return this;
    }

    /**
     * 添加第二个参数，用于上传数据
     *
     * @param param2 参数
     * @return AiolosPoint 实例，用于链式调用
     */
    public AiolosPoint addParam2(String param2) {
        this.param2 = param2;
        return this;
    }

    /**
     * 是否只提交一次，默认 false
     *
     * @return AiolosPoint 实例，用于链式调用
     */
    public AiolosPoint onlyOnce() {
        // This flag only affects report; startEvent and endEvent ignore it, so it must be set
        // before report is called.
        this.onlyOnce = true;
        return this;
    }
}
