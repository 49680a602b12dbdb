/*
 * Forwards app events to the analytics module registered under the key "analysis_sharjah". Each
 * static method gets the BBAnalysis singleton and asks it for that module. Only if the result
 * implements IBBSharjahAnalysis does the method cast it and call the method of the same name,
 * passing the arguments unchanged and in the same order. Nothing is cached, so the module is
 * looked up on every call, and a module registered later is used from the next call on. If there
 * is no such module, void methods do nothing and getDeviceInitInfo returns null. A few
 * customReport and eventPot overloads fill in extra parameters before forwarding.
 */
package com.ralbetec.android.analysis.helper;

import android.content.Context;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.util.Map;

/**
 * Declares no fields. Every method is static, so what a call does depends only on what BBAnalysis
 * returns for the module key at that moment.
 */
public class SharjahAssistHelper extends BaseSharjahAssistHelper {

    /**
     * Only calls the no-argument base constructor. All methods here are static, so callers need no
     * instance to use them.
     */
    public SharjahAssistHelper() {
        super();
    }

    public static void accountLoginStatusChange() {
        // Fetched on each call rather than stored, so this class keeps no reference that could go
        // out of date between calls.
        BBAnalysis ins = BBAnalysis.getInstance();
        // The key is written out literally in every method. Changing the module's registration key
        // means editing each copy, and a typo in one copy silently disables only that method.
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        // With a missing or differently typed module, this test lets the call fall through with no
        // exception and no log, so the event is simply dropped.
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).accountLoginStatusChange();
        }
    }

    /**
     * Ten scalar arguments and the map go on in declared order. Most of them are int, so swapping
     * two still compiles; any edit must keep the order matching the interface method. The
     * String-led overload further down calls a separate interface method and is not a conversion
     * of this one.
     */
    public static void addPictureBookRecord(int i, int i2, int i3,
                                            int i4, int i5, long j, int i6, int i7, int i8, int i9,
                                            Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).addPictureBookRecord(i, i2, i3, i4, i5, j, i6, i7, i8, i9, map);
        }
    }

    /**
     * This helper only hands the callback to the module and never calls it itself. If the module
     * is not available, a caller waiting on the callback is never notified.
     */
    public static void analyticsTerminate(IEasyExitCallBack iEasyExitCallBack) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).analyticsTerminate(iEasyExitCallBack);
        }
    }

    /**
     * Order matches the interface: two ints, two Strings, an int, two longs, an int, then the map.
     * Neighbours of the same type, such as the two longs, can be swapped without a compile error.
     */
    public static void audioDownloadCount(int i, int i2, String str, String str2, int i3,
                                          long j, long j2, int i4, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioDownloadCount(i, i2, str, str2, i3, j, j2, i4, map);
        }
    }

    /**
     * Three String parameters sit side by side, so keeping the argument order right is the only
     * guard against mixing them up. The helper does no validation.
     */
    public static void audioPlayError(int i, int i2, String str, String str2, String str3,
                                      Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioPlayError(i, i2, str, str2, str3, map);
        }
    }

    /**
     * This is the int form. The String form near the end of the file calls a different interface
     * overload, which the compiler picks from the argument types.
     */
    public static void audioTopicClick(int i, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioTopicClick(i, map);
        }
    }

    /**
     * Shortcut that adds null as the third argument. For example, customReport("x", m) becomes
     * customReport("x", m, null) below and reaches the module in that form. It does no lookup of
     * its own.
     */
    public static void customReport(String str, Map<String, String> map) {
        customReport(str, map, null);
    }

    /**
     * The single-String eventPot. The wider eventPot overloads near the end of the file call
     * differently typed interface methods, not this one.
     */
    public static void eventPot(String str) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).eventPot(str);
        }
    }

    /**
     * Unlike analyticsTerminate, this takes no callback, so callers get no completion signal from
     * this path.
     */
    public static void forceAnalyticsTerminate() {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).forceAnalyticsTerminate();
        }
    }

    // Woven by the IPC aspect, which wraps this call.
    @IPCAnnotation
    public static String getDeviceInitInfo() {
        // The only method here that returns a value, so the lookup decides the return value as
        // well as whether anything is forwarded.
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        // A null result can mean the module is absent or of another type, or that the module
        // itself returned null. Callers cannot tell these apart and must handle null either way.
        if (register == null || !(register instanceof IBBSharjahAnalysis)) {
            return null;
        }
        return ((IBBSharjahAnalysis) register).getDeviceInitInfo();
    }

    /**
     * Three of the five arguments are long. Reordering the leading long and the two trailing ones
     * still compiles, so order must be checked against the interface by hand.
     */
    public static void loginAction(long j, String str, int i, long j2, long j3) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).loginAction(j, str, i, j2, j3);
        }
    }

    /**
     * The map object is passed on as given; this helper makes no copy of it and does not check it
     * for null.
     */
    public static void mediaToSearch(String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).mediaToSearch(str, map);
        }
    }

    /**
     * The helper keeps no record of which pages were started. Matching each onPageEnd to an
     * onPageStart with the same String is left to callers and the module.
     */
    public static void onPageEnd(String str) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).onPageEnd(str);
        }
    }

    /**
     * Forwarded at once. Nothing here checks for an earlier start of the same page, so a repeated
     * call reaches the module twice.
     */
    public static void onPageStart(String str) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).onPageStart(str);
        }
    }

    /**
     * The Context is forwarded as given, with no null check. What happens to it afterwards,
     * including whether it is kept, is up to the module.
     */
    public static void onPause(Context context) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).onPause(context);
        }
    }

    /**
     * Like onPause, this keeps no state: a resume with no earlier pause is forwarded all the same.
     */
    public static void onResume(Context context) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).onResume(context);
        }
    }

    /**
     * Three Strings then the map, forwarded in order. The helper cannot tell the Strings apart, so
     * callers must follow the interface's parameter order.
     */
    public static void openToMiniProgram(String str, String str2, String str3, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).openToMiniProgram(str, str2, str3, map);
        }
    }

    /**
     * Thirteen arguments: three ints, two Strings, an int, a long, an int, a long, three ints and
     * the map. With this many slots of the same type, checking against the interface signature is
     * the way to verify an edit.
     */
    public static void playAudioCount(int i, int i2, int i3, String str, String str2, int i4,
                                      long j, int i5, long j2, int i6, int i7, int i8, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playAudioCount(i, i2, i3, str, str2, i4, j, i5, j2, i6, i7, i8, map);
        }
    }

    /**
     * Sixteen arguments, starting with a String and ending with four ints before the map. The
     * String-heavy form further down is a separate interface method; the compiler chooses between
     * them from the argument types.
     */
    public static void playVideoCount(String str, int i, int i2, int i3, String str2, String str3, int i4,
                                      int i5, long j, int i6, long j2, int i7, int i8, int i9, int i10, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playVideoCount(str, i, i2, i3, str2, str3, i4, i5, j, i6, j2, i7, i8, i9, i10, map);
        }
    }

    /**
     * Thirteen arguments: four ints, two Strings, an int, two longs, three ints and the map,
     * forwarded in that order.
     */
    public static void playVideoSoundModeCount(int i, int i2, int i3,
                                               int i4, String str, String str2, int i5, long j, long j2,
                                               int i6, int i7, int i8, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playVideoSoundModeCount(i, i2, i3, i4, str, str2, i5, j, j2, i6, i7, i8, map);
        }
    }

    /**
     * No arguments and no return value, so a caller cannot learn from this helper whether the
     * reset reached a module.
     */
    public static void resetCheckDevelopmentHistroyAlbumInfoMap() {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).resetCheckDevelopmentHistroyAlbumInfoMap();
        }
    }

    /**
     * A long, five ints, a String and the map. Its String counterpart below has the same number of
     * parameters but different types.
     */
    public static void saveCourseClockEntry(long j, int i, int i2, int i3, int i4, int i5,
                                            String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseClockEntry(j, i, i2, i3, i4, i5, str, map);
        }
    }

    /**
     * Seven ints in a row come after the long. That run is where a misordered edit is most likely
     * to compile unnoticed.
     */
    public static void saveCourseDetailEntry(long j, int i, int i2, int i3, int i4, int i5,
                                             int i6, int i7, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseDetailEntry(j, i, i2, i3, i4, i5, i6, i7, map);
        }
    }

    /**
     * The shortest course-entry variant: a long, two ints and the map. Its String counterpart
     * below takes three Strings in place of these.
     */
    public static void saveCourseListEntry(long j, int i, int i2, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseListEntry(j, i, i2, map);
        }
    }

    /**
     * Same parameter types as saveCourseDetailEntry, so a call meant for one compiles against the
     * other. Only the method name sends the event to the right interface method.
     */
    public static void saveCourseStepEntry(long j, int i, int i2, int i3, int i4, int i5, int i6,
                                           int i7, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseStepEntry(j, i, i2, i3, i4, i5, i6, i7, map);
        }
    }

    /**
     * A String and the map. Unlike most entries here, it has no second overload in this class.
     */
    public static void saveLightCourseClickEntry(String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveLightCourseClickEntry(str, map);
        }
    }

    /**
     * The int-led form. The all-String method of the same name below calls a different interface
     * method.
     */
    public static void saveUserAudioEntry(int i, String str, String str2, String str3) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserAudioEntry(i, str, str2, str3);
        }
    }

    /**
     * Two ints and no map, so no extra key-value data can travel with this event.
     */
    public static void saveUserDistanceEntry(int i, int i2) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserDistanceEntry(i, i2);
        }
    }

    /**
     * A long then an int, with no map and no overload in this class.
     */
    public static void saveUserUsageEntry(long j, int i) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserUsageEntry(j, i);
        }
    }

    /**
     * Same shape as saveUserAudioEntry: an int then three Strings. Calling the wrong one of the
     * pair compiles and sends the data to the other interface method.
     */
    public static void saveUserVideoEntry(int i, String str, String str2, String str3) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserVideoEntry(i, str, str2, str3);
        }
    }

    /**
     * An int, a String, five ints and the map, forwarded in that order.
     */
    public static void saveWordCardEntry(int i, String str, int i2, int i3, int i4, int i5, int i6,
                                         Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveWordCardEntry(i, str, i2, i3, i4, i5, i6, map);
        }
    }

    /**
     * Thirteen arguments: an int, a String, six ints, a long, three ints and the map. Its
     * String-led counterpart below swaps the first int for a String and keeps the rest of the
     * types.
     */
    public static void saveWordVideoEntry(int i, String str, int i2, int i3, int i4, int i5,
                                          int i6, int i7, long j, int i8, int i9, int i10,
                                          Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveWordVideoEntry(i, str, i2, i3, i4, i5, i6, i7, j, i8, i9, i10, map);
        }
    }

    /**
     * Three Strings and no map. They are forwarded unchecked, null included.
     */
    public static void setMsaData(String str, String str2, String str3) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).setMsaData(str, str2, str3);
        }
    }

    /**
     * A single String, forwarded with no check for null or empty.
     */
    public static void submitPushClick(String str) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).submitPushClick(str);
        }
    }

    /**
     * A String and an int, passed straight to the module. The helper gives no result, so a dropped
     * call is not visible to the caller.
     */
    public static void submitToken(String str, int i) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).submitToken(str, i);
        }
    }

    /**
     * Fourteen arguments, with four Strings in a row after the leading String and int. The order
     * must match the interface exactly.
     */
    public static void temporaryPlayAudioCountToReport(String str, int i, String str2, String str3, String str4,
                                                       String str5, long j, String str6, long j2, int i2, int i3, int i4, int i5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).temporaryPlayAudioCountToReport(str, i, str2, str3, str4, str5, j, str6, j2, i2, i3, i4, i5, map);
        }
    }

    /**
     * Eighteen arguments, the longest list in this class, nine of them Strings. A long sits
     * between the eighth and ninth Strings and another follows the ninth.
     */
    public static void temporaryPlayVideoCountToReport(String str, String str2, String str3,
                                                       int i, String str4, String str5, String str6,
                                                       String str7, String str8, long j, String str9, long j2,
                                                       int i2, int i3, int i4, int i5, int i6, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).temporaryPlayVideoCountToReport(str, str2, str3, i, str4, str5, str6, str7, str8, j, str9, j2, i2, i3, i4, i5, i6, map);
        }
    }

    /**
     * Two ints and the map. The String counterpart below is a separate interface method.
     */
    public static void topicClick(int i, int i2, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).topicClick(i, i2, map);
        }
    }

    /**
     * A long, a String and the map, passed on unchanged.
     */
    public static void updateUserTag(long j, String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).updateUserTag(j, str, map);
        }
    }

    /**
     * No arguments. Any upload happens inside the module, and this helper reports nothing back.
     */
    public static void uploadDevelopmentHistory() {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).uploadDevelopmentHistory();
        }
    }

    /**
     * Ten arguments: two ints, two Strings, two ints, two longs, an int and the map.
     */
    public static void videoDownloadCount(int i, int i2, String str, String str2, int i3, int i4,
                                          long j, long j2, int i5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).videoDownloadCount(i, i2, str, str2, i3, i4, j, j2, i5, map);
        }
    }

    /**
     * Same parameter types as the int form of audioPlayError; only the method name separates the
     * two events.
     */
    public static void videoPlayError(int i, int i2, String str, String str2, String str3,
                                      Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).videoPlayError(i, i2, str, str2, str3, map);
        }
    }

    /**
     * Shortcut that adds null as the last argument and delegates to the four-parameter
     * customReport. For example, customReport("x", 2, m) reaches the module as customReport("x",
     * 2, m, null).
     */
    public static void customReport(String str, int i, Map<String, String> map) {
        customReport(str, i, map, null);
    }

    /**
     * Target of the two-argument shortcut above. obj may be null and is forwarded as is.
     */
    public static void customReport(String str, Map<String, String> map, Object obj) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).customReport(str, map, obj);
        }
    }

    /**
     * String-led counterpart of the int addPictureBookRecord. Four Strings take the place of the
     * first four ints; from the fifth argument on, the types match.
     */
    public static void addPictureBookRecord(String str, String str2, String str3, String str4,
                                            int i, long j, int i2, int i3, int i4, int i5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).addPictureBookRecord(str, str2, str3, str4, i, j, i2, i3, i4, i5, map);
        }
    }

    /**
     * Five Strings replace the leading two ints, two Strings and int of the int form. The two
     * longs, int and map keep their places.
     */
    public static void audioDownloadCount(String str, String str2, String str3, String str4,
                                          String str5, long j, long j2, int i, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioDownloadCount(str, str2, str3, str4, str5, j, j2, i, map);
        }
    }

    /**
     * Five Strings in a row, then the map. A swap between any two of them compiles.
     */
    public static void audioPlayError(String str, String str2, String str3, String str4,
                                      String str5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioPlayError(str, str2, str3, str4, str5, map);
        }
    }

    /**
     * String form of audioTopicClick. Because the int form takes a primitive, a null first
     * argument can only resolve to this overload.
     */
    public static void audioTopicClick(String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).audioTopicClick(str, map);
        }
    }

    /**
     * Two Strings. The one-String, three-String, four-argument and String-plus-map forms are
     * separate overloads, each calling its own interface method.
     */
    public static void eventPot(String str, String str2) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).eventPot(str, str2);
        }
    }

    /**
     * Thirteen arguments, with a String, an int, then four Strings. The order must match the
     * interface.
     */
    public static void playAudioCount(String str, int i, String str2, String str3, String str4, String str5,
                                      long j, String str6, long j2, int i2, int i3, int i4, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playAudioCount(str, i, str2, str3, str4, str5, j, str6, j2, i2, i3, i4, map);
        }
    }

    /**
     * Sixteen arguments: two Strings, an int, five Strings, a long, a String, a long, four ints
     * and the map.
     */
    public static void playVideoCount(String str, String str2, int i, String str3,
                                      String str4, String str5, String str6, String str7, long j, String str8, long j2,
                                      int i2, int i3, int i4, int i5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playVideoCount(str, str2, i, str3, str4, str5, str6, str7, j, str8, j2, i2, i3, i4, i5, map);
        }
    }

    /**
     * Thirteen arguments, with three Strings before an int and three more after it.
     */
    public static void playVideoSoundModeCount(String str, String str2, String str3,
                                               int i, String str4, String str5, String str6, long j, long j2,
                                               int i2, int i3, int i4, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).playVideoSoundModeCount(str, str2, str3, i, str4, str5, str6, j, j2, i2, i3, i4, map);
        }
    }

    /**
     * Seven Strings and the map. Nothing but argument order tells them apart.
     */
    public static void saveCourseClockEntry(String str, String str2, String str3, String str4,
                                            String str5, String str6, String str7, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseClockEntry(str, str2, str3, str4, str5, str6, str7, map);
        }
    }

    /**
     * Six Strings, two ints and the map. This is the same shape as the String saveCourseStepEntry
     * below.
     */
    public static void saveCourseDetailEntry(String str, String str2, String str3, String str4,
                                             String str5, String str6, int i, int i2, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseDetailEntry(str, str2, str3, str4, str5, str6, i, i2, map);
        }
    }

    /**
     * Three Strings and the map, taking the place of the long and two ints in the numeric form.
     */
    public static void saveCourseListEntry(String str, String str2, String str3,
                                           Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseListEntry(str, str2, str3, map);
        }
    }

    /**
     * Same types as the String saveCourseDetailEntry above, so a mix-up between the two compiles
     * silently.
     */
    public static void saveCourseStepEntry(String str, String str2, String str3, String str4,
                                           String str5, String str6, int i, int i2, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveCourseStepEntry(str, str2, str3, str4, str5, str6, i, i2, map);
        }
    }

    /**
     * Four Strings. This is the same shape as the String saveUserVideoEntry below.
     */
    public static void saveUserAudioEntry(String str, String str2, String str3, String str4) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserAudioEntry(str, str2, str3, str4);
        }
    }

    /**
     * Four Strings, identical in shape to saveUserAudioEntry's String form. Only the name routes
     * the event.
     */
    public static void saveUserVideoEntry(String str, String str2, String str3, String str4) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveUserVideoEntry(str, str2, str3, str4);
        }
    }

    /**
     * Two Strings, five ints and the map. The leading int of the numeric form becomes a String
     * here.
     */
    public static void saveWordCardEntry(String str, String str2, int i, int i2, int i3,
                                         int i4, int i5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveWordCardEntry(str, str2, i, i2, i3, i4, i5, map);
        }
    }

    /**
     * Thirteen arguments: two Strings, six ints, a long, three ints and the map.
     */
    public static void saveWordVideoEntry(String str, String str2, int i, int i2, int i3, int i4, int i5,
                                          int i6, long j, int i7, int i8, int i9, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).saveWordVideoEntry(str, str2, i, i2, i3, i4, i5, i6, j, i7, i8, i9, map);
        }
    }

    /**
     * Two Strings and the map, the String counterpart of the two-int topicClick.
     */
    public static void topicClick(String str, String str2, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).topicClick(str, str2, map);
        }
    }

    /**
     * Ten arguments: six Strings, two longs, an int and the map.
     */
    public static void videoDownloadCount(String str, String str2, String str3, String str4,
                                          String str5, String str6, long j, long j2, int i, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).videoDownloadCount(str, str2, str3, str4, str5, str6, j, j2, i, map);
        }
    }

    /**
     * Same parameter types as the String audioPlayError; the two differ only by name.
     */
    public static void videoPlayError(String str, String str2, String str3, String str4,
                                      String str5, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).videoPlayError(str, str2, str3, str4, str5, map);
        }
    }

    /**
     * Target of the three-argument customReport with an int. The int and obj reach the module
     * unchanged, and a null obj is allowed through.
     */
    public static void customReport(String str, int i, Map<String, String> map, Object obj) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).customReport(str, i, map, obj);
        }
    }

    /**
     * Three Strings forwarded in order. Compare with the four-argument form below, which adds a
     * fifth argument before forwarding.
     */
    public static void eventPot(String str, String str2, String str3) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).eventPot(str, str2, str3);
        }
    }

    /**
     * String and Map are unrelated types, so a call with a literal null second argument would
     * match both this and the two-String overload. Such a call needs a cast to compile.
     */
    public static void eventPot(String str, Map<String, String> map) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).eventPot(str, map);
        }
    }

    /**
     * Takes four arguments but forwards five, adding the mode array itself.
     */
    public static void eventPot(String str, String str2, String str3, int i) {
        BBAnalysis ins = BBAnalysis.getInstance();
        IBBAnalysis register = ins.getModuleInfo("analysis_sharjah");
        // A new zero-length AnalysisModuleTypeMode array is built on each call. For example,
        // eventPot("a", "b", "c", 3) reaches the module as eventPot("a", "b", "c", 3, new
        // AnalysisModuleTypeMode[0]).
        if (register != null && (register instanceof IBBSharjahAnalysis)) {
            ((IBBSharjahAnalysis) register).eventPot(str, str2, str3, i, new AnalysisModuleTypeMode[0]);
        }
    }
}
