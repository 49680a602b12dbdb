package com.jalnoren.utils.sp;

import androidx.annotation.Nullable;

/**
 * Describes one stored preference for KidsSpUtil: its key, its fallback value and its storage file
 * name.
 */
public interface ISpKey {
    /**
     * 获取 key 值
     */
    public String getKey();

    /**
     * 获取默认值
     */
    @Nullable
    public Object getDefaultValue();

    public String getFileName();
}
