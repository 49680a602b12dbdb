package com.ralbetec.jalnoren.persist.core.sp;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

public final class SpUriBuilder {

    public static String getProviderUri() {
        return "content://" + (TextUtils.isEmpty(SpNameHolder.spName) ? (SpNameHolder.spName = BBModuleManager.getContext().getPackageName()) : (SpNameHolder.spName)) + ".ipcsphelper";
    }
}
