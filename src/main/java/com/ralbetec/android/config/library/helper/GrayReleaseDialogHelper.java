/*
 * Decides whether the gray-release dialog may appear, deferring to the software-update dialog and
 * gating by the config's time window, target version, a once-drawn percentage and a reminder
 * count. canShow resets its preference keys whenever the config's target version changes, so each
 * target version gets a fresh draw, count and no-remind flag. DialogFactory bumps the count
 * through increaseRemindTimes after each display.
 */
package com.ralbetec.android.config.library.helper;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.ServerButtonBean;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.TimeUtils;

import java.util.Random;

class GrayReleaseDialogHelper {

    private final static String TAG = "GrayReleaseDialogHelper";
    private final static String REMIND_VERSION = "grayReleaseRemindVer";
    private final static String REMIND_TIMES = "grayReleaseRemindTimes";
    protected final static String REMIND = "grayReleaseIsRemind";
    private static final String REMIND_PERCENT = "grayReleasePercent";
    private static final String REMIND_PERCENT_VALUE = "grayReleasePercentValue";

    private UpdateDialogHelper updateDialogHelper;

    protected void increaseRemindTimes() {
        SpUtil.getInstance("appGlobalConfig").set(REMIND_TIMES
                , SpUtil.getInstance("appGlobalConfig").get(REMIND_TIMES, 0) + 1);
    }

    /**
     * Returns true to block. The random draw is made once and stored under REMIND_PERCENT; later
     * calls reuse the stored result until canShow resets the keys for a new target version. With
     * percent 30, a draw of 17 stores "show" and a draw of 45 stores "block" for that version.
     */
    private boolean calculateGrayPercent(GrayReleaseConfigBean grayReleaseConfigBean) {
        if (SpUtil.getInstance("appGlobalConfig").get(REMIND_PERCENT, false)) {
            //计算是否展示
            if (SpUtil.getInstance("appGlobalConfig").get(REMIND_PERCENT_VALUE, true)) {
                L.i(TAG, " [calculateGrayDialog] has calculate percent value show");
                //计算出来展示
                return false;
            } else {
                L.i(TAG, " [calculateGrayDialog] has calculate percent value intercept");
                //计算出来不展示
                return true;
            }
        } else {
            if (isShowByPercent(grayReleaseConfigBean.getShowPersent())) {
                //页面层可以弹出
                L.i(TAG, " [calculateGrayDialog] random number is low persent ");
                SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT, true);
                SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT_VALUE, true);
                return false;
            } else {
                //概率未命中，则取消此次弹窗
                L.i(TAG, " [calculateGrayDialog] random number is big persent ");
                SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT, true);
                SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT_VALUE, false);
                return true;
            }
        }
    }

    /**
     * 计算概率
     */
    public static boolean isShowByPercent(int percent) {
        Random r = new Random();
        int n2 = r.nextInt(100);
        L.i("isShowByPercent", " n2 = " + n2);
        // nextInt gives 0..99 and the test is <, so percent 0 never passes, and 100
        // or more always passes.
        return n2 < percent;
    }

    /**
     * A null argument is allowed; canShow then builds its own UpdateDialogHelper.
     */
    public GrayReleaseDialogHelper(UpdateDialogHelper updateDialogHelper) {
        this.updateDialogHelper = updateDialogHelper;
    }

    public boolean canShow() {
        GrayReleaseConfigBean grayReleaseConfigBean = BBConfig.getInstance().getGrayReleaseConfig();
        if (grayReleaseConfigBean == null) {
            L.i(TAG, " [showGrayDialog] gray dialog bean is null ");
            return false;
        }
        if (updateDialogHelper == null) {
            updateDialogHelper = new UpdateDialogHelper();
        }
        // The update dialog has priority: whenever it may show, this one is suppressed.
        if (updateDialogHelper.canShow()) {
            return false;
        }
        /**
         * 灰度包配置重置
         * 版本是否改变
         */
        if (grayReleaseConfigBean.getTargetUpdateVersion() != SpUtil.getInstance("appGlobalConfig").get(REMIND_VERSION, 0)) {
            SpUtil.getInstance("appGlobalConfig").set(REMIND_VERSION, grayReleaseConfigBean.getTargetUpdateVersion());
            SpUtil.getInstance("appGlobalConfig").set(REMIND_TIMES, 0);
            SpUtil.getInstance("appGlobalConfig").set(REMIND, true);
            SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT, false);
            SpUtil.getInstance("appGlobalConfig").set(REMIND_PERCENT_VALUE, true);
        }
        if (!TimeUtils.compareTimeCurrentStamp(grayReleaseConfigBean.getStartTime(), grayReleaseConfigBean.getEndTime())) {
            L.i(TAG, " [showGrayDialog] gray dialog time is out ");
            return false;
        }
        if (grayReleaseConfigBean.getTargetUpdateVersion() <= AppUtils.getAppVersionCode()) {
            L.i(TAG, " [showGrayDialog] gray dialog version is little ");
            return false;
        }
        // The draw happens only after the time and version gates pass, so users outside the window
        // do not consume a draw.
        if (calculateGrayPercent(grayReleaseConfigBean)) {
            L.i(TAG, " [showGrayDialog] calculate dialog percent is no allow");
            return false;
        }
        // A visible mandatory update button makes the dialog show regardless of the no-remind flag
        // and the count.
        for (ServerButtonBean buttonBean : grayReleaseConfigBean.getButtonList()) {
            if ("MandatoryUpdate".equals(buttonBean.getActionCode())
                    && buttonBean.getIsShow() == 1) {
                L.i(TAG, " [showUpdateDialog] update dialog mandatory update ");
                return true;
            }
        }
        // The default here is false, unlike the update helper, so the dialog stays off unless the
        // version reset above has written true.
        if (!SpUtil.getInstance("appGlobalConfig").get(REMIND, false)) {
            L.i(TAG, " [showGrayDialog] has set no remind ");
            return false;
        }
        if (SpUtil.getInstance("appGlobalConfig").get(REMIND_TIMES, 0)
                >= grayReleaseConfigBean.getNotifyCount()) {
            L.i(TAG, " [showGrayDialog] dialog remind count has limited ");
            return false;
        }
        return true;
    }
}
