package com.ralbetec.jalnoren.base.interfaces;

import java.util.Map;

/**
 * Adds page, paired start/end event and duration-tracking calls on top of the plain event
 * recording of IAnalysis.
 */
public interface IBaseAiolosAnalysis extends IAnalysis {

    /**
     * 页面统计 - 进入页面
     */
    void enterModule(String eventId);

    /**
     * 页面统计 - 进入页面事件激活
     *
     * @param extra 扩展字段
     */
    void viewActivating(String eventId,String extra);

    /**
     * 页面统计 - 进入页面事件激活
     */
    void viewActivating(String eventId);

    /**
     * 页面统计 - 离开页面
     */
    void exitModule(String eventId);

    /**
     * 事件统计 - 事件开始
     * </br>
     *
     * @param eventId 事件ID
     * @param code    事件唯一识别码
     */
    void startEvent(String eventId, String code);

    /**
     * 事件统计 - 事件开始
     * </br>
     *
     * @param eventId 事件ID
     */
    void startEvent(String eventId);

    /**
     * 事件统计 - 事件开始
     * </br>
     *
     * @param eventId 事件ID
     * @param code    事件唯一识别码
     * @param extra   扩展字段
     */
    void startEvent(String eventId, String code, String extra);


    /**
     * 事件统计 - 事件结束
     * </br>
     *
     * @param eventId 事件ID
     * @param code    事件唯一识别码
     */
    void endEvent(String eventId, String code);

    /**
     * 事件统计 - 事件结束
     * </br>
     *
     * @param eventId 事件ID
     */
    void endEvent(String eventId);

    /**
     * 事件统计 - 事件结束
     * </br>
     *
     * @param eventId 事件ID
     * @param code    事件唯一识别码
     * @param extra   扩展字段
     */
    void endEvent(String eventId, String code, String extra);

    /**
     * 事件时长统计（超时统计） - 事件开始
     * </br>
     *
     * @param eventId 超时事件ID
     * @param code    超时事件唯一识别码
     * @param extra   用列表的append字段，保存额外特殊信息，例如关卡。可以为空
     */
    void startTrack(String eventId, String code, String extra);

    /**
     * 事件时长统计（超时统计） - 事件开始
     * </br>
     *
     * @param eventId     超时事件ID
     * @param code        用列表的append字段，保存额外特殊信息，例如关卡。可以为空
     * @param eventFields 扩展字段
     */
    void startTrack(String eventId, String code, Map<String, String> eventFields);

    /**
     * 事件时长统计（超时统计） - 事件开始
     * </br>
     *
     * @param eventId 超时事件ID
     * @param code    超时事件唯一识别码
     */
    void startTrack(String eventId, String code);

    /**
     * 事件时长统计（超时统计） - 事件开始
     * </br>
     *
     * @param eventId     超时事件ID
     * @param eventFields 扩展字段
     */
    void startTrack(String eventId, Map<String, String> eventFields);

    /**
     * 设置一些保存在客户端中的固定值
     *
     * @param key   参数名称
     * @param value 参数值
     */
    void setCS(String key, String value);
}
