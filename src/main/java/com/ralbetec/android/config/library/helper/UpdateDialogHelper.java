/*
 * Decides whether the software-update dialog may appear from the config's UpdateConfigBean and a
 * no-remind flag stored per target version. canShow resets the flag when the target version
 * changes, then checks the time window and whether the target exceeds the installed version code;
 * a visible mandatory button overrides the flag.
 */
package com.ralbetec.android.config.library.helper;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerButtonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.TimeUtils;

class UpdateDialogHelper {
    private static final String TAG = "UpdateDialogHelper";
    private static final String REMIND_VERSION = "SoftUpdateRemindVer";
    protected static final String REMIND = "SoftUpdateIsRemind";

    public boolean canShow() {
        UpdateConfigBean updateConfigBean = BBConfig.getInstance().getUpdateConfig();
        if (updateConfigBean == null) {
            L.i(TAG, " [showUpdateDialog] update dialog bean is null");
            return false;
        }
        /**
         * 软件更新配置重置
         * 版本更新后，重置下次弹窗版本和软件更新下次弹窗不再提醒
         */
        if (updateConfigBean.getTargetUpdateVersion() != SpUtil.getInstance("appGlobalConfig").get(REMIND_VERSION, 0)) {
            SpUtil.getInstance("appGlobalConfig").set(REMIND_VERSION, updateConfigBean.getTargetUpdateVersion());
            SpUtil.getInstance("appGlobalConfig").set(REMIND, true);
        }
        if (!TimeUtils.compareTimeCurrentStamp(updateConfigBean.getStartTime(), updateConfigBean.getEndTime())) {
            L.i(TAG, " [showUpdateDialog] update dialog time is out ");
            return false;
        }
        // With installed version code 120, targets of 120 or lower are rejected and 121 passes.
        if (updateConfigBean.getTargetUpdateVersion() <= AppUtils.getAppVersionCode()) {
            L.i(TAG, " [showUpdateDialog] update dialog version is little ");
            return false;
        }
        for (ServerButtonBean buttonBean : updateConfigBean.getButtonList()) {
            if ("MandatoryUpdate".equals(buttonBean.getActionCode())
                    && buttonBean.getIsShow() == 1) {
                L.i(TAG, " [showUpdateDialog] update dialog mandatory update ");
                return true;
            }
        }
        return SpUtil.getInstance("appGlobalConfig").get(REMIND, true);
    }
}
