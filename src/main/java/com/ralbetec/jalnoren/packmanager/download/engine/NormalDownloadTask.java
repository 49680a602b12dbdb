/*
 * Drives one sub-pack through a fixed sequence on background threads: download the resource zip,
 * download the language zip, verify and unzip each, move the unpacked folders into place, then
 * write the local pack record. nextStep advances the shared downloadStep counter through
 * checkNextStep and runs the matching work in execute. Synchronous steps return true to chain
 * straight on, while asynchronous ones return false and call nextStep again from a listener
 * callback or a delayed runnable. Each download runs in a DownloadResourceTask whose listener
 * updates the shared PackDownloadInfo and, on failure or slowness, asks a ResourceDownloadState
 * for another URL, first from a cached list and then from NetSourceTask. Completion, cancel and
 * most error branches finish through setDownloadEnd, which saves, notifies PackDownloadManage and
 * forces step 11 so nextStep reaches downloadEnd.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.download.DownloadManager;
import com.ralbetec.jalnoren.download.core.DownloadConfig;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.template.BaseDownloadTask;
import com.ralbetec.jalnoren.download.template.IDownloadListener;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.download.PackNetWorkChangeListener;
import com.ralbetec.jalnoren.packmanager.fileinfo.NetDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.MD5Util;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：普通子包下载模块
 * <br/>
 */
public abstract class NormalDownloadTask implements PackNetWorkChangeListener {
    /**
     * Appended to resource.path when the target folder already exists and overwriting is not
     * allowed, so the new content is extracted beside the old one and install renames it over
     * later; for example ".../res" becomes ".../res_unzip".
     */
    private static final String FILE_RESOURCE_UNZIP_SUFFIX = "_unzip";
    /**
     * 400 KB. A non-immediate slow check only abandons a URL when no progress has been reported
     * and fewer than 409,600 bytes have arrived.
     */
    private static final long MIN_DOWNLOAD_SIZE = 400 * 1024;
    /**
     * 40 seconds. If the record's wall-clock update time is older than this while a download is
     * running, the download is treated as slow.
     */
    private static final long UPDATE_TIME_OUT = 40 * 1000;
    /**
     * 120 seconds of uptime without any listener callback refreshing lastUpdateTime makes
     * refreshDownloadState fail the download as timed out.
     */
    private static final long MAX_UPDATE_TIME = 120 * 1000;
    /**
     * Cap on network source lookups in NetSourceTask; retryCount only grows on accepted lookups,
     * so at most 10 alternative sources are fetched for this task.
     */
    private static final int MAX_DOWNLOAD_COUNT = 10;

    /**
     * The record driven by this task; its resource and language configs are mutated in place and
     * persisted through postUpdate and save.
     */
    PackDownloadInfo packDownloadInfo;
    //0:初始 1:下载资源包 2:下载语言包 3:解压资源包 4:解压语言包 5:安装 10:更新本地数据 11:结束
    int downloadStep = 0;
    /**
     * One instance shared by both ResourceDownloadState objects, so pack and language URL switches
     * draw from the same list of fetched sources while each state keeps its own index into it.
     */
    NetSourceTask netSourceTask = new NetSourceTask();
    /**
     * packMd5 and langMd5 are read once at construction and used by NetSourceTask to reject
     * fetched sources whose checksums differ.
     */
    String packID, title, key, packMd5, langMd5;
    /**
     * Guards start so a second call while the chain is running does nothing.
     */
    boolean isDownloading = false;
    /**
     * Uptime in ms of the last download activity; 0 means no download is being watched, which
     * disables both checks in refreshDownloadState. execute clears it at every step.
     */
    long lastUpdateTime = 0;
    /**
     * Created on the first download of each kind and kept across retries, so each alternative URL
     * is handed out once.
     */
    ResourceDownloadState langDownloadState, sourceDownloadState;
    /**
     * lastStep follows downloadStep for steps 1 through 10 only, so logs still name the last real
     * step after downloadStep is forced to 11.
     */
    int packType, lastStep = downloadStep;
    /**
     * URL of the most recently started download, reported in the timeout error.
     */
    String curDownloadUrl;
    /**
     * Cleared when a download pauses, fails, completes or is abandoned as slow;
     * refreshDownloadState only runs the slow check while it is set.
     */
    DownloadResourceTask downloadResourceTask;              //当前正在下载的下载任务

    /**
     * 下载终止
     */
    protected abstract void downloadEnd();

    /**
     * Copies identifiers from the record and looks up the expected pack and language checksums by
     * key before any download starts.
     */
    public NormalDownloadTask(PackDownloadInfo packDownloadInfo) {
        this.packDownloadInfo = packDownloadInfo;
        key = packDownloadInfo.getKey();
        packMd5 = PackFileManager.getInstance().getPackMd5(key);
        langMd5 = PackFileManager.getInstance().getLangMd5(key);
        packType = packDownloadInfo.getPackType();
        title = packDownloadInfo.getName();
        packID = packDownloadInfo.getPackId();
    }

    /**
     * Resets to step 0 and runs the step chain on a ThreadManager thread so the caller is not
     * blocked by the synchronous steps.
     */
    public void start() {
        if (isDownloading)
            return;
        isDownloading = true;
        downloadStep = 0;
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                nextStep();
            }
        });
    }

    /**
     * Sets state 10, cancels both downloads by URL and deletes their downloaded, unzipped and
     * installed files, then forces step 11 so the nextStep inside setDownloadEnd reaches
     * downloadEnd. A null record leaves everything untouched.
     */
    public void cancel() {
        if (packDownloadInfo == null)
            return;
        packDownloadInfo.setState(10);
        cancel(packDownloadInfo.getResourceInfo());
        cancel(packDownloadInfo.getLanguageInfo());
        downloadStep = 11;
        setDownloadEnd();
    }

    /**
     * 取消指定下载资源包
     *
     * @param info 要取消下载的资源
     */
    private void cancel(BasePackDownloadInfo.PackDownloadConfig info) {
        // Parts that are not configured are skipped, so a pack without a language part cancels
        // only its resource.
        if (info != null) {
            DownloadManager.cancelByUrl(info.url);
            PackHelper.deleteFile(info.downloadFilePath);
            PackHelper.deleteFile(info.unZipFilePath);
            PackHelper.deleteFile(info.path);
        }
    }


    /**
     * 暂停下载任务
     */
    public void pause() {
        // Pauses both URL downloads; only while still in steps 0 to 2 does it mark the record
        // state 2 and end the task, since the unzip and install steps are not run through
        // DownloadManager and carry on.
        if (packDownloadInfo == null)
            return;

        if (packDownloadInfo.getResourceInfo() != null)
            DownloadManager.pauseByUrl(packDownloadInfo.getResourceInfo().url);
        if (packDownloadInfo.getLanguageInfo() != null)
            DownloadManager.pauseByUrl(packDownloadInfo.getLanguageInfo().url);
        if (downloadStep == 0
                || downloadStep == 1
                || downloadStep == 2) {
            packDownloadInfo.setState(2);
            setDownloadEnd();
        }
    }

    /**
     * 检查下载是否正常
     */
    public void refreshDownloadState() {
        // Acts only while a download is watched. After 120 seconds without any callback the
        // download fails hard; otherwise, when the record's wall-clock update time is more than 40
        // seconds old, slowness is reported and an immediate URL switch is forced through
        // checkSlowDownload(true). lastUpdateTime uses uptime and the record uses wall-clock time,
        // so the two are never compared with each other.
        if (lastUpdateTime > 0) {
            if (SystemClock.uptimeMillis() - lastUpdateTime >= MAX_UPDATE_TIME) {
                // pause may already set state 2 and end the task; setting state 10 and posting
                // again afterwards makes the timeout the recorded outcome.
                pause();
                packDownloadInfo.setState(10);
                packDownloadInfo.setError(new PackDownloadError("下载超时", 0, "超过2分钟未更新下载进度", curDownloadUrl));
                log("下载失败-下载超时", "超过2分钟未更新下载进度");
                postUpdate();
            } else if (null != downloadResourceTask && System.currentTimeMillis() - packDownloadInfo.getUpdateTime() > UPDATE_TIME_OUT) {
                // Any exception from the slow-download handling is swallowed, so this check cannot
                // throw to its caller.
                try {
                    PackStateManager.getInstance().onDownloadSlowly(packDownloadInfo, downloadResourceTask.getDownloadUrl());
                    log("龟速下载", "龟速地址:" + downloadResourceTask.getDownloadUrl());
                    downloadResourceTask.checkSlowDownload(true);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 执行下一步操作
     */
    private void nextStep() {
        // Recurses while steps complete synchronously. For example, a pack without a language part
        // runs steps 1 and 2 in one chain if the resource zip is already on disk, then returns
        // when unZipPackResource schedules its delayed unzip, whose runnable calls nextStep again.
        if (checkNextStep()) {
            if (execute())
                nextStep();
        } else {
            // Reached when checkNextStep returns false, either after step 10 or when step 11 has
            // been forced by setDownloadEnd or cancel.
            downloadEnd();
        }
    }


    /**
     * Advances by exactly one step, jumping from 5 to 10. Step 10 moves to 11 and returns false,
     * as does any other value including 11, so a forced 11 always ends the chain without updating
     * lastStep.
     */
    private boolean checkNextStep() {
        switch (downloadStep) {
            case 0:
                downloadStep = 1;
                lastStep = downloadStep;
                return true;
            case 1:
                downloadStep = 2;
                lastStep = downloadStep;
                return true;
            case 2:
                downloadStep = 3;
                lastStep = downloadStep;
                return true;
            case 3:
                downloadStep = 4;
                lastStep = downloadStep;
                return true;
            case 4:
                downloadStep = 5;
                lastStep = downloadStep;
                return true;
            case 5:
                downloadStep = 10;
                lastStep = downloadStep;
                return true;
            case 10:
                downloadStep = 11;
                return false;
            default:
                return false;
        }
    }


    private boolean execute() {
        // Clearing here leaves the watchdog idle between steps; only startDownload arms it again.
        // onNetActive also calls execute directly to rerun the current step without advancing it.
        lastUpdateTime = 0;
        switch (downloadStep) {
            case 1:         //下载资源包
                // Each step first saves the record and notifies listeners, so observers see the
                // step change before the work starts.
                postUpdate();
                return downloadSource();
            case 2:         //下载语言包
                postUpdate();
                return downloadLangInfo();
            case 3:         //解压资源包
                postUpdate();
                return unZipPackResource();
            case 4:         //解压语言包
                postUpdate();
                return unZipLangInfo();
            case 5:         //安装资源
                postUpdate();
                return install();
            case 10:        //更新本地数据
                // downloadCompleted ends the task itself through setDownloadEnd, so this path
                // returns false and nextStep does not recurse.
                downloadCompleted();
                break;
        }
        return false;
    }

    /**
     * 安装子包
     */
    @SuppressWarnings("all")
    private boolean install() {
        // For each part whose unzip target differs from its final path, deletes the old folder,
        // polls every 100 ms for up to 5 seconds until it is gone, then 100 ms later renames the
        // new folder into place. Example: path ".../res" with unZipFilePath ".../res_unzip"
        // deletes ".../res", waits, and renames ".../res_unzip" to ".../res". Always returns false
        // because the delayed runnable continues the chain.
        try {
            final BasePackDownloadInfo.PackDownloadConfig resourceInfo = packDownloadInfo.getResourceInfo();
            boolean bResourceDeleted = null != resourceInfo && !TextUtils.equals(resourceInfo.path, resourceInfo.unZipFilePath);
            //如果源文件路径不一致，则表明已经有旧资源，需要先删除
            final boolean needDeleteResource = bResourceDeleted;
            if (needDeleteResource)
                PackHelper.deleteFile(resourceInfo.path);
            final BasePackDownloadInfo.PackDownloadConfig languageInfo = packDownloadInfo.getLanguageInfo();
            boolean bLanguageDeleted = null != languageInfo && !TextUtils.equals(languageInfo.path, languageInfo.unZipFilePath);
            //如果源文件路径不一致，则表明已经有旧资源，需要先删除
            final boolean needDeleteLanguage = bLanguageDeleted;
            if (needDeleteLanguage)
                PackHelper.deleteFile(languageInfo.path);
            if (needDeleteResource || needDeleteLanguage) {
                long start = SystemClock.uptimeMillis();
                // If the old files still exist after 5 seconds the loop gives up and the rename is
                // attempted anyway.
                while (SystemClock.uptimeMillis() - start <= 5000) {
                    boolean exists = false;
                    if (needDeleteResource)
                        exists = FileUtils.isFileExists(resourceInfo.path);
                    if (needDeleteLanguage && FileUtils.isFileExists(languageInfo.path))
                        exists = true;
                    if (!exists) {
                        break;
                    }
                    LogUtil.d(PackDownloadManage.TAG, "正在删除旧资源");
                    Thread.sleep(100);
                }
            }
            // The rename and completion run on a ThreadManager runnable 100 ms later, so install
            // itself returns at once.
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != resourceInfo) {
                            if (needDeleteResource)
                                PackHelper.rename(resourceInfo.unZipFilePath, resourceInfo.path);
                            resourceInfo.completed();
                        }
                        // Progress is rechecked after each part, so the resource completion is
                        // posted before the language part is handled.
                        packDownloadInfo.checkProgress();
                        postUpdate();
                        if (null != languageInfo) {
                            if (needDeleteLanguage)
                                PackHelper.rename(languageInfo.unZipFilePath, languageInfo.path);
                            languageInfo.completed();
                        }
                        packDownloadInfo.checkProgress();
                        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
                        if (localPackInfo != null) {
                            String oldRootPath = localPackInfo.getRootPath();
                            // The previous root is deleted only when the new root path does not
                            // contain it, so a folder the new pack still lives under is kept.
                            if (packDownloadInfo != null && oldRootPath != null && !packDownloadInfo.getRootPath().contains(oldRootPath)) {
                                PackHelper.deleteFile(oldRootPath);
                            }
                        }
                        postUpdate();
                        nextStep();
                    } catch (Exception e) {
                        e.printStackTrace();
                        packDownloadInfo.setState(10);
                        packDownloadInfo.setError(new PackDownloadError("解压完安装异常", 0, e.getMessage()));
                        setDownloadEnd();
                    }
                }
            }, 100);

        } catch (Exception e) {
            // Catches failures before the runnable is scheduled, such as an interrupted sleep, and
            // ends the task with the same error as a failure inside the runnable.
            e.printStackTrace();
            packDownloadInfo.setState(10);
            packDownloadInfo.setError(new PackDownloadError("解压完安装异常", 0, e.getMessage()));
            setDownloadEnd();
        }
        return false;
    }

    /**
     * 解压资源包
     */
    @SuppressWarnings("all")
    private boolean unZipPackResource() {
        // Returns true to skip ahead when there is no resource part or its state is 10 or 3.
        // Otherwise it removes a leftover unzip target, derives the root path from key and pack
        // MD5 if none is set, fixes the final resource path, schedules the unzip 200 ms later and
        // returns false.
        String errorMsg;
        final BasePackDownloadInfo.PackDownloadConfig resourceInfo = packDownloadInfo.getResourceInfo();
        if (resourceInfo == null) {
            errorMsg = "资源包无需解压";
        } else if (resourceInfo.state == 10 ||
                resourceInfo.state == 3) {
            errorMsg = "资源包已解压过";
        } else {
            if (!TextUtils.isEmpty(resourceInfo.unZipFilePath) && FileUtils.isFileExists(resourceInfo.unZipFilePath)) {
                log("有解压未完成的文件存在，正在删除该文件");
                PackHelper.deleteFile(resourceInfo.unZipFilePath);
            }
            if (TextUtils.isEmpty(packDownloadInfo.getRootPath()))
                packDownloadInfo.setRootPath(PackHelper.getPackRootPath(packDownloadInfo.getKey(), packDownloadInfo.getPackMd5()));
            resourceInfo.path = PackHelper.getResourcePath(packDownloadInfo.getRootPath(), packDownloadInfo.getPackType());
            log("延迟200毫秒开始解压资源包");
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    log("开始解压资源包");
                    CommonResult<String> result;
                    // Cleared so unZipResource picks the target again against the folder as it is
                    // now, using the side folder when the path already exists because overwriting
                    // is not allowed here.
                    resourceInfo.unZipFilePath = null;
                    result = unZipResource(resourceInfo, false);
                    if (result.isSuccess()) {
                        log("资源包解压成功");
                        postUpdate();
                        nextStep();
                    } else {
                        log("资源包解压失败", result);
                        packDownloadInfo.setState(10);
                        PackDownloadError packDownloadError = new PackDownloadError("解压资源包异常", 0, result.getMsg(), resourceInfo.url);
                        // On a checksum mismatch the result data carries the MD5 computed from the
                        // zip, so the error records the actual hash.
                        packDownloadError.setFileMD5(result.getData());
                        packDownloadInfo.setError(packDownloadError);
                        setDownloadEnd();
                    }
                }
            }, 200);
            return false;
        }
        log(errorMsg);
        return true;
    }

    /**
     * 解压语言包
     */
    @SuppressWarnings("all")
    private boolean unZipLangInfo() {
        // Works like unZipPackResource, except that a leftover unzip target is deleted only for
        // pack type 1, overwriting is allowed for every other type, and the language part can
        // share the resource part's unzip folder.
        String errorMsg;
        final BasePackDownloadInfo.PackDownloadConfig languageInfo = packDownloadInfo.getLanguageInfo();
        final BasePackDownloadInfo.PackDownloadConfig resourceInfo = packDownloadInfo.getResourceInfo();
        if (languageInfo == null) {
            errorMsg = "语言包无需解压";
        } else if (languageInfo.state == 10 ||
                languageInfo.state == 3) {
            errorMsg = "语言包已解压过";
        } else {

            if (!TextUtils.isEmpty(languageInfo.unZipFilePath) && FileUtils.isFileExists(languageInfo.unZipFilePath)) {
                log("有解压未完成的文件存在，正在删除该文件");
                if (packType == 1)
                    PackHelper.deleteFile(languageInfo.unZipFilePath);
            }
            if (TextUtils.isEmpty(packDownloadInfo.getRootPath()))
                packDownloadInfo.setRootPath(PackHelper.getPackRootPath(packDownloadInfo.getKey(), packDownloadInfo.getPackMd5()));
            languageInfo.path = PackHelper.getLanguageInfoPath(packDownloadInfo.getRootPath(),
                    packDownloadInfo.getKey(), languageInfo.md5, packDownloadInfo.getPackType());
            log("延迟500毫秒开始解压语言包");
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    log("开始解压语言包");
                    CommonResult<String> result;
                    // When both parts install to the same path, the language zip is extracted into
                    // the folder the resource zip was just extracted into instead of choosing its
                    // own target.
                    languageInfo.unZipFilePath = resourceInfo != null && TextUtils.equals(resourceInfo.path, languageInfo.path) ? resourceInfo.unZipFilePath : null;
                    // For pack types other than 1 an existing folder is extracted into directly
                    // rather than into a "_unzip" side folder.
                    result = unZipResource(languageInfo, packType != 1);
                    if (result.isSuccess()) {
                        log("语言包解压成功");
                        postUpdate();
                        nextStep();
                    } else {
                        log("语言包解压失败", result);
                        packDownloadInfo.setState(10);
                        PackDownloadError packDownloadError = new PackDownloadError("解压语言包异常", 0, result.getMsg(), languageInfo.url);
                        packDownloadError.setFileMD5(result.getData());
                        packDownloadInfo.setError(packDownloadError);
                        setDownloadEnd();
                    }
                }
            }, 500);
            return false;
        }
        log(errorMsg);
        return true;
    }

    /**
     * 语言包下载
     */
    private boolean downloadLangInfo() {
        // A missing language part returns true so the chain skips straight to unzipping. The state
        // is built once with the current URL, which is removed from its alternatives.
        BasePackDownloadInfo.PackDownloadConfig langInfo = packDownloadInfo.getLanguageInfo();
        if (langInfo == null) {
            log("无需下载语言包！！！");
            return true;
        } else {
            if (langDownloadState == null)
                langDownloadState = new ResourceDownloadState(ResourceDownloadState.TYPE_LANG, langInfo.url);
            return downloadResource(langInfo, langDownloadState);
        }
    }

    /**
     * Replaces the current task. It returns true only when the file was already on disk, letting
     * the caller continue at once; false means the download listener resumes the chain.
     */
    private boolean downloadResource(BasePackDownloadInfo.PackDownloadConfig resource, ResourceDownloadState state) {
        downloadResourceTask = new DownloadResourceTask(resource, state);
        return downloadResourceTask.startDownload();
    }

    /**
     * 下载资源包
     */
    private boolean downloadSource() {
        BasePackDownloadInfo.PackDownloadConfig resource = packDownloadInfo.getResourceInfo();
        if (resource == null) {
            log("无需下载资源包！！！");
            return true;
        } else {
            if (sourceDownloadState == null)
                sourceDownloadState = new ResourceDownloadState(ResourceDownloadState.TYPE_PACK, resource.url);
            return downloadResource(resource, sourceDownloadState);
        }
    }

    /**
     * 更新数据
     */
    private void postUpdate() {
        // Stamping wall-clock time here restarts the 40 second slow timer used by onProgress and
        // refreshDownloadState.
        packDownloadInfo.setUpdateTime(System.currentTimeMillis());
        packDownloadInfo.save();
        postUpdate(key);
    }

    /**
     * 推送更新
     *
     * @param key key
     */
    private void postUpdate(String key) {
        PackDownloadManage.getInstance().onDownloadUpdate(key);
    }

    /**
     * Reads the old root path before the local record is replaced. A previous record with download
     * type 1 also has its GameAssetsDownloadEngine entry cancelled. On success the state becomes 3
     * and the old root is deleted unless the new root contains it; on failure the record is reset
     * and given state 10, keeping any earlier error.
     */
    private void downloadCompleted() {
        log("开始更新本地数据");
        String rootPath = null;
        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
        if (null != localPackInfo) {
            rootPath = localPackInfo.getRootPath();
        }
        if (localPackInfo != null && localPackInfo.getDownloadType() == 1) {
            GameAssetsDownloadEngine.getInstance().cancel(localPackInfo.getKey(), null);
        }
        if (PackDataManager.getInstance().updateLocalGameInfo(packDownloadInfo)) {
            packDownloadInfo.setState(3);
            packDownloadInfo.checkProgress();
            log("本地数据更新完成");
            if (!TextUtils.isEmpty(rootPath) && !packDownloadInfo.getRootPath().contains(rootPath)) {
                log("删除本地旧数据", rootPath);
                PackHelper.deleteFile(rootPath);
            }
        } else {
            log("本地数据更新异常");
            packDownloadInfo.reset();
            packDownloadInfo.setState(10);
            if (packDownloadInfo.getError() == null)
                packDownloadInfo.setError(new PackDownloadError("子包更新异常", 0, "子包数据更新异常"));
        }
        setDownloadEnd();
    }

    /**
     * Forcing 11 makes checkNextStep return false, so the nested nextStep calls downloadEnd. It is
     * called from listener and delayed-runnable threads as well as the caller's thread.
     */
    private void setDownloadEnd() {
        postUpdate();
        downloadStep = 11;
        nextStep();
    }

    /**
     * 单个资源包的下载任务
     */
    class DownloadResourceTask {
        /**
         * One download attempt for one config and URL. The listener is kept so checkSlowDownload
         * can detach it before pausing the URL being replaced.
         */
        BasePackDownloadInfo.PackDownloadConfig config;
        ResourceDownloadState state;
        IDownloadListener listener;

        DownloadResourceTask(BasePackDownloadInfo.PackDownloadConfig config, ResourceDownloadState state) {
            this.config = config;
            this.state = state;
        }

        private void checkSlowDownload(boolean immediatelyRetry) {
            // Abandons the URL only when no progress has been reported and either the switch is
            // forced or fewer than 400 KB have arrived. Example with a false flag: 300 KB received
            // at progress 0 switches URLs, while 500 KB leaves the download running.
            if (config.getProgress() == 0 && (immediatelyRetry || config.downloadSize < MIN_DOWNLOAD_SIZE)) {
                downloadResourceTask = null;
                // The listener is removed before pausing; otherwise an onPaused callback for the
                // old URL would run setDownloadEnd while the download is being replaced.
                DownloadManager.removeDownloadListenerByUrl(config.url, listener);  //主动释放下监听
                DownloadManager.pauseByUrl(config.url);
                //尝试切换下载地址
                if (NormalDownloadTask.this.reStartResourceDownload(config, state)) {
                    log("龟速下载切换地址成功", "龟速地址:" + config.url);
                    postUpdate();
                    return;
                } else {
                    packDownloadInfo.setState(10);
                    PackDownloadError packDownloadError = new PackDownloadError("下载超时", "龟速下载");
                    packDownloadError.setUrl(config.url);
                    packDownloadInfo.setError(packDownloadError);
                    setDownloadEnd();
                    return;
                }
            }
        }

        /**
         * 下载资源
         */
        @SuppressWarnings("all")
        private boolean startDownload() {
            // If a file already exists at the download path for this URL, the config is marked
            // downloaded with its full size and true is returned without network access. Otherwise
            // the download starts without forcing a redownload, the URL is removed from the
            // available set so it must show progress again, the watchdog is armed, and false is
            // returned.
            String path = PackHelper.getDownloadPath(config.url);
            if (FileUtils.isFileExists(path)) {
                config.state = 2;
                config.downloadSize = config.totalSize;
                config.downloadFilePath = path;
                if (packDownloadInfo.checkProgress()) {
                    postUpdate();
                }
                log("已下载过！！！");
                return true;
            }
            log("准备下载");
            DownloadConfig downloadConfig = DownloadConfig.create(NormalDownloadEngine.getInstance().getFileType(), config.url, path);
            downloadConfig.setReDownload(false);
            config.state = 1;
            AvailableUrlManager.getInstance().removeAvailableUrl(config.url);
            lastUpdateTime = SystemClock.uptimeMillis();
            curDownloadUrl = config.url;
            DownloadManager.download(downloadConfig,
                    listener = new IDownloadListener() {

                        @Override
                        public void onStart(BaseDownloadTask task, DownloadInfo info) {
                            // Callbacks are ignored unless a download step is active, so late
                            // events after the task moved on or ended do not change the record.
                            if (downloadStep != 1
                                    && downloadStep != 2)
                                return;
                            lastUpdateTime = SystemClock.uptimeMillis();
                            config.state = 1;
                            packDownloadInfo.save();
                            log("开始下载", info == null ? 0 : info.getProgress());
                        }

                        @Override
                        public void onProgress(BaseDownloadTask task, DownloadInfo info) {
                            if (downloadStep != 1
                                    && downloadStep != 2) {
                                return;
                            }
                            lastUpdateTime = SystemClock.uptimeMillis();
                            // Only a positive size change is added to the byte counter. For
                            // example, a size going from 1,000 to 1,500 adds 500, while a drop
                            // adds nothing.
                            int lastState = config.state;
                            long lastDownloadSize = config.downloadSize;
                            config.state = 1;
                            config.downloadSize = info.getDownloadSize();
                            if (config.downloadSize > lastDownloadSize) {
                                packDownloadInfo.increaseBytes(config.downloadSize - lastDownloadSize);
                            }
                            // When the config was already downloading, a progress change marks the
                            // URL available (so reStartResourceDownload keeps it), 40 seconds
                            // without a record update triggers the slow handling, and otherwise
                            // the event returns without saving. A state change always saves.
                            if (config.state == lastState) {
                                if (packDownloadInfo.checkProgress()) {
                                    //增加了足够大的下载量
                                    AvailableUrlManager.getInstance().addAvailableUrl(config.url);
                                } else if (System.currentTimeMillis() - packDownloadInfo.getUpdateTime() > UPDATE_TIME_OUT) {
                                    PackStateManager.getInstance().onDownloadSlowly(packDownloadInfo, config.url);
                                    log("龟速下载", "龟速地址:" + config.url);
                                    checkSlowDownload(false);
                                } else {
                                    return;
                                }
                            }
                            postUpdate();
                            log("进度更新", info.getProgress());
                        }

                        @Override
                        public void onPending(BaseDownloadTask task, DownloadInfo info) {
                            // Pending only refreshes the watchdog so a queued download is not
                            // timed out.
                            lastUpdateTime = SystemClock.uptimeMillis();
                        }

                        @Override
                        public void onFailed(BaseDownloadTask task, DownloadInfo info,
                                             int code, String message) {
                            // The task and watchdog are cleared at once and the rest runs on
                            // another thread. If the network is down or the manager is waiting for
                            // it and this task is registered for network changes, onNetActive
                            // resumes later. Otherwise the next URL is tried, and if none is left
                            // the record gets state 10 and an error.
                            downloadResourceTask = null;
                            lastUpdateTime = 0;
                            ThreadManager.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (!NetUtil.isNetActive(true) || PackDownloadManage.getInstance().isNetWorkWaiting()) {
                                        //网络不可用，有等待
                                        if (PackDownloadManage.getInstance().addPackNetChangeListener(NormalDownloadTask.this)) {
                                            log("网络不可用导致下载失败", "等待两秒");
                                            return;
                                        }
                                    }
                                    log("下载失败尝试新地址:", "下载失败:" + code + "/" + message, config.url);
                                    if (NormalDownloadTask.this.reStartResourceDownload(config, state)) {
                                        log("尝试成功:", "下载失败:" + code + "/" + message);
                                    } else {
                                        config.state = 0;
                                        packDownloadInfo.setState(10);
                                        /*判断下载资源包还是语言包*/
                                        String error = downloadStep == 1 ?
                                                "下载资源包异常" : "下载语言包异常";
                                        packDownloadInfo.setError(new PackDownloadError(error, code, message, info.getUrl()));
                                        if (BBHelper.isDebug())
                                            log("下载失败", code + "/" + message + ":" + info.getUrl());
                                        setDownloadEnd();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPaused(BaseDownloadTask task, DownloadInfo info) {
                            if (downloadStep != 1
                                    && downloadStep != 2) {
                                return;
                            }
                            // The record gets state 2. The task ends only if progress changed or
                            // the config was not already in state 0, so a repeated pause of an
                            // already paused config without progress does not end it again.
                            downloadResourceTask = null;
                            lastUpdateTime = 0;
                            int lastState = config.state;
                            config.state = 0;
                            config.downloadSize = info.getDownloadSize();
                            packDownloadInfo.setState(2);
                            log("暂停下载", info.getProgress());
                            if (packDownloadInfo.checkProgress() || lastState != config.state) {
                                setDownloadEnd();
                            }
                        }

                        @Override
                        public void onCompleted(BaseDownloadTask task, DownloadInfo info) {
                            if (downloadStep != 1
                                    && downloadStep != 2) {
                                return;
                            }
                            // The completed file path comes from the download info, and the next
                            // step runs 100 ms later on ThreadManager.
                            downloadResourceTask = null;
                            lastUpdateTime = 0;
                            int lastState = config.state;
                            config.state = 2;
                            config.downloadSize = info.getDownloadSize();
                            config.downloadFilePath = info.filePath;
                            if (packDownloadInfo.checkProgress() || lastState != config.state) {
                                postUpdate();
                            }
                            log("下载完成");
                            ThreadManager.delay(new Runnable() {
                                @Override
                                public void run() {
                                    nextStep();
                                }
                            }, 100);
                        }
                    });
            return false;
        }

        public String getDownloadUrl() {
            // An empty string is returned when there is no config.
            return config == null ? "" : config.url;
        }
    }

    /**
     * Each log overload prints a bordered debug block with the pack title and key, the step name
     * from lastStep and the overall progress, followed by extra lines that differ per overload;
     * appending "" prints a null value as "null".
     */
    private void log(String status, String describe) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(),
                "状态:" + status, "总进度:" + getProgress(), describe + "");
    }

    /**
     * Prints the result's message and description, so unzip and URL lookup failures show both
     * texts.
     */
    private void log(String status, CommonResult result) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(),
                "状态:" + status, "总进度:" + getProgress(),
                result.getMsg() + "", result.getDescribe() + "");
    }

    /**
     * Adds a third line for a message, used when reporting a failed download together with its
     * URL.
     */
    private void log(String status, String describe, String msg) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(),
                "状态:" + status, "总进度:" + getProgress(), describe + "", msg + "");
    }

    /**
     * Adds the current step's progress and a message as separate lines.
     */
    private void log(String status, String msg, int progress) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(),
                "状态:" + status, "总进度:" + getProgress(), "当前步骤进度:" + progress, "Msg:" + msg);
    }

    /**
     * Adds only the current step's progress.
     */
    private void log(String status, int progress) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(),
                "状态:" + status, "总进度:" + getProgress(), "当前步骤进度:" + progress);
    }

    /**
     * Prints the basic header lines only.
     */
    private void log(String status) {
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在下载子包:" + title + "/" + key,
                "当前步骤：" + getCurStepDesc(), "状态:" + status, "总进度:" + getProgress());
    }

    /**
     * 当前进度描述
     *
     * @return 当前进度描述
     */
    private String getCurStepDesc() {
        // Uses lastStep rather than downloadStep, so a task forced to step 11 still reports its
        // last real step; the initial 0 falls to the unknown label.
        String stepDesc;
        switch (lastStep) {
            case 10:        //更新本地数据
                stepDesc = "本地数据更新";
                break;
            case 1:         //下载资源包
                stepDesc = "下载子包";
                break;
            case 2:         //下载语言包
                stepDesc = "下载语言包";
                break;
            case 3:         //解压资源包
                stepDesc = "解压子包";
                break;
            case 4:         //解压语言包
                stepDesc = "解压语言包";
                break;
            case 5:         //安装资源
                stepDesc = "安装子包";
                break;
            default:
                stepDesc = "未知流程";
        }
        return stepDesc;
    }

    /**
     * 获取当前下载进度
     *
     * @return 当前下载进度
     */
    private int getProgress() {
        // Returns 0 when there is no record.
        return packDownloadInfo == null ? 0 : packDownloadInfo.getProgress();
    }

    /***************************************网络回调**************************************************************************/

    /**
     * 网络状态变化回调
     *
     * @param active 网络是否可用
     */
    @Override
    public void onNetActive(boolean active) {
        // When the network returns, the current step is rerun through execute without advancing,
        // so the failed download restarts in the same step; a true result continues the chain.
        // Losing the network fails the task with a no-network error.
        if (active) {
            if (execute())
                nextStep();
        } else {
            packDownloadInfo.setState(10);
            packDownloadInfo.setError(new PackDownloadError(
                    "无网络", "无网络-正在下载"));
            setDownloadEnd();
            log("下载失败", "网络切换导致下载失败");
        }
    }

    /**
     * 获取新的下载地址并重新下载
     *
     * @param resource 要下载的资源
     * @param state    资源的下载地址状态
     * @return 是否已切换到新地址
     */
    private boolean reStartResourceDownload(final BasePackDownloadInfo.PackDownloadConfig resource,
                                            final ResourceDownloadState state) {
        // Refuses to switch when the current URL already showed progress in this run. Otherwise it
        // takes the next URL from the state, stores and saves it, cancels the old download and
        // starts the new one 500 ms later, continuing the chain if that file is already on disk.
        // Returns true once the switch is scheduled.
        log("检测是否获取新的下载地址");
        if (resource == null || state == null) {
            log("检测是否获取新的下载地址异常：参数错误");
            return false;
        }
        if (AvailableUrlManager.getInstance().isUrlAvailable(resource.url)) {
            log("该地址可以下载，且进度有更新过，本次启动不再更换地址下载");
            return false;
        }
        CommonResult<String> result = state.nextUrl();
        if (result == null || !result.isSuccess()) {
            log("获取新的下载地址失败", result);
            return false;
        }
        String url = result.getData();
        if (TextUtils.isEmpty(url)) {
            log("获取新的下载地址失败", "url 为空");
            return false;
        }
        log("成功获取到新的下载地址", url);
        String lastUrl = resource.url;
        resource.url = url;
        packDownloadInfo.save();
        // The old URL is cancelled only after the new one is saved, so the record never points at
        // a download that was dropped.
        DownloadManager.cancelByUrl(lastUrl);
        log("延迟500毫秒再重新尝试下载");
        ThreadManager.delay(new Runnable() {
            @Override
            public void run() {
                if (downloadResource(resource, state)) {
                    nextStep();
                }
            }
        }, 500);
        return true;
    }


    /**
     * @param zipFileName 压缩文件路径名称
     * @param unZipDir    解压缩文件路径
     */
    private CommonResult unZipFile(String zipFileName, String unZipDir) {
        // An empty file list counts as failure, and any Throwable becomes a failed result carrying
        // its message.
        try {
            List<File> files = ZipUtil.unzipFile(zipFileName, unZipDir);
            if (files == null || files.size() == 0) {
                LogUtil.e("PackDownload", "解压失败:" + unZipDir);
                return new CommonResult(false, "解压失败");
            }
            return new CommonResult(true);
        } catch (Throwable e) {
            e.printStackTrace();
            return new CommonResult(false, e.getMessage());
        }
    }

    /**
     * 解压资源包
     *
     * @param resource 资源包
     * @return 解压结果
     */
    private CommonResult<String> unZipResource(BasePackDownloadInfo.PackDownloadConfig resource, boolean canOverwrite) {
        // Checks run in order: zip present, MD5 match, target chosen, extraction. A checksum or
        // extraction failure deletes the zip so the next attempt downloads it again, and
        // extraction failure also deletes partial output. Success marks the config, saves the
        // record and deletes the zip.
        if (packDownloadInfo == null || resource == null) {
            if (resource != null) {
                resource.unZipFailed();
            }
            return new CommonResult(false, "zip文件不存在");
        }
        if (!FileUtils.isFileExists(resource.downloadFilePath)) {
            resource.unZipFailed();
            return new CommonResult(false, "zip文件不存在");
        }
        //MD5校验
        if (!TextUtils.isEmpty(resource.md5)) {
            String md5 = MD5Util.getFileMD5(resource.downloadFilePath);
            if (!TextUtils.equals(md5, resource.md5)) {
                String msg = "MD5校验失败###本地Zip包MD5值：" + md5 + "/服务端MD5值：" + resource.md5;
                LogUtil.e("PackDownload", msg);
                PackHelper.deleteFile(resource.downloadFilePath);
                resource.unZipFailed();
                return new CommonResult<>(md5, false, "MD5校验失败", "");
            }
        }
        // A target is chosen only when the caller left none; the language step may preset it to
        // the resource part's target. Example: with ".../res" existing and overwriting disallowed,
        // the target becomes ".../res_unzip".
        if (TextUtils.isEmpty(resource.unZipFilePath)) {
            File dirFile = new File(resource.path);
            if (dirFile.exists() && !canOverwrite) {
                resource.unZipFilePath = resource.path + FILE_RESOURCE_UNZIP_SUFFIX;
            } else {
                resource.unZipFilePath = resource.path;
                // The parent folder is created when extracting straight into the final path.
                FileUtils.createOrExistsDir(dirFile.getParentFile());
            }
        }

        CommonResult result = unZipFile(resource.downloadFilePath, resource.unZipFilePath);
        if (!result.isSuccess()) {
            PackHelper.deleteFile(resource.downloadFilePath);
            PackHelper.deleteFile(resource.unZipFilePath);
            resource.unZipFailed();
            return new CommonResult<>(false, result.getMsg(), result.getDescribe());
        }
        resource.unZipSuccess();
        packDownloadInfo.save();
        PackHelper.deleteFile(resource.downloadFilePath);
        return new CommonResult<>(true, "解压成功");
    }

    /**
     * Fetched list of alternative download sources shared by both parts. retryCount and the level
     * returned by the last accepted source are passed to the next lookup.
     */
    private class NetSourceTask {
        public int retryCount;
        public int level;
        public boolean canRetry = true;
        public List<PackDownloadFileInfo> downloadSourceInfoList = new ArrayList<>();

        private CommonResult<PackDownloadFileInfo> fetchSourceInfo() {
            // Refuses further lookups once 10 sources have been accepted.
            if (retryCount >= MAX_DOWNLOAD_COUNT) {
                return new CommonResult<PackDownloadFileInfo>(false, "尝试达到最大次数");
            } else {
                return NetDownloadFileFactory.getInstance().getDownloadSourceInfo(key, packID, retryCount, level);
            }
        }

        /**
         * 获取第index个下载源信息，缓存不足时从网络获取
         */
        public CommonResult<PackDownloadFileInfo> getDownloadSourceInfo(int index) {
            // Fetches only when the index is past the cached list and retries are allowed. A
            // fetched source whose pack MD5, language MD5 or pack type differs from the expected
            // values is rejected and disables further fetches; an accepted source is appended.
            // Example: with 2 cached sources, index 2 fetches while index 1 is served from the
            // cache.
            if (canRetry && index >= downloadSourceInfoList.size()) {
                CommonResult<PackDownloadFileInfo> result = fetchSourceInfo();
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    return new CommonResult<>(false, result.getMsg(), result.getDescribe());
                } else {
                    PackDownloadFileInfo data = result.getData();
                    if (data == null) {
                        canRetry = false;
                        return new CommonResult<>(false, "没有更多数据");
                    } else if (!TextUtils.isEmpty(packMd5) && !TextUtils.equals(data.getPackMD5(), packMd5)) {
                        canRetry = false;
                        return new CommonResult<>(false, "动态获取的子包MD5不匹配", packMd5 + "/" + data.getPackMD5());
                    } else if (!TextUtils.isEmpty(langMd5) && !TextUtils.equals(data.getLangMD5(), langMd5)) {
                        canRetry = false;
                        return new CommonResult<>(false, "动态获取的语言包MD5不匹配", langMd5 + "/" + data.getLangMD5());
                    } else if (packType != data.getPackType()) {
                        canRetry = false;
                        return new CommonResult<>(false, "动态获取的子包类型不匹配");
                    } else {
                        retryCount++;
                        canRetry = data.isCanRetry();
                        level = data.getLevel();
                        downloadSourceInfoList.add(data);
                    }
                }
            }
            // Reached when fetching is disabled or did not add the requested entry.
            if (index >= downloadSourceInfoList.size()) {
                return new CommonResult<>(false, "没有更多数据");
            }
            return new CommonResult<>(downloadSourceInfoList.get(index));
        }
    }

    /**
     * URL source for one part: first the URLs known to PackFileManager for this key, minus the
     * current one and in list order, then sources fetched through NetSourceTask by index.
     */
    private class ResourceDownloadState {
        public static final int TYPE_PACK = 0;
        public static final int TYPE_LANG = 1;
        private int type, sourceIndex;
        private List<String> urlQueue;

        /**
         * Example: a stored list [a, b, c] with current URL b leaves the queue [a, c].
         */
        public ResourceDownloadState(int type, String currentUrl) {
            this.type = type;
            List<String> list = loadUrlList();
            if (list != null && list.size() > 0) {
                urlQueue = new ArrayList<>(list);
                //去掉当前的URL地址占用
                urlQueue.remove(currentUrl);
            }
        }

        /**
         * Pack and language URLs come from separate lists in PackFileManager; an unknown type
         * yields null and an empty queue.
         */
        private List<String> loadUrlList() {
            List<String> urlList = null;
            if (type == TYPE_PACK)
                urlList = PackFileManager.getInstance().getPackDownloadUrlList(key);
            else if (type == TYPE_LANG)
                urlList = PackFileManager.getInstance().getLangDownloadUrlList(key);
            return urlList;
        }

        /**
         * 获取下一个URL
         */
        public CommonResult<String> nextUrl() {
            // The queue is consumed from the front; once it is empty, the source at sourceIndex is
            // used, and the index advances only on success. Continuing the example, nextUrl
            // returns a, then c, then the pack or language URL of source 0, after PackFileManager
            // has been updated with that source.
            if (urlQueue != null && urlQueue.size() > 0)
                return new CommonResult<>(urlQueue.remove(0));
            CommonResult<PackDownloadFileInfo> result = netSourceTask.getDownloadSourceInfo(sourceIndex);
            if (result == null || !result.isSuccess() || result.getData() == null) {
                return new CommonResult<>(false, result.getMsg(), result.getDescribe());
            }
            PackDownloadFileInfo data = result.getData();
            if (data == null)
                return new CommonResult<>(false, "获取到的下载信息为空");
            ++sourceIndex;
            PackFileManager.getInstance().update(data);
            if (this.type == TYPE_PACK) {
                return new CommonResult<>(data.getPackUrl());
            } else if (this.type == TYPE_LANG) {
                return new CommonResult<>(data.getLangUrl());
            }
            return new CommonResult<>(false, "资源类型异常");
        }
    }

    /**
     * Forwards each download callback to its delegate under a lock, so once detachDelegate returns
     * no further callback reaches the delegate, and a detach waits for a callback already running.
     */
    static class ResourceDownloadListenerWrapper implements IDownloadListener {
        IDownloadListener delegate;

        ResourceDownloadListenerWrapper(IDownloadListener delegate) {
            this.delegate = delegate;
        }

        synchronized void detachDelegate() {
            delegate = null;
        }

        @Override
        public void onStart(BaseDownloadTask task, DownloadInfo info) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onStart(task, info);
                }
            }
        }

        @Override
        public void onProgress(BaseDownloadTask task, DownloadInfo info) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onProgress(task, info);
                }
            }
        }

        @Override
        public void onPending(BaseDownloadTask task, DownloadInfo info) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onPending(task, info);
                }
            }
        }

        @Override
        public void onFailed(BaseDownloadTask task, DownloadInfo info, int code, String message) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onFailed(task, info, code, message);
                }
            }
        }

        @Override
        public void onPaused(BaseDownloadTask task, DownloadInfo info) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onPaused(task, info);
                }
            }
        }

        @Override
        public void onCompleted(BaseDownloadTask task, DownloadInfo info) {
            synchronized (this) {
                if (null != delegate) {
                    delegate.onCompleted(task, info);
                }
            }
        }
    }

}
