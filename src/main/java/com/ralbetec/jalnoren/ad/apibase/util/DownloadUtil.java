/*
 * Starts APK downloads through the system DownloadManager, installs finished ones and keeps a
 * record of each download through DownloadDao. The startDownload methods first check the bean and
 * fill in defaults. They then look up an earlier record by type, unique id and url, and use its
 * DownloadManager status to install the existing file, report a running download, or go on to a
 * new download. The four- and five-argument forms run an IConfirming step before downloading; by
 * default this is download, which may show a confirmation dialog. downloading enqueues the
 * request, stores the download id and file path on a worker thread and reports the start url.
 * Toasts are always posted to the UI thread through showToast.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.ad.apibase.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadUtil {
    /**
     * The confirmation step run by the five-argument startDownload. Its last action is to call
     * this hook, so a custom implementation replaces the whole step, and nothing is downloaded
     * unless it calls downloading itself.
     */
    public interface IConfirming {
        void dialog(Context context, SystemDownloadBean systemDownloadBean,
                    DownloadDialogInterface downloadDialogInterface, boolean cancelable);
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints each byte as two lowercase hex digits, treating negative bytes as
            // unsigned (byte -1 gives "ff"), so a 16-byte MD5 digest becomes a 32-character
            // string.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void download(Context context, SystemDownloadBean systemDownloadBean,
                                 DownloadDialogInterface downloadDialogInterface, boolean cancelable) {
        final String name = systemDownloadBean.getName();

        // The bean decides between the confirmation dialog and downloading at once.
        if (systemDownloadBean.isDownloadConfirm()) {
            //弹窗确认
            String message = TextUtils.isEmpty(name) ? "确认下载该应用?" : "确认下载\"" + name + "\"应用?";
            if (!TextUtils.isEmpty(systemDownloadBean.getDownloadDialogTitle())) {
                // A comma-separated title overrides the name-based message: "Game,12MB" gives a
                // message naming Game with (12MB) in parentheses. Parts after the second are
                // ignored, and a title with no comma keeps the message built from the name.
                String[] dialogTitle = systemDownloadBean.getDownloadDialogTitle().split(",");
                if (1 < dialogTitle.length) {
                    message = "确认下载\"" + dialogTitle[0] + "\"应用?(" + dialogTitle[1] + ")";
                }
            }
            if (downloadDialogInterface != null) {
                // onShow fires before the dialog is requested, so a caller sees onShow followed by
                // either onCancel or onConfirm.
                downloadDialogInterface.onShow();
            }
            CommonDialogUtil.showDialog(context, message, new CommonDialogInterface() {
                @Override
                public void onCancel() {
                    if (downloadDialogInterface != null) {
                        downloadDialogInterface.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    if (downloadDialogInterface != null) {
                        // The callback runs before the toast and before the download is queued.
                        downloadDialogInterface.onConfirm();
                    }
                    if (!TextUtils.isEmpty(name)) {
                        showToast(context, "开始下载 " + name);
                    }
                    downloading(context, systemDownloadBean);
                }

                @Override
                public void onDismiss() {

                }
            }, cancelable);
        } else {
            //不用弹窗确认
            if (downloadDialogInterface != null) {
                // Without a dialog the caller still gets onConfirm, but no onShow.
                downloadDialogInterface.onConfirm();
            }
            if (!TextUtils.isEmpty(name)) {
                showToast(context, "开始下载 " + name);
            }
            downloading(context, systemDownloadBean);
        }
    }

    public static void downloading(final Context context, final SystemDownloadBean systemDownloadBean) {
        // Without the system download provider nothing is queued, no record is stored and no start
        // report is sent.
        if (!isCanDownload(context)) {
            showToast(context, "系统没有下载器，无法下载");
            return;
        }

        try {
            final String downloadUrl = systemDownloadBean.getUrl();
            // An empty name becomes the current time in milliseconds. It is used only for the
            // notification title.
            final String name = TextUtils.isEmpty(systemDownloadBean.getName()) ? String.valueOf(System.currentTimeMillis()) : systemDownloadBean.getName();

            //创建下载任务,downloadUrl就是下载链接
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

            //根据配置控制通知栏是否显示下载进度
            if (systemDownloadBean.isShowNotification()) {
                //下载过程中和下载完成后都在通知栏显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                //下载过程中不显示通知，下载完成后也不显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }

            final String uniqueId = systemDownloadBean.getUniqueId();
            //md5 必须保证是一样的
            String changeStr;
            try {
                Uri uri = Uri.parse(downloadUrl);
                changeStr = uri.getScheme() + uri.getSchemeSpecificPart();
            } catch (Exception e) {
                e.printStackTrace();
                changeStr = downloadUrl;
            }
            String str = md5Encrypt(changeStr);
            final int type = systemDownloadBean.getType();
            // Path layout: the app's external Downloads directory, then the MD5 hex, then the
            // postfix for the bean's type.
            String pathAd = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + str;
            String postfix = SystemDownloadBean.getPostfix(type);
            pathAd = pathAd + postfix;
            // The destination is set only when external storage is mounted. In other cases the
            // request keeps DownloadManager's own location, while the computed path is still
            // logged and stored.
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                request.setDestinationUri(Uri.fromFile(new File(pathAd)));
            }
            //设置通知标题
            String title = name + postfix;
            request.setTitle(title);

            //设置描述
            if (!TextUtils.isEmpty(systemDownloadBean.getDesc())) {
                request.setDescription(systemDownloadBean.getDesc());
            }

            //设置为 apk 文件类型
            request.setMimeType("application/vnd.android.package-archive");

            //获取DownloadManager
            DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            //加入下载队列，enqueue是异步执行，会直接返回。返回值是一个下载ID
            final long downloadId = downloadManager.enqueue(request);
            // Effectively final copy, so the logging lambda and the worker Runnable can capture
            // it.
            final String finalPathAd = pathAd;
            LogUtil.i("DownloadUtil", () -> "DownloadManager.Request downloadUrl:" + downloadUrl + ",downloadId:" + downloadId + ",DestinationUri:" + finalPathAd + ",title:" + title + ",description:" + systemDownloadBean.getDesc());

            ThreadHelper.postWorkThread(new Runnable() {
                @Override
                public void run() {
                    //插入数据库
                    DownloadDao.getInstance(BaseDBHelper.getInstance(context)).insert(type, uniqueId, downloadId, downloadUrl, finalPathAd, systemDownloadBean);
                }
            });

            //上报开始下载
            ReportUtil.reportAd(systemDownloadBean.getStartDownloadUrl());
        } catch (Exception e) {
            // Any failure here, such as a bad url, ends the call with only a stack trace: no toast
            // and no record.
            e.printStackTrace();
        }
    }

    private static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        // MimeTypeMap returns null for an extension it does not know.
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }

    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置Uri和类型
        File file = new File(path);
        Uri data;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".babybusad.fileprovider", file);
            // Lets the installer activity read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            type = context.getContentResolver().getType(data);
        } else {
            data = Uri.fromFile(file);
            type = getMIMEType(file);
        }
        intent.setDataAndType(data, type);

        try {
            // Starting from the application context works because FLAG_ACTIVITY_NEW_TASK was added
            // above.
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers the case where no activity handles the intent.
            showToast(context, "没有找到打开此类文件的程序");
        }
    }

    public static boolean isCanDownload(Context context) {
        try {
            // The download provider package counts as usable unless it is in one of the three
            // disabled states, so the default state passes. An unknown package throws and gives
            // false.
            int state = context.getApplicationContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isCanDownload(Context context, SystemDownloadBean systemDownloadBean) {
        // Null or an empty url rejects the bean with a toast. Otherwise the caller's bean is
        // changed in place: a missing unique id or name becomes "", and a missing description
        // becomes a default text.
        if (systemDownloadBean == null || TextUtils.isEmpty(systemDownloadBean.getUrl())) {
            showToast(context, "下载链接不正确");
            return false;
        } else {
            if (TextUtils.isEmpty(systemDownloadBean.getUniqueId())) {
                systemDownloadBean.setUniqueId("");
            }
            if (TextUtils.isEmpty(systemDownloadBean.getName())) {
                systemDownloadBean.setName("");
            }
            if (TextUtils.isEmpty(systemDownloadBean.getDesc())) {
                systemDownloadBean.setDesc("下载中");
            }
        }
        return true;
    }

    public static boolean isDialogShowing() {
        return CommonDialogUtil.isShowing();
    }

    private static String md5Encrypt(String sourceStr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Changing it would change every generated
            // file name, so existing records would no longer match their files.
            byte[] bytes = messageDigest.digest(sourceStr.getBytes());
            return bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int queryDownloadState(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        // Starts as STATUS_FAILED, so an unknown id, an empty cursor or a query error is reported
        // as failed, which callers treat as a reason to download again.
        int status = DownloadManager.STATUS_FAILED;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

    private static void showToast(Context context, String msg) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows no dialog. Only a successful download whose file still exists is installed; any other
     * status, including pending or running, queues a new download.
     */
    public static void startDownload(Context context, SystemDownloadBean systemDownloadBean) {
        if (isCanDownload(context, systemDownloadBean)) {
            final String type = systemDownloadBean.getType() + "";
            final String uniqueId = systemDownloadBean.getUniqueId();
            final String url = systemDownloadBean.getUrl();
            LogUtil.i("DownloadUtil", () -> "systemDownloadBean type:" + type + ",UniqueId:" + uniqueId + ",Url:" + url);
            //查询之前有没有相同的广告
            AdDownloadBean adDownloadBean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(systemDownloadBean.getType(), uniqueId, url);
            if (adDownloadBean != null) {
                //以前有下载过
                int downloadState = queryDownloadState(context, adDownloadBean.downloadId);
                LogUtil.i("DownloadUtil", () -> "queryDownloadState status:" + downloadState + ", SUCCESSFUL:" + (downloadState == DownloadManager.STATUS_SUCCESSFUL ? "true" : "false"));
                if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
                    //下载成功，在判断有没有文件
                    File file = new File(adDownloadBean.path);
                    if (file.exists()) {
                        //安装
                        install(context, adDownloadBean.path);
                    } else {
                        //重新下载
                        downloading(context, systemDownloadBean);
                    }
                } else {
                    //失败或者未开始，重新下载
                    downloading(context, systemDownloadBean);
                }
            } else {
                //以前未下载过
                LogUtil.i("DownloadUtil", () -> "queryDownloadState adDownloadBean is null");
                downloading(context, systemDownloadBean);
            }
        }
    }

    public static void startDownload(Context context, SystemDownloadBean systemDownloadBean,
                                     DownloadDialogInterface downloadDialogInterface, boolean cancelable) {
        // Uses download as the confirmation step, so the dialog depends on the bean's
        // isDownloadConfirm.
        startDownload(context, systemDownloadBean, downloadDialogInterface, cancelable, DownloadUtil::download);
    }

    public static void startDownload(Context context, SystemDownloadBean systemDownloadBean,
                                     DownloadDialogInterface downloadDialogInterface, boolean cancelable,
                                     IConfirming pop) {
        //传入 null 时使用默认弹窗
        if (pop == null) {
            pop = DownloadUtil::download;
        }

        //systemDownloadBean 判断是否正确
        if (!isCanDownload(context, systemDownloadBean)) {
            return;
        }

        //查询之前有没有相同的广告
        AdDownloadBean adDownloadBean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(systemDownloadBean.getType(), systemDownloadBean.getUniqueId(), systemDownloadBean.getUrl());
        if (adDownloadBean != null) {
            //以前有下载过
            int downloadState = queryDownloadState(context, adDownloadBean.downloadId);
            // A pending or running download is not queued again; the toast and onConfirm happen
            // only when a callback was given. Paused, failed, unknown, and
            // successful-but-missing-file cases all fall through to pop.dialog.
            if (downloadState == DownloadManager.STATUS_PENDING || downloadState == DownloadManager.STATUS_RUNNING) {
                //正在下载
                if (downloadDialogInterface == null) {
                    return;
                }
                //不用弹窗确认
                showToast(context, "下载中...");
                downloadDialogInterface.onConfirm();
                return;
            } else if (downloadState == DownloadManager.STATUS_PAUSED) {
                //暂停中
            } else if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
                //下载成功，在判断有没有文件
                File file = new File(adDownloadBean.path);
                // A successful download whose file was deleted falls through to the confirmation
                // step and is downloaded again.
                if (file.exists()) {
                    //安装
                    install(context, adDownloadBean.path);
                    // After install starts, a given callback gets onConfirm without any dialog.
                    if (downloadDialogInterface == null) {
                        return;
                    }
                    //不用弹窗确认
                    downloadDialogInterface.onConfirm();
                    return;
                }
            }
        }
        //其他情况的调用弹窗
        pop.dialog(context, systemDownloadBean, downloadDialogInterface, cancelable);
    }

}
