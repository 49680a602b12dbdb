package com.jalnoren.analytics.aiolos;

import androidx.annotation.Keep;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

import java.util.Map;

import jonathanfinerty.once.KidsOnce;

/**
 * Static entry points that queue each call onto the analysis executor, so callers on any thread
 * never run the manager directly.
 */
@Keep
public class AiolosSingleThread {
    /**
     * Used both as the event page id and as the prefix of the once-only key in
     * recordMenuLoadResult.
     */
    public static final String CATEGORY_MENU_CLICK = "99fae767-b4e7-4554-8699-0f2114ce43f2";

//----------------埋点单线程执行方法 start----------------

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 同 {@link AiolosAnalysisManager#onCreate(String)}
     */
    public static void onCreate(String pageId) {
        // Arguments are captured by the lambda and used later on the analysis thread, so a caller
        // changing shared state afterwards can affect what gets recorded.
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().onCreate(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 同 {@link AiolosAnalysisManager#onPause(String)}
     */
    public static void onPause(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().onPause(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 同 {@link AiolosAnalysisManager#onResume(String)}
     */
    public static void onResume(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().onResume(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 同 {@link AiolosAnalysisManager#onStart(String)}
     */
    public static void onStart(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().onStart(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 同 {@link AiolosAnalysisManager#onStop(String)}
     */
    public static void onStop(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().onStop(pageId);
        });
    }

    /**
     * The returned text is both the recorded behavior data and part of the dedup key, so changing
     * it reports the same menu result again.
     */
    private static String getResLoadStatusString(boolean loadStatus) {
        return loadStatus ? "加载成功" : "加载失败";
    }

    /**
     * Reports each element and load result pair at most once. For example, element "7" succeeding
     * and then failing gives two events, but a second success is dropped.
     */
    private static void recordMenuLoadResult(String menuType, String elementId, boolean loadStatus) {
        String loadStatusString = getResLoadStatusString(loadStatus);
        // beenDoneOrMark marks the key as it checks it, so the first call records and every later
        // call with the same key returns early.
        if (KidsOnce.beenDoneOrMark(CATEGORY_MENU_CLICK + elementId + loadStatusString)) {
            return;
        }

        // The element id sent is prefixed with the menu type, for example "分类_7", but the dedup
        // key has no menu type, so the same element id under both menus is recorded only once per
        // status.
        recordEvent(CATEGORY_MENU_CLICK, menuType + "_" + elementId, loadStatusString);
    }

    /**
     * Category menu variant; shares the once-only key space with recordCourseMenuClick.
     */
    public static void recordCategoryMenuClick(String elementId, boolean loadStatus) {
        recordMenuLoadResult("分类", elementId, loadStatus);
    }

    /**
     * Course menu variant; shares the once-only key space with recordCategoryMenuClick.
     */
    public static void recordCourseMenuClick(String elementId, boolean loadStatus) {
        recordMenuLoadResult("课程", elementId, loadStatus);
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 开启计时事件 同 {@link AiolosAnalysisManager#startEvent(String)}
     */
    public static void startEvent(String pageId) {
        // Start and end are queued separately, so their order on the analysis thread follows the
        // order in which they are submitted.
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startEvent(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 结束计时事件 同 {@link AiolosAnalysisManager#endEvent(String)}
     */
    public static void endEvent(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().endEvent(pageId);
        });
    }

    /**
     * @param pageId 页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @description 记录普通事件 同 {@link AiolosAnalysisManager#recordEvent(String)}
     */
    public static void recordEvent(String pageId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(pageId);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @description 事件触发的页面记录
     */
    public static void viewActivating(String pageId, String elementId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().viewActivating(pageId, elementId);
        });
    }


    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @description 开启计时事件 同 {@link AiolosAnalysisManager#startEvent(String, String)}
     */
    public static void startEvent(String pageId, String elementId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startEvent(pageId, elementId);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @description 结束计时事件 同 {@link AiolosAnalysisManager#endEvent(String, String)}
     */
    public static void endEvent(String pageId, String elementId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().endEvent(pageId, elementId);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @description 记录触发事件 同 {@link AiolosAnalysisManager#recordEvent(String, String)}
     */
    public static void recordEvent(String pageId, String elementId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(pageId, elementId);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @param behaviorData 触发行为数据
     * @description 开启计时事件，可记录触发行为标识元素关联的行为数据
     * 同 {@link AiolosAnalysisManager#startEvent(String, String, String)}
     */
    public static void startEvent(String pageId, String elementId, String behaviorData) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startEvent(pageId, elementId, behaviorData);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @param behaviorData 触发行为数据
     * @description 结束计时事件，可记录触发行为标识元素关联的行为数据
     * 同 {@link AiolosAnalysisManager#endEvent(String, String, String)}
     */
    public static void endEvent(String pageId, String elementId, String behaviorData) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().endEvent(pageId, elementId, behaviorData);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param elementId 触发行为元素标识 尽量不直接用 元素的文本，使用唯一标识来区分更合理
     * @param behaviorData 触发行为数据
     * @description 记录触发事件，可记录触发行为标识元素关联的行为数据
     * 同 {@link AiolosAnalysisManager#recordEvent(String, String, String)}
     */
    public static void recordEvent(String pageId, String elementId, String behaviorData) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(pageId, elementId, behaviorData);
        });
    }

    /**
     * @param event 触发事件
     * @description 记录触发事件
     */
    public static void recordEvent(AiolosEvent event) {
        // The event object is captured as a reference, so changes made to it before the task runs
        // are what get recorded.
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(event);
        });
    }

    /**
     * @param event 触发事件
     * @param elementId 触发行为元素标识
     * @description 记录触发事件
     */
    public static void recordEvent(AiolosEvent event, String elementId) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(event, elementId);
        });
    }

    /**
     * @param event 触发事件
     * @param elementId 触发行为元素标识
     * @param behaviorData 触发行为数据
     * @description 记录触发事件
     */
    public static void recordEvent(AiolosEvent event, String elementId, String behaviorData) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().recordEvent(event, elementId, behaviorData);
        });
    }

    /**
     * @param pageId  页面标识 尽量不直接用 App 界面的名字，使用唯一标识来区分更合理
     * @param name 事件名字
     * @description 标签名
     */
    public static void setCS(String pageId, String name) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().setCS(pageId, name);
        });
    }

    /**
     * @param name 事件名字
     * @param extraData 扩展数据
     * @description 开始跟踪，生命周期绑定事件
     */
    public static void startTrack(String name, String extraData) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startTrack(name, extraData);
        });
    }

    /**
     * @param name  事件名字
     * @param extraData 扩展数据
     * @param time 触发时间
     * @description 开始跟踪，生命周期绑定事件
     */
    public static void startTrack(String name, String extraData, String time) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startTrack(name, extraData, time);
        });
    }

    /**
     * @param name  事件名字
     * @param event 触发事件
     * @description 开始跟踪
     */
    public static void startTrack(String name, Map<String, String> event) {
        // The map is captured as a reference, not copied here, so the caller should not modify it
        // after this call.
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startTrack(name, event);
        });
    }

    /**
     * @param name  事件名字
     * @param time 触发时间
     * @param extraEvent 触发事件
     * @description 开始跟踪
     */
    public static void startTrack(String name, String time, Map<String, String> extraEvent) {
        // Argument order differs from startTrack(String, String, String): here the time comes
        // second and the map third.
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().startTrack(name, time, extraEvent);
        });
    }

    /**
     * @param name  事件名字
     * @description 同{link AiolosAnalysisManager#viewActivating(String)}
     */
    public static void viewActivating(String name) {
        KidsThreadUtil.executeAnalysis(() -> {
            AiolosAnalysisManager.getInstance().viewActivating(name);
        });
    }

}
