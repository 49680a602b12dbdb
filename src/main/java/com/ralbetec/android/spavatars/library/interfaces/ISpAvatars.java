package com.ralbetec.android.spavatars.library.interfaces;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.tencent.mmkv.MMKVLogLevel;

/**
 * Extends the persistence interface with migration from system SharedPreferences and control of
 * the MMKV log level.
 */
public interface ISpAvatars extends IPersistAvatars {
    /**
     * 从系统sp导入数据。
     *
     * @param deleteSp 是否删除系统sp
     * @param spName   系统sp名称
     */
    void importFromSharedPreferences(boolean deleteSp, String... spName);

    /**
     * 设置mmkv日志等级
     *
     * @param jklogLevel 日志等级
     */
    void logLevel(MMKVLogLevel jklogLevel);
}
