package com.jalnoren.plugins.pao;

import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.interfaces.DownloadListener;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.sp.KidsSpUtil;

/**
 * 描述：下载外观类。下载由 com.jalnoren.color.plugins.pao.DownloadManagerPao 完成，这里只把主应用的 DownloadListener 转过去
 */
public class DownloadManagerPao {

    /**
     * Adapts the app listener to the color plugin's listener type. A null listener stays null, and
     * each event is forwarded with the same arguments.
     */
    private static com.jalnoren.color.interfaces.DownloadListener wrap(final DownloadListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.jalnoren.color.interfaces.DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo info) {
                listener.onStart(info);
            }

            @Override
            public void onDownloading(BaseDownloadInfo info) {
                listener.onDownloading(info);
            }

            @Override
            public void onPause(BaseDownloadInfo info) {
                listener.onPause(info);
            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                listener.onCompleted(info);
            }

            @Override
            public void onFailed(BaseDownloadInfo info, int code, String msg) {
                listener.onFailed(info, code, msg);
            }
        };
    }

    /**
     * Lookups forward unchanged to the color plugin.
     */
    public static BaseDownloadInfo getDownloadInfoByUrl(String url) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.getDownloadInfoByUrl(url);
    }

    public static BaseDownloadInfo getDownloadInfoByFilePath(String filePath) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.getDownloadInfoByFilePath(filePath);
    }

    public static String startDownload(String url, String title, String targetUrl, String iconPath, String md5,
                                       boolean destIsDir, DownloadListener downloadListener) {
        // Every start method passes the wrapped listener, never the app listener itself.
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.startDownload(url, title, targetUrl, iconPath, md5,
                destIsDir, wrap(downloadListener));
    }

    public static String startDownload(BaseDownloadInfo info, boolean destIsDir, DownloadListener downloadListener) {
        // info must not be null. Its file path goes in as targetUrl, and md5 is passed as null.
        return startDownload(info.getUrl(), info.getTitle(), info.getFilePath(), info.getIconPath(), null,
                destIsDir, downloadListener);
    }

    public static String startSimpleDownload(String url, String filePath, boolean isAutoStart, DownloadListener downloadListener) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.startSimpleDownload(url, filePath, isAutoStart,
                wrap(downloadListener));
    }

    public static String startDownloadZip(String url, String title, String targetUrl, String iconPath, String md5,
                                          boolean isFileDownload, boolean useFolderPath, DownloadListener downloadListener) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.startDownloadZip(url, title, targetUrl, iconPath, md5,
                isFileDownload, useFolderPath, wrap(downloadListener));
    }

    public static String startDownloadApk(String url, String title, String targetUrl, String iconPath, String md5,
                                          boolean isFileDownload, boolean destIsDir, boolean isShowToast, String filePath,
                                          DownloadListener downloadListener) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.startDownloadApk(url, title, targetUrl, iconPath, md5,
                isFileDownload, destIsDir, isShowToast, filePath, wrap(downloadListener));
    }

    public static String startDownloadSelfApk(String url, String title, String apkPath, boolean isSubstances, String md5,
                                              DownloadListener downloadListener) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.startDownloadSelfApk(url, title, apkPath, isSubstances,
                md5, wrap(downloadListener));
    }

    /**
     * 游戏请求的文件下载：下载完成后把文件路径存到 spKey 下，供游戏读取
     */
    public static String startDownloadForGame(String url, final String filePath, final String spKey, String appKey,
                                              boolean isInstallation) {
        // Auto start is off. Progress is kept in key chain file "p.b" under "LD_" plus spKey, so
        // spKey "a" gives "LD_a".
        return startSimpleDownload(url, filePath, false, new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo downloadInfo) {
            }

            @Override
            public void onDownloading(BaseDownloadInfo downloadInfo) {
                // Written on every progress event, as a string.
                KeyChainUtil.get().setKeyChainWithFileName("p.b", "LD_" + spKey, downloadInfo.getProgress() + "");
            }

            @Override
            public void onCompleted(BaseDownloadInfo downloadInfo) {
                // The file path is saved under spKey before the progress is set to "100".
                KidsSpUtil.getProcessDefaultSp().putString(spKey, filePath);
                KeyChainUtil.get().setKeyChainWithFileName("p.b", "LD_" + spKey, "100");
            }

            // Failure and pause write nothing, so the stored progress keeps its last value.
            @Override
            public void onFailed(BaseDownloadInfo downloadInfo, int errorCode, String error) {
            }

            @Override
            public void onPause(BaseDownloadInfo downloadInfo) {
            }
        });
    }

    public static void startDownloadFromServer(String url, String path, String type, DownloadListener downloadListener) {
        com.jalnoren.color.plugins.pao.DownloadManagerPao.startDownloadFromServer(url, path, type, wrap(downloadListener));
    }

    /**
     * Pause and cancel forward unchanged to the color plugin, with no listener involved.
     */
    public static void pauseByUrl(String url) {
        com.jalnoren.color.plugins.pao.DownloadManagerPao.pauseByUrl(url);
    }

    public static void pauseByFilePath(String path) {
        com.jalnoren.color.plugins.pao.DownloadManagerPao.pauseByFilePath(path);
    }

    public static void cancelByUrl(String url, boolean isHD) {
        com.jalnoren.color.plugins.pao.DownloadManagerPao.cancelByUrl(url, isHD);
    }

    public static void cancelByFilePath(String filePath, boolean isHD) {
        com.jalnoren.color.plugins.pao.DownloadManagerPao.cancelByFilePath(filePath, isHD);
    }

    public static int getApkDownloadProgress(String url) {
        return com.jalnoren.color.plugins.pao.DownloadManagerPao.getApkDownloadProgress(url);
    }
}
