/*
 * Extends IBBAnalysis with the report calls a Sharjah module offers, mostly playback, download,
 * course, word-card and picture-book counters, most of them ending in a string map of extra
 * arguments. Many reports appear twice, once with int and long identifiers and once with String
 * values in the same places. BaseSharjahAssistHelper forwards only to the customEventsReport
 * family, and it checks the registered module with instanceof, so a module must implement this
 * interface to receive those calls.
 */
package com.ralbetec.android.analysis.interfaces;

import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import java.util.Map;

public interface IBBSharjahAnalysis extends IBBAnalysis {

    void accountLoginStatusChange();

    /**
     * Int-typed form; the String overload further down takes four Strings in place of the first
     * four ints and keeps the remaining int, long and int positions.
     */
    void addPictureBookRecord(int i, int i2, int i3, int i4, int i5, long j, int i6, int i7, int i8, int i9, Map<String, String> map);

    void analyticsTerminate(IEasyExitCallBack iEasyExitCallBack);

    /**
     * Here the first two values and the fifth are ints; in the String overload all five leading
     * values are Strings, followed by the same two longs, int and map.
     */
    void audioDownloadCount(int i, int i2, String str, String str2, int i3, long j, long j2, int i4, Map<String, String> map);

    void audioPlayError(int i, int i2, String str, String str2, String str3, Map<String, String> map);

    void audioTopicClick(int i, Map<String, String> map);

    void forceAnalyticsTerminate();

    String getDeviceInitInfo();

    /**
     * Matches IBBAiolosAnalysis.loginAction parameter for parameter: long, String, int, long,
     * long.
     */
    void loginAction(long j, String str, int i, long j2, long j3);

    void mediaToSearch(String str, Map<String, String> map);

    void openToMiniProgram(String str, String str2, String str3, Map<String, String> map);

    void playAudioCount(int i, int i2, int i3, String str, String str2, int i4, long j, int i5, long j2, int i6, int i7, int i8, Map<String, String> map);

    /**
     * Has the same sixteen-parameter arity as the String-typed playVideoCount, so the compiler
     * chooses between them by argument types alone; an int as the second argument selects this
     * one, and a String selects the other.
     */
    void playVideoCount(String str, int i, int i2, int i3, String str2, String str3, int i4, int i5, long j, int i6, long j2, int i7, int i8, int i9, int i10, Map<String, String> map);

    void playVideoSoundModeCount(int i, int i2, int i3, int i4, String str, String str2, int i5, long j, long j2, int i6, int i7, int i8, Map<String, String> map);

    void resetCheckDevelopmentHistroyAlbumInfoMap();

    void saveCourseClockEntry(long j, int i, int i2, int i3, int i4, int i5, String str, Map<String, String> map);

    void saveCourseDetailEntry(long j, int i, int i2, int i3, int i4, int i5, int i6, int i7, Map<String, String> map);

    void saveCourseListEntry(long j, int i, int i2, Map<String, String> map);

    void saveCourseStepEntry(long j, int i, int i2, int i3, int i4, int i5, int i6, int i7, Map<String, String> map);

    void saveLightCourseClickEntry(String str, Map<String, String> map);

    void saveUserAudioEntry(int i, String str, String str2, String str3);

    void saveUserDistanceEntry(int i, int i2);

    void saveUserUsageEntry(long j, int i);

    void saveUserVideoEntry(int i, String str, String str2, String str3);

    void saveWordCardEntry(int i, String str, int i2, int i3, int i4, int i5, int i6, Map<String, String> map);

    void saveWordVideoEntry(int i, String str, int i2, int i3, int i4, int i5, int i6, int i7, long j, int i8, int i9, int i10, Map<String, String> map);

    void setMsaData(String str, String str2, String str3);

    void submitPushClick(String str);

    void submitToken(String str, int i);

    /**
     * Takes the same types as the String-typed playAudioCount, with one more int before the map,
     * fourteen parameters against thirteen.
     */
    void temporaryPlayAudioCountToReport(String str, int i, String str2, String str3, String str4, String str5, long j, String str6, long j2, int i2, int i3, int i4, int i5, Map<String, String> map);

    void temporaryPlayVideoCountToReport(String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, String str8, long j, String str9, long j2, int i2, int i3, int i4, int i5, int i6, Map<String, String> map);

    void topicClick(int i, int i2, Map<String, String> map);

    void updateUserTag(long j, String str, Map<String, String> map);

    void uploadDevelopmentHistory();

    void videoDownloadCount(int i, int i2, String str, String str2, int i3, int i4, long j, long j2, int i5, Map<String, String> map);

    void videoPlayError(int i, int i2, String str, String str2, String str3, Map<String, String> map);

    /**
     * customReport comes with and without an int after the name, and both forms end in a map and a
     * plain Object.
     */
    void customReport(String str, Map<String, String> map, Object obj);

    void addPictureBookRecord(String str, String str2, String str3, String str4, int i, long j, int i2, int i3, int i4, int i5, Map<String, String> map);

    void audioDownloadCount(String str, String str2, String str3, String str4, String str5, long j, long j2, int i, Map<String, String> map);

    void audioPlayError(String str, String str2, String str3, String str4, String str5, Map<String, String> map);

    void audioTopicClick(String str, Map<String, String> map);

    /**
     * A two-String call such as eventPot("id", "tag") also fits the inherited eventPot(String,
     * String, AnalysisModuleTypeMode...). Java prefers the fixed-arity method before varargs, so
     * the call lands here unless a mode is passed.
     */
    void eventPot(String str, String str2);

    void playAudioCount(String str, int i, String str2, String str3, String str4, String str5, long j, String str6, long j2, int i2, int i3, int i4, Map<String, String> map);

    void playVideoCount(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7, long j, String str8, long j2, int i2, int i3, int i4, int i5, Map<String, String> map);

    void playVideoSoundModeCount(String str, String str2, String str3, int i, String str4, String str5, String str6, long j, long j2, int i2, int i3, int i4, Map<String, String> map);

    void saveCourseClockEntry(String str, String str2, String str3, String str4, String str5, String str6, String str7, Map<String, String> map);

    void saveCourseDetailEntry(String str, String str2, String str3, String str4, String str5, String str6, int i, int i2, Map<String, String> map);

    void saveCourseListEntry(String str, String str2, String str3, Map<String, String> map);

    void saveCourseStepEntry(String str, String str2, String str3, String str4, String str5, String str6, int i, int i2, Map<String, String> map);

    void saveUserAudioEntry(String str, String str2, String str3, String str4);

    void saveUserVideoEntry(String str, String str2, String str3, String str4);

    void saveWordCardEntry(String str, String str2, int i, int i2, int i3, int i4, int i5, Map<String, String> map);

    void saveWordVideoEntry(String str, String str2, int i, int i2, int i3, int i4, int i5, int i6, long j, int i7, int i8, int i9, Map<String, String> map);

    void topicClick(String str, String str2, Map<String, String> map);

    void videoDownloadCount(String str, String str2, String str3, String str4, String str5, String str6, long j, long j2, int i, Map<String, String> map);

    void videoPlayError(String str, String str2, String str3, String str4, String str5, Map<String, String> map);

    void customReport(String str, int i, Map<String, String> map, Object obj);

    /**
     * By the same rule, a three-String call lands here rather than on the inherited varargs form
     * with tag and label.
     */
    void eventPot(String str, String str2, String str3);

    /**
     * Likewise, a two-argument call with a Map<String, String> reaches this method, not the
     * inherited varargs one.
     */
    void eventPot(String str, Map<String, String> map);

    /**
     * BaseSharjahAssistHelper calls this with its arguments unchanged.
     */
    void customEventsReport(String eventCode, Map<String, String> extraArgs);

    void customEventsReport(String eventCode, boolean showSourceInfo, Map<String, String> extraArgs);

    /**
     * The form the helper uses with a String book id, with eight parameters; the similar overload
     * below has one more int before the map.
     */
    void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime, int readTime,
                                        long createDate, String bookId, int pageIndex, Map<String, String> extraArgs);

    /**
     * Ten parameters; the eleven-parameter variant with the same leading types adds one more int
     * before the map.
     */
    void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime, int readTime,
                                        long createDate, int bookId, int pageCount, int pageIndex, int readMode,
                                        Map<String, String> extraArgs);

    void customEventsReportWithTime(String eventCode, boolean showSourceInfo, boolean userSystemTime, long createDate,
                                    int playTime, Map<String, String> extraArgs);

    void customEventsImmediateReport(String eventCode, Map<String, String> extraArgs);

    /**
     * Same as the nine-parameter String book-id form, except that two PagePathDataEntry values
     * replace its first boolean.
     */
    void customEventsReportWithReadInfo(String str, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i, long j, String str2, int i2, int i3, Map<String, String> map);

    void customEventsReportWithReadInfo(String str, int i, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i2, long j, int i3, int i4, int i5, int i6, int i7, Map<String, String> map);

    void customEventsReportWithReadInfo(String str, boolean z, boolean z2, int i, long j, int i2, int i3, int i4, int i5, int i6, Map<String, String> map);

    /**
     * Overloads whose second parameter is an int repeat another form with that int inserted after
     * the event code. This one is the eleven-parameter boolean form plus that int, giving twelve.
     */
    void customEventsReportWithReadInfo(String str, int i, boolean z, boolean z2, int i2, long j, int i3, int i4, int i5, int i6, int i7, Map<String, String> map);

    void customEventsReportWithReadInfo(String str, boolean z, boolean z2, int i, long j, String str2, int i2, int i3, Map<String, String> map);

    void customEventsReportWithReadInfo(String str, int i, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i2, long j, String str2, int i3, int i4, Map<String, String> map);

    void customEventsReportWithReadInfo(String str, int i, boolean z, boolean z2, int i2, long j, String str2, int i3, int i4, Map<String, String> map);

    /**
     * Pairs with the overload at the top of this group that has an int after the event code; that
     * one is this form plus the int, with thirteen parameters.
     */
    void customEventsReportWithReadInfo(String str, PagePathDataEntry pagePathDataEntry, PagePathDataEntry pagePathDataEntry2, boolean z, int i, long j, int i2, int i3, int i4, int i5, int i6, Map<String, String> map);
}
