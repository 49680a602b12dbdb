/*
 * Gives ten analytics hooks bodies that only write one info line under the bb_growingio tag. Each
 * static method gets the interface instance first, then the call's own arguments, and reads
 * neither. Event codes, messages, durations, parameter maps and contexts are dropped. Nothing is
 * stored, so the hooks may be called in any order and any number of times.
 */
package analysis;

import android.content.Context;

import com.ralbetec.android.analysis.interfaces.IBBGrowingIOAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.util.L;

import java.util.Map;

public final class GrowingIOAnalysisStubs {

    /**
     * The duration is taken as an int and discarded, so a zero or negative value changes nothing.
     */
    public static void eventWithDuration(IBBGrowingIOAnalysis instance, String str, String str2, String str3, int i, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot( String code, String msg1, String msg2, int duration) 空实现");
    }

    public static void eventWithParams(IBBGrowingIOAnalysis instance, String str, Map map, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot(String code, Map<String, String> params) 空实现");
    }

    public static void onPageStart(IBBGrowingIOAnalysis instance, String str) {
        L.i("bb_growingio", "onPageStart 空实现");
    }

    public static void onPageEnd(IBBGrowingIOAnalysis instance, String str) {
        L.i("bb_growingio", "onPageEnd 空实现");
    }

    /**
     * onActivityStart and onAppStart write the same onStart message, so the log cannot tell these
     * two hooks apart.
     */
    public static void onActivityStart(IBBGrowingIOAnalysis instance, Context context) {
        L.i("bb_growingio", "onStart 空实现");
    }

    public static void onPause(IBBGrowingIOAnalysis instance, Context context) {
        L.i("bb_growingio", "onPause 空实现");
    }

    public static void onResume(IBBGrowingIOAnalysis instance, Context context) {
        L.i("bb_growingio", "onResume 空实现");
    }

    public static void eventWithSecondCode(IBBGrowingIOAnalysis instance, String str, String str2, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot( String code, String secondCode) 空实现");
    }

    public static void onAppStart(IBBGrowingIOAnalysis instance, Context context) {
        L.i("bb_growingio", "onStart 空实现");
    }

    public static void eventWithMessages(IBBGrowingIOAnalysis instance, String str, String str2, String str3, AnalysisModuleTypeMode... analysisModuleTypeModeArr) {
        L.i("bb_growingio", "eventPot( String code, String msg1, String msg2) 空实现");
    }
}
