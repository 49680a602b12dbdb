package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * Engine log lines, under the "Engine" tag plus the caller's.
 */
public class EngineLogHelper {
    public static void printLog(String tag, Object... messages) {
        // e.g. tag "CommonAction" logs under "Engine_CommonAction".
        LogUtil.d("Engine_" + tag, messages);
    }
}
