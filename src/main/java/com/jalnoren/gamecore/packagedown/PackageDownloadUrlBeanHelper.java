/*
 * Keeps a process-wide, thread-safe map from a package name to the last download-link result, the
 * download parameters, a retry count and the last error text. It uses that entry to decide whether
 * a failed package download may ask for a link again. The update methods create or overwrite an
 * entry, and updatePackageDownloadError attaches the failure text. isCanRetry and startRetry read
 * the entry before startRetry re-sends the link request through ResDownUtil. getLevel and
 * getNextRetryCount answer 0 when nothing is stored, so an entry must be saved first for their
 * values to mean anything.
 */
package com.jalnoren.gamecore.packagedown;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.bean.PackageDownloadUrlBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏下载的辅助类
 * <p>
 */
public class PackageDownloadUrlBeanHelper {


    /**
     * Retry ceiling: isCanRetry refuses once the stored count reaches 2. startRetry repeats the
     * same limit with a literal 2, so both must change together.
     */
    public static final int    MAX_RETRY_COUNT     = 2;//最大可重试次数
    /**
     * Keyed by package name (the game ident in startRetry); a ConcurrentHashMap, so reads and puts
     * from these static methods need no further locking.
     */
    private final static Map<String, PackageDownloadUrlBeanWrap> packageDownMap = new ConcurrentHashMap<>();



    /**
     * 获取下载地址的接口级别
     */
    public static int getLevel(String packageName) {

        // A blank name, a missing entry or an entry without a link result all give level 0.
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap == null) {
            return 0;
        }
        PackageDownloadUrlBean downloadUrlBean = beanWrap.downloadUrlBean;
        if (downloadUrlBean == null) {
            return 0;
        }
        return downloadUrlBean.getLevel();

    }


    /**
     * 下次的重试次数，获取重试前将下载次数指定好
     */
    public static int getNextRetryCount(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }

        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap == null) {
            return 0;
        }
        // The stored count plus one: an entry saved with retryCount 1 gives 2. With no entry the
        // answer is 0, not 1.
        return beanWrap.retryCount + 1;
    }

    /**
     * 是否可以重试
     */
    public static boolean isCanRetry(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // No network connection means no retry, whatever the stored count.
        if (!KidsNetUtil.isConnect()) {
            return false;
        }


        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap == null) {
            return false;
        }

        if (beanWrap.downloadUrlBean == null) {
            return false;
        }


        L.e("WorldGameManager","下载重试次数：" + beanWrap.retryCount);

        // Decision by count: 0 always allows a retry. 1 allows it only when the server result's
        // canRetry is 1. 2 or more never allows it.
        int retryCount = beanWrap.retryCount;
        if (retryCount >= MAX_RETRY_COUNT) {
            return false;
        }

        if (retryCount == 0) {
            return true;
        }

        return beanWrap.downloadUrlBean.getCanRetry() == 1;//0不可再重试；1可再重试

    }

    /**
     * 删除包体下载信息
     */
    public static void removePackageDownloadUrlBean(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        packageDownMap.remove(packageName);
    }

    public static boolean startRetry(GameDownloadInfo gameBean) {
        if (gameBean == null) {
            return false;
        }
        // The network, entry and count checks of isCanRetry run first; the checks below add
        // further limits on top.
        if (!isCanRetry(gameBean.getIdent())) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "不允许重试");
            return false;
        }

        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(gameBean.getIdent());
        if (beanWrap == null || beanWrap.resDownInfoParam == null) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "重试失败 无下载信息");
            return false;
        }

        //存在 error信息 且 已重试过
        if (!TextUtils.isEmpty(beanWrap.error) && beanWrap.retryCount >= 1) {
            if (KidsAppUtil.isAppTestMode()) {
                KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【整体进度】【终止重试】%s 错误信息：@@@ %s", beanWrap.resDownInfoParam.getResBean().name, beanWrap.error);
            }
            return false;
        }

        if (beanWrap.retryCount >= 2) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "重试超 2 次");
            return false;
        }

        // The old listener is dropped, so the repeated link request reports to no callback through
        // this parameter object.
        beanWrap.resDownInfoParam.setCallback(null);
        //保存正在请求下载链接的信息，可记录是否在请求下载链接
        ResDownUtil.putRequestingPackageUrl(gameBean);


        // Re-sends the link request with the saved parameters. retryCount is not raised here; in
        // this class it changes only through updatePackageDownloadUrlBean.
        ResDownUtil.packageDownloadUrl(beanWrap.resDownInfoParam);

        return true;
    }

    /**
     * 下载失败，更新信息
     */
    public static void updatePackageDownloadError(String packageName, String error) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        //保存下载请求失败 的 信息
        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap != null) {
            // Only an existing entry takes the error text; for a package with no entry the error
            // is not kept.
            beanWrap.error = error;
        }
    }

    /**
     * 更新本地数据
     */
    public static void updatePackageDownloadUrlBean(final String packageName, int retryCount, ResDownInfoParam resDownInfoParam, final PackageDownloadUrlBean downloadUrlBean) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // The existing wrap is reused, so a previously recorded error survives this update; a new
        // wrap starts with a null error.
        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap == null) {
            beanWrap = new PackageDownloadUrlBeanWrap();
        }
        beanWrap.downloadUrlBean = downloadUrlBean;
        beanWrap.resDownInfoParam = resDownInfoParam;
        beanWrap.retryCount = retryCount;
        beanWrap.lastUpdateTime = System.currentTimeMillis();
        packageDownMap.put(packageName, beanWrap);
    }


    /**
     * 更新本地数据
     */
    public static void updatePackageDownloadUrlBean(final String packageName, int retryCount, ResDownInfoParam resDownInfoParam) {
        // Like the overload above, but leaves the entry's downloadUrlBean as it was (null for a
        // new entry), so getLevel and isCanRetry keep reading the earlier link result.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        PackageDownloadUrlBeanWrap beanWrap = packageDownMap.get(packageName);
        if (beanWrap == null) {
            beanWrap = new PackageDownloadUrlBeanWrap();
        }
        beanWrap.resDownInfoParam = resDownInfoParam;
        beanWrap.retryCount = retryCount;
        beanWrap.lastUpdateTime = System.currentTimeMillis();
        packageDownMap.put(packageName, beanWrap);
    }

    /**
     * Direct access to the stored entry; null when nothing is stored for the name.
     */
    @Nullable
    public static PackageDownloadUrlBeanWrap getDownloadUrlBeanWrap(String packageName) {
        return packageDownMap.get(packageName);
    }
}
