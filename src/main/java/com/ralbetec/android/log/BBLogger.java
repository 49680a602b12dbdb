/*
 * Provides one lazily created "log" module whose logging is delegated to a static IBBLog
 * implementation. init picks or keeps that implementation, initialises it with a tag and registers
 * the singleton with BBModuleManager. registLogImpl only takes effect before an implementation
 * exists. release clears the implementation, so a later init builds a new one.
 */
package com.ralbetec.android.log;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.ILog;

/**
 * bblog日志库
 */

public class BBLogger extends BaseModule<ILog> {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile BBLogger instance;
    /**
     * Static, so every caller shares one implementation.
     */
    private static volatile IBBLog mImpl;
    public static final int SUPPORT_LOG_KLOG = 1;

    /*******************公共接口区*****************/
    public static BBLogger getInstance(Context context, boolean debug) {
        if (instance == null) {
            synchronized (BBLogger.class) {
                if (instance == null) {
                    // Only the first call's context and debug flag are used; later arguments are
                    // ignored.
                    instance = new BBLogger(context, debug);
                }
            }
        }
        return instance;
    }

    private static IBBLog initImpl(int type) {
        if (mImpl != null) {
            return mImpl;
        }
        // Type 0 is handled the same as SUPPORT_LOG_KLOG, so both create a KLogImpl.
        if (type == SUPPORT_LOG_KLOG || type == 0) {
            mImpl = new KLogImpl();
        }
        return mImpl;
    }

    public void init(int type, boolean isShowLog, String tag) {
        initImpl(type);
        // A null or empty tag falls back to Constant.DEFAULT_LOG_TAG.
        if (TextUtils.isEmpty(tag)) {
            mImpl.init(type, isShowLog, Constant.DEFAULT_LOG_TAG);
        } else {
            mImpl.init(type, isShowLog, tag);
        }
        try {
            // A repeated init re-initialises the implementation; the duplicate registration raises
            // ModuleExistException, which is only printed.
            BBModuleManager.addModule(getModuleName(), instance);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动注入Log实现
     */
    public void registLogImpl(IBBLog logImpl) {
        // The first non-null implementation wins, so this must run before init or after release.
        if (mImpl == null && logImpl != null) {
            mImpl = logImpl;
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        super.setDebug(isDebug);
    }

    @Override
    public void release() {
        if (mImpl == null) {
            return;
        }
        // The next init sees null here and creates a fresh KLogImpl.
        mImpl = null;
    }

    @Override
    public ILog getIModuleImpl() {
        // Returns null before init or after release.
        return mImpl;
    }

    /*********************Logger实现区*****************/

    private BBLogger(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public String getModuleName() {
        return "log";
    }

    @Override
    public int getModuleVersion() {
        return Constant.MODULE_VERSION;
    }

    @Override
    public String desc() {
        return isDebug ? "" : null;
    }
}
