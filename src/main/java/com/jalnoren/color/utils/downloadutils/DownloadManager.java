/*
 * Central point for download bookkeeping, reached through the lazily created singleton from get().
 * getDownloadInfo builds a DownloadInfo and checks the disk to set its state or partial size.
 * downloadVideo hands the file to ResDownloadManager and relays every callback to a
 * ResDownloadListener. cancel(DownloadInfo) forwards to DownloadManagerPao by task id, or else by
 * URL. getFileType turns bare extensions into the dotted constants that DownloadInfo compares
 * against.
 */
package com.jalnoren.color.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.download.ResDownloadManager;
import com.jalnoren.color.plugins.pao.DownloadManagerPao;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.once.KidsOnce;

import java.io.File;

/**
 * 功能:下载数据管理类
 */
@SuppressWarnings("All")
public class DownloadManager {
    
    /**
     * 下载完成
     */
    public final static int STATE_DOWNLOADED = 5;
    /**
     * 未下载
     */
    public final static int STATE_UNDOWNLOAD = 0;
    /**
     * 视频文件类型
     */
    public final static String TYPE_MP4 = ".mp4";
    /**
     * 安卓安装文件类型
     */
    public final static String TYPE_APK = ".apk";
    /**
     * 压缩包文件类型
     */
    public final static String TYPE_ZIP = ".zip";
    /**
     * jar 文件类型
     */
    public final static String TYPE_JAR = ".jar";
    /**
     * 图片 文件类型
     */
    public final static String TYPE_PNG = ".png";
    public final static String TYPE_JPG = ".jpg";
    public final static String TYPE_GIF = ".gif";
    
    /**
     * 加载Type
     */
    public static String getFileType(String type) {
        // Matching is case-sensitive, so mp4 gives .mp4, but MP4, an unknown extension or an empty
        // string gives null.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        switch (type) {
            case "mp4":
                return TYPE_MP4;
            case "apk":
                return TYPE_APK;
            case "zip":
                return TYPE_ZIP;
            case "jar":
                return TYPE_JAR;
            case "png":
                return TYPE_PNG;
            case "jpg":
                return TYPE_JPG;
            case "gif":
                return TYPE_GIF;
        }
        return null;
    }
    
    /**
     * 单例初始化
     */
    public static class DownloadHolder {
        /**
         * Built the first time get() touches DownloadHolder; class initialisation runs once, so
         * every caller shares this single instance.
         */
        public static final DownloadManager INSTANCE = new DownloadManager();
    }
    
    /**
     * 获取实例
     */
    public static DownloadManager get() {
        return DownloadHolder.INSTANCE;
    }
    
    /**
     * 创建实例
     */
    private DownloadManager() {
        
    }

    public void removeAll() {
    }
    
    /**
     * Receives every state change of a video download; progress calls carry progress and total set
     * on the manager's own packageInfo.
     */
    public interface ResDownloadListener {
        void doDownload(PackageDownloadInfo packageDownloadInfo);
    }
    
    /**
     * 获取下载信息
     *
     * @param url  URL
     * @param type 文件类型
     */
    public DownloadInfo getDownloadInfo(String url, String type) {
        // A null file name and path make DownloadInfo derive the name from the URL and pick the
        // directory by type.
        return getDownloadInfo(url, type, null, null);
    }
    
    /**
     * 获取视频下载信息
     *
     * @param url      URL
     * @param fileName 文件名
     */
    public DownloadInfo getIqyMvInfo(String url, String fileName) {
        // Forces the .mp4 type; since no path is passed, the file goes to the MP4 directory.
        return getDownloadInfo(url, TYPE_MP4, fileName, null);
    }
    
    /**
     * 获取下载信息
     *
     * @param url      URL
     * @param type     文件类型
     * @param fileName 文件名
     * @param path     文件路径
     */
    public DownloadInfo getDownloadInfo(String url, String type, String fileName, String path) {
        DownloadInfo info = new DownloadInfo(url, type, fileName, "", path);
        //是否存在
        File fileP = new File(info.path + info.fileType);
        if (fileP.exists()) {
            info.state = STATE_DOWNLOADED;
        } else {
            File file = new File(info.path);
            if (file.exists()) {
                info.curSize = file.length();
            }
        }
        return info;
    }
    
    /**
     * 下载视频
     *
     * @param info     下载信息
     * @param listener 监听器
     */
    public void downloadVideo(final DownloadInfo info, final ResDownloadListener listener) {
        if (info != null && !TextUtils.isEmpty(info.url)) {
            // The target is path plus fileType, matching the finished-file check in
            // getDownloadInfo; with a null fileType the bare path is used.
            String filePath = info.path;
            if (info.fileType != null) {
                filePath = info.path + info.fileType;
            }
            // The URL's KidsOnce mark is cleared before starting, and the first onProgress sets it
            // again when it logs the start.
            KidsOnce.clearDone(info.url);
            final PackageDownloadInfo packageInfo = new PackageDownloadInfo(info.url);
            packageInfo.setTitle("【视频】");
            packageInfo.setTargetUrl(filePath);
            ResDownloadManager.getInstance().download(packageInfo, new PackageDownloadCallback() {
                @Override
                public void onPause(PackageDownloadInfo packageInfo) {
                    KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【视频】【下载暂停】url=%s, filePath=%s", packageInfo.getTargetUrl(), info.url);
                    if (listener != null) {
                        listener.doDownload(packageInfo);
                    }
                }
                
                @Override
                public void onProgress(long progress, long total) {
                    //仅初始化的时候，打印下载日志
                    if (!KidsOnce.beenDone(info.url)) {
                        KidsOnce.markDone(info.url);
                        KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【视频】【下载开始】url=%s, filePath=%s", packageInfo.getTargetUrl(), info.url);
                    }
                    if (listener != null) {
                        // Progress reaches the listener through the outer packageInfo, which is
                        // updated in place before each call.
                        packageInfo.setProgress(progress);
                        packageInfo.setTotal(total);
                        listener.doDownload(packageInfo);
                    }
                }
                
                @Override
                public void onCancel(PackageDownloadInfo packageInfo) {
                    KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【视频】【下载取消】url=%s, filePath=%s", packageInfo.getTargetUrl(), info.url);
                    if (listener != null) {
                        listener.doDownload(packageInfo);
                    }
                }
                
                @Override
                public void onFailure(String msg, int statusCode) {
                    KidsLogUtil.e(KidsLogTag.FILE_DOWN, "【视频】【下载失败】errorCode=%s message=%s url=%s, filePath=%s", statusCode, msg, packageInfo.getTargetUrl(), info.url);
                    if (listener != null) {
                        listener.doDownload(packageInfo);
                    }
                }
                
                @Override
                public void onFinish(PackageDownloadInfo packageInfo, File target) {
                    KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【视频】【下载完成】url=%s, filePath=%s", packageInfo.getTargetUrl(), info.url);
                    if (listener != null) {
                        listener.doDownload(packageInfo);
                    }
                }
            });
        } else {
            // With no info or URL nothing is downloaded and the listener is never called.
            KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【视频】【下载开始】url=为空");
        }
    }
    
    /**
     * 取消
     *
     * @param url 下载地址
     */
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
        }
    }
    
    /**
     * 取消
     *
     * @param downloadInfo 根据下载信息取消下载
     */
    public void cancel(DownloadInfo downloadInfo) {
        // A non-empty id takes precedence over the URL; with a null info, or with neither id nor
        // URL, nothing is cancelled.
        if (downloadInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(downloadInfo.id)) {
            DownloadManagerPao.cancelById(downloadInfo.id, false);
        } else if (!TextUtils.isEmpty(downloadInfo.url)) {
            DownloadManagerPao.cancelByUrl(downloadInfo.url, false);
        }
    }
}
