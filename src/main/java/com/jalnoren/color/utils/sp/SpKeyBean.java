/*
 * Immutable ISpKey holding a value class, file name, key and default, with test-mode checks on the
 * declared type.
 */
package com.jalnoren.color.utils.sp;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsToastUtil;

/**
 * 用法：
 * 1、定义数据存储文件名称集合
 * 2、定义文件key集合
 */
public class SpKeyBean<T> implements ISpKey {
    public final Class<T> valueType;
    public final String fileName;
    public final String key;
    public final T defaultValue;

    /**
     * @param type   对象类型，测试模式下禁用基础类型
     * @param spName sp文件名称，不同作用的sp区分开
     * @param key    key，不同key区分开
     */
    public SpKeyBean(Class<T> type, String spName, String key, T defaultValue) {
        // Checks run only in test mode. A primitive class such as int.class is rejected. A
        // non-null default must have exactly the declared class unless that class is Object, so
        // Long.class with a default of 5 (an Integer) shows a toast and throws.
        if (KidsAppUtil.isAppTestMode()) {
            if (type.isPrimitive()) {
                KidsToastUtil.showToastLong("SpKey 禁用基础类型定义:" + spName + "_" + key);
                throw new IllegalArgumentException("SpKey 禁用基础类型定义:" + spName + "_" + key);
            }
            if (defaultValue != null && type != Object.class && type != defaultValue.getClass()) {
                KidsToastUtil.showToastLong("SpKey 类型定义错误:" + spName + "_" + key);
                throw new IllegalArgumentException("SpKey 类型定义错误:" + spName + "_" + key);
            }
        }
        valueType = type;
        fileName = spName;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getKey() {
        return key;
    }

}
