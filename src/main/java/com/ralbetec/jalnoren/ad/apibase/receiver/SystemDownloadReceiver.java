/*
 * Reacts to system DownloadManager broadcasts. On a completed download it skips ids it has already
 * seen, then looks up the stored download records on a worker thread. For a matching record whose
 * file exists and whose type is 0, it reports the downloaded URL, starts installation and reports
 * the start-install URL. A click on the download notification opens the system downloads screen.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil;
import com.ralbetec.jalnoren.ad.apibase.util.ReportUtil;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemDownloadReceiver extends BroadcastReceiver {
    /**
     * The field is static, so it is shared by every receiver instance in the process. An id is
     * added before its work is posted, so each download id is handled at most once.
     */
    private static List<Long> mCompleteList = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // A broadcast without the extra gives -1, which is deduplicated like any other id.
                final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mCompleteList.contains(downloadId)) {
                    return;
                } else {
                    mCompleteList.add(downloadId);
                }
                LogUtil.i("DownloadUtil", () -> "下载完成: " + downloadId);
                // The database query, the reports and the install run on a worker thread through
                // ThreadHelper rather than on the receiving thread.
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        List<AdDownloadBean> list = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                        if (list != null && !list.isEmpty()) {
                            for (AdDownloadBean bean : list) {
                                if (bean != null) {
                                    LogUtil.i("DownloadUtil", () -> "DownloadReceiver onReceive path:" + bean.path);
                                    // A record matches only when its id equals the broadcast id,
                                    // its path is non-empty and the file exists on disk. Matching
                                    // records of other types are logged but neither reported nor
                                    // installed.
                                    if (downloadId == bean.downloadId && !TextUtils.isEmpty(bean.path) && new File(bean.path).exists()) {
                                        LogUtil.i("API", () -> "下载完成 path: " + bean.path);
                                        if (bean.type == 0) {
                                            ReportUtil.reportAd(bean.downloadedUrl);
                                            DownloadUtil.install(context, bean.path);
                                            ReportUtil.reportAd(bean.startInstallUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                try {
                    Intent myIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // activity. A failure to start the downloads screen is caught and printed.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
