/*
 * Declares page tracking, custom events, and timed or valued events on top of IAnalysis. Several
 * calls pair up by matching arguments: onPageStart with onPageEnd and beginPage with endPage, both
 * by identify; onResume with onPause by Activity; and onEventBegin with onEventEnd by eventId, key
 * and label.
 */
package com.ralbetec.jalnoren.analysis.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.base.interfaces.IAnalysis;

import java.util.Map;

public interface IUmengAnalysis extends IAnalysis {

    /**
     * 开始计时
     */
    public void onPageStart(String identify);

    /**
     * 结束计时
     */
    public void onPageEnd(String identify);

    public void onResume(Activity context);

    public void onPause(Activity context);

    /**
     * 统计页面
     *
     * @param identify 页面名称
     */
    public void beginPage(String identify);

    /**
     * 页面结束
     */
    public void endPage(String identify);

    /**
     * 自定义事件
     */
    public void onEvent(Context context, String eventID);

    public void onEvent(Context context, String eventID, String label);

    public void onKillProcess(Context context);

    /**
     * 自定义事件
     */
    public void onEvent(Context context, String eventID, Map<String, String> map);

    /**
     * Matches the Map<String, String> onEvent overload except that the map values are Objects.
     */
    public void onEventObject(Context context, String eventID, Map<String, Object> map);

    /**
     * 事件开始计时
     */
    public void onEventBegin(String eventId, String key, String label);

    /**
     * 事件结束计时
     */
    public void onEventEnd(Context context, String eventId, String key, String label);

    /**
     * 发送数值事件
     */
    public void onEventValue(Context context, String eventId, Map<String, String> map, int du);

    /**
     * 发送事件
     */
    public void sendEvent(String eventId, Map<String, String> map);

    /**
     * du is an int, like the last argument of onEventValue; this interface fixes no unit for it.
     */
    public void sendDuration(String eventId, String key, int du);


}
