/*
 * Common contract that the statistics module interfaces extend. It covers setup through initModule
 * and aftInit, teardown through destroyModule, and Activity and page lifecycle hooks. Its eventPot
 * overloads attach a tag, a label, a value or a string map to an event id.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import java.util.Map;

public interface IBBAnalysis {

    void aftInit();

    void destroyModule();

    /**
     * Each eventPot overload here ends in AnalysisModuleTypeMode varargs, so callers may pass no
     * modes at all.
     */
    void eventPot(String eventId, AnalysisModuleTypeMode... modules);

    void initModule(IAnalysisModuleInfo analysisModuleInfo) throws Exception;

    void onPageEnd(String pageName);

    void onPageStart(String pageName);

    void onPause(Context context);

    void onResume(Context context);

    void onStart(Context context);

    void onStop(Context context);

    void eventPot(String eventId, String tag, AnalysisModuleTypeMode... modules);

    void eventPot(String eventId, String tag, String label, AnalysisModuleTypeMode... modules);

    void eventPot(String eventId, Map<String, String> objectMap, AnalysisModuleTypeMode... modules);

    void eventPot(String eventId, String tag, String label, int value, AnalysisModuleTypeMode... modules);
}
