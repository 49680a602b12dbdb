/*
 * Holds the user settings for the app: age band, background music, sound, auto-play, parental
 * verification type and a traffic-verification switch. Sound, auto-play, verification type and the
 * traffic switch are read from or written to the "WorldPrefsFile" store on each call. Age (kept
 * through KidsSpUtil) and background music are cached in static fields after the first read. The
 * traffic-success flag, auto-start flag and chosen verification type live only in memory, the last
 * until saveVerifyType persists it. Changing the age also posts bus events so listeners can reload
 * data.
 */
package com.jalnoren.managers;

import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AgeSetEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.android.base.util.SpUtil;

public class UserManager {

    /**
     * Age bands as stored for the user; getAgeForAPI reports AGE_ALL for AGE_DEFAULT and for any
     * value other than AGE_0_5 or AGE_5_MORE.
     */
    public static final int AGE_DEFAULT = -1;
    public static final int AGE_0_5 = 1;
    public static final int AGE_5_MORE = 2;
    public static final int AGE_ALL = 0;

    /**
     * Marks int values that name a parental verification method; getVerifyType falls back to
     * VERIFY_IMAGE when nothing is saved.
     */
    public @interface VerifyType {
        int VERIFY_IMAGE = 0;
        int VERIFY_MULTI = 1;
    }

    private static final String SP_BGM = "SP_BGM";
    private static final String SP_SOUND = "SP_SOUND";
    private static final String SP_AUTO_PLAY = "SP_AUTO_PLAY";
    private static final String SP_VERIFY = "SP_VERIFY";
    private static final String SP_SWITCH_TRAFFIC_VERIFY = "switch_traffic";
    /**
     * Kept only in memory, so once trafficVerifySuccess sets it, shouldTrafficVerify returns false
     * until the process restarts, whatever the stored switch says.
     */
    private static boolean trafficVerifiedSuccess = false;

    /**
     * Null means not yet read; getAge and isBGM fill these once from storage, and setAge and
     * setBGM update them along with what they write.
     */
    private static Integer age;
    private static Boolean bgmValue;

    /**
     * 当前监护人选择的家长认证方式
     */
    private static int currentVerifyType;

    /**
     * Not persisted, so it starts as true on every process start.
     */
    private static boolean autoStartGameOnAppLife = true;

    /**
     * 本次运行中产品年龄是否被修改过（内存中）
     */
    public static boolean sHasModifyProductAge;

    /**
     * 当前的年龄，从用户设置获取
     *
     * @return, -1->AGE_DEFAULT, 1-> AGE_0_5, 2->AGE_5_MORE
     */
    public static int getAge() {
        if (age == null) {
            age = KidsSpUtil.get(SpKey.WorldParentUserAge);
        }
        return age;
    }

    public static boolean isBGM() {
        if (bgmValue == null) {
            bgmValue = SpUtil.getInstance("WorldPrefsFile").get(SP_BGM, true);
        }
        return bgmValue;
    }

    public static void setAge(int newAge) {
        // The old value must be read through getAgeForAPI before age is overwritten. For example,
        // a stored -1 maps to 0, so setAge(1) compares 0 with 1 and requests a server data
        // refresh.
        int oldAgeForAPI = getAgeForAPI();
        age = newAge;
        KidsSpUtil.set(SpKey.WorldParentUserAge, newAge);
        KidsSpUtil.set(SpKey.WorldParentUserAgeShow, true);

        if (oldAgeForAPI != newAge) {
            // 用户年龄不一样了，则需要重新获取云控数据
            KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshServerData));
        }
        // Posted on every call, even when the band is unchanged.
        KidsRxBus.post(new AgeSetEvent(AgeSetEvent.Action.AGE_SELECTE, newAge));
    }

    /**
     * 年龄的字符串形式（"1"、"2"），同 setAge(int)
     */
    public static void setAge(String newAge) {
        // Integer.parseInt throws NumberFormatException for text that is not an integer, before
        // anything is saved.
        setAge(Integer.parseInt(newAge));
    }

    public static void setBGM(boolean bgm) {
        bgmValue = bgm;
        SpUtil.getInstance("WorldPrefsFile").set(SP_BGM, bgm);
    }

    public static boolean isBgmOn() {
        return isBGM();
    }

    public static void turnOnBgm(boolean bgm) {
        setBGM(bgm);
    }

    public static void openBgm(boolean bgm) {
        setBGM(bgm);
    }

    /**
     * 背景音乐是否仍是默认值（开）
     */
    public static boolean isBgmDefault() {
        return isBGM();
    }

    /**
     * 家长认证方式是否仍是默认值（图片验证）
     */
    public static boolean isVerifyDefault() {
        return getVerifyType() == VerifyType.VERIFY_IMAGE;
    }

    public static boolean shouldTrafficVerify() {
        if (trafficVerifiedSuccess) {
            return false;
        }
        return getSwitchTrafficVerify();
    }

    public static int getAgeForAPI() {
        int age;
        age = getAge();
        // For example, a stored -1 or 0 both give 0 (AGE_ALL); only 1 and 2 pass through
        // unchanged.
        if (age == AGE_0_5 || age == AGE_5_MORE) {
            return age;
        }
        return AGE_ALL;
    }

    public static boolean getSwitchTrafficVerify() {
        return SpUtil.getInstance("WorldPrefsFile").get(SP_SWITCH_TRAFFIC_VERIFY, true);
    }

    @VerifyType
    public static int getVerifyType() {
        return SpUtil.getInstance("WorldPrefsFile").get(SP_VERIFY, VerifyType.VERIFY_IMAGE);
    }

    public static boolean isAutoPlay() {
        return SpUtil.getInstance("WorldPrefsFile").get(SP_AUTO_PLAY, true);
    }

    public static boolean isAutoStartGameOnAppLife() {
        return autoStartGameOnAppLife;
    }

    public static boolean isSound() {
        return SpUtil.getInstance("WorldPrefsFile").get(SP_SOUND, true);
    }

    public static boolean isSoundOn() {
        return isSound();
    }

    public static void turnOnSound(boolean sound) {
        setSound(sound);
    }

    /**
     * 保存家长认证类型
     */
    public static void saveVerifyType() {
        // Persists whatever setCurrentVerifyType last set; if it was never called, the static
        // default 0 (VERIFY_IMAGE) is written.
        SpUtil.getInstance("WorldPrefsFile").set(SP_VERIFY, currentVerifyType);
    }

    public static void setAutoPlay(boolean autoPlay) {
        SpUtil.getInstance("WorldPrefsFile").set(SP_AUTO_PLAY, autoPlay);
    }

    public static void setAutoStartGameOnAppLife(boolean autoStartGameOnAppLife) {
        UserManager.autoStartGameOnAppLife = autoStartGameOnAppLife;
    }

    public static void setCurrentVerifyType(int verifyType) {
        UserManager.currentVerifyType = verifyType;
    }

    public static void setSound(boolean sound) {
        SpUtil.getInstance("WorldPrefsFile").set(SP_SOUND, sound);
    }

    public static void setSwitchTrafficVerify(boolean switchTrafficVerify) {
        SpUtil.getInstance("WorldPrefsFile").set(SP_SWITCH_TRAFFIC_VERIFY, switchTrafficVerify);
    }

    public static void trafficVerifySuccess() {
        UserManager.trafficVerifiedSuccess = true;
    }

    /**
     * 统计用：设置的年龄档
     */
    public static String getSetAge() {
        return String.valueOf(getAge());
    }
}
