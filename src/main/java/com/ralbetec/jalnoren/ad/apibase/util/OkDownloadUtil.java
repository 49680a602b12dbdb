/*
 * Downloads a URL into an app cache file through the OkHttpDownloadManager singleton and mirrors
 * the download's lifecycle into a DownloadDao database row. The target path is a cache directory
 * (external when storage is mounted, internal otherwise) plus an "okhttp_download" subfolder and
 * the SHA-1 hex of the URL, so the same URL always maps to the same file. startDownload asks the
 * manager for the URL's status and starts a download only when none is known, the last one was
 * canceled or failed, or it completed but the file is gone. The listener inserts a row on a worker
 * thread when the download starts and keeps its id, and later callbacks update the "state" column
 * through that id. Cancel and failure also delete the partial file.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus;
import com.ralbetec.jalnoren.download.okhttp.OkHttpDownloadListener;
import com.ralbetec.jalnoren.download.okhttp.OkHttpDownloadManager;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OkHttpDownLoad 封装
 *
 */
public class OkDownloadUtil {

    /**
     * 下载缓存地址
     *
     * @param context Context
     * @return String
     * @throws IOException
     */
    private static String downloadSaveDirectory(@NonNull Context context)
            throws IOException {
        Context appContext = context.getApplicationContext();
        // The mount state picks the storage root: the external cache when mounted, the internal
        // cache otherwise. Both roots get the same subfolder name.
        String status = Environment.getExternalStorageState();
        String storePath;
        //判断有无外部存储
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            storePath = appContext.getExternalCacheDir().getAbsolutePath()
                    + File.separator
                    + "okhttp_download";
        } else {
            storePath = appContext.getCacheDir().getAbsolutePath()
                    + File.separator
                    + "okhttp_download";
        }
        // If a plain file sits at the directory path, it is deleted so the directory can be
        // created there. If the delete fails, an IOException is thrown, and startDownload catches
        // and logs it.
        File file = new File(storePath);
        boolean isCacheBeExist = file.exists();
        if (isCacheBeExist) {
            if (!file.isDirectory()) {
                if (file.delete()) {
                    isCacheBeExist = false;
                } else {
                    throw new IOException("File " + storePath + " can not be deleted.");
                }
            }
        }
        if (!isCacheBeExist) {
            // mkdir creates only the last path segment, so the chosen cache directory must already
            // exist. A false return is reported as an IOException.
            if (!file.mkdir()) {
                throw new IOException("Directory " + storePath + " can not be created.");
            }
        }
        // The returned path has no trailing separator, so callers add File.separator themselves.
        return storePath;
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included (a byte of -1 gives
     * "ff"). A 20-byte SHA-1 digest therefore yields a 40-character name.
     */
    private static String bytesToHexString(@NonNull byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static String urlToFileName(@NonNull String url) {
        try {
            // Hashing gives a fixed-length, filesystem-safe name that is stable per URL. getBytes
            // uses the platform default charset.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = url.getBytes();
            byte[] digested = digest.digest(bytes);
            return bytesToHexString(digested);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a required JCA algorithm, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取下载文件path
     *
     * @param context Context
     * @param url     下载地址url
     * @return String
     * @throws IOException
     */
    private static String urlToFilePath(@NonNull Context context, @NonNull String url)
            throws IOException {
        // Resolving the directory can create or replace it on disk, and can throw IOException
        // before any name is built.
        return downloadSaveDirectory(context)
                + File.separator
                + urlToFileName(url);
    }

    /**
     * Forwards to the manager without handling null, which startDownload treats the same as
     * NOT_FOUND.
     */
    public static DownloadStatus queryDownloadStatus(String url) {
        return OkHttpDownloadManager.getInstance().getDownloadStatus(url);
    }

    /**
     * contentType is only logged and stored in the database row. An empty or null url logs and
     * then returns without doing anything.
     */
    public static void startDownload(@NonNull Context context, final String url, final int contentType) {
        LogUtil.i("OkDownloadUtil", () -> "content type:" + contentType + ",Url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // The path is computed before the status check because the COMPLETED case needs to
            // test whether this file still exists.
            final String savePath = urlToFilePath(context, url);
            DownloadStatus downloadStatus = OkHttpDownloadManager.getInstance().getDownloadStatus(url);
            // A null or NOT_FOUND status leaves this true. Example: COMPLETED with the file
            // present gives false, so nothing is started. Any status other than CANCELED, FAILED
            // or COMPLETED also gives false.
            boolean notDownloaded = true;
            if (downloadStatus != null && downloadStatus != DownloadStatus.NOT_FOUND) {
                boolean startAnyway = downloadStatus == DownloadStatus.CANCELED || downloadStatus == DownloadStatus.FAILED;
                notDownloaded = startAnyway || (downloadStatus == DownloadStatus.COMPLETED && !new File(savePath).exists());
            }
            if (notDownloaded) {
                // The application context is captured for the callbacks, which run after this
                // method has returned.
                final Context appCtx = context.getApplicationContext();
                OkHttpDownloadManager.getInstance().startDownload(url, savePath, new OkHttpDownloadListener() {
                    // State updates below run only while this is positive, so any callback handled
                    // before the insert task has stored its id skips the database update.
                    private long dbRowId = -1;

                    @Override
                    public void onDownloadStarted(final String url) {
                        // The insert is posted to a worker thread with no delay. It records
                        // contentType, url and savePath with an empty SystemDownloadBean.
                        ThreadHelper.postWorkThread(() -> {
                            SystemDownloadBean downloadBean = new SystemDownloadBean();
                            dbRowId = DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                                    .insert(contentType, null, Long.MIN_VALUE, url, savePath, downloadBean);
                        }, 0);
                    }

                    @Override
                    public void onProgressUpdate(final String url, long bytesRead, long totalBytes) {
                    }

                    @Override
                    public void onDownloadCompleted(String url, String fileUri) {
                        ThreadHelper.postWorkThread(() -> {
                            // Writes state 8 to the row created at start.
                            if (dbRowId > 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("state", 8);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                                        .updateAdDownloadBeanWithPk(dbRowId, contentValues);
                            }
                        }, 0);
                    }

                    @Override
                    public void onDownloadPaused(String url) {
                        ThreadHelper.postWorkThread(() -> {
                            // Writes state 4 and leaves the partial file in place.
                            if (dbRowId > 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("state", 4);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                                        .updateAdDownloadBeanWithPk(dbRowId, contentValues);
                            }
                        }, 0);
                    }

                    @Override
                    public void onDownloadCanceled(String url) {
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues contentValues = new ContentValues();
                                // Writes state 16, then removes the partially written file. Errors
                                // from the delete are swallowed.
                                contentValues.put("state", 16);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                                        .updateAdDownloadBeanWithPk(dbRowId, contentValues);
                            }
                            File file = new File(savePath);
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                        }, 0);
                    }

                    @Override
                    public void onDownloadFailed(String url, final int errCode, final String errMsg) {
                        // Handled like a cancel: state 16 and file removal. A later startDownload
                        // sees FAILED and downloads again into the same path.
                        LogUtil.e("OkDownloadUtil", () -> "onDownloadFailed:" + errMsg + "(" + errCode + "), Url:" + url);
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("state", 16);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                                        .updateAdDownloadBeanWithPk(dbRowId, contentValues);
                            }
                            File file = new File(savePath);
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                        }, 0);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed here, including the IOException from directory
            // setup, so the caller gets no signal that nothing started.
            LogUtil.e("OkHttpUtil", () -> "startDownRequest exception with: " + e.getMessage());
        }
    }
}
