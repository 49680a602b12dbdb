/*
 * Contract for the analytics module that AnalysisManager fetches from ModuleManager: on top of the
 * IAnalysis calls, it hands out the aiolos, firebase, sharjah and umeng analysis objects and
 * offers three event-saving methods.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

public interface IAnalysisManager extends IAnalysis {
    IBaseAiolosAnalysis aiolos();

    IAnalysis firebase();

    void saveEvent(String str, String str2, String str3);

    void saveEventMsg(String str, String str2);

    void saveEventTag(String str, String str2);

    ISharjahAnalysis sharjah();

    ISharjahAnalysis sharjahAsync();

    IAnalysis umeng();
}
