package com.jalnoren.plugin.googleima.manager;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/** Log of the video (IMA) ads, under the ad log tag. */
public final class ImaLogger {
    /**
     * Sets IMA lines apart from other entries under the shared ad log tag.
     */
    private static final String PREFIX = "【IMA】";

    private ImaLogger() {
    }

    public static void info(String msg) {
        KidsLogUtil.i(KidsLogTag.KIS_AD_LOG, PREFIX + msg);
    }

    public static void error(String msg) {
        KidsLogUtil.e(KidsLogTag.KIS_AD_LOG, PREFIX + msg);
    }
}
