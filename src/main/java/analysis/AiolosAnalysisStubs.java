/*
 * Logs a fixed message under a tag for each of six analytics hooks and does nothing else. Each
 * static method takes the interface instance first but never reads it, so no event, page or
 * lifecycle data is recorded from here.
 */
package analysis;

import android.content.Context;

import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.util.L;

import java.util.Map;

public final class AiolosAnalysisStubs {

    public static void onPageEnd(IBBAiolosAnalysis instance, String str) {
        L.i("bb_growingio", "onPageEnd 空实现");
    }

    /**
     * The map and module type varargs are ignored. Logging uses the bb_growingio tag like the page
     * hooks, while the start and stop hooks use bb_aiolos.
     */
    public static void eventWithParams(IBBAiolosAnalysis instance, String str, Map map, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot(String code, Map<String, String> params) 空实现");
    }

    public static void onStart(IBBAiolosAnalysis instance, Context context) {
        L.i("bb_aiolos", "onStart 空实现");
    }

    public static void onPageStart(IBBAiolosAnalysis instance, String str) {
        L.i("bb_growingio", "onPageStart 空实现");
    }

    public static void eventWithDuration(IBBAiolosAnalysis instance, String str, String str2, String str3, int i, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot( String code, String msg1, String msg2, int duration) 空实现");
    }

    public static void onStop(IBBAiolosAnalysis instance, Context context) {
        L.i("bb_aiolos", "onStop 空实现");
    }
}
