/*
 * Runs subpack downloads as NormalDownloadTask objects, at most one per PackDownloadInfo key, held
 * in a concurrent map. download starts a task only for a key not yet in the map, and that task's
 * downloadEnd removes its own entry. pause and refreshDownloadState forward to the task stored
 * under the key. Cancelling stops the configs' URLs and deletes their files, then removes and
 * cancels the task. The constructor registers the engine with FileTypeManager.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.download.DownloadManager;
import com.ralbetec.jalnoren.download.core.FileTypeManager;
import com.ralbetec.jalnoren.download.helper.BaseFileTypeHelper;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.BaseDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadListener;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认下载引擎
 *
 */
public class NormalDownloadEngine extends BaseFileTypeHelper implements IPackDownloadEngine {
    private static final String FILE_TYPE = "PACK_DOWNLOAD";
    /**
     * Built when the class loads; addFileType runs for every instance that is constructed.
     */
    private static NormalDownloadEngine INSTANCE = new NormalDownloadEngine();
    private PackDownloadListener downloadListener;
    /**
     * An entry lives from download until downloadEnd or cancel removes it, and a lookup for an
     * absent key returns null.
     */
    private Map<String, NormalDownloadTask> downloadTaskMap = new ConcurrentHashMap<>();

    public NormalDownloadEngine() {
        FileTypeManager.getInstance().addFileType(this);
    }

    /**
     * Stops the config's URL in DownloadManager, then deletes its download file, its unzip output
     * and its path, in that order. A null config is skipped.
     */
    private void cancel(BasePackDownloadInfo.PackDownloadConfig downloadConfig) {
        if (downloadConfig != null) {
            DownloadManager.cancelByUrl(downloadConfig.url);
            PackHelper.deleteFile(downloadConfig.downloadFilePath);
            PackHelper.deleteFile(downloadConfig.unZipFilePath);
            PackHelper.deleteFile(downloadConfig.path);
        }
    }

    private void cancel(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        cancel(downloadInfo.getResourceInfo());
        cancel(downloadInfo.getLanguageInfo());
    }

    public static NormalDownloadEngine getInstance() {
        return INSTANCE;
    }

    private void postUpdate(BaseDownloadInfo baseDownloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadUpdate(baseDownloadInfo);
        }
    }

    @Override
    public void cancel(String key, PackDownloadInfo info) {
        // An empty key returns at once and leaves both files and task untouched. A null info only
        // skips the file cleanup, and the task is still cancelled.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        removeDownloadCache(info);
        NormalDownloadTask downloadTask = downloadTaskMap.remove(key);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    public CommonResult download(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return new CommonResult(false, "参数异常");
        }

        try {
            if (BBHelper.isDebug()) {
                // This notice shows only in debug builds; packType 2 is labelled U2D and every
                // other value Cocos.
                String title = downloadInfo.getPackType() == 2 ? "U2D" : "Cocos";
                ToastUtil.showToastShort(title + "开始默认下载：" + downloadInfo.getKey());
            }
            // If a task already exists for the key, nothing new starts and a debug log is written,
            // but success is still returned.
            NormalDownloadTask downloadTask = downloadTaskMap.get(downloadInfo.getKey());
            if (downloadTask == null) {
                // Anonymous subclass, so a finished task removes its own entry under the same key
                // it was stored with.
                downloadTask = new NormalDownloadTask(downloadInfo) {
                    @Override
                    protected void downloadEnd() {
                        try {
                            downloadTaskMap.remove(downloadInfo.getKey());
                        } catch (Exception e) {
                            if (BBHelper.isDebug()) {
                                // Debug builds rethrow the error so it surfaces; release builds
                                // only print it.
                                throw e;
                            }
                            e.printStackTrace();
                        }
                    }
                };
                // Stored before start, so a downloadEnd reached while start runs finds the entry
                // to remove.
                downloadTaskMap.put(downloadInfo.getKey(), downloadTask);
                downloadTask.start();
            } else {
                LogUtil.d(PackDownloadManage.TAG, new ILogMessage() {
                    @Override
                    public Object getMessage() {
                        return "当前子包已经在下载，不新建下载任务：" + downloadInfo.getKey();
                    }
                });
            }
            return new CommonResult(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new CommonResult(false, "未知异常");
    }

    @Override
    public int getDownloadType() {
        return 0;
    }

    public String getFileType() {
        return FILE_TYPE;
    }

    public int getPriority() {
        return 1;
    }

    public String getTitle() {
        return "子包下载管理";
    }

    /**
     * True only when at least one config exists and each present config passes
     * isResourceDownloaded; if both are null the result is false. Example: a resource config in
     * state 3 and no language config gives true.
     */
    public boolean isDownloaded(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        if (downloadInfo.getResourceInfo() != null || downloadInfo.getLanguageInfo() != null) {
            if (downloadInfo.getResourceInfo() != null) {
                if (!isResourceDownloaded(downloadInfo.getResourceInfo())) {
                    return false;
                }
            }

            if (downloadInfo.getLanguageInfo() != null) {
                if (!isResourceDownloaded(downloadInfo.getLanguageInfo())) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    protected boolean isResourceDownloaded(BasePackDownloadInfo.PackDownloadConfig resourceInfo) {
        if (resourceInfo == null) {
            return false;
        }

        // States 2, 3 and 10 count as done without touching disk. Any other state falls back to
        // whether a file exists at PackHelper's download path for the URL.
        if (resourceInfo.state == 2
                || resourceInfo.state == 3
                || resourceInfo.state == 10) {
            return true;
        }

        String filePath = PackHelper.getDownloadPath(resourceInfo.url);
        if (FileUtils.isFileExists(filePath)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean pause(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        // Every URL in the info's download list is paused in DownloadManager first. The returned
        // value only says whether a task was found for the key.
        List<String> urlList = downloadInfo.getDownloadList();
        if (urlList != null && urlList.size() != 0) {
            for (String url : urlList) {
                DownloadManager.pauseByUrl(url);
            }
        }

        return pause(downloadInfo.getKey());
    }

    @Override
    public boolean pause(String key) {
        // The key must be non-null, since ConcurrentHashMap rejects null lookups. The result is
        // false when no task is stored for the key.
        NormalDownloadTask downloadTask = downloadTaskMap.get(key);
        if (downloadTask != null) {
            downloadTask.pause();
            return true;
        }

        return false;
    }

    @Override
    public void refreshDownloadState(String key) {
        NormalDownloadTask downloadTask = downloadTaskMap.get(key);
        if (downloadTask == null) {
            return;
        }

        downloadTask.refreshDownloadState();
    }

    @Override
    public void removeDownloadCache(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        // Cancels URLs and deletes files through the private cancel, but leaves any task in the
        // map.
        cancel(downloadInfo);
    }

    @Override
    public boolean support(String downloadType) {
        return true;
    }
}
