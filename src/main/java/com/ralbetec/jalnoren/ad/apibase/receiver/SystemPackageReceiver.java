/*
 * Listens for package-added broadcasts and, on a worker thread, compares the new package's name
 * with the package names read from the APK files of recorded downloads. Each matching record of
 * type 0 has its installedUrl reported.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.util.ReportUtil;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;

import java.util.List;

/**
 * An app was installed: when it is one an ad downloaded, the ad's "installed" url is reported.
 */
public class SystemPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // For a package: data URI, the scheme-specific part is the package name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        ThreadHelper.postWorkThread(() -> {
            List<AdDownloadBean> list = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
            if (list == null) return;
            for (AdDownloadBean bean : list) {
                // Rows other than type 0, or without an APK path, are skipped. packageOf gives
                // null for a missing or unparseable file, and null never equals the name.
                if (bean != null && bean.type == 0 && !TextUtils.isEmpty(bean.path)
                        && packageName.equals(packageOf(context, bean.path))) {
                    ReportUtil.reportAd(bean.installedUrl);
                }
            }
        });
    }

    private static String packageOf(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
