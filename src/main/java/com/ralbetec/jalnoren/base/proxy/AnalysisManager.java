/*
 * Static facade that looks up the analytics module under the key "SDK_AnalysisManager" through
 * ModuleManager on every call and forwards to it. When no module is registered, or the module
 * returns null for a given accessor, the accessors for an analysis object fall back to the
 * Default*Analysis singletons, so the result comes either from the module or from a default. The
 * void event methods do nothing at all when no module is registered.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.analytics.IAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAnalysis;
import com.ralbetec.jalnoren.base.analytics.IMapAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultAiolosAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultSharjahAnalysis;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;
import com.ralbetec.jalnoren.base.modules.IAnalysisManager;

public class AnalysisManager {
    public static IBaseAiolosAnalysis aiolos() {
        IAnalysisManager implement = getImpl();
        // When the module's aiolos() is non-null it is called twice, and the returned object comes
        // from the second call; the same pattern holds in the other accessors, so an
        // implementation that builds a new object per call is invoked twice.
        return (implement == null || implement.aiolos() == null) ? DefaultAiolosAnalysis.getInstance() : implement.aiolos();
    }

    public static IAnalysis firebase() {
        IAnalysisManager implement = getImpl();
        return (implement == null || implement.firebase() == null) ? DefaultAnalysis.getInstance() : implement.firebase();
    }

    public static void recordEvent(String str) {
        // Held as IBaseAnalysis, which IAnalysisManager is assignable to, so this overload goes
        // through the base recordEvent contract; with no module the event is dropped.
        IBaseAnalysis implement = getImpl();
        if (implement != null) {
            implement.recordEvent(str);
        }
    }

    public static void saveEvent(String str, String str2, String str3) {
        IAnalysisManager implement = getImpl();
        if (implement != null) {
            implement.saveEvent(str, str2, str3);
        }
    }

    public static void saveEventMsg(String str, String str2) {
        IAnalysisManager implement = getImpl();
        if (implement != null) {
            implement.saveEventMsg(str, str2);
        }
    }

    public static void saveEventTag(String str, String str2) {
        IAnalysisManager implement = getImpl();
        if (implement != null) {
            implement.saveEventTag(str, str2);
        }
    }

    public static ISharjahAnalysis sharjah() {
        IAnalysisManager implement = getImpl();
        return (implement == null || implement.sharjah() == null) ? DefaultSharjahAnalysis.getInstance() : implement.sharjah();
    }

    public static ISharjahAnalysis sharjahAsync() {
        IAnalysisManager implement = getImpl();
        return (implement == null || implement.sharjahAsync() == null) ? DefaultSharjahAnalysis.getInstance() : implement.sharjahAsync();
    }

    public static IAnalysis umeng() {
        IAnalysisManager implement = getImpl();
        return (implement == null || implement.umeng() == null) ? DefaultAnalysis.getInstance() : implement.umeng();
    }

    public static void recordEvent(String str, String str2) {
        IBaseAnalysis implement = getImpl();
        if (implement != null) {
            implement.recordEvent(str, str2);
        }
    }

    public static void recordEvent(String str, String str2, String str3) {
        IBaseAnalysis implement = getImpl();
        if (implement != null) {
            implement.recordEvent(str, str2, str3);
        }
    }

    public static void recordEvent(AnalyticsDataBean analyticsDataBean) {
        // Held as IMapAnalysis for the bean overload; like the other event methods, it does
        // nothing when no module is registered.
        IMapAnalysis implement = getImpl();
        if (implement != null) {
            implement.recordEvent(analyticsDataBean);
        }
    }

    /**
     * Not cached: each call asks ModuleManager again, so a module registered after startup is
     * picked up at the next call.
     */
    private static IAnalysisManager getImpl() {
        return ModuleManager.getModule("SDK_AnalysisManager", IAnalysisManager.class);
    }
}
