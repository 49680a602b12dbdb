package com.jalnoren.color.utils.sp;

/**
 * Contract for one stored value: its storage file, key and default.
 */
public interface ISpKey {

    /**
     * sp文件
     */
    String getFileName();

    /**
     * key名称
     */
    String getKey();

    /**
     * key默认值
     * 如返回的是基本类型，则封装成对应的类型返回
     */
    Object getDefaultValue();

}
