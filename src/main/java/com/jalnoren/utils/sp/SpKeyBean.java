/*
 * Immutable ISpKey that holds a value class, file name, key and default value. In app test mode
 * the constructor rejects a primitive value class, and a non-null default whose class is not
 * exactly valueType unless valueType is Object. Each rejection shows a long toast and throws
 * IllegalArgumentException. Outside test mode no checks run.
 */
package com.jalnoren.utils.sp;

import androidx.annotation.Nullable;

import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;

public class SpKeyBean<T> implements ISpKey {

    public final Class<T> valueType;
    public final String fileName;
    public final String key;
    public final T defaultValue;

    public SpKeyBean(Class<T> valueType, String fileName, String key, T defaultValue) {
        if (KidsAppUtil.isAppTestMode()) {
            // int.class is rejected here, while Integer.class passes.
            if (valueType.isPrimitive()) {
                ToastUtil.showToastLong("SpKey 禁用基础类型定义:" + fileName + "_" + key);
                throw new IllegalArgumentException("SpKey 禁用基础类型定义:" + fileName + "_" + key);
            } else if (defaultValue != null) {
                if(valueType != Object.class) {
                    // This is exact class equality, so a default that is a subclass instance of
                    // valueType also fails.
                    if(valueType != defaultValue.getClass()) {
                        ToastUtil.showToastLong("SpKey 类型定义错误:" + fileName + "_" + key);
                        throw new IllegalArgumentException("SpKey 类型定义错误:" + fileName + "_" + key);
                    }
                }
            }
        }

        this.valueType = valueType;
        this.fileName = fileName;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Nullable
    @Override
    public Object getDefaultValue() {
        // KidsSpUtil.get chooses its read path from the runtime class of this value, and a null
        // default sends reads to JSON parsing.
        return defaultValue;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

}
