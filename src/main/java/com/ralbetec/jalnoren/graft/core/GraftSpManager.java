/*
 * A singleton MMKV-backed store with IPC support, a kept file name shared by every game, and a
 * root under files/mmkv. It caches the graft type in a static field and mirrors it to storage
 * under the key "GraftType".
 */
package com.ralbetec.jalnoren.graft.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

/**
 * description mmkv数据操作类
 */
public class GraftSpManager extends BaseSpUtil {

    public final static String EXTRAS_GRAFT_TYPE = "GraftType";


    private static String mGraftType;

    // 总入口sp文件名，各子游戏都要持有相同的名字
    private static final String GRAFT_PERSIST_NAME = "bbGraft_Common";

    public static String getGraftType() {
        // Reads storage only while the cache is empty. A stored empty value returns "" and is read
        // again on every call.
        if (TextUtils.isEmpty(mGraftType)) {
            mGraftType = getInstance().getString(EXTRAS_GRAFT_TYPE, "");
        }
        return mGraftType;
    }

    public static void setGraftType(String graftType) {
        // The cache and storage are updated together; null is cached as is and passed on to
        // putString.
        mGraftType = graftType;
        getInstance().putString(EXTRAS_GRAFT_TYPE, graftType);
    }


    public static String getGraftPersistName() {
        return GRAFT_PERSIST_NAME;
    }

    private static final GraftSpManager INSTANCE = new GraftSpManager();

    public static GraftSpManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean supportIPC() {
        return true;
    }

    @Override
    public boolean keepFileName() {
        return true;
    }

    @Override
    protected String getSpName() {
        return getGraftPersistName();
    }

    @Override
    protected String getMMKVRootPath() {
        return BBHelper.getAppContext().getFilesDir().getAbsolutePath() + "/mmkv";
    }
}
