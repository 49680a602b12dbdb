package com.jalnoren.service.coloring.api.analysis.interfaces;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 描    述：Aiolos数据统计相关接口
 */
public interface IBaseAiolosAnalysis extends IAnalysis {

    /**
     * 数据统计中的通用参数
     *
     * @param key   通用参数的key
     * @param value 通用参数的值
     */
    void setCS(@NonNull final String key, @NonNull final String value);


    /**
     * 进入一个主要模块,比如进入红包时调用一次
     *
     * @param moduleName 模块名,比如:red_packet
     */
    void enterModule(final String moduleName);

    /**
     * 退出一个主要模块时调用,比如退出红包时调用一次
     *
     * @param moduleName 模块名,比如:red_packet
     */
    void exitModule(final String moduleName);

    /**
     * 界面激活量  进入界面上报一次
     *
     * @param viewName 界面名 模块名_ 子模块名_ 视图名
     */
    void viewActivating(final String viewName);

    /**
     * 界面激活量  进入界面上报一次
     *
     * @param viewName  界面名 模块名_ 子模块名_ 视图名
     * @param parameter 自定义参数
     */
    void viewActivating(final String viewName, final String parameter);

    /**
     * 此类事件不会造成闪退,也不会更新用户数据
     *
     * @param taskId 任务id
     * @param name   名称
     */
    void startTrack(@NonNull String taskId, @NonNull String name);

    /**
     * 此类事件不会造成闪退,也不会更新用户数据
     *
     * @param group   通常使用  BuildConfig.APPLICATION_ID
     * @param page    通常为 Fragment name
     * @param element 通常为方法名称 ，如 ccc()
     */
    void startTrack(@NonNull String group, @NonNull String page, @NonNull String element);

    /**
     * 此类事件不会造成闪退,也不会更新用户数据
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     * @param page  通常为 Fragment name
     * @param map   附带的kv
     */
    void startTrack(@NonNull String group, @NonNull String page, Map<String, String> map);

    /**
     * 此类事件不会造成闪退,也不会更新用户数据
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     * @param map   附带的kv
     */
    void startTrack(@NonNull String group, Map<String, String> map);

    /**
     * 事件开始，用于上报业务方法中的某个事件的开始
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     */
    void startEvent(@NonNull String group);

    /**
     * 事件开始，用于上报业务方法中的某个事件的开始
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     * @param page  通常为 Fragment name
     */
    void startEvent(@NonNull String group, @NonNull String page);

    /**
     * 事件开始，用于上报业务方法中的某个事件的开始
     * group  表示 FragmentGroup 中的标识
     * page   表示关联业务中的关键页面。 示例值（闯关）
     * elment 表示关联业务中的关键事件 。示例值（成功加金币，成功加宝石，成功解锁一个关卡，点击放弃）
     *
     * @param group   通常使用  BuildConfig.APPLICATION_ID
     * @param page    通常为 Fragment name
     * @param element 通常为方法名称 ，如 ccc()
     */
    void startEvent(@NonNull String group, @NonNull String page, @NonNull String element);

    /**
     * 事件结束
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     */
    void endEvent(@NonNull String group);

    /**
     * 事件结束
     *
     * @param group 通常使用  BuildConfig.APPLICATION_ID
     * @param page  通常为 Fragment name
     */
    void endEvent(@NonNull String group, @NonNull String page);

    /**
     * 事件结束
     * group  表示 FragmentGroup 中的标识
     * page   表示关联业务中的关键页面。 示例值（闯关）
     * elment 表示关联业务中的关键事件 。示例值（成功加金币，成功加宝石，成功解锁一个关卡，点击放弃）
     *
     * @param group   通常使用  BuildConfig.APPLICATION_ID
     * @param page    通常为 Fragment name
     * @param element 通常为方法名称 ，如 ccc()
     */
    void endEvent(@NonNull String group, @NonNull String page, @NonNull String element);

}
