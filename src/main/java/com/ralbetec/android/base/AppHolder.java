package com.ralbetec.android.base;

import android.app.Application;

/**
 * 取全局 Application。
 */
public final class AppHolder {

    private AppHolder() {
    }

    /**
     * Delegates, so both classes return the same Application.
     */
    public static Application getApp() {
        return AppContextProvider.getApp();
    }
}
