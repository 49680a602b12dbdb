/*
 * Forwards custom event reports to whichever module BBAnalysis has registered under the name
 * analysis_sharjah. Every public method looks the module up again through module() rather than
 * caching it, so a module registered or replaced later is used on the next call. Each method
 * passes its arguments on unchanged and in the same order. The constructor is protected, so the
 * class can be extended while callers use its static methods.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;

import java.util.Map;

/**
 * Sharjah 统计的自定义事件入口; 模块未注册时不做任何事。
 */
public class BaseSharjahAssistHelper {

    protected BaseSharjahAssistHelper() {
    }

    private static IBBSharjahAnalysis module() {
        IBBAnalysis register = BBAnalysis.getInstance().getModuleInfo("analysis_sharjah");
        // Null both when nothing is registered under that name and when the registered module does
        // not implement IBBSharjahAnalysis.
        return register instanceof IBBSharjahAnalysis ? (IBBSharjahAnalysis) register : null;
    }

    /**
     * Forwarded only when the module is present, and nothing is replayed later, so a call made
     * before registration is lost.
     */
    public static void aftInit() {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.aftInit();
        }
    }

    public static void customEventsReport(String eventCode, Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsReport(eventCode, extraArgs);
        }
    }

    public static void customEventsReport(String eventCode, boolean showSourceInfo, Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsReport(eventCode, showSourceInfo, extraArgs);
        }
    }

    /**
     * Overload with a String book id and no page count or read mode; it maps to the
     * eight-parameter declaration in IBBSharjahAnalysis.
     */
    public static void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                                      int readTime, long createDate, String bookId, int pageIndex,
                                                      Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsReportWithReadInfo(eventCode, showSourceInfo, userSystemTime, readTime, createDate,
                    bookId, pageIndex, extraArgs);
        }
    }

    /**
     * Overload with an int book id plus a page count and a read mode, ten parameters in all.
     */
    public static void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                                      int readTime, long createDate, int bookId, int pageCount,
                                                      int pageIndex, int readMode, Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsReportWithReadInfo(eventCode, showSourceInfo, userSystemTime, readTime, createDate,
                    bookId, pageCount, pageIndex, readMode, extraArgs);
        }
    }

    public static void customEventsReportWithTime(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                                  long createDate, int playTime, Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsReportWithTime(eventCode, showSourceInfo, userSystemTime, createDate, playTime, extraArgs);
        }
    }

    public static void customEventsImmediateReport(String eventCode, Map<String, String> extraArgs) {
        IBBSharjahAnalysis sharjah = module();
        if (sharjah != null) {
            sharjah.customEventsImmediateReport(eventCode, extraArgs);
        }
    }
}
