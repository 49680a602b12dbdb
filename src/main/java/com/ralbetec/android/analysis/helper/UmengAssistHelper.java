/*
 * Reaches the module BBAnalysis has registered as analysis_umeng, when it implements
 * IBBUmengAnalysis, to record an event or to shut the module down. Each call repeats the lookup.
 */
package com.ralbetec.android.analysis.helper;

import android.content.Context;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;

/**
 * 友盟统计模块的调用入口; 模块未注册时不做任何事。
 */
public class UmengAssistHelper {

    private static IBBUmengAnalysis module() {
        IBBAnalysis register = BBAnalysis.getInstance().getModuleInfo("analysis_umeng");
        return register instanceof IBBUmengAnalysis ? (IBBUmengAnalysis) register : null;
    }

    public static void eventPot(String eventId) {
        IBBUmengAnalysis umeng = module();
        if (umeng != null) {
            umeng.eventPot(eventId);
        }
    }

    public static void onKillProcess(Context context) {
        IBBUmengAnalysis umeng = module();
        if (umeng != null) {
            // The module is stopped for the context before it is destroyed, so the stop reaches a
            // module that is still live.
            umeng.onStop(context);
            umeng.destroyModule();
        }
    }
}
