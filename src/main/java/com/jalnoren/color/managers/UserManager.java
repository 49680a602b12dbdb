/*
 * Static user settings holder. The sound, background-music and vibrate flags are read from the
 * WorldPrefsFile preferences on first access, defaulting to true. They are then cached in static
 * fields, and each setter updates both the cache and the stored value. The traffic-verify check
 * combines an in-memory success flag, which lasts only for the process, with a stored switch.
 * Nickname and avatar pass straight through to KidsSpUtil.
 */
package com.jalnoren.color.managers;

import androidx.annotation.IntDef;

import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyAccount;
import com.ralbetec.android.base.util.SpUtil;

/**
 * 用户信息管理类
 *
 */
public class UserManager {

    private static final String SP_SOUND = "SP_SOUND";
    private static final String SP_BGM = "SP_BGM";
    private static final String SP_VIBRATE = "SP_VIBRATE";
    /**
     * Null means not yet loaded, so each getter reads preferences once, and a stored false is
     * still cached rather than reread.
     */
    private static Boolean isSoundOpen;
    private static Boolean bgmValue;
    private static Boolean isVibrateOpen;

    @Deprecated
    public static boolean isBGM() {
        if (bgmValue == null) {
            bgmValue = SpUtil.getInstance("WorldPrefsFile").get(SP_BGM, true);
        }
        return bgmValue;
    }

    public static boolean isSound() {
        if (isSoundOpen == null) {
            isSoundOpen = SpUtil.getInstance("WorldPrefsFile").get(SP_SOUND, true);
        }
        return isSoundOpen;
    }

    public static boolean isVibrate() {
        if (isVibrateOpen == null) {
            isVibrateOpen = SpUtil.getInstance("WorldPrefsFile").get(SP_VIBRATE, true);
        }
        return isVibrateOpen;
    }

    public static void setBGM(boolean value) {
        // The cache is set together with the stored value, so later isBGM calls return the new
        // value without reading preferences again.
        bgmValue = value;
        SpUtil.getInstance("WorldPrefsFile").set(SP_BGM, value);
    }

    public static void setSound(boolean value) {
        isSoundOpen = value;
        SpUtil.getInstance("WorldPrefsFile").set(SP_SOUND, value);
    }

    public static void setVibrate(boolean value) {
        isVibrateOpen = value;
        SpUtil.getInstance("WorldPrefsFile").set(SP_VIBRATE, value);
    }


    /**
     * 流量验证通过标识
     */
    private static boolean trafficVerifiedSuccess = false;

    /**
     * 是否显示流量验证窗
     *
     * @return
     */
    public static boolean shouldTrafficVerify() {
        // After trafficVerifySuccess() has been called, the prompt is skipped for the rest of the
        // process whatever the stored switch says; before that, the stored switch decides,
        // defaulting to true.
        if (trafficVerifiedSuccess) {
            return false;
        } else {
            return getSwitchTrafficVerify();
        }
    }

    @IntDef({VerifyType.VERIFY_IMAGE, VerifyType.VERIFY_MULTI})
    public @interface VerifyType {
        int VERIFY_IMAGE = 0;
        int VERIFY_MULTI = 1;
    }

    /**
     * 获取流量验证开关值
     *
     * @return
     */
    public static boolean getSwitchTrafficVerify() {
        // Read from preferences on every call rather than cached, so setSwitchTrafficVerify takes
        // effect on the next check.
        return SpUtil.getInstance("WorldPrefsFile").get(SP_SWITCH_TRAFFIC_VERIFY, true);
    }

    private static final String SP_SWITCH_TRAFFIC_VERIFY = "switch_traffic";

    /**
     * 设置流量验证开关值
     *
     * @param value
     */
    public static void setSwitchTrafficVerify(boolean value) {
        SpUtil.getInstance("WorldPrefsFile").set(SP_SWITCH_TRAFFIC_VERIFY, value);
    }

    private static final String SP_VERIFY = "SP_VERIFY";

    /**
     * 通知流量验证通过
     */
    public static void trafficVerifySuccess() {
        trafficVerifiedSuccess = true;
    }

    public static String getNickname() {
        return KidsSpUtil.get(SpKeyAccount.UserNickname);
    }

    public static void setNickname(String nickname) {
        KidsSpUtil.set(SpKeyAccount.UserNickname, nickname);
    }

    public static int getAvatar() {
        return KidsSpUtil.get(SpKeyAccount.UserAvatar);
    }

    public static void setAvatar(int avatar) {
        KidsSpUtil.set(SpKeyAccount.UserAvatar, avatar);
    }
}
