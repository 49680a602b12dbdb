/*
 * Holds process-wide static state on whether video may play over mobile data and runs the
 * verification flow that grants it. isCanUseTraffic passes once a verification has succeeded or
 * when the user's traffic-verify switch is off; a successful showVideoPlayVerify sets the flag for
 * the rest of the process.
 */
package com.jalnoren.plugin.videool.manager;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.UserManager;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;

/**
 * 描述：视频播放和验证管理类
 */
public class VideoVerifyManager {
    public static boolean isShowInterstitial = false;
    private static boolean canUseTraffic = false;

    /**
     * 是否可以使用流量
     */
    public static boolean isCanUseTraffic() {
        // A successful verification wins; otherwise permission depends only on the traffic-verify
        // switch in UserManager.
        if (canUseTraffic) {
            return true;
        }
        // 判断是否是关闭了流量验证
        return !UserManager.getSwitchTrafficVerify();
    }

    public static void showVideoPlayVerify(int entrance, final IVerify.Callback callback) {
        // Outside the main process the check is skipped and success is reported at once, without
        // setting canUseTraffic.
        if (!BBHelper.isMainProcess()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        VerifyPao.showVerify(4, entrance, true, null, new IVerify.Callback() {
            @Override
            public void onSuccess() {
                // The flag is set before the caller's onSuccess, so isCanUseTraffic already
                // returns true inside that callback.
                setCanUseTraffic(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(boolean isUnKnowPhone, boolean isClosed) {
                if (callback != null) {
                    callback.onFailed(isUnKnowPhone, isClosed);
                }
            }
        });
    }

    public static void setCanUseTraffic(boolean canUseTraffic) {
        VideoVerifyManager.canUseTraffic = canUseTraffic;
    }
}
