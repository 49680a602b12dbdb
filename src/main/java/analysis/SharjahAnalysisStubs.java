/*
 * Splits the hooks into two groups. Six lifecycle and page hooks only log under bb_sharjah. Eight
 * report methods forward every argument, in the same order, to an overload of
 * customEventsReportWithReadInfo on the given instance, inserting an int 0 just before the map.
 * That forwarding is the only use of the instance in this file, so a null instance fails there
 * with NullPointerException while the logging hooks still run.
 */
package analysis;

import android.content.Context;

import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.android.base.util.L;

import java.util.Map;

public final class SharjahAnalysisStubs {

    /**
     * The context is ignored, and nothing is recorded for resume.
     */
    public static void onResume(IBBSharjahAnalysis instance, Context context) {
        L.i("bb_sharjah", "onResume 空实现");
    }

    public static void onPageStart(IBBSharjahAnalysis instance, String str) {
        L.i("bb_sharjah", "onPageStart 空实现");
    }

    public static void reportCustomEventWithEntriesAndName(IBBSharjahAnalysis instance, String str, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i, long j, String str2, int i2, Map map) {
        // For example, ("e", a, b, true, 2, 5L, "n", 1, m) becomes
        // customEventsReportWithReadInfo("e", a, b, true, 2, 5L, "n", 1, 0, m). The argument types
        // fix at compile time which overload runs.
        instance.customEventsReportWithReadInfo(str, pagePathDataEntry, pagePathDataEntry2, z, i, j, str2, i2, 0, map);
    }

    public static void onStop(IBBSharjahAnalysis instance, Context context) {
        L.i("bb_sharjah", "onStop 空实现");
    }

    public static void reportCustomEventWithEntriesAndIndexes(IBBSharjahAnalysis instance, String str, int i, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i2, long j, int i3, int i4, int i5, int i6, Map map) {
        instance.customEventsReportWithReadInfo(str, i, pagePathDataEntry, pagePathDataEntry2, z, i2, j, i3, i4, i5, i6, 0, map);
    }

    public static void reportCustomEventWithFlags(IBBSharjahAnalysis instance, String str, boolean z, boolean z2, int i, long j, int i2, int i3, int i4, int i5, Map map) {
        // The added 0 sits after the four trailing ints and before the map. The map reference is
        // passed on as given, so a null map reaches the callee as null.
        instance.customEventsReportWithReadInfo(str, z, z2, i, j, i2, i3, i4, i5, 0, map);
    }

    public static void onStart(IBBSharjahAnalysis instance, Context context) {
        L.i("bb_sharjah", "onStart 空实现");
    }

    public static void reportCustomEventWithFlagsAndIndexes(IBBSharjahAnalysis instance, String str, int i, boolean z, boolean z2, int i2, long j, int i3, int i4, int i5, int i6, Map map) {
        instance.customEventsReportWithReadInfo(str, i, z, z2, i2, j, i3, i4, i5, i6, 0, map);
    }

    public static void reportCustomEventWithFlagsAndName(IBBSharjahAnalysis instance, String str, boolean z, boolean z2, int i, long j, String str2, int i2, Map map) {
        instance.customEventsReportWithReadInfo(str, z, z2, i, j, str2, i2, 0, map);
    }

    public static void reportCustomEventWithEntriesAndNameIndex(IBBSharjahAnalysis instance, String str, int i, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i2, long j, String str2, int i3, Map map) {
        instance.customEventsReportWithReadInfo(str, i, pagePathDataEntry, pagePathDataEntry2, z, i2, j, str2, i3, 0, map);
    }

    public static void reportCustomEventWithIndexAndName(IBBSharjahAnalysis instance, String str, int i, boolean z, boolean z2, int i2, long j, String str2, int i3, Map map) {
        instance.customEventsReportWithReadInfo(str, i, z, z2, i2, j, str2, i3, 0, map);
    }

    public static void onPageEnd(IBBSharjahAnalysis instance, String str) {
        L.i("bb_sharjah", "onPageEnd 空实现");
    }

    public static void onPause(IBBSharjahAnalysis instance, Context context) {
        L.i("bb_sharjah", "onPause 空实现");
    }

    public static void reportCustomEventWithEntriesAndIndexRange(IBBSharjahAnalysis instance, String str, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i, long j, int i2, int i3, int i4, int i5, Map map) {
        instance.customEventsReportWithReadInfo(str, pagePathDataEntry, pagePathDataEntry2, z, i, j, i2, i3, i4, i5, 0, map);
    }
}
