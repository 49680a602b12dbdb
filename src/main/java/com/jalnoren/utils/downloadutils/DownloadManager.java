/*
 * Downloads one file through ResDownloadManager and reports to a single listener by changing the
 * shared DownloadInfo. Each callback updates sizes, state or error fields, then calls doDownload
 * with that same object. DownloadInfo objects and the state constants come from the colouring
 * app's DownloadManager.
 */
package com.jalnoren.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.download.PackageDownloadCallback;
import com.jalnoren.download.PackageDownloadInfo;
import com.jalnoren.download.ResDownloadManager;

import java.io.File;

/**
 * 功能:单文件下载，下载信息与颜色应用的 DownloadManager 共用
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager get() {
        return INSTANCE;
    }

    private DownloadManager() {
    }

    public interface DownloadListener {
        void doDownload(DownloadInfo downloadInfo);
    }

    public DownloadInfo getDownloadInfo(String url, String type, String fileName, String path) {
        return com.jalnoren.color.utils.downloadutils.DownloadManager.get().getDownloadInfo(url, type, fileName, path);
    }

    /**
     * 下载单个文件，完成时 state 为 STATE_DOWNLOADED，文件为 path + fileType
     */
    public void singleDownload(final DownloadInfo info, final DownloadListener listener) {
        // Without info or a url, nothing starts and the listener never hears back.
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        // An info already marked downloaded goes straight to the listener without touching the
        // network.
        if (info.state == com.jalnoren.color.utils.downloadutils.DownloadManager.STATE_DOWNLOADED) {
            if (listener != null) {
                listener.doDownload(info);
            }
            return;
        }
        // The target is path with fileType appended, e.g. path "a/b" and fileType ".zip" give
        // "a/b.zip". A null fileType uses path alone.
        String filePath = info.fileType != null ? info.path + info.fileType : info.path;
        ResDownloadManager.getInstance().download(info.url, filePath, new PackageDownloadCallback() {
            @Override
            public void onFailure(String msg, int httpCode) {
                info.errorCode = httpCode;
                info.errorInfo = msg;
                info.state = com.jalnoren.color.utils.downloadutils.DownloadManager.STATE_UNDOWNLOAD;
                notifyListener();
            }

            @Override
            public void onProgress(long current, long expected) {
                info.curSize = current;
                info.totalSize = expected;
                notifyListener();
            }

            @Override
            public void onFinish(PackageDownloadInfo resInfo, File file) {
                // The current size is set to the last total reported by onProgress, so a listener
                // comparing the two sizes sees completion.
                info.curSize = info.totalSize;
                info.state = com.jalnoren.color.utils.downloadutils.DownloadManager.STATE_DOWNLOADED;
                notifyListener();
            }

            @Override
            public void onPause(PackageDownloadInfo resInfo) {
                // A pause leaves the state as it was; the listener just receives the current info.
                notifyListener();
            }

            @Override
            public void onCancel(PackageDownloadInfo resInfo) {
                // A cancel resets the state like a failure does, but leaves errorCode and
                // errorInfo as they were.
                info.state = com.jalnoren.color.utils.downloadutils.DownloadManager.STATE_UNDOWNLOAD;
                notifyListener();
            }

            private void notifyListener() {
                if (listener != null) {
                    listener.doDownload(info);
                }
            }
        });
    }
}
