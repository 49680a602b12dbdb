/*
 * Adapts PackageDownloadManager to the app's DownloadListener and BaseDownloadInfo types.
 * startDownload builds two objects: a PackageDownloadInfo that the manager drives, and a separate
 * BaseDownloadInfo that its callback updates and hands to the listener. It returns the url as the
 * task id. Pause and cancel calls go to the manager by url, or by first looking up the record for
 * a file path. The lookup methods convert the manager's record through pageDownToBaseDownInfo, and
 * getFilePath with getType builds a save path from a url, a type and a directory.
 */
package com.jalnoren.color.plugins.pao;

import android.text.TextUtils;

import com.jalnoren.color.app.C;
import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.color.bean.DownloadState;
import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.download.PackageDownloadManager;
import com.jalnoren.color.interfaces.DownloadListener;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.once.KidsOnce;
import com.ralbetec.android.base.util.L;

import java.io.File;

/**
 * 下载模块 - 下载管理器
 */
public class DownloadManagerPao {

    /**
     * Each suffix includes the leading dot and is appended directly to the file name. Only APK,
     * MP4 and JAR choose a default directory in getFilePath.
     */
    public static final String TYPE_APK = ".apk";
    public static final String TYPE_MP4 = ".mp4";
    public static final String TYPE_JAR = ".jar";
    public static final String TYPE_PNG = ".png";
    public static final String TYPE_JPG = ".jpg";
    public static final String TYPE_GIF = ".gif";
    public static final String TYPE_ZIP = ".zip";

    /**
     * Copies a manager record into a new BaseDownloadInfo: targetUrl becomes filePath, the icon
     * path is blanked, and progress is cast to int. A state outside the six cases below leaves the
     * download state at the BaseDownloadInfo default.
     */
    private static BaseDownloadInfo pageDownToBaseDownInfo(PackageDownloadInfo pageDownloadInfo) {
        if (pageDownloadInfo == null) {
            return null;
        }
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo();
        downloadInfo.setUrl(pageDownloadInfo.getUrl());
        downloadInfo.setTitle(pageDownloadInfo.getTitle());
        downloadInfo.setFilePath(pageDownloadInfo.getTargetUrl());
        downloadInfo.setIconPath("");
        downloadInfo.setTotalBytes(pageDownloadInfo.getTotal());
        downloadInfo.setProgress((int) pageDownloadInfo.getProgress());
        // 将包下载状态映射为通用下载状态
        switch (pageDownloadInfo.getDownloadState()) {
            case PackageDownloadManager.DOWNLOAD_STATE_WAITING:
                downloadInfo.setDownloadState(DownloadState.STATE_WAITINGDOWNLOAD);
                break;
            case PackageDownloadManager.DOWNLOAD_STATE_DOWNLOADING:
                downloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADING);
                break;
            case PackageDownloadManager.DOWNLOAD_STATE_PAUSE:
                downloadInfo.setDownloadState(DownloadState.STATE_PAUSEDOWNLOAD);
                break;
            case PackageDownloadManager.DOWNLOAD_STATE_CANCLE:
                downloadInfo.setDownloadState(DownloadState.STATE_CANCEL);
                break;
            case PackageDownloadManager.DOWNLOAD_STATE_FINISH:
                downloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADED);
                break;
            case PackageDownloadManager.DOWNLOAD_STATE_FAIL:
                downloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADFAILED);
                break;
        }
        return downloadInfo;
    }

    public static BaseDownloadInfo getDownloadInfoByUrl(String url) {
        // Returns null when the manager has no record for the url. Otherwise it returns a new
        // object, so setters on the result don't touch the manager's record.
        PackageDownloadInfo pageDownloadInfo = PackageDownloadManager.getInstance().getDownloadInfo(url);
        if (pageDownloadInfo == null) {
            return null;
        }
        return pageDownToBaseDownInfo(pageDownloadInfo);
    }

    public static BaseDownloadInfo getDownloadInfoByFilePath(String filePath) {
        PackageDownloadInfo pageDownloadInfo = PackageDownloadManager.getInstance().getDownloadInfoByFilePath(filePath);
        if (pageDownloadInfo == null) {
            return null;
        }
        return pageDownToBaseDownInfo(pageDownloadInfo);
    }

    public static String startDownloadSelfApk(String url, String title, String apkPath,
                                              boolean isSubstances, String md5,
                                              DownloadListener downloadListener) {
        return "";
    }

    /**
     * 下载内容包（未实现，仅记录日志）
     *
     * @param url             下载地址
     * @param title           游戏名
     * @param targetUrl       目标地址
     * @param iconPath        图标下载地址
     * @param md5             md5校验码
     * @param isFileDownload  是否为下载的是否是真实文件
     * @param useFolderPath   是否使用目录路径（不加实际下载文件名称）
     * @param downloadListener 下载回调
     * @return 空字符串
     */
    public static String startDownloadZip(String url, String title, String targetUrl,
                                          String iconPath, String md5, boolean isFileDownload,
                                          boolean useFolderPath,final DownloadListener downloadListener) {
        KidsLogUtil.releaseLogI("游戏协议Error: 当前调用了未实现的 startDownloadZip");
        return "";
    }

    /**
     * 未实现，始终返回空字符串
     */
    @SuppressWarnings("all")
    public static String startDownloadApk(String url, String title, String targetUrl,
                                          String iconPath, String md5, boolean isFileDownload,
                                          boolean destIsDir, final boolean isShowToast, String filePath,
                                          final DownloadListener downloadListener) {
        return "";
    }

    public static String startDownload(String url, String title, String targetUrl,
                                       String iconPath, String md5, boolean destIsDir,
                                       DownloadListener downloadListener) {
        // This one instance is captured by the callback, changed on each event and passed to every
        // listener call, so listeners see the same object each time.
        BaseDownloadInfo baseDownloadInfo = new BaseDownloadInfo();
        baseDownloadInfo.setUrl(url);
        baseDownloadInfo.setTitle(title);
        baseDownloadInfo.setFilePath(targetUrl);
        baseDownloadInfo.setIconPath(iconPath);

        // The manager's record starts as WAITING at progress 0. onFailure reads its state later to
        // tell a pause or a cancel apart from a real failure.
        PackageDownloadInfo pageDownloadInfo = new PackageDownloadInfo(url);
        pageDownloadInfo.setTitle(title);
        pageDownloadInfo.setDestFileMd5(md5);
        pageDownloadInfo.setTargetUrl(targetUrl);
        pageDownloadInfo.setDownloadState(PackageDownloadManager.DOWNLOAD_STATE_WAITING);
        pageDownloadInfo.setProgress(0);

        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【加入队列】%s url=%s, filePath=%s", title, url, targetUrl);

        PackageDownloadManager.getInstance().download(pageDownloadInfo, new PackageDownloadCallback() {
            // The same literal is used by every download, so the KidsOnce check in the test-mode
            // log uses one key for all tasks.
            final String downingKey = "downingProcess";

            @Override
            public void onFinish(PackageDownloadInfo pageDownloadInfo, File file) {
                if (downloadListener != null) {
                    baseDownloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADED);
                    // The byte total here is the last one reported by onProgress. If onProgress
                    // never ran, it is the value the new BaseDownloadInfo started with.
                    baseDownloadInfo.setSoFarBytes(baseDownloadInfo.getTotalBytes());
                    baseDownloadInfo.setFinishTime(System.currentTimeMillis());
                    downloadListener.onCompleted(baseDownloadInfo);
                }
            }

            @Override
            public void onPause(PackageDownloadInfo pageDownloadInfo) {
                if (downloadListener != null) {
                    baseDownloadInfo.setDownloadState(DownloadState.STATE_PAUSEDOWNLOAD);
                    downloadListener.onPause(baseDownloadInfo);
                }
            }

            @Override
            public void onFailure(String msg, int stateCode) {
                if (downloadListener != null) {
                    // This reads the manager's record created above, not a callback argument. A
                    // pause is reported through onPause, a cancel is only logged and the listener
                    // is not called, and anything else goes to onFailed with the code and message.
                    if (pageDownloadInfo.getDownloadState() == PackageDownloadManager.DOWNLOAD_STATE_PAUSE) {
                        KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载失败】【下载暂停时】%s error_msg=%s errorCode=%s, downloadInfo=%s",
                                baseDownloadInfo.getTitle(), msg, stateCode, baseDownloadInfo);
                        // 下载暂停
                        baseDownloadInfo.setDownloadState(DownloadState.STATE_PAUSEDOWNLOAD);
                        downloadListener.onPause(baseDownloadInfo);
                    } else if (pageDownloadInfo.getDownloadState() == PackageDownloadManager.DOWNLOAD_STATE_CANCLE) {
                        KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载失败】【下载取消时】%s error_msg=%s errorCode=%s, downloadInfo=%s",
                                baseDownloadInfo.getTitle(), msg, stateCode, baseDownloadInfo);
                    } else {
                        // 下载失败
                        baseDownloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADFAILED);
                        baseDownloadInfo.setErrorCode(stateCode);
                        baseDownloadInfo.setErrorMessage(msg);
                        downloadListener.onFailed(baseDownloadInfo, stateCode, msg);
                    }
                }
            }

            @Override
            public void onProgress(long useTime, long totalTime) {
                if (downloadListener != null) {
                    baseDownloadInfo.setDownloadState(DownloadState.STATE_DOWNLOADING);
                    baseDownloadInfo.setTotalBytes(totalTime);
                    baseDownloadInfo.setSoFarBytes(useTime);
                    // The listener gets onDownloading only when the whole percent changes. For
                    // example, 1000 and then 1010 of 100000 bytes both give 1, so the second call
                    // is dropped. With a total of 0, the percent is left alone and every call is
                    // reported.
                    boolean isProgressChanged = true;
                    if (baseDownloadInfo.getTotalBytes() != 0) {
                        // Multiplies before dividing so integer division doesn't truncate to 0.
                        // For example, 512 of 2048 bytes gives 25.
                        int progress = (int) ((100 * baseDownloadInfo.getSoFarBytes()) / baseDownloadInfo.getTotalBytes());
                        if (progress != baseDownloadInfo.getProgress()) {
                            baseDownloadInfo.setProgress(progress);
                        } else {
                            isProgressChanged = false;
                        }
                    }
                    // In test mode only, logs at nonzero even percentages, and only when
                    // KidsOnce.beenDoneOrMark returns false for the shared key with 3000L.
                    if (KidsAppUtil.isAppTestMode() && baseDownloadInfo.getProgress() > 0
                            && baseDownloadInfo.getProgress() % 2 == 0
                            && !KidsOnce.beenDoneOrMark(downingKey, 3000L)) {
                        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【下载进度】%s progress=%s, currentOffset=%s, totalBytes=%s, url=%s ",
                                title, baseDownloadInfo.getProgress(), baseDownloadInfo.getSoFarBytes(), baseDownloadInfo.getTotalBytes(), baseDownloadInfo.getUrl());
                    }
                    if (isProgressChanged) {
                        downloadListener.onDownloading(baseDownloadInfo);
                    }
                }
            }

            @Override
            public void onCancel(PackageDownloadInfo pageDownloadInfo) {

            }
        });
        // The url doubles as the task id that pause and cancel callers pass back.
        return url;
    }

    public static void pauseDownload(String url) {
        PackageDownloadManager.getInstance().pause(url);
    }

    /**
     * 开始下载，不回连
     *
     * @param url              下载地址
     * @param filePath         文件保存路径
     * @param isAutoStart      是否自动开始
     * @param downloadListener 下载回调
     * @return 下载任务ID
     */
    @SuppressWarnings("all")
    public static String startSimpleDownload(String url, String filePath,
                                             boolean isAutoStart, final DownloadListener downloadListener) {
        return startDownload(url, null, filePath, null, null, isAutoStart, downloadListener);
    }

    /**
     * 从服务器端下载
     *
     * @param url              下载地址
     * @param path             文件路径
     * @param type             文件类型
     * @param downloadListener 下载回调
     */
    @SuppressWarnings("all")
    @Deprecated
    public static void startDownloadFromServer(String url, String path, String type,
                                               DownloadListener downloadListener) {
        // For .apk, the name is cut from path between the last slash and the last dot, so
        // games/puzzle.apk gives puzzle, and the directory becomes the wonderland APK path. Other
        // types keep path as the directory and use the name resource.
        String dirPath = path;
        String showName = "resource";
        if (TYPE_APK.equals(type)) { // 1. .apk
            showName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            dirPath = C.Path.WONDERLAND_APK_PATH + "/";
        }
        // 根据URL获取存储路径
        String filePath = getFilePath(url, type, showName, dirPath);
        startSimpleDownload(url, filePath, false, downloadListener);
    }

    /**
     * 获取文件保存路径
     *
     * @param url      下载地址
     * @param type     文件类型
     * @param showName 文件名（不含后缀）
     * @param filePath 目录路径
     * @return 文件路径
     */
    @SuppressWarnings("all")
    public static String getFilePath(String url, String type, String showName, String filePath) {
        // 文件类型
        if (TextUtils.isEmpty(type)) {
            // With no type given, it is taken from the url's last dot through getType.
            type = getType(url);
        }
        // 如果路径为空
        if (TextUtils.isEmpty(filePath)) {
            // 默认路径
            if (TYPE_MP4.equals(type)) { // 1.mp4
                filePath = C.Path.MP4_PATH;
            } else if (TYPE_APK.equals(type)) { // 2.apk
                filePath = C.Path.APK_PATH;
            } else if (TYPE_JAR.equals(type)) { // 3.jar
                filePath = C.Path.JAR_PATH;
            } else {
                filePath = KidsFileUtils.getFileDir();
            }
        }
        // The trailing slash keeps the appended name inside the directory.
        if (!filePath.endsWith("/")) {
            filePath += "/";
        }
        // 显示名称
        if (TextUtils.isEmpty(showName)) {
            try {
                // If deriving the name throws, the exception is logged and the method continues
                // with showName unchanged.
                showName = StringUtil.getFileNameWithOutExtension(url);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                L.d("url is error");
            }
        }
        // For example, a url ending in clip.mp4 with empty type, directory and name gives
        // MP4_PATH, a slash if one was missing, the name derived from the url, then .mp4.
        filePath += showName + type;
        return filePath;
    }

    /**
     * 获取文件类型
     *
     * @param url 地址
     * @return 文件类型
     */
    protected static String getType(String url) {
        // Takes everything from the last dot, so a/b.png gives .png. A suffix longer than 4
        // characters, such as .json, becomes .temp.
        String type = url.substring(url.lastIndexOf("."));
        if (type.length() > 4) {
            // 格式错误，正常情况文件后缀都是3-4个字节（带点的是4个字节）
            return ".temp";
        }
        return type;
    }

    /**
     * 根据下载路径暂停
     *
     * @param path 路径
     */
    public static void pauseByFilePath(String path) {
        // A path with no manager record is ignored. Otherwise the record's url is used, because
        // the manager pauses by url.
        PackageDownloadInfo downloadInfo = PackageDownloadManager.getInstance().getDownloadInfoByFilePath(path);
        if (downloadInfo != null) {
            PackageDownloadManager.getInstance().pause(downloadInfo.getUrl());// 先暂停
        }
    }

    /**
     * 取消下载
     *
     * @param url  下载地址
     * @param isHD 未使用
     */
    public static void cancelByUrl(String url, boolean isHD) {
        PackageDownloadManager.getInstance().cancel(url);
    }

    /**
     * 根据文件路径取消下载
     *
     * @param filePath 文件路径
     * @param isHD     未使用
     */
    public static void cancelByFilePath(String filePath, boolean isHD) {
        // As with pauseByFilePath, an unknown path does nothing, and the cancel goes through the
        // record's url.
        PackageDownloadInfo downloadInfo = PackageDownloadManager.getInstance().getDownloadInfoByFilePath(filePath);
        if (downloadInfo != null) {
            PackageDownloadManager.getInstance().cancel(downloadInfo.getUrl());
        }
    }

    /**
     * 取消下载
     */
    public static void cancelById(String downloadId, boolean isHD) {
        // The id is passed to the manager as a url, which matches because startDownload returns
        // the url as its id.
        PackageDownloadManager.getInstance().cancel(downloadId);
    }

    /**
     * 暂停下载
     *
     * @param url 下载地址
     */
    public static void pauseByUrl(String url) {
        PackageDownloadManager.getInstance().pause(url);
    }

    @SuppressWarnings("all")
    public static int getApkDownloadProgress(String url) {
        return 0;
    }

}
