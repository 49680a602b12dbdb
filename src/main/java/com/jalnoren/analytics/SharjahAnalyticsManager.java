/*
 * Static facade for analytics reporting: each method passes its arguments unchanged to
 * SharjahAssistHelper or BaseSharjahAssistHelper, and many first pass the class name, method name
 * and arguments to MethodTracer.trace. Many methods come in overload pairs that differ only in
 * whether ids and codes are ints or Strings, and the overload a caller picks decides which helper
 * overload gets the values. The only state is one join-point static part, set by the static
 * initializer and read only by customEventsReportWithTime, which sends its call through
 * IPCIntercept's around advice instead of calling the helper directly. One eventPot overload moves
 * its helper call to a background executor, while the others call the helper on the caller's
 * thread.
 */
package com.jalnoren.analytics;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.base.trace.MethodTracer;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

/**
 * androidx Keep tells shrinking and renaming tools to leave this class intact.
 */
@Keep
public class SharjahAnalyticsManager {
    /**
     * Static part of the join point for customEventsReportWithTime; it is null until the static
     * initializer runs ajc$preClinit, then reused for every call rather than rebuilt.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs when the class loads, before any call to customEventsReportWithTime, because
        // Factory.makeJP reads ajc$tjp_0 there and would otherwise get null.
        ajc$preClinit();
    }

    /**
     * Hands the Context straight to the helper with no tracing and no null check here; onResume
     * below does the same.
     */
    public static void onPause(Context context) {
        SharjahAssistHelper.onPause(context);
    }

    public static void onResume(Context context) {
        SharjahAssistHelper.onResume(context);
    }

    /**
     * Page start and end calls are forwarded untraced, with pageName passed exactly as given.
     */
    public static void onPageStart(String pageName) {
        SharjahAssistHelper.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        SharjahAssistHelper.onPageEnd(pageName);
    }

    /**
     * Unlike analyticsTerminate below, this takes no callback, so the caller gets no notice from
     * this method when termination is done.
     */
    public static void forceAnalyticsTerminate() {
        SharjahAssistHelper.forceAnalyticsTerminate();
    }

    /**
     * The callback object is handed to the helper as is; this method itself never calls it.
     */
    public static void analyticsTerminate(IEasyExitCallBack callBack) {
        SharjahAssistHelper.analyticsTerminate(callBack);
    }

    /**
     * userId is a long and extraArgs is passed by reference with no copy made here.
     */
    public static void updateUserTag(long userId, String userTag, Map<String, String> extraArgs) {
        SharjahAssistHelper.updateUserTag(userId, userTag, extraArgs);
    }

    /**
     * startTime and endTime are passed as given; nothing here checks that endTime is not before
     * startTime.
     */
    public static void loginAction(long userId, String accountName, int loginType, long startTime, long endTime) {
        SharjahAssistHelper.loginAction(userId, accountName, loginType, startTime, endTime);
    }

    /**
     * All three ids go to the helper in one call; nothing here checks them for null or empty.
     */
    public static void setMsaData(String oaid, String vaid, String aaid) {
        SharjahAssistHelper.setMsaData(oaid, vaid, aaid);
    }

    /**
     * Traces first and then reports, giving MethodTracer.trace the same arguments in the same
     * order as the helper; the int ids select the helper's int overload.
     */
    public static void playVideoCount(String pageSource, int albumId, int topicId, int videoId, String albumName, String videoName, int playType, int playMode, long playTime, int playCount, long duration, int definition, int downloadState, int autoPlay, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playVideoCount", pageSource, albumId, topicId, videoId, albumName, videoName, playType, playMode, playTime, playCount, duration, definition, downloadState, autoPlay, progress, extraArgs);
        SharjahAssistHelper.playVideoCount(pageSource, albumId, topicId, videoId, albumName, videoName, playType, playMode, playTime, playCount, duration, definition, downloadState, autoPlay, progress, extraArgs);
    }

    /**
     * String overload: albumId, videoId, playType, playMode and playCount are Strings here, while
     * topicId, definition and the state flags stay ints. Java picks an overload only when all
     * argument types fit, so passing "12" for albumId with an int videoId fits neither overload
     * and fails to compile.
     */
    public static void playVideoCount(String pageSource, String albumId, int topicId, String videoId, String albumName, String videoName, String playType, String playMode, long playTime, String playCount, long duration, int definition, int downloadState, int autoPlay, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playVideoCount", pageSource, albumId, topicId, videoId, albumName, videoName, playType, playMode, playTime, playCount, duration, definition, downloadState, autoPlay, progress, extraArgs);
        SharjahAssistHelper.playVideoCount(pageSource, albumId, topicId, videoId, albumName, videoName, playType, playMode, playTime, playCount, duration, definition, downloadState, autoPlay, progress, extraArgs);
    }

    /**
     * Parameter order differs from playVideoCount: videoId comes before topicId, and definition (a
     * String here) sits after playMode, so arguments must be placed by this signature rather than
     * copied from a playVideoCount call. The same order is used for the trace and for the helper.
     */
    public static void temporaryPlayVideoCountToReport(String pageSource, String albumId, String videoId, int topicId, String albumName, String videoName, String playType, String playMode, String definition, long playTime, String playCount, long duration, int downloadState, int autoPlay, int progress, int playStatus, int netType, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "temporaryPlayVideoCountToReport", pageSource, albumId, videoId, topicId, albumName, videoName, playType, playMode, definition, playTime, playCount, duration, downloadState, autoPlay, progress, playStatus, netType, extraArgs);
        SharjahAssistHelper.temporaryPlayVideoCountToReport(pageSource, albumId, videoId, topicId, albumName, videoName, playType, playMode, definition, playTime, playCount, duration, downloadState, autoPlay, progress, playStatus, netType, extraArgs);
    }

    /**
     * fileSize and downloadTime are longs and downloadResult an int, each forwarded with no
     * mapping; the int-id overload appears further down.
     */
    public static void audioDownloadCount(String albumId, String audioId, String albumName, String audioName, String downloadType, long fileSize, long downloadTime, int downloadResult, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioDownloadCount", albumId, audioId, albumName, audioName, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
        SharjahAssistHelper.audioDownloadCount(albumId, audioId, albumName, audioName, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
    }

    /**
     * errorCode and errorMessage are Strings in both audioPlayError overloads; only the id types
     * differ between them.
     */
    public static void audioPlayError(String albumId, String audioId, String audioName, String errorCode, String errorMessage, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioPlayError", albumId, audioId, audioName, errorCode, errorMessage, extraArgs);
        SharjahAssistHelper.audioPlayError(albumId, audioId, audioName, errorCode, errorMessage, extraArgs);
    }

    /**
     * playType stays an int even in this String overload, while playMode and playCount are
     * Strings; the overload below takes all of them as ints.
     */
    public static void playAudioCount(String albumId, int playType, String audioId, String albumName, String audioName, String playMode, long playTime, String playCount, long duration, int downloadState, int autoPlay, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playAudioCount", albumId, playType, audioId, albumName, audioName, playMode, playTime, playCount, duration, downloadState, autoPlay, progress, extraArgs);
        SharjahAssistHelper.playAudioCount(albumId, playType, audioId, albumName, audioName, playMode, playTime, playCount, duration, downloadState, autoPlay, progress, extraArgs);
    }

    /**
     * All-int ids and counts; albumName and audioName remain Strings in both overloads.
     */
    public static void playAudioCount(int albumId, int playType, int audioId, String albumName, String audioName, int playMode, long playTime, int playCount, long duration, int downloadState, int autoPlay, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playAudioCount", albumId, playType, audioId, albumName, audioName, playMode, playTime, playCount, duration, downloadState, autoPlay, progress, extraArgs);
        SharjahAssistHelper.playAudioCount(albumId, playType, audioId, albumName, audioName, playMode, playTime, playCount, duration, downloadState, autoPlay, progress, extraArgs);
    }

    /**
     * String overload: definition and downloadType are Strings here, while fileSize and
     * downloadTime stay longs.
     */
    public static void videoDownloadCount(String albumId, String videoId, String albumName, String videoName, String definition, String downloadType, long fileSize, long downloadTime, int downloadResult, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "videoDownloadCount", albumId, videoId, albumName, videoName, definition, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
        SharjahAssistHelper.videoDownloadCount(albumId, videoId, albumName, videoName, definition, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
    }

    /**
     * In the int overload, definition and downloadType become ints along with the two ids.
     */
    public static void videoDownloadCount(int albumId, int videoId, String albumName, String videoName, int definition, int downloadType, long fileSize, long downloadTime, int downloadResult, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "videoDownloadCount", albumId, videoId, albumName, videoName, definition, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
        SharjahAssistHelper.videoDownloadCount(albumId, videoId, albumName, videoName, definition, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
    }

    /**
     * Traced and forwarded with String ids; the int-id twin follows directly.
     */
    public static void videoPlayError(String albumId, String videoId, String videoName, String errorCode, String errorMessage, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "videoPlayError", albumId, videoId, videoName, errorCode, errorMessage, extraArgs);
        SharjahAssistHelper.videoPlayError(albumId, videoId, videoName, errorCode, errorMessage, extraArgs);
    }

    /**
     * Same trace-then-report order as the String version, with int album and video ids.
     */
    public static void videoPlayError(int albumId, int videoId, String videoName, String errorCode, String errorMessage, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "videoPlayError", albumId, videoId, videoName, errorCode, errorMessage, extraArgs);
        SharjahAssistHelper.videoPlayError(albumId, videoId, videoName, errorCode, errorMessage, extraArgs);
    }

    /**
     * The int twin of the String audioDownloadCount above; downloadType also becomes an int.
     */
    public static void audioDownloadCount(int albumId, int audioId, String albumName, String audioName, int downloadType, long fileSize, long downloadTime, int downloadResult, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioDownloadCount", albumId, audioId, albumName, audioName, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
        SharjahAssistHelper.audioDownloadCount(albumId, audioId, albumName, audioName, downloadType, fileSize, downloadTime, downloadResult, extraArgs);
    }

    /**
     * The int twin of the String audioPlayError; the error fields stay Strings.
     */
    public static void audioPlayError(int albumId, int audioId, String audioName, String errorCode, String errorMessage, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioPlayError", albumId, audioId, audioName, errorCode, errorMessage, extraArgs);
        SharjahAssistHelper.audioPlayError(albumId, audioId, audioName, errorCode, errorMessage, extraArgs);
    }

    /**
     * Unlike playVideoCount, topicId is a String and playCount an int here; the all-int overload
     * appears further down.
     */
    public static void playVideoSoundModeCount(String albumId, String audioId, String topicId, int playType, String albumName, String audioName, String playMode, long playTime, long duration, int playCount, int downloadState, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playVideoSoundModeCount", albumId, audioId, topicId, playType, albumName, audioName, playMode, playTime, duration, playCount, downloadState, progress, extraArgs);
        SharjahAssistHelper.playVideoSoundModeCount(albumId, audioId, topicId, playType, albumName, audioName, playMode, playTime, duration, playCount, downloadState, progress, extraArgs);
    }

    /**
     * eventPot overloads are told apart by argument count and types: one String, two Strings,
     * three Strings, three Strings plus an int count, or a String with a Map.
     */
    public static void eventPot(String eventId, String eventParam) {
        MethodTracer.trace("SharjahAnalyticsManager", "eventPot", eventId, eventParam);
        SharjahAssistHelper.eventPot(eventId, eventParam);
    }

    public static void eventPot(String eventId, String eventParam, String eventValue, int count) {
        // count is boxed with Integer.valueOf so the trace gets an Object array, while the helper
        // still receives the primitive int.
        MethodTracer.trace("SharjahAnalyticsManager", "eventPot", new Object[]{eventId, eventParam, eventValue, Integer.valueOf(count)});
        SharjahAssistHelper.eventPot(eventId, eventParam, eventValue, count);
    }

    /**
     * Three-String form, traced and forwarded on the caller's thread.
     */
    public static void eventPot(String eventId, String eventParam, String eventValue) {
        MethodTracer.trace("SharjahAnalyticsManager", "eventPot", eventId, eventParam, eventValue);
        SharjahAssistHelper.eventPot(eventId, eventParam, eventValue);
    }

    /**
     * Event id only; the trace gets a one-element Object array holding it.
     */
    public static void eventPot(String eventId) {
        MethodTracer.trace("SharjahAnalyticsManager", "eventPot", new Object[]{eventId});
        SharjahAssistHelper.eventPot(eventId);
    }

    /**
     * The trace runs at once on the caller's thread, and only the helper call is deferred. The
     * anonymous task captures code and params, which is allowed because neither is reassigned; the
     * map is not copied here, so changes the caller makes before the task runs reach the report.
     * The other eventPot overloads call the helper at once, so a later synchronous eventPot can
     * reach the helper before this one.
     */
    public static void eventPot(String code, Map<String, String> params) {
        MethodTracer.trace("SharjahAnalyticsManager", "eventPot", code, params);
        // Reported on the single background thread
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                // Runs later on the executor thread with the captured code and params.
                SharjahAssistHelper.eventPot(code, params);
            }
        });
    }

    /**
     * Goes to BaseSharjahAssistHelper, not SharjahAssistHelper, and is not traced.
     */
    public static void customEventsReport(String eventCode, Map<String, String> extraArgs) {
        BaseSharjahAssistHelper.customEventsReport(eventCode, extraArgs);
    }

    /**
     * Same as above, with showSourceInfo passed through as a flag.
     */
    public static void customEventsReport(String eventCode, boolean showSourceInfo, Map<String, String> extraArgs) {
        BaseSharjahAssistHelper.customEventsReport(eventCode, showSourceInfo, extraArgs);
    }

    /**
     * Despite the similar name, this goes to SharjahAssistHelper.customReport and is traced,
     * unlike customEventsReport.
     */
    public static void customReport(String eventCode, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "customReport", eventCode, extraArgs);
        SharjahAssistHelper.customReport(eventCode, extraArgs);
    }

    /**
     * String-bookId form: it has no pageCount or readMode, and readTime is an int while createDate
     * is a long.
     */
    public static void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime, int readTime, long createDate, String bookId, int pageIndex, Map<String, String> extraArgs) {
        BaseSharjahAssistHelper.customEventsReportWithReadInfo(eventCode, showSourceInfo, userSystemTime, readTime, createDate, bookId, pageIndex, extraArgs);
    }

    /**
     * The int-bookId overload adds pageCount before pageIndex and readMode after it, so the two
     * forms cannot be swapped by changing bookId's type alone.
     */
    public static void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime, int readTime, long createDate, int bookId, int pageCount, int pageIndex, int readMode, Map<String, String> extraArgs) {
        BaseSharjahAssistHelper.customEventsReportWithReadInfo(eventCode, showSourceInfo, userSystemTime, readTime, createDate, bookId, pageCount, pageIndex, readMode, extraArgs);
    }

    /**
     * All-int twin of the String playVideoSoundModeCount; playTime and duration stay longs.
     */
    public static void playVideoSoundModeCount(int albumId, int audioId, int topicId, int playType, String albumName, String audioName, int playMode, long playTime, long duration, int playCount, int downloadState, int progress, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "playVideoSoundModeCount", albumId, audioId, topicId, playType, albumName, audioName, playMode, playTime, duration, playCount, downloadState, progress, extraArgs);
        SharjahAssistHelper.playVideoSoundModeCount(albumId, audioId, topicId, playType, albumName, audioName, playMode, playTime, duration, playCount, downloadState, progress, extraArgs);
    }

    /**
     * Both values are ints, traced and then forwarded.
     */
    public static void saveUserDistanceEntry(int distance, int duration) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserDistanceEntry", distance, duration);
        SharjahAssistHelper.saveUserDistanceEntry(distance, duration);
    }

    /**
     * int audioId form; playDate is a String passed without any format check.
     */
    public static void saveUserAudioEntry(int audioId, String audioName, String albumName, String playDate) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserAudioEntry", audioId, audioName, albumName, playDate);
        SharjahAssistHelper.saveUserAudioEntry(audioId, audioName, albumName, playDate);
    }

    /**
     * String audioId form, otherwise the same as above.
     */
    public static void saveUserAudioEntry(String audioId, String audioName, String albumName, String playDate) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserAudioEntry", audioId, audioName, albumName, playDate);
        SharjahAssistHelper.saveUserAudioEntry(audioId, audioName, albumName, playDate);
    }

    /**
     * int videoId form; playDate is forwarded as given.
     */
    public static void saveUserVideoEntry(int videoId, String videoName, String albumName, String playDate) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserVideoEntry", videoId, videoName, albumName, playDate);
        SharjahAssistHelper.saveUserVideoEntry(videoId, videoName, albumName, playDate);
    }

    /**
     * String videoId form, otherwise the same as above.
     */
    public static void saveUserVideoEntry(String videoId, String videoName, String albumName, String playDate) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserVideoEntry", videoId, videoName, albumName, playDate);
        SharjahAssistHelper.saveUserVideoEntry(videoId, videoName, albumName, playDate);
    }

    /**
     * usageTime is a long and usageType an int, traced before forwarding.
     */
    public static void saveUserUsageEntry(long usageTime, int usageType) {
        MethodTracer.trace("SharjahAnalyticsManager", "saveUserUsageEntry", usageTime, usageType);
        SharjahAssistHelper.saveUserUsageEntry(usageTime, usageType);
    }

    /**
     * Word and course records from here on are forwarded without tracing.
     */
    public static void saveWordCardEntry(int wordId, String word, int learnType, int learnCount, int correctCount, int wrongCount, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveWordCardEntry(wordId, word, learnType, learnCount, correctCount, wrongCount, duration, extraArgs);
    }

    /**
     * String wordId form; every count stays an int.
     */
    public static void saveWordCardEntry(String wordId, String word, int learnType, int learnCount, int correctCount, int wrongCount, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveWordCardEntry(wordId, word, learnType, learnCount, correctCount, wrongCount, duration, extraArgs);
    }

    /**
     * Only wordId differs between the two saveWordVideoEntry overloads; videoId is an int in both.
     */
    public static void saveWordVideoEntry(int wordId, String word, int videoId, int playType, int playCount, int learnType, int correctCount, int wrongCount, long playTime, int duration, int progress, int result, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveWordVideoEntry(wordId, word, videoId, playType, playCount, learnType, correctCount, wrongCount, playTime, duration, progress, result, extraArgs);
    }

    public static void saveWordVideoEntry(String wordId, String word, int videoId, int playType, int playCount, int learnType, int correctCount, int wrongCount, long playTime, int duration, int progress, int result, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveWordVideoEntry(wordId, word, videoId, playType, playCount, learnType, correctCount, wrongCount, playTime, duration, progress, result, extraArgs);
    }

    /**
     * int and long ids form; accountId is a long.
     */
    public static void saveCourseListEntry(long accountId, int courseId, int courseType, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseListEntry(accountId, courseId, courseType, extraArgs);
    }

    /**
     * In the String form, courseType is a String too, not just the ids.
     */
    public static void saveCourseListEntry(String accountId, String courseId, String courseType, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseListEntry(accountId, courseId, courseType, extraArgs);
    }

    /**
     * Numeric form: accountId is a long and the rest are ints.
     */
    public static void saveCourseDetailEntry(long accountId, int courseId, int courseType, int lessonId, int unitId, int stepId, int studyState, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseDetailEntry(accountId, courseId, courseType, lessonId, unitId, stepId, studyState, duration, extraArgs);
    }

    /**
     * The String form turns every id and courseType into a String, while studyState and duration
     * stay ints.
     */
    public static void saveCourseDetailEntry(String accountId, String courseId, String courseType, String lessonId, String unitId, String stepId, int studyState, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseDetailEntry(accountId, courseId, courseType, lessonId, unitId, stepId, studyState, duration, extraArgs);
    }

    /**
     * Same parameter shape as saveCourseDetailEntry, but forwarded to the helper's step method.
     */
    public static void saveCourseStepEntry(long accountId, int courseId, int courseType, int lessonId, int unitId, int stepId, int studyState, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseStepEntry(accountId, courseId, courseType, lessonId, unitId, stepId, studyState, duration, extraArgs);
    }

    /**
     * String twin of the step record; studyState and duration remain ints.
     */
    public static void saveCourseStepEntry(String accountId, String courseId, String courseType, String lessonId, String unitId, String stepId, int studyState, int duration, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseStepEntry(accountId, courseId, courseType, lessonId, unitId, stepId, studyState, duration, extraArgs);
    }

    /**
     * clockTime is a String in both clock overloads.
     */
    public static void saveCourseClockEntry(long accountId, int courseId, int courseType, int lessonId, int unitId, int stepId, String clockTime, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseClockEntry(accountId, courseId, courseType, lessonId, unitId, stepId, clockTime, extraArgs);
    }

    /**
     * All ids and courseType are Strings here.
     */
    public static void saveCourseClockEntry(String accountId, String courseId, String courseType, String lessonId, String unitId, String stepId, String clockTime, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveCourseClockEntry(accountId, courseId, courseType, lessonId, unitId, stepId, clockTime, extraArgs);
    }

    /**
     * Single String id plus extra arguments, with no numeric twin.
     */
    public static void saveLightCourseClickEntry(String courseId, Map<String, String> extraArgs) {
        SharjahAssistHelper.saveLightCourseClickEntry(courseId, extraArgs);
    }

    /**
     * Returns the helper's result unchanged, null included.
     */
    public static String getDeviceInitInfo() {
        return SharjahAssistHelper.getDeviceInitInfo();
    }

    /**
     * token and tokenType are forwarded untraced.
     */
    public static void submitToken(String token, int tokenType) {
        SharjahAssistHelper.submitToken(token, tokenType);
    }

    /**
     * pushId is forwarded as given.
     */
    public static void submitPushClick(String pushId) {
        SharjahAssistHelper.submitPushClick(pushId);
    }

    /**
     * String ids form, traced; the int twin appears further down.
     */
    public static void topicClick(String topicId, String topicType, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "topicClick", topicId, topicType, extraArgs);
        SharjahAssistHelper.topicClick(topicId, topicType, extraArgs);
    }

    /**
     * The String form takes bookId, seriesId, pageCount and readPages as Strings, while the other
     * counts and states stay ints and readTime a long.
     */
    public static void addPictureBookRecord(String bookId, String seriesId, String pageCount, String readPages, int readType, long readTime, int readCount, int finishState, int readMode, int source, Map<String, String> extraArgs) {
        SharjahAssistHelper.addPictureBookRecord(bookId, seriesId, pageCount, readPages, readType, readTime, readCount, finishState, readMode, source, extraArgs);
    }

    /**
     * Numeric twin: the four String fields above become ints.
     */
    public static void addPictureBookRecord(int bookId, int seriesId, int pageCount, int readPages, int readType, long readTime, int readCount, int finishState, int readMode, int source, Map<String, String> extraArgs) {
        SharjahAssistHelper.addPictureBookRecord(bookId, seriesId, pageCount, readPages, readType, readTime, readCount, finishState, readMode, source, extraArgs);
    }

    /**
     * Takes no arguments; it only forwards the event.
     */
    public static void accountLoginStatusChange() {
        SharjahAssistHelper.accountLoginStatusChange();
    }

    /**
     * keyword is traced and forwarded as given.
     */
    public static void mediaToSearch(String keyword, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "mediaToSearch", keyword, extraArgs);
        SharjahAssistHelper.mediaToSearch(keyword, extraArgs);
    }

    /**
     * All four arguments go to the trace in an explicit Object array and then to the helper.
     */
    public static void openToMiniProgram(String miniProgramId, String path, String miniProgramType, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "openToMiniProgram", new Object[]{miniProgramId, path, miniProgramType, extraArgs});
        SharjahAssistHelper.openToMiniProgram(miniProgramId, path, miniProgramType, extraArgs);
    }

    /**
     * String topicId form of the audio topic click.
     */
    public static void audioTopicClick(String topicId, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioTopicClick", topicId, extraArgs);
        SharjahAssistHelper.audioTopicClick(topicId, extraArgs);
    }

    /**
     * int twin of the topicClick above.
     */
    public static void topicClick(int topicId, int topicType, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "topicClick", topicId, topicType, extraArgs);
        SharjahAssistHelper.topicClick(topicId, topicType, extraArgs);
    }

    /**
     * int twin of audioTopicClick.
     */
    public static void audioTopicClick(int topicId, Map<String, String> extraArgs) {
        MethodTracer.trace("SharjahAnalyticsManager", "audioTopicClick", topicId, extraArgs);
        SharjahAssistHelper.audioTopicClick(topicId, extraArgs);
    }

    /**
     * Takes no arguments; forwarded untraced.
     */
    public static void resetCheckDevelopmentHistroyAlbumInfoMap() {
        SharjahAssistHelper.resetCheckDevelopmentHistroyAlbumInfoMap();
    }

    /**
     * Takes no arguments; forwarded untraced.
     */
    public static void uploadDevelopmentHistory() {
        SharjahAssistHelper.uploadDevelopmentHistory();
    }

    /**
     * Goes to BaseSharjahAssistHelper rather than SharjahAssistHelper.
     */
    public static void aftInit() {
        BaseSharjahAssistHelper.aftInit();
    }

    /**
     * Builds the join-point static part for customEventsReportWithTime from its name, declaring
     * class, parameter type list, parameter names and return type; these strings must match the
     * real signature, so changing that method's parameters means updating them too.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SharjahAnalyticsManager.java", SharjahAnalyticsManager.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "customEventsReportWithTime", "com.jalnoren.analytics.SharjahAnalyticsManager", "java.lang.String:boolean:boolean:long:int:java.util.Map", "eventCode:showSourceInfo:userSystemTime:createDate:playTime:extraArgs", "", "void"), 285);
    }

    /**
     * Does not call the helper directly: it packs the arguments and hands them to IPCIntercept's
     * around advice. In this method the report body is reached only when that advice runs the
     * closure, so the intercept controls whether it runs.
     */
    @IPCAnnotation
    public static void customEventsReportWithTime(String eventCode, boolean showSourceInfo, boolean userSystemTime, long createDate, int playTime, Map<String, String> extraArgs) {
        // Primitives are boxed with Conversions so they fit the Object array; the join point
        // carries the same six values for the advice to read.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, (Object) null, (Object) null, new Object[]{eventCode, Conversions.booleanObject(showSourceInfo), Conversions.booleanObject(userSystemTime), Conversions.longObject(createDate), Conversions.intObject(playTime), extraArgs});
        // The closure state holds the six arguments followed by the join point at index 6, in the
        // same order the run method below casts them. Reordering one without the other fails with
        // a ClassCastException.
        IPCIntercept.aspectOf().around(new AroundClosure(new Object[]{eventCode, Conversions.booleanObject(showSourceInfo), Conversions.booleanObject(userSystemTime), Conversions.longObject(createDate), Conversions.intObject(playTime), extraArgs, joinPoint}) {
            @Override
            public Object run(Object[] args) {
                // Each slot is unboxed back to its primitive; for example, state[3] holds the Long
                // made from createDate and returns to a long through Conversions.longValue.
                Object[] state = this.state;
                SharjahAnalyticsManager.customEventsReportWithTime_aroundBody0((String) state[0], Conversions.booleanValue(state[1]), Conversions.booleanValue(state[2]), Conversions.longValue(state[3]), Conversions.intValue(state[4]), (Map) state[5], (JoinPoint) state[6]);
                // Returns null because the wrapped method is void.
                return null;
            }
        }.linkClosureAndJoinPoint(65536));
    }

    /**
     * Body reached through the closure: it traces eventCode, playTime and extraArgs, then hands
     * every argument to BaseSharjahAssistHelper.customEventsReportWithTime.
     */
    static final void customEventsReportWithTime_aroundBody0(String eventCode, boolean showSourceInfo, boolean userSystemTime, long createDate, int playTime, Map extraArgs, JoinPoint joinPoint) {
        MethodTracer.trace("SharjahAnalyticsManager", "customEventsReportWithTime", new Object[]{eventCode, Integer.valueOf(playTime), extraArgs});
        BaseSharjahAssistHelper.customEventsReportWithTime(eventCode, showSourceInfo, userSystemTime, createDate, playTime, extraArgs);
    }
}
