/*
 * Tracks one game's package download. At construction it compares server MD5 hashes with the local
 * copy to decide which parts must be fetched: a resource zip and sound zips. Progress reports from
 * the download layer then arrive through updateProgress. Reports for downloadType 1 come from the
 * bundle manager and are copied straight into progress and state; other reports are matched by URL
 * to a part, update its byte count and, when a part finishes, queue its unzip as a background
 * task. Each unzip writes an MD5 marker, usually deletes the zip and recomputes progress; once
 * every part is unzipped, a resource extracted into the backup directory replaces the old one and
 * the game manager is notified.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import com.jalnoren.analytics.point.download.AioDownloadPoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.download.GameProgressInfo;
import com.jalnoren.gamecore.download.WorldBaseDownloadInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.download.bundle.GoogleBundleManager;
import com.jalnoren.gamecore.manager.WorldGameResourceManager;
import com.jalnoren.gamecore.packagedown.PackageDownloadUrlBeanHelper;
import com.jalnoren.gamecore.utils.GameResourceUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jonathanfinerty.once.KidsOnce;

/**
 * Extends BaseGameInfo and answers its getters from fields copied at construction; progress, state
 * and each part's hasUnZip flag are shared by report handling and unzip tasks.
 */
public class GameDownloadInfo extends BaseGameInfo {
    public String key;//游戏标识
    public String logo;//图标
    /**
     * Null when the local resource MD5 already matches the server's, so only sound packs (if any)
     * are fetched; many methods treat null as nothing to do for the resource.
     */
    public GameProgressInfo resourceInfo;//资源包
    public List<GameProgressInfo> soundInfoList;//音频信息
    /**
     * Set from the local game info, or taken from the first report that carries one; the resource,
     * backup and sound directories are all derived from it.
     */
    public String rootPath;//根路径
    /**
     * Construction time; isOutOfDate measures the seven-day age from here.
     */
    public long startTime;
    /**
     * Stamped by each report accepted by updateProgress.
     */
    public long lastUpdateTime;
    public String name;
    public String verticalImage;
    public String language;
    /**
     * Gates only the game-failure analytics point, not the download itself.
     */
    public boolean openNotice = true;//是否开启通知
    /**
     * Lazily filled cache from download URL to expected MD5, built from the parts chosen for
     * download.
     */
    private final Map<String, String> urlMd5Map = new ConcurrentHashMap<>();

    /**
     * Uses downloadType 0, which takes the URL-matched, non-bundle progress path.
     */
    public GameDownloadInfo(GameAndVideoBean gameAndVideoBean, LocalGameInfo localGameInfo) {
        this(gameAndVideoBean, localGameInfo, 0);
    }

    /**
     * Splits the bean into the parts that must be downloaded; descriptive fields are copied from
     * the bean, and rootPath is known only when a local record is given.
     */
    public GameDownloadInfo(GameAndVideoBean gameAndVideoBean, LocalGameInfo localGameInfo, int downloadType) {
        this.gameBean = gameAndVideoBean;
        // totalSize counts only parts that will be downloaded, so a game whose resource is current
        // but whose sound pack changed reports just the sound size.
        totalSize = 0;
        key = gameAndVideoBean.ident;
        logo = gameAndVideoBean.getLogo();
        verticalImage = gameAndVideoBean.getVerticalImage();
        soundInfoList = new ArrayList<>();
        startTime = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();
        name = gameAndVideoBean.name;
        language = UIUtil.getLanguage();
        if (localGameInfo != null) {
            rootPath = localGameInfo.rootPath;
        }
        this.downloadType = downloadType;
        // A missing local record, missing MD5 or different MD5 all force the resource zip; e.g.
        // local "a1" against server "b2" adds the zip and its fileSize to totalSize.
        if (localGameInfo == null || localGameInfo.md5 == null || !localGameInfo.md5.equals(gameAndVideoBean.md5Hash)) {//本地资源包md5为null或者与资源包md5不相等，记为需要下载
            resourceInfo = new GameProgressInfo();
            resourceInfo.totalSize = gameAndVideoBean.fileSize;
            resourceInfo.url = gameAndVideoBean.getUrl();
            resourceInfo.name = gameAndVideoBean.ident;
            resourceInfo.md5 = gameAndVideoBean.md5Hash;
            resourceInfo.hasUnZip = false;
            totalSize += gameAndVideoBean.fileSize;
        }
        //音频
        if (gameAndVideoBean.audio != null && !gameAndVideoBean.audio.isEmpty()) {
            for (AudioBean a : gameAndVideoBean.audio) {
                String md5 = null;
                // Sound MD5s are compared only when the resource is current; when the resource is
                // re-downloaded md5 stays null, so every sound pack is fetched again too.
                if (resourceInfo == null && localGameInfo != null) {//如果不需要下载资源包，则增加比较音频md5
                    // Looked up by audio name; a pack absent from the local map yields null and is
                    // downloaded.
                    md5 = localGameInfo.soundMD5List.get(a.audioName);
                }
                if (md5 == null || !md5.equals(a.md5Hash)) {//本地音频md5为null或者与音频md5不相等，记为需要下载
                    GameProgressInfo progressInfo = new GameProgressInfo();
                    progressInfo.totalSize = a.fileSize;
                    progressInfo.url = a.getDownloadUrl();
                    progressInfo.name = a.getAudioName();
                    progressInfo.md5 = a.md5Hash;
                    progressInfo.hasUnZip = false;
                    soundInfoList.add(progressInfo);
                    totalSize += a.fileSize;
                }
            }
        }
    }

    /**
     * URLs of parts not yet unzipped, resource first; an empty list makes match reject every
     * report.
     */
    public List<String> getDownloadList() {
        List<String> downloadList = new ArrayList<>();
        if (resourceInfo != null && !resourceInfo.hasUnZip) {
            downloadList.add(resourceInfo.getUrl());
        }
        if (soundInfoList != null) {
            for (GameProgressInfo tmp : soundInfoList) {
                if (!tmp.hasUnZip) {
                    downloadList.add("" + tmp.getUrl());
                }
            }
        }
        return downloadList;
    }

    /**
     * Returns the expected MD5 for a URL, building the cache on first use; parts lacking a URL or
     * MD5 are skipped, so an unknown URL gives null.
     */
    public String getDownloadUrlMd5Map(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Filled only while empty, so the cache reflects the parts at first use; if no part
        // qualifies it stays empty and is rebuilt on every call.
        if (urlMd5Map.isEmpty()) {
            //资源
            if (resourceInfo != null && !TextUtils.isEmpty(resourceInfo.getUrl()) && !TextUtils.isEmpty(resourceInfo.md5)) {
                urlMd5Map.put(resourceInfo.getUrl(), resourceInfo.md5);
            }
            //音频
            if (soundInfoList != null) {
                for (GameProgressInfo tmp : soundInfoList) {
                    if (tmp != null && !TextUtils.isEmpty(tmp.getUrl()) && !TextUtils.isEmpty(tmp.md5)) {
                        urlMd5Map.put(tmp.getUrl(), tmp.md5);
                    }
                }
            }
        }
        return urlMd5Map.get(url);
    }

    /**
     * A record is usable only if it was created under the current UI language and is at most seven
     * days old; a language switch invalidates it.
     */
    public boolean isAvailable() {
        if (language == null || !language.equals(UIUtil.getLanguage())) {
            return false;
        }
        return !isOutOfDate();
    }


    /**
     * Accepts a report only if its URL is a part still awaiting unzip, so reports for unzipped or
     * unrelated files are ignored.
     */
    private boolean match(WorldBaseDownloadInfo baseDownloadInfo) {
        String url = baseDownloadInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<String> downloadList = getDownloadList();
        if (downloadList != null && !downloadList.isEmpty()) {
            return downloadList.contains(url);
        }
        return false;
    }

    /**
     * Set once the finished resource is moved into place, so onDownloadCompleted runs once per
     * object; it also keeps the refresh called there from re-entering onDownloadCompleted.
     */
    private boolean deleteOldResFinish = false;

    /**
     * Swaps a freshly unzipped backup directory over the live one by deleting the old source
     * directory and renaming the backup to it; when no backup exists the unzip went straight to
     * the source path and nothing moves.
     */
    private void onDownloadCompleted() {
        String sourcePath = getResourcePath();
        String resBackPath = getResourceBackPath();
        File resBackFile = new File(resBackPath);
        File sourcePathFile = new File(sourcePath);
        // 如果zip解压到后备目录，则把原来的删除，并且更名
        if (FileUtils.isFileExists(resBackPath)) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"解压完成，开始删除。。。");
            SDCardUtil.deleteDir4SDCard(sourcePath);
            resBackFile.renameTo(sourcePathFile);
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"解压完成，删除完成************");
        }
        deleteOldResFinish = true;
        // With the flag now set, refresh on the non-bundle path recomputes progress and, at 100%,
        // only notifies the game manager.
        refresh();
    }


    /**
     * True when the resource is absent or unzipped and every sound pack is unzipped; with no parts
     * at all it is true.
     */
    private boolean allResourceUnzip() {
        if (resourceInfo != null && !resourceInfo.hasUnZip) {
            return false;
        }
        if (soundInfoList != null) {
            for (GameProgressInfo progressInfo : soundInfoList) {
                if (!progressInfo.hasUnZip) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Bundle path: adopts the bundle's progress and maps its state codes (11 failed, 3 paused, 10
     * done, anything else downloading); reports for another key are ignored. Returns whether
     * progress or state changed.
     */
    private boolean updateProgressByBundle(WorldBaseDownloadInfo baseDownloadInfo) {
        if (baseDownloadInfo == null || !TextUtils.equals(baseDownloadInfo.key, key)) {
            return false;
        }
        int oldProgress = progress;
        int oldState = state;
        progress = baseDownloadInfo.progress;
        // These are the download layer's codes, not State's: here 3 means paused, while
        // State.Completed is also 3.
        if (baseDownloadInfo.getState() == 11) {
            // A failure while offline becomes Waiting instead of Failed, which keeps later reports
            // flowing, since updateProgress drops every report once state is Failed.
            if (!KidsNetUtil.isConnect()) {
                state = State.Waiting;
                AioDownloadPoint.fail(baseDownloadInfo.key, "-1");
                eventpotDownloadError(baseDownloadInfo.key, "无网络情况", "-1", null, "无网络", baseDownloadInfo.getUrl());
            } else {
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"bundle state = failed");
                errorMsg = baseDownloadInfo.getErrorCode() + "_" + baseDownloadInfo.errorMsg;
                // Failure analytics are sent only when no retry remains, so failures that will be
                // retried are not reported.
                if (!PackageDownloadUrlBeanHelper.isCanRetry(baseDownloadInfo.key)) {
                    AioDownloadPoint.fail(baseDownloadInfo.key, "" + baseDownloadInfo.getErrorCode());
                    eventpotDownloadError(baseDownloadInfo.key, "业务层错误", "" + baseDownloadInfo.getErrorCode(), null, baseDownloadInfo.getErrorMsg(), baseDownloadInfo.getUrl());
                }
            }
        } else if (baseDownloadInfo.getState() == 3) {
            state = State.Paused;
        } else if (baseDownloadInfo.getState() == 10) {
            progress = 100;
            state = State.Completed;
        } else {
            state = State.Downloading;
        }
        // 未下载完成的进度不要显示100%
        if (progress >= 99 && baseDownloadInfo.getState() != 10) {
            // E.g. a bundle at 100 still reporting state 1 shows 99; only state 10 may show 100.
            progress = 99;
        }
        return oldProgress != progress || state != oldState;
    }


    /**
     * The two wrappers pick the event tag by whether the failed file was the resource zip or a
     * language (sound) pack, then pass everything to the seven-argument overload.
     */
    private static void eventpotDownloadError(String key, String error, String error_code, String desc, String info, String url) {
        eventpotDownloadError("子包-子包下载失败-子包文件下载", key, error, error_code, desc, info, url);
    }

    private static void eventpotDownloadLangError(String key, String error, String error_code, String desc, String info, String url) {
        eventpotDownloadError("子包-子包下载失败-语言包文件下载", key, error, error_code, desc, info, url);
    }

    private static void eventpotDownloadError(String eventTag, String key, String error, String error_code, String desc, String info, String url) {
    }

    /**
     * Non-bundle path: the report is matched by URL to the resource or a sound pack, its byte
     * count stored on that part, and a finished part (state 10) queued for unzip. Overall progress
     * is then recomputed from all parts and state mapped as in the bundle path, except that state
     * 10 falls to Downloading because completion comes only after unzip.
     */
    private boolean updateProgressByDefault(WorldBaseDownloadInfo baseDownloadInfo) {
        if (baseDownloadInfo == null) {
            return false;
        }
        String url = baseDownloadInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!match(baseDownloadInfo)) {
            return false;
        }
        // isRes marks the report as the resource zip, so errors below use the resource event tag
        // rather than the language one.
        boolean isRes = false;
        if (resourceInfo != null && url.equals(resourceInfo.getUrl())) {
            resourceInfo.downloadSize = baseDownloadInfo.getDownloadSize();
            //下载完成后解压
            if (baseDownloadInfo.state == 10) {
                // For type 5 the finished download's own total and progress replace the values
                // taken from the bean.
                if (gameBean.getGameAndVideoBean().getType() == 5) {//视频的时候更新下总大小
                    progress = baseDownloadInfo.progress;
                    totalSize = (int) baseDownloadInfo.totalSize;
                    resourceInfo.totalSize = baseDownloadInfo.getTotalSize();
                }
                // The unzip runs later as a background task; its result reaches hasUnZip and
                // progress after this method returns.
                unzipResource(true);
            }
            //资源包 fileSize
            isRes = true;
        }
        if (soundInfoList != null && !soundInfoList.isEmpty()) {
            //音频
            for (GameProgressInfo progressInfo : soundInfoList) {
                if (url.equals(progressInfo.getUrl())) {
                    progressInfo.downloadSize = baseDownloadInfo.getDownloadSize();
                    if (baseDownloadInfo.state == 10) {
                        unZipSound(progressInfo, true);
                    }
                    // Only the first sound part with this URL is updated.
                    break;
                }
            }
        }
        int oldProgress = progress;
        int oldState = state;
        if (baseDownloadInfo.downloadType == 1) {//静态资源
            progress = baseDownloadInfo.progress;
        } else {
            // A type 5 record whose total is still 0 or less takes the size from the report,
            // otherwise calculateProgress would return 0.
            if (gameBean.getGameAndVideoBean().getType() == 5 && totalSize <= 0) {//视频的时候更新下总大小
                totalSize = (int) baseDownloadInfo.totalSize;
                resourceInfo.totalSize = baseDownloadInfo.totalSize;
            }
            // Stays at 99 or below until every part is unzipped.
            progress = calculateProgress();
        }
        if (baseDownloadInfo.getState() == 11) {
            if (!KidsNetUtil.isConnect()) {
                state = State.Waiting;
                AioDownloadPoint.fail(baseDownloadInfo.key, "-1");
                // The game-failure point is sent only when openNotice is set, here and in each
                // failure branch below.
                if (openNotice) {
                    SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", baseDownloadInfo.key);
                }
                if (isRes) {
                    eventpotDownloadError(baseDownloadInfo.key, "无网络情况", "-1", null, "无网络", baseDownloadInfo.getUrl());
                } else {
                    eventpotDownloadLangError(baseDownloadInfo.key, "无网络情况", "-1", null, "无网络", baseDownloadInfo.getUrl());
                }
            } else {
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"default state = failed");
                errorMsg = baseDownloadInfo.getErrorCode() + "_" + baseDownloadInfo.errorMsg;
                if (!PackageDownloadUrlBeanHelper.isCanRetry(baseDownloadInfo.key)) {
                    AioDownloadPoint.fail(baseDownloadInfo.key, "" + baseDownloadInfo.getErrorCode());
                    if (openNotice) {
                        SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", baseDownloadInfo.key);
                    }
                    if (!isRes) {
                        // A failed sound pack also records a failed sound result for the current
                        // UI language.
                        AioDownloadPoint.soundResult("失败", UIUtil.getLanguage());
                        eventpotDownloadLangError(baseDownloadInfo.key, "业务层错误", "" + baseDownloadInfo.getErrorCode(), null, baseDownloadInfo.getErrorMsg(), baseDownloadInfo.getUrl());
                    } else {
                        eventpotDownloadError(baseDownloadInfo.key, "业务层错误", "" + baseDownloadInfo.getErrorCode(), null, baseDownloadInfo.getErrorMsg(), baseDownloadInfo.getUrl());
                    }
                }
            }
        } else if (baseDownloadInfo.getState() == 3) {
            state = State.Paused;
        } else {
            state = State.Downloading;
        }
        return oldProgress != progress || state != oldState;
    }

    /**
     * 所有资源下载且解压完成 刷新一次进度
     */
    private void updateProgress(String key, boolean isRefresh) {
        // When every part is unzipped and the swap has not run yet, the backup is moved into place
        // once and the resource manager is told the resource finished unzipping; the game manager
        // is notified on every call.
        if (allResourceUnzip() && !deleteOldResFinish) {
            onDownloadCompleted();
            if (resourceInfo != null) {
                WorldGameResourceManager.getInstance().onGameUnZipSuccessAsync(resourceInfo.name);
            }
        }
        WorldGameManager.getInstance().updateProgress(key, isRefresh);
    }

    /**
     * Re-syncs this object with its download source. Bundle downloads (type 1) pull the latest
     * bundle report: a finished bundle is reported as a success, one at 0% goes to the bundle
     * manager's failed list. Other downloads recompute progress and, below 100%, queue unzip for
     * any part whose zip is already on disk.
     */
    public void refresh() {
        if (downloadType == 1) {
            WorldBaseDownloadInfo baseDownloadInfo = GoogleBundleManager.getInstance().getWorldBaseDownloadInfo(key);
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN,"【Bundle】刷新Bundle下载数据，Bundle进度：%s", baseDownloadInfo);
            if (baseDownloadInfo == null) {
                return;
            }
            updateProgress(baseDownloadInfo);
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN,"【Bundle】刷新Bundle下载数据，刷新后的进度：%s", this);

            // Uses the raw value, since getProgress caps at 99 until state is Completed.
            if (getRealProgress() == 100) {
                KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN,"【Bundle】刷新Bundle下载数据，下载完成：%s", this);
                WorldGameManager.getInstance().updateProgress(key);
                WorldDownloadManager.get().onDownloadSuccess(this);
            } else if (getProgress() == 0) {
                GoogleBundleManager.getInstance().addFailDownloadInfo(this);
            }
            return;
        }
        progress = calculateProgress();
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"初始化  刷新普通下载数据:。。。progress=%s",progress);
        if (getRealProgress() == 100) {
            updateProgress(key, false);
            return;
        }
        // Parts with no zip on disk return without unzipping.
        unzipResource(false);
        if (soundInfoList != null) {
            for (GameProgressInfo progressInfo : soundInfoList) {
                unZipSound(progressInfo, false);
            }
        }
    }

    /**
     * Entry point for download reports. Reports of the other download type are ignored, and once
     * state is Failed every report is dropped, so a failed record no longer moves through this
     * method.
     */
    public boolean updateProgress(WorldBaseDownloadInfo baseDownloadInfo) {
        if (baseDownloadInfo == null) {
            return false;
        }
        if (downloadType != baseDownloadInfo.downloadType) {//downloadType不相等
            return false;
        }
        if (state == State.Failed) {
            return false;
        }
        lastUpdateTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(rootPath)) {
            // Adopts the report's root path only when none is known, so an existing install
            // location is kept.
            rootPath = baseDownloadInfo.rootPath;
        }
        if (downloadType == 1) {
            return updateProgressByBundle(baseDownloadInfo);
        }
        return updateProgressByDefault(baseDownloadInfo);
    }

    /**
     * Unzips the downloaded resource zip in a background task, verifies the result, records the
     * MD5, deletes the zip and pushes the new progress; any failure sets state to Failed.
     */
    private void unzipResource(boolean isRefresh) {
        if (resourceInfo == null) {
            return;
        }
        String downloadFilePath = GameDownloadUtil.getDownloadFilePath(this, resourceInfo.getUrl());
        if (!new File(downloadFilePath).exists()) {
            return;
        }
        // Guarded by a per-URL KidsOnce tag that the task clears on each exit; while the tag is
        // set further calls return here, so the same zip is not queued twice at once.
        if (KidsOnce.beenDoneOrMark(getUnZipTag(resourceInfo.getUrl()))) {
            return;
        }
        // Queued under the GAME_UNZIP single tag; the zip path is checked again inside because the
        // file may be gone when the task runs.
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP,()->{
            String msg = "";
            String zipFilePath = GameDownloadUtil.getDownloadFilePath(GameDownloadInfo.this, resourceInfo.getUrl());
            File zipFile = new File(zipFilePath);
            if (!zipFile.exists()) {
                KidsOnce.clearDone(getUnZipTag(resourceInfo.getUrl()));
                return;
            }
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】下载完成,开始解压文件 %s", name, key,resourceInfo);
            try {
                final String sourcePath = getResourcePath();
                final String resBackPath = getResourceBackPath();
                if (TextUtils.isEmpty(sourcePath)) {
                    KidsOnce.clearDone(getUnZipTag(resourceInfo.getUrl()));
                    return;
                }
                // Any leftover backup directory is removed so the new unzip does not mix with old
                // files.
                if (FileUtils.isFileExists(resBackPath)) {
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】删除resBackPath=%s", name, key,resBackPath);
                    SDCardUtil.deleteDir4SDCard(resBackPath);
                }
                //如果本身文件已经存在，则解压到后备目录
                String targetPath = FileUtils.isFileExists(sourcePath) ? resBackPath : sourcePath;

                // If a resource already exists the zip goes to "<source>_back" and
                // onDownloadCompleted swaps it in after all parts finish, so the old resource is
                // left in place meanwhile; otherwise it goes straight to the source path.
                File targetFile = new File(targetPath);
                targetFile.mkdirs();
                boolean unzipSuccess = false;
                // The zip's length on disk must equal the expected total; a short or oversized
                // file is not unzipped, hasUnZip stays false and the check after the try marks
                // state Failed.
                if (zipFile.length() == resourceInfo.totalSize) {
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】开始解压：%s 解压到 %s", name, key,zipFilePath,targetPath);
                    List<File> files;
                    // A develop config flag selects one of two ZipUtil routines; both return the
                    // extracted files, and null or an empty list counts as failure.
                    if (ConfigInitHelper.getInstance().getDevelopConfigBean().useNewUnZipFunc()) {
                        files = ZipUtil.unZipFolder(zipFilePath, targetPath);
                    }else {
                        files = ZipUtil.unzipFile(zipFilePath, targetPath);
                    }
                    unzipSuccess = files != null && !files.isEmpty();
                    // Extracted files alone are not enough: the target directory must also pass
                    // GameResourceUtil's resource check.
                    if (unzipSuccess){
                        //校验目录
                        if (!GameResourceUtil.gameResourceFileExits(targetFile)){
                            unzipSuccess = false;
                            msg = "子包目录校验失败";
                        }
                    }
                    if (unzipSuccess && TextUtils.isEmpty(msg)) {
                        resourceInfo.hasUnZip = true;
                        // Stores the extracted file count and writes the package MD5 into the
                        // target directory.
                        resourceFileCount = files.size();
                        GameResourceUtil.writeCurrentMD5(targetPath, resourceInfo.md5);
                        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】@@@@ 解压成功", name, key);
                    } else {
                        if (!PackageDownloadUrlBeanHelper.isCanRetry(key)) {
                            AioDownloadPoint.fail(key, "子包解压失败 " + msg);
                            if (openNotice) {
                                SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", key);
                            }
                        }
                        state = State.Failed;
                        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"unzip state = failed");
                        errorMsg = "子包解压失败";
                        resourceInfo.hasUnZip = false;
                        KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】解压失败：" + msg, name, key);
                        eventpotUnZipError("子包-子包下载失败-解压子包文件 " + msg);
                    }
                } else {
                    if (!PackageDownloadUrlBeanHelper.isCanRetry(key)) {
                        AioDownloadPoint.fail(key, "子包校验失败 文件大小不一致");
                        if (openNotice) {
                            SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", key);
                        }
                    }
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】文件大小校验失败### 本地Zip大小：%s /服务端大小：%s", name, key,zipFile.length(),resourceInfo.totalSize);
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                if (!PackageDownloadUrlBeanHelper.isCanRetry(key)) {
                    AioDownloadPoint.fail(key, "子包解压失败 catch " + e.getMessage());
                    if (openNotice) {
                        SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", key);
                    }
                }
                msg = e.getMessage();
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"unzip exception state = failed");
                errorMsg = "子包解压失败";
                resourceInfo.hasUnZip = false;
                KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】解压失败：%s", name, key,e.getMessage());
                eventpotUnZipError("子包-子包下载失败-解压子包文件");
            }
            // Also covers the size-mismatch branch, which sets no state itself.
            if (!resourceInfo.hasUnZip) {
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"res unzip state = failed");
            }
            // A full disk keeps the zip so a retry can unzip it without downloading again; every
            // other outcome, success included, deletes it.
            if (!TextUtils.isEmpty(msg) && msg.contains("No space left on device")) {
                //这种错误先不删除，看能不能重试。
                KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】空间不足不删除子包：%s", name, key,zipFilePath);
            } else {
                if (BBFileUtil.deleteFile(zipFilePath)) {
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】删除zip包成功：%s", name, key,zipFilePath);
                } else {
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【子包解压】%s %s【子包zip】删除zip包失败：%s", name, key,zipFilePath);
                }
            }

            // Recomputing after the unzip lets the unzipped part count at its full size;
            // updateProgress(key, isRefresh) then runs the final swap if this was the last part.
            int oldProgress = calculateProgress();
            GameDownloadInfo.this.progress = oldProgress;
            GameDownloadInfo.this.updateProgress(key, isRefresh);
            // Clearing the tag last lets a later refresh or report queue a new unzip for this URL.
            KidsOnce.clearDone(getUnZipTag(resourceInfo.getUrl()));
        });
    }

    private void eventpotUnZipError(String error) {
    }


    /**
     * Sound counterpart of unzipResource with the same per-URL guard, queueing, failure handling
     * and zip deletion, but no size check and no backup directory: the current language's folder
     * under the sound directory is deleted, then the zip is extracted into the sound directory.
     */
    private void unZipSound(GameProgressInfo progressInfo, boolean isRefresh) {
        if (progressInfo == null) {
            return;
        }
        if(KidsOnce.beenDoneOrMark(getUnZipTag(progressInfo.getUrl()))){
            return;
        }
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP,()->{
            String soundZipPath = GameDownloadUtil.getDownloadFilePath(GameDownloadInfo.this, progressInfo.getUrl());
            File soundZipFile = new File(soundZipPath);
            if (!soundZipFile.exists()) {
                KidsOnce.clearDone(getUnZipTag(progressInfo.getUrl()));
                return;
            }
            // The success sound result is sent as soon as the zip is found, before extraction.
            AioDownloadPoint.soundResult("成功", UIUtil.getLanguage());
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】下载完成,开始解压文件 %s", name, key ,progressInfo);
            String msg = "";
            try {
                String unzipDstDir = getSoundPath();
                if (TextUtils.isEmpty(unzipDstDir)) {
                    KidsOnce.clearDone(getUnZipTag(progressInfo.getUrl()));
                    return;
                }
                String soundResPath = unzipDstDir + File.separator + UIUtil.getLanguage();
                if (SDCardUtil.checkFileExist(soundResPath)) {
                    SDCardUtil.deleteDir4SDCard(soundResPath);
                }
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】开始解压：%s 解压到 %s", name, key,soundZipPath,unzipDstDir);
                List<File> files;
                if (ConfigInitHelper.getInstance().getDevelopConfigBean().useNewUnZipFunc()) {
                    files = ZipUtil.unZipFolder(soundZipPath, unzipDstDir);
                }else {
                    files = ZipUtil.unzipFile(soundZipPath, unzipDstDir);
                }
                boolean unzipSuccess = files != null && !files.isEmpty();
                if (unzipSuccess) {
                    progressInfo.hasUnZip = true;
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】@@@@ 解压成功", name, key);
                    GameResourceUtil.writeCurrentMD5(unzipDstDir, progressInfo.md5);
                    // Stores the unzipped pack's name per game key in shared preferences.
                    KidsSpUtil.set(SpKeyGame.GameAudioLanguage, key, progressInfo.getName());
                } else {
                    if (!PackageDownloadUrlBeanHelper.isCanRetry(key)) {
                        AioDownloadPoint.fail(key, "语音解压失败");
                        if (openNotice) {
                            SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", key);
                        }
                    }
                    progressInfo.hasUnZip = false;
                    state = State.Failed;
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"语音 state = failed");
                    errorMsg = "语音解压失败";
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】解压失败!", name, key);
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                if (!PackageDownloadUrlBeanHelper.isCanRetry(key)) {
                    AioDownloadPoint.fail(key, "语音解压失败 catch " + e.getMessage());
                    if (openNotice) {
                        SharjhGamePoint.downloadGameFaied(gameBean != null ? gameBean.id : "0", key);
                    }
                }
                msg = e.getMessage();
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"语音 exception state = failed");
                errorMsg = "语音解压失败";
                progressInfo.hasUnZip = false;
                KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】解压失败：%s", name, key,e.getMessage());
            }
            if (!progressInfo.hasUnZip) {
                state = State.Failed;
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"audio语音 state = failed");
            }
            if (!TextUtils.isEmpty(msg) && msg.contains("No space left on device")) {
                //这种错误先不删除，看能不能重试。
                KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】空间不足不删除子包：%s", name, key,soundZipPath);
            } else {
                if (BBFileUtil.deleteFile(soundZipPath)) {
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】删除zip包成功：%s", name, key,soundZipPath);
                } else {
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN,"【语音解压】%s %s【语音zip】删除zip包失败：%s", name, key,soundZipPath);
                }
            }

            // As in unzipResource, the part now counts at full size and may complete the download.
            int oldProgress = calculateProgress();
            GameDownloadInfo.this.progress = oldProgress;
            GameDownloadInfo.this.updateProgress(key, isRefresh);

            KidsOnce.clearDone(getUnZipTag(progressInfo.getUrl()));
        });
    }

    /**
     * Tag for the unzip guard: the URL's MD5 appended to a fixed prefix; all empty URLs share one
     * "none" tag and therefore one guard.
     */
    private String getUnZipTag(String url){
        if (TextUtils.isEmpty(url)){
            return "world.download.unzip.none";
        }
        return "world.download.unzip." + MD5.MD5Encode(url);
    }

    /**
     * Returns null when there are no extras, the key is absent, or the value is not a String (the
     * cast failure is caught).
     */
    public String getStringExtra(String key) {
        if (extras == null) {
            return null;
        }
        try {
            return (String) extras.get(key);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Falls back to the default when extras are missing or the value cannot become an int, e.g. an
     * absent key (null) or a Long 5.
     */
    public int getIntExtra(String key, int deafult) {
        if (extras == null) {
            return deafult;
        }
        try {
            return (int) extras.get(key);
        } catch (Exception e) {
            return deafult;
        }
    }

    /**
     * Creates the map on first use; a repeated key overwrites its value.
     */
    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    /**
     * Null or empty input is ignored, so no map is created for it.
     */
    public void putExtras(Map<String, Object> pages) {
        if (pages == null || pages.isEmpty()) {
            return;
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.putAll(pages);
    }

    @Override
    public String getIdent() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public GameAndVideoBean getGameAndVideoBean() {
      return  gameBean;
    }

    @Override
    public String getScene() {
        return gameBean.getScene();
    }

    /**
     * Sound and resource directories are derived from rootPath, which may still be null before a
     * local record or report supplies it.
     */
    @Override
    public String getSoundPath() {
        return GameDownloadUtil.getSoundPath(rootPath);
    }

    @Override
    public String getResourcePath() {
        return GameDownloadUtil.getSourcePath(rootPath);
    }

    /**
     * Backup directory used when a resource already exists: the source path with "_back" appended.
     */
    public String getResourceBackPath() {
        return GameDownloadUtil.getSourcePath(rootPath) + "_back";
    }

    /**
     * Image, vertical image, video name, type, tag and open time return fixed values here instead
     * of data from the bean.
     */
    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public String getVerticalImage() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * totalSize is the size still needed at construction, not the game's full size.
     */
    @Override
    public long getSize() {
        return totalSize;
    }

    @Override
    public String getVideoName() {
        return null;
    }

    @Override
    public long getOpenTime() {
        return 0;
    }

    /**
     * Clamps to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(100, Math.max(0, progress));
    }

    /**
     * Raw percent, written by report handling, unzip tasks and refresh.
     */
    private int progress;

    /**
     * Shows at most 99 until state is Completed, e.g. raw 100 with state Downloading reads 99.
     */
    public int getProgress() {
        int realProgress = progress;
        if (realProgress >= 99 && state != State.Completed) {
            realProgress = 99;
        }
        return realProgress;
    }

    public int getRealProgress() {
        return progress;
    }

    /**
     * Percent of the package bytes (resource zip and sound packs) downloaded; an unzipped part counts in full, and the
     * total stays at 99 until every part is unzipped, as the bundle path keeps it.
     */
    private int calculateProgress() {
        // Without a known size no percent can be computed, so the result is 0.
        if (totalSize <= 0) {
            return 0;
        }
        long done = 0;
        if (resourceInfo != null) {
            done += resourceInfo.hasUnZip ? resourceInfo.totalSize : resourceInfo.downloadSize;
        }
        if (soundInfoList != null) {
            for (GameProgressInfo info : soundInfoList) {
                done += info.hasUnZip ? info.totalSize : info.downloadSize;
            }
        }
        // E.g. totalSize 1000: resource 800 unzipped plus sound 150 of 200 gives 950*100/1000 =
        // 95; with the sound fully downloaded but not unzipped, 100 becomes 99. The long product
        // keeps large sizes from overflowing.
        int percent = (int) Math.min(100, done * 100 / totalSize);
        return percent == 100 && !allResourceUnzip() ? 99 : percent;
    }

    /**
     * Seven days is 604,800,000 ms, which still fits the int arithmetic of the constant.
     */
    public boolean isOutOfDate() {
        // 判断下载的文件超时，暂定7天，

        return (System.currentTimeMillis() - startTime) > (7 * 24 * 60 * 60 * 1000);
    }


    /**
     * Last failure text: a download error as "code_message", or a fixed unzip-failure text.
     */
    public String errorMsg;

    /**
     * 解压出的资源文件数
     */
    public int resourceFileCount;


    /**
     * Source-retention int constants for state; the download layer's own codes (3, 10, 11) do not
     * line up with these.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

        int Waiting = 0;
        int Downloading = 1;
        int Paused = 2;
        int Completed = 3;

        int GetDownloadUrl = 4;

        int Cancel = 5;

        int Failed = 10;

    }


    /**
     * Sum of the sizes of parts to download, as an int; type 5 records may take it from a report
     * instead.
     */
    public int totalSize;
    /**
     * Starts Waiting; once Failed, updateProgress ignores further reports.
     */
    public int state = State.Waiting;
    public long startDownloadTime;
    public Map<String, Object> extras;
    public GameAndVideoBean gameBean;
    /**
     * 1 selects the bundle path in refresh and updateProgress; any other value uses URL-matched
     * parts.
     */
    public int downloadType;


    @Override
    public String toString() {
        return "GameDownloadInfo{" +
                ", key='" + key + '\'' +
                ", logo='" + logo + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", totalSize=" + totalSize +
                ", progress=" + progress +
                ", openNotice=" + openNotice +
                ", resourceInfo=" + resourceInfo +
                ", soundInfoList=" + soundInfoList +
                ", state=" + state +
                '}';
    }


}
