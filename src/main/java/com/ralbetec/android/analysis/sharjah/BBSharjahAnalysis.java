package com.ralbetec.android.analysis.sharjah;

import android.content.Context;
import android.text.TextUtils;

import analysis.SharjahAnalysisStubs;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.bean.UserReadEntry;
import com.ralbetec.android.analysis.sharjah.port.IExitRequestCallBack;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The Sharjah analytics module ("analysis_sharjah"): every call is recorded as a behavior entry in
 * the Sharjah database (or sent at once for the immediate calls) and uploaded to the analytics
 * server on start, on leaving the app, on network changes and every scheduler period.
 */
public class BBSharjahAnalysis implements IBBSharjahAnalysis {
    /**
     * Passed as the event type for every entry this class writes, whichever method recorded it.
     */
    private static final String EVENT_TYPE_CUSTOM = "event_type_custom";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BBSharjahAnalysis instance;
    /**
     * Static and shared, so a later initModule with a Sharjah config replaces it for all callers.
     */
    private static volatile SharjahAnalysisModuleConfigBuildBean configBuildBean;

    /**
     * Written by setPageName and read whenever an entry is built, which may happen on other
     * threads.
     */
    private volatile String pageName;
    private volatile String sourcePageName;
    /**
     * started and scheduler change only under this object's lock, in start and stopScheduler.
     */
    private boolean started;
    private ScheduledExecutorService scheduler;

    private BBSharjahAnalysis() {
    }

    public static BBSharjahAnalysis getInstance() {
        // The first check skips the lock once the instance exists. The second stops two threads
        // that both saw null from each building one.
        if (instance == null) {
            synchronized (BBSharjahAnalysis.class) {
                if (instance == null) {
                    instance = new BBSharjahAnalysis();
                }
            }
        }
        return instance;
    }

    /**
     * The config given at init; defaults until then.
     */
    public static SharjahAnalysisModuleConfigBuildBean getAnalysisModuleConfigBuildBean() {
        // Read once into a local, so the null check and the return see the same value. With no
        // config set, each call returns a fresh default bean, so changes made to it are lost.
        SharjahAnalysisModuleConfigBuildBean bean = configBuildBean;
        return bean != null ? bean : new SharjahAnalysisModuleConfigBuildBean();
    }

    /**
     * A client builder with the configured connect timeout; null when none is configured (the
     * network layer's own client is used).
     */
    public static OkHttpClient.Builder getBuilder() {
        // The timeout is in milliseconds. Zero or less yields null, which every caller must
        // handle.
        long timeout = getAnalysisModuleConfigBuildBean().getConnectTimeout();
        if (timeout <= 0) {
            return null;
        }
        return BBNetwork.getGlobalHttpClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * A new entry of the current session and page, created now.
     */
    public static UserBehaviorEntry newEntry(String eventCode, Map<String, String> extraArgs) {
        // Stamped with the current time and with the page setPageName last set, which is null
        // before any page is set.
        UserBehaviorEntry entry = new UserBehaviorEntry();
        entry.setSessionID(AiolosAssistHelper.getCurrentSessionId());
        entry.setEventCode(eventCode);
        entry.setPageName(getInstance().pageName);
        entry.setCreateDate(System.currentTimeMillis());
        // Null or empty extras leave extraArgs unset.
        if (extraArgs != null && !extraArgs.isEmpty()) {
            entry.setExtraArgs(GsonUtils.toJson(extraArgs));
        }
        return entry;
    }

    public void setPageName(String pageName) {
        // A null name or a repeat of the current page is ignored, so sourcePageName holds the last
        // different page. For example, A then B then B gives page B and source A.
        if (pageName != null && !pageName.equals(this.pageName)) {
            this.sourcePageName = this.pageName;
            this.pageName = pageName;
        }
    }

    @Override
    public String getDeviceInitInfo() {
        return AiolosAssistHelper.getDeviceInitInfo();
    }

    // ---- module life ----

    @Override
    public void initModule(IAnalysisModuleInfo analysisModuleInfo) throws Exception {
        // A config of another type is ignored, keeping the earlier one or the defaults.
        if (analysisModuleInfo.getConfigBuildBean() instanceof SharjahAnalysisModuleConfigBuildBean) {
            configBuildBean = (SharjahAnalysisModuleConfigBuildBean) analysisModuleInfo.getConfigBuildBean();
        }
        // During pre-init nothing starts; aftInit starts it later.
        if (!getAnalysisModuleConfigBuildBean().isPreInit()) {
            start();
        }
    }

    @Override
    public void aftInit() {
        start();
    }

    /**
     * The started flag under the lock makes repeat calls from initModule and aftInit build only
     * one scheduler.
     */
    private synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Startup runs even when no scheduler period is configured.
        BusinessLogicManager.getInstance().startup();
        long period = getAnalysisModuleConfigBuildBean().getSchedulerTime();
        // A period of zero or less means no timed uploads; uploads then come only from the other
        // triggers.
        if (period > 0) {
            // A daemon thread, so it never keeps the process alive.
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "bb_sharjah_scheduler");
                thread.setDaemon(true);
                return thread;
            });
            // The first run comes one period after start, and each later run one period after the
            // previous one ends. An exception thrown by a run cancels all later runs.
            scheduler.scheduleWithFixedDelay(() ->
                    BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo(true),
                    period, period, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void destroyModule() {
        // Same as forceAnalyticsTerminate: the exit report goes out with no callback.
        forceAnalyticsTerminate();
    }

    @Override
    public void analyticsTerminate(final IEasyExitCallBack iEasyExitCallBack) {
        // Stopping first means no further timed upload is scheduled once the exit report begins.
        stopScheduler();
        BusinessLogicManager.getInstance().exitReport(new IExitRequestCallBack() {
            @Override
            public void requestCallBackInterface(String name) {
                // The caller may pass null, and the callback's boolean result is not used.
                if (iEasyExitCallBack != null) {
                    iEasyExitCallBack.exitCallBack();
                }
            }
        });
    }

    @Override
    public void forceAnalyticsTerminate() {
        stopScheduler();
        BusinessLogicManager.getInstance().exitReport(null);
    }

    /**
     * shutdownNow also interrupts a run in progress. Clearing started lets a later start, such as
     * aftInit, build a new scheduler.
     */
    private synchronized void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        started = false;
    }

    @Override
    public void onPageEnd(String pageName) {
        SharjahAnalysisStubs.onPageEnd(this, pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        SharjahAnalysisStubs.onPageStart(this, pageName);
    }

    @Override
    public void onPause(Context context) {
        SharjahAnalysisStubs.onPause(this, context);
    }

    @Override
    public void onResume(Context context) {
        SharjahAnalysisStubs.onResume(this, context);
    }

    @Override
    public void onStart(Context context) {
        SharjahAnalysisStubs.onStart(this, context);
    }

    @Override
    public void onStop(Context context) {
        SharjahAnalysisStubs.onStop(this, context);
    }

    // ---- recording ----

    private static Map<String, String> args(Map<String, String> extraArgs, Object... namesAndValues) {
        // LinkedHashMap keeps insertion order: named pairs first, then extras. Values go through
        // String.valueOf, so null becomes "null" and 5 becomes "5".
        Map<String, String> map = new LinkedHashMap<>();
        // Names and values alternate, and a trailing name with no value is dropped.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
        }
        if (extraArgs != null) {
            // Added after the pairs, so a caller key of the same name wins: args({Tag=x}, "Tag",
            // "t") gives Tag=x.
            map.putAll(extraArgs);
        }
        return map;
    }

    private void record(String eventCode, Map<String, String> extraArgs, boolean immediately) {
        // Null or empty event codes are dropped without any error.
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        record(newEntry(eventCode, extraArgs), immediately);
    }

    /**
     * With immediately true the entry is sent at once; with false it waits in the list for the
     * next upload.
     */
    private void record(UserBehaviorEntry entry, boolean immediately) {
        BusinessLogicManager.getInstance().writeUserBehaviorToList(entry, EVENT_TYPE_CUSTOM, immediately);
    }

    /**
     * An entry with read details; userSystemTime: created now instead of at createDate.
     */
    private void recordRead(String eventCode, boolean showSourceInfo, boolean userSystemTime, long createDate,
                            int readTime, String bookId, int pageCount, int pageIndex, int readMode, int playTime,
                            Map<String, String> extraArgs) {
        // Null or empty event codes are dropped here too.
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        UserBehaviorEntry entry = newEntry(eventCode, extraArgs);
        // When userSystemTime is true, the createDate argument is ignored and the creation time is
        // now.
        if (!userSystemTime) {
            entry.setCreateDate(createDate);
        }
        if (showSourceInfo) {
            // The source is the page tracked by setPageName, not taken from any argument.
            entry.setSourcePageName(sourcePageName);
        }
        UserReadEntry read = entry.getRead();
        read.setReadTime(readTime);
        read.setBookID(bookId);
        read.setPageCount(pageCount);
        read.setPageIndex(pageIndex);
        read.setReadMode(readMode);
        read.setPlayTime(playTime);
        // Read entries always take the non-immediate path.
        record(entry, false);
    }

    @Override
    public void eventPot(String eventId, AnalysisModuleTypeMode... modules) {
        record(eventId, null, false);
    }

    @Override
    public void eventPot(String eventId, String tag, AnalysisModuleTypeMode... modules) {
        eventPot(eventId, tag);
    }

    @Override
    public void eventPot(String eventId, String tag, String label, AnalysisModuleTypeMode... modules) {
        eventPot(eventId, tag, label);
    }

    @Override
    public void eventPot(String eventId, Map<String, String> objectMap, AnalysisModuleTypeMode... modules) {
        eventPot(eventId, objectMap);
    }

    @Override
    public void eventPot(String eventId, String tag, String label, int value, AnalysisModuleTypeMode... modules) {
        // ("e", "t", "l", 5) records {Tag=t, Label=l, Value=5}; a null tag is stored as "null".
        record(eventId, args(null, "Tag", tag, "Label", label, "Value", value), false);
    }

    @Override
    public void eventPot(String eventId, String tag) {
        record(eventId, args(null, "Tag", tag), false);
    }

    @Override
    public void eventPot(String eventId, String tag, String label) {
        record(eventId, args(null, "Tag", tag, "Label", label), false);
    }

    @Override
    public void eventPot(String eventId, Map<String, String> map) {
        record(eventId, map, false);
    }

    @Override
    public void customReport(String eventCode, Map<String, String> map, Object obj) {
        record(eventCode, map, false);
    }

    @Override
    public void customReport(String eventCode, int reportType, Map<String, String> map, Object obj) {
        // Map entries go in after ReportType, so a ReportType key in map replaces reportType.
        record(eventCode, args(map, "ReportType", reportType), false);
    }

    @Override
    public void customEventsReport(String eventCode, Map<String, String> extraArgs) {
        record(eventCode, extraArgs, false);
    }

    @Override
    public void customEventsReport(String eventCode, boolean showSourceInfo, Map<String, String> extraArgs) {
        // Unlike the two-argument form, this goes through recordRead, so the entry carries read
        // details, all zero, with a null bookId.
        recordRead(eventCode, showSourceInfo, true, 0, 0, null, 0, 0, 0, 0, extraArgs);
    }

    @Override
    public void customEventsImmediateReport(String eventCode, Map<String, String> extraArgs) {
        // Within this class, only this method, submitToken and the two temporary play reports send
        // immediately.
        record(eventCode, extraArgs, true);
    }

    @Override
    public void customEventsReportWithTime(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                           long createDate, int playTime, Map<String, String> extraArgs) {
        // playTime is the only read value set; the others stay zero.
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, 0, null, 0, 0, 0, playTime, extraArgs);
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                               int readTime, long createDate, String bookId, int pageIndex,
                                               Map<String, String> extraArgs) {
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, bookId, 0, pageIndex, 0, 0, extraArgs);
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                               int readTime, long createDate, int bookId, int pageCount,
                                               int pageIndex, int readMode, Map<String, String> extraArgs) {
        // The int bookId becomes a String, so 7 becomes "7".
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, String.valueOf(bookId),
                pageCount, pageIndex, readMode, 0, extraArgs);
    }

    // The forms below take the source and current page as entries, or a leading report type; the
    // source page is shown when one is given.

    @Override
    public void customEventsReportWithReadInfo(String eventCode, PagePathDataEntry source, PagePathDataEntry page,
                                               boolean userSystemTime, int readTime, long createDate, String bookId,
                                               int pageIndex, int readMode, Map<String, String> map) {
        recordRead(eventCode, source != null, userSystemTime, createDate, readTime, bookId, 0, pageIndex, readMode, 0, map);
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, int reportType, PagePathDataEntry source,
                                               PagePathDataEntry page, boolean userSystemTime, int readTime,
                                               long createDate, int bookId, int pageCount, int pageIndex,
                                               int readMode, int playTime, Map<String, String> map) {
        // The leading report type is stored as the ReportType extra, which a ReportType key in map
        // overrides.
        recordRead(eventCode, source != null, userSystemTime, createDate, readTime, String.valueOf(bookId), pageCount,
                pageIndex, readMode, playTime, args(map, "ReportType", reportType));
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                               int readTime, long createDate, int bookId, int pageCount,
                                               int pageIndex, int readMode, int playTime, Map<String, String> map) {
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, String.valueOf(bookId), pageCount,
                pageIndex, readMode, playTime, map);
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, int reportType, boolean showSourceInfo,
                                               boolean userSystemTime, int readTime, long createDate, int bookId,
                                               int pageCount, int pageIndex, int readMode, int playTime,
                                               Map<String, String> map) {
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, String.valueOf(bookId), pageCount,
                pageIndex, readMode, playTime, args(map, "ReportType", reportType));
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, boolean showSourceInfo, boolean userSystemTime,
                                               int readTime, long createDate, String bookId, int pageIndex,
                                               int readMode, Map<String, String> map) {
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, bookId, 0, pageIndex, readMode, 0, map);
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, int reportType, PagePathDataEntry source,
                                               PagePathDataEntry page, boolean userSystemTime, int readTime,
                                               long createDate, String bookId, int pageIndex, int readMode,
                                               Map<String, String> map) {
        recordRead(eventCode, source != null, userSystemTime, createDate, readTime, bookId, 0, pageIndex, readMode, 0,
                args(map, "ReportType", reportType));
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, int reportType, boolean showSourceInfo,
                                               boolean userSystemTime, int readTime, long createDate, String bookId,
                                               int pageIndex, int readMode, Map<String, String> map) {
        recordRead(eventCode, showSourceInfo, userSystemTime, createDate, readTime, bookId, 0, pageIndex, readMode, 0,
                args(map, "ReportType", reportType));
    }

    @Override
    public void customEventsReportWithReadInfo(String eventCode, PagePathDataEntry source, PagePathDataEntry page,
                                               boolean userSystemTime, int readTime, long createDate, int bookId,
                                               int pageCount, int pageIndex, int readMode, int playTime,
                                               Map<String, String> map) {
        recordRead(eventCode, source != null, userSystemTime, createDate, readTime, String.valueOf(bookId), pageCount,
                pageIndex, readMode, playTime, map);
    }

    // ---- account, push ----

    @Override
    public void accountLoginStatusChange() {
        // what was recorded under the previous account goes out first
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
    }

    @Override
    public void loginAction(long userId, String accountName, int loginType, long startTime, long endTime) {
        // Keys are stored in this order, and the numbers are stored as text, so userId 15 becomes
        // "15".
        record("LoginAction", args(null, "UserID", userId, "AccountName", accountName, "LoginType", loginType,
                "StartTime", startTime, "EndTime", endTime), false);
    }

    @Override
    public void updateUserTag(long userId, String userTag, Map<String, String> map) {
        record("UpdateUserTag", args(map, "UserID", userId, "UserTag", userTag), false);
    }

    @Override
    public void setMsaData(String oaid, String vaid, String aaid) {
        record("MsaData", args(null, "OAID", oaid, "VAID", vaid, "AAID", aaid), false);
    }

    @Override
    public void submitPushClick(String pushId) {
        // Handed straight to the manager; no behavior entry is written.
        BusinessLogicManager.getInstance().submitPushClick(pushId);
    }

    @Override
    public void submitToken(String token, int tokenType) {
        // Sent immediately instead of waiting for the next upload.
        record("SubmitToken", args(null, "Token", token, "TokenType", tokenType), true);
    }

    // ---- media, reading and courses ----

    @Override
    public void addPictureBookRecord(int bookId, int seriesId, int pageCount, int readPages, int readType, long readTime,
                                     int readCount, int finishState, int readMode, int source, Map<String, String> map) {
        // The ints become Strings, so 12 becomes "12", and both forms record PictureBookRecord.
        addPictureBookRecord(String.valueOf(bookId), String.valueOf(seriesId), String.valueOf(pageCount),
                String.valueOf(readPages), readType, readTime, readCount, finishState, readMode, source, map);
    }

    @Override
    public void addPictureBookRecord(String bookId, String seriesId, String pageCount, String readPages, int readType,
                                     long readTime, int readCount, int finishState, int readMode, int source,
                                     Map<String, String> map) {
        record("PictureBookRecord", args(map, "BookID", bookId, "SeriesID", seriesId, "PageCount", pageCount,
                "ReadPages", readPages, "ReadType", readType, "ReadTime", readTime, "ReadCount", readCount,
                "FinishState", finishState, "ReadMode", readMode, "Source", source), false);
    }

    @Override
    public void audioDownloadCount(int albumId, int audioId, String albumName, String audioName, int downloadType,
                                   long fileSize, long downloadTime, int downloadResult, Map<String, String> map) {
        audioDownloadCount(String.valueOf(albumId), String.valueOf(audioId), albumName, audioName,
                String.valueOf(downloadType), fileSize, downloadTime, downloadResult, map);
    }

    @Override
    public void audioDownloadCount(String albumId, String audioId, String albumName, String audioName,
                                   String downloadType, long fileSize, long downloadTime, int downloadResult,
                                   Map<String, String> map) {
        record("AudioDownload", args(map, "AlbumID", albumId, "AudioID", audioId, "AlbumName", albumName,
                "AudioName", audioName, "DownloadType", downloadType, "FileSize", fileSize,
                "DownloadTime", downloadTime, "DownloadResult", downloadResult), false);
    }

    @Override
    public void audioPlayError(int albumId, int audioId, String audioName, String errorCode, String errorMessage,
                               Map<String, String> map) {
        audioPlayError(String.valueOf(albumId), String.valueOf(audioId), audioName, errorCode, errorMessage, map);
    }

    @Override
    public void audioPlayError(String albumId, String audioId, String audioName, String errorCode, String errorMessage,
                               Map<String, String> map) {
        record("AudioPlayError", args(map, "AlbumID", albumId, "AudioID", audioId, "AudioName", audioName,
                "ErrorCode", errorCode, "ErrorMessage", errorMessage), false);
    }

    @Override
    public void audioTopicClick(int topicId, Map<String, String> map) {
        audioTopicClick(String.valueOf(topicId), map);
    }

    @Override
    public void audioTopicClick(String topicId, Map<String, String> map) {
        record("AudioTopicClick", args(map, "TopicID", topicId), false);
    }

    @Override
    public void mediaToSearch(String keyword, Map<String, String> map) {
        record("MediaToSearch", args(map, "Keyword", keyword), false);
    }

    @Override
    public void openToMiniProgram(String miniProgramId, String path, String miniProgramType, Map<String, String> map) {
        record("OpenToMiniProgram", args(map, "MiniProgramID", miniProgramId, "Path", path,
                "MiniProgramType", miniProgramType), false);
    }

    @Override
    public void playAudioCount(int albumId, int playType, int audioId, String albumName, String audioName, int playMode,
                               long playTime, int playCount, long duration, int downloadState, int autoPlay,
                               int progress, Map<String, String> map) {
        // albumId, audioId, playMode and playCount become Strings; the other ints pass through
        // unchanged.
        playAudioCount(String.valueOf(albumId), playType, String.valueOf(audioId), albumName, audioName,
                String.valueOf(playMode), playTime, String.valueOf(playCount), duration, downloadState, autoPlay,
                progress, map);
    }

    @Override
    public void playAudioCount(String albumId, int playType, String audioId, String albumName, String audioName,
                               String playMode, long playTime, String playCount, long duration, int downloadState,
                               int autoPlay, int progress, Map<String, String> map) {
        record("PlayAudioCount", args(map, "AlbumID", albumId, "PlayType", playType, "AudioID", audioId,
                "AlbumName", albumName, "AudioName", audioName, "PlayMode", playMode, "PlayTime", playTime,
                "PlayCount", playCount, "Duration", duration, "DownloadState", downloadState, "AutoPlay", autoPlay,
                "Progress", progress), false);
    }

    @Override
    public void playVideoCount(String pageSource, int albumId, int topicId, int videoId, String albumName,
                               String videoName, int playType, int playMode, long playTime, int playCount,
                               long duration, int definition, int downloadState, int autoPlay, int progress,
                               Map<String, String> map) {
        // albumId, videoId, playType, playMode and playCount become Strings, and topicId stays an
        // int.
        playVideoCount(pageSource, String.valueOf(albumId), topicId, String.valueOf(videoId), albumName, videoName,
                String.valueOf(playType), String.valueOf(playMode), playTime, String.valueOf(playCount), duration,
                definition, downloadState, autoPlay, progress, map);
    }

    @Override
    public void playVideoCount(String pageSource, String albumId, int topicId, String videoId, String albumName,
                               String videoName, String playType, String playMode, long playTime, String playCount,
                               long duration, int definition, int downloadState, int autoPlay, int progress,
                               Map<String, String> map) {
        record("PlayVideoCount", args(map, "PageSource", pageSource, "AlbumID", albumId, "TopicID", topicId,
                "VideoID", videoId, "AlbumName", albumName, "VideoName", videoName, "PlayType", playType,
                "PlayMode", playMode, "PlayTime", playTime, "PlayCount", playCount, "Duration", duration,
                "Definition", definition, "DownloadState", downloadState, "AutoPlay", autoPlay,
                "Progress", progress), false);
    }

    @Override
    public void playVideoSoundModeCount(int albumId, int audioId, int topicId, int playType, String albumName,
                                        String audioName, int playMode, long playTime, long duration, int playCount,
                                        int downloadState, int progress, Map<String, String> map) {
        playVideoSoundModeCount(String.valueOf(albumId), String.valueOf(audioId), String.valueOf(topicId), playType,
                albumName, audioName, String.valueOf(playMode), playTime, duration, playCount, downloadState,
                progress, map);
    }

    @Override
    public void playVideoSoundModeCount(String albumId, String audioId, String topicId, int playType, String albumName,
                                        String audioName, String playMode, long playTime, long duration,
                                        int playCount, int downloadState, int progress, Map<String, String> map) {
        record("PlayVideoSoundModeCount", args(map, "AlbumID", albumId, "AudioID", audioId, "TopicID", topicId,
                "PlayType", playType, "AlbumName", albumName, "AudioName", audioName, "PlayMode", playMode,
                "PlayTime", playTime, "Duration", duration, "PlayCount", playCount,
                "DownloadState", downloadState, "Progress", progress), false);
    }

    @Override
    public void temporaryPlayAudioCountToReport(String albumId, int playType, String audioId, String albumName,
                                                String audioName, String playMode, long playTime, String playCount,
                                                long duration, int downloadState, int autoPlay, int progress,
                                                int playStatus, Map<String, String> map) {
        // Uses the same event code and keys as playAudioCount, adds PlayStatus, and sends
        // immediately.
        record("PlayAudioCount", args(map, "AlbumID", albumId, "PlayType", playType, "AudioID", audioId,
                "AlbumName", albumName, "AudioName", audioName, "PlayMode", playMode, "PlayTime", playTime,
                "PlayCount", playCount, "Duration", duration, "DownloadState", downloadState, "AutoPlay", autoPlay,
                "Progress", progress, "PlayStatus", playStatus), true);
    }

    @Override
    public void temporaryPlayVideoCountToReport(String pageSource, String albumId, String videoId, int topicId,
                                                String albumName, String videoName, String playType,
                                                String playMode, String definition, long playTime, String playCount,
                                                long duration, int downloadState, int autoPlay, int progress,
                                                int playStatus, int netType, Map<String, String> map) {
        // Uses the same event code as playVideoCount, adds PlayStatus and NetType, and sends
        // immediately. Definition here is a String.
        record("PlayVideoCount", args(map, "PageSource", pageSource, "AlbumID", albumId, "VideoID", videoId,
                "TopicID", topicId, "AlbumName", albumName, "VideoName", videoName, "PlayType", playType,
                "PlayMode", playMode, "Definition", definition, "PlayTime", playTime, "PlayCount", playCount,
                "Duration", duration, "DownloadState", downloadState, "AutoPlay", autoPlay, "Progress", progress,
                "PlayStatus", playStatus, "NetType", netType), true);
    }

    @Override
    public void topicClick(int topicId, int topicType, Map<String, String> map) {
        topicClick(String.valueOf(topicId), String.valueOf(topicType), map);
    }

    @Override
    public void topicClick(String topicId, String topicType, Map<String, String> map) {
        record("TopicClick", args(map, "TopicID", topicId, "TopicType", topicType), false);
    }

    @Override
    public void videoDownloadCount(int albumId, int videoId, String albumName, String videoName, int definition,
                                   int downloadType, long fileSize, long downloadTime, int downloadResult,
                                   Map<String, String> map) {
        videoDownloadCount(String.valueOf(albumId), String.valueOf(videoId), albumName, videoName,
                String.valueOf(definition), String.valueOf(downloadType), fileSize, downloadTime, downloadResult, map);
    }

    @Override
    public void videoDownloadCount(String albumId, String videoId, String albumName, String videoName,
                                   String definition, String downloadType, long fileSize, long downloadTime,
                                   int downloadResult, Map<String, String> map) {
        record("VideoDownload", args(map, "AlbumID", albumId, "VideoID", videoId, "AlbumName", albumName,
                "VideoName", videoName, "Definition", definition, "DownloadType", downloadType, "FileSize", fileSize,
                "DownloadTime", downloadTime, "DownloadResult", downloadResult), false);
    }

    @Override
    public void videoPlayError(int albumId, int videoId, String videoName, String errorCode, String errorMessage,
                               Map<String, String> map) {
        videoPlayError(String.valueOf(albumId), String.valueOf(videoId), videoName, errorCode, errorMessage, map);
    }

    @Override
    public void videoPlayError(String albumId, String videoId, String videoName, String errorCode, String errorMessage,
                               Map<String, String> map) {
        record("VideoPlayError", args(map, "AlbumID", albumId, "VideoID", videoId, "VideoName", videoName,
                "ErrorCode", errorCode, "ErrorMessage", errorMessage), false);
    }

    @Override
    public void saveUserAudioEntry(int audioId, String audioName, String albumName, String playDate) {
        saveUserAudioEntry(String.valueOf(audioId), audioName, albumName, playDate);
    }

    @Override
    public void saveUserAudioEntry(String audioId, String audioName, String albumName, String playDate) {
        // There is no extras map, so only these four keys are recorded.
        record("UserAudio", args(null, "AudioID", audioId, "AudioName", audioName, "AlbumName", albumName,
                "PlayDate", playDate), false);
    }

    @Override
    public void saveUserVideoEntry(int videoId, String videoName, String albumName, String playDate) {
        saveUserVideoEntry(String.valueOf(videoId), videoName, albumName, playDate);
    }

    @Override
    public void saveUserVideoEntry(String videoId, String videoName, String albumName, String playDate) {
        record("UserVideo", args(null, "VideoID", videoId, "VideoName", videoName, "AlbumName", albumName,
                "PlayDate", playDate), false);
    }

    @Override
    public void saveUserDistanceEntry(int distance, int duration) {
        record("UserDistance", args(null, "Distance", distance, "Duration", duration), false);
    }

    @Override
    public void saveUserUsageEntry(long usageTime, int usageType) {
        record("UserUsage", args(null, "UsageTime", usageTime, "UsageType", usageType), false);
    }

    @Override
    public void saveWordCardEntry(int wordId, String word, int learnType, int learnCount, int correctCount,
                                  int wrongCount, int duration, Map<String, String> map) {
        saveWordCardEntry(String.valueOf(wordId), word, learnType, learnCount, correctCount, wrongCount, duration, map);
    }

    @Override
    public void saveWordCardEntry(String wordId, String word, int learnType, int learnCount, int correctCount,
                                  int wrongCount, int duration, Map<String, String> map) {
        record("WordCard", args(map, "WordID", wordId, "Word", word, "LearnType", learnType, "LearnCount", learnCount,
                "CorrectCount", correctCount, "WrongCount", wrongCount, "Duration", duration), false);
    }

    @Override
    public void saveWordVideoEntry(int wordId, String word, int videoId, int playType, int playCount, int learnType,
                                   int correctCount, int wrongCount, long playTime, int duration, int progress,
                                   int result, Map<String, String> map) {
        saveWordVideoEntry(String.valueOf(wordId), word, videoId, playType, playCount, learnType, correctCount,
                wrongCount, playTime, duration, progress, result, map);
    }

    @Override
    public void saveWordVideoEntry(String wordId, String word, int videoId, int playType, int playCount, int learnType,
                                   int correctCount, int wrongCount, long playTime, int duration, int progress,
                                   int result, Map<String, String> map) {
        record("WordVideo", args(map, "WordID", wordId, "Word", word, "VideoID", videoId, "PlayType", playType,
                "PlayCount", playCount, "LearnType", learnType, "CorrectCount", correctCount,
                "WrongCount", wrongCount, "PlayTime", playTime, "Duration", duration, "Progress", progress,
                "Result", result), false);
    }

    @Override
    public void saveCourseListEntry(long accountId, int courseId, int courseType, Map<String, String> map) {
        saveCourseListEntry(String.valueOf(accountId), String.valueOf(courseId), String.valueOf(courseType), map);
    }

    @Override
    public void saveCourseListEntry(String accountId, String courseId, String courseType, Map<String, String> map) {
        record("CourseList", args(map, "AccountID", accountId, "CourseID", courseId, "CourseType", courseType), false);
    }

    @Override
    public void saveCourseDetailEntry(long accountId, int courseId, int courseType, int lessonId, int unitId,
                                      int stepId, int studyState, int duration, Map<String, String> map) {
        saveCourseDetailEntry(String.valueOf(accountId), String.valueOf(courseId), String.valueOf(courseType),
                String.valueOf(lessonId), String.valueOf(unitId), String.valueOf(stepId), studyState, duration, map);
    }

    @Override
    public void saveCourseDetailEntry(String accountId, String courseId, String courseType, String lessonId,
                                      String unitId, String stepId, int studyState, int duration,
                                      Map<String, String> map) {
        // Keys go in this order: StudyState and Duration, then map, then the course ids.
        record("CourseDetail", courseArgs(map, accountId, courseId, courseType, lessonId, unitId, stepId,
                "StudyState", studyState, "Duration", duration), false);
    }

    @Override
    public void saveCourseStepEntry(long accountId, int courseId, int courseType, int lessonId, int unitId, int stepId,
                                    int studyState, int duration, Map<String, String> map) {
        saveCourseStepEntry(String.valueOf(accountId), String.valueOf(courseId), String.valueOf(courseType),
                String.valueOf(lessonId), String.valueOf(unitId), String.valueOf(stepId), studyState, duration, map);
    }

    @Override
    public void saveCourseStepEntry(String accountId, String courseId, String courseType, String lessonId,
                                    String unitId, String stepId, int studyState, int duration,
                                    Map<String, String> map) {
        record("CourseStep", courseArgs(map, accountId, courseId, courseType, lessonId, unitId, stepId,
                "StudyState", studyState, "Duration", duration), false);
    }

    @Override
    public void saveCourseClockEntry(long accountId, int courseId, int courseType, int lessonId, int unitId,
                                     int stepId, String clockTime, Map<String, String> map) {
        saveCourseClockEntry(String.valueOf(accountId), String.valueOf(courseId), String.valueOf(courseType),
                String.valueOf(lessonId), String.valueOf(unitId), String.valueOf(stepId), clockTime, map);
    }

    @Override
    public void saveCourseClockEntry(String accountId, String courseId, String courseType, String lessonId,
                                     String unitId, String stepId, String clockTime, Map<String, String> map) {
        record("CourseClock", courseArgs(map, accountId, courseId, courseType, lessonId, unitId, stepId,
                "ClockTime", clockTime), false);
    }

    private static Map<String, String> courseArgs(Map<String, String> map, String accountId, String courseId,
                                                  String courseType, String lessonId, String unitId, String stepId,
                                                  Object... more) {
        // The course ids go in last, so unlike args they replace same-named keys from map or more.
        // For example, map {CourseID=x} with courseId "7" records CourseID=7.
        Map<String, String> result = args(map, more);
        result.putAll(args(null, "AccountID", accountId, "CourseID", courseId, "CourseType", courseType,
                "LessonID", lessonId, "UnitID", unitId, "StepID", stepId));
        return result;
    }

    @Override
    public void saveLightCourseClickEntry(String courseId, Map<String, String> map) {
        record("LightCourseClick", args(map, "CourseID", courseId), false);
    }

    @Override
    public void resetCheckDevelopmentHistroyAlbumInfoMap() {
        // Goes to the development-history logic, not to the behavior list.
        BusinessLogicManager.getInstance().getUserDevelopmentHistroyAnalyticsLogic().resetCheckAlbumInfoMap();
    }

    @Override
    public void uploadDevelopmentHistory() {
        // Forces the development-history upload now instead of waiting for the scheduler.
        BusinessLogicManager.getInstance().getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
    }
}
