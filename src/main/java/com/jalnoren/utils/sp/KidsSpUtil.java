/*
 * Static helper that reads and writes preferences through one SpUtil per file name taken from an
 * ISpKey. The stored key is the ISpKey key with an optional suffix appended. Reads choose a typed
 * getter from the runtime class of the default value and fall back to Gson JSON for any other
 * class. Writes choose a setter the same way from the class of the value. getInstance retries a
 * failed lookup after running init, which initializes BBSpAvatars, and each failure stage is
 * reported through an optional ErrorCallBack. The async setters queue the same writes on a
 * KidsThreadUtil executor.
 */
package com.jalnoren.utils.sp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.process.KidsDefaultSpUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

import java.lang.reflect.Type;

/**
 * 描述：SP 存取工具
 */
public class KidsSpUtil {

    /**
     * Created on the first getProcessDefaultSp call and reused after that.
     */
    private static KidsDefaultSpUtil defaultSpUtil;

    /**
     * Set before BBSpAvatars is initialized and set back to false if that throws an Exception, so
     * a later init call tries again.
     */
    private static boolean hasInit = false;

    /**
     * May be null. Every report checks it first.
     */
    public static ErrorCallBack errorCallBack;

    /**
     * 删除
     */
    public static void delete(ISpKey spKey) {
        // An empty suffix makes the stored key equal to spKey.getKey().
        delete(spKey, "");
    }

    public static void delete(ISpKey spKey, String suffix) {
        getInstance(spKey.getFileName()).delete(getRealKey(spKey, suffix));
    }

    public static BaseSpUtil getProcessDefaultSp() {
        if (defaultSpUtil == null) {
            defaultSpUtil = new KidsDefaultSpUtil();
        }
        return defaultSpUtil;
    }

    /**
     * 获取
     */
    @Nullable
    public static <T> T get(ISpKey spKey) {
        return get(spKey, "");
    }

    @Nullable
    public static <T> T get(ISpKey spKey, String suffix) {
        try {
            // Passing true makes the five-argument get log any Exception itself and return the
            // default.
            return get(spKey, suffix, spKey.getDefaultValue(), null, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return (T) spKey.getDefaultValue();
        }
    }

    public static <T> T get(ISpKey spKey, Type type) {
        try {
            // A null suffix leaves the key unchanged. The explicit Type is used only when the
            // default is not one of the typed primitives. On failure this overload returns null,
            // while the others return the default.
            return get(spKey, null, spKey.getDefaultValue(), type, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    @Nullable
    public static <T> T get(ISpKey spKey, String suffix, Object defaultValue, Type type) {
        try {
            return get(spKey, suffix, defaultValue, type, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return (T) defaultValue;
        }
    }

    @Nullable
    public static <T> T get(ISpKey spKey, String suffix, Object defaultValue, Type type, boolean throwError) throws Exception {
        try {
            SpUtil spUtil = getInstance(spKey.getFileName());

            String realKey = getRealKey(spKey, suffix);

            // The branch follows the runtime class of the default, not the stored data. For
            // example, a default of Integer 0 reads the value as an int, while a null default
            // always takes the JSON branch.
            if (defaultValue instanceof String) {
                return (T) spUtil.get(realKey, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(spUtil.get(realKey, (Boolean) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(spUtil.get(realKey, (Long) defaultValue));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(spUtil.get(realKey, (Integer) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(spUtil.get(realKey, (Float) defaultValue));
            } else if (defaultValue instanceof byte[]) {
                return (T) spUtil.get(realKey, (byte[]) defaultValue);
            } else {

                // With no explicit type, the default value's class is used; erasure leaves only
                // the type variable when the default is null.
                if (type == null) {
                    type = defaultValue != null ? defaultValue.getClass() : new TypeToken<T>() {
                    }.getType();
                }

                // A missing key reads as an empty string, which is passed to the JSON parser like
                // any stored text.
                Object obj = KidsGsonUtil.fromJsonWithException(spUtil.get(realKey, ""), type);

                // A null parse result falls back to the default value.
                if (obj == null) {
                    return (T) defaultValue;
                }
                return (T) obj;
            }
        } catch (Exception e) {
            // When the flag is false the failure is rethrown, which getWithException relies on.
            // When it is true the failure is logged and the default is returned.
            if (!throwError) {
                throw e;
            } else {
                KidsLogUtil.printStackTrace(e);
                return (T) defaultValue;
            }
        }
    }

    /**
     * 指定文件名
     */
    public static SpUtil getInstance(String fileName) {
        try {
            return SpUtil.getInstance(fileName);
        } catch (Exception e) {
            // Any lookup failure starts recovery: log it, report it with an "=" separator, run
            // init, then retry.
            KidsLogUtil.releaseLogI("⚠️⚠️⚠️⚠️ KidsSpUtil 错误捕获：" + e.getMessage());
            if (errorCallBack != null) {
                errorCallBack.reportInfo(e.getMessage() + "=" + ApkUtil.isFirstInstall());
            }
            // init does nothing if hasInit is already true, so the retry may run without
            // re-initializing anything.
            init();

            try {
                return SpUtil.getInstance(fileName);
            } catch (IllegalStateException i) {
                i.printStackTrace();
                if (errorCallBack != null) {
                    errorCallBack.reportInfo(e.getMessage() + "*" + ApkUtil.isFirstInstall());
                }
                BBSpAvatars.getInstance().init(false);
                return SpUtil.getInstance(fileName);
            }
        }
    }

    public static boolean has(ISpKey spKey, String suffix) {

        // The suffix is appended exactly as in get and delete.
        return getInstance(spKey.getFileName()).has(getRealKey(spKey, suffix));
    }

    /**
     * 是否存在该 key
     */
    public static boolean has(ISpKey spKey) {
        // This overload checks the bare key, with no suffix.
        return getInstance(spKey.getFileName()).has(spKey.getKey());
    }

    /**
     * 初始化
     */
    public static void init() {
        if (hasInit) {
            return;
        }
        // Set before init runs, so a nested call from getInstance returns at once instead of
        // re-entering.
        hasInit = true;
        try {
            BBSpAvatars.getInstance().init(false);
        } catch (Exception e) {

            KidsLogUtil.printStackTrace(e);
            if (errorCallBack != null) {
                // A "#" separator marks reports from this stage, apart from the "=" and "*" used
                // in getInstance.
                errorCallBack.reportInfo(e.getMessage() + "#" + ApkUtil.isFirstInstall());
            }

            hasInit = false;
        } catch (UnsatisfiedLinkError e) {
            // A native library load failure closes every activity, shows a toast, logs and ends
            // the process.
            e.printStackTrace();
            ActivityManager.getDefault().finishAllActivity();
            ToastUtil.showToastLong("LinkError!");
            KidsLogUtil.releaseLogI("BBSpAvatars,UnsatisfiedLinkError加载错误!!!");
            System.exit(0);
        }
    }

    /**
     * 设置
     */
    public static void set(ISpKey spKey, @NonNull Object value) {
        set(spKey, "", value);
    }

    public static void set(ISpKey spKey, String suffix, @NonNull Object value) {
        SpUtil spUtil = getInstance(spKey.getFileName());

        // Same key rule as getRealKey. The branches mirror get, so values of other classes are
        // stored as JSON and read back through get's JSON branch.
        String realKey = spKey.getKey() + (suffix == null ? "" : suffix);

        if (value instanceof String) {
            spUtil.set(realKey, (String) value);
        } else if (value instanceof Boolean) {
            spUtil.set(realKey, (Boolean) value);
        } else if (value instanceof Long) {
            spUtil.set(realKey, (Long) value);
        } else if (value instanceof Integer) {
            spUtil.set(realKey, (Integer) value);
        } else if (value instanceof Float) {
            spUtil.set(realKey, (Float) value);
        } else if (value instanceof byte[]) {
            spUtil.set(realKey, (byte[]) value);
        } else {
            spUtil.set(realKey, KidsGsonUtil.toJson(value));
        }
    }

    public static void setAsync(ISpKey spKey, @NonNull Object value) {
        // The task name includes the key, for example "KidsSpUtil#set2" followed by the key.
        KidsThreadUtil.executeMmkvSet(() -> {
            set(spKey, value);
        }, "KidsSpUtil#set2" + spKey.getKey());
    }

    public static void setAsync(ISpKey spKey, String suffix, @NonNull Object value) {
        // The write runs later on the executor, so a get made right after this call may still see
        // the old value.
        KidsThreadUtil.executeMmkvSet(() -> {
            set(spKey, suffix, value);
        }, "KidsSpUtil#set3" + spKey.getKey() + (suffix == null ? "" : suffix));
    }

    private static String getRealKey(ISpKey spKey, String suffix) {
        return spKey.getKey() + (suffix == null ? "" : suffix);
    }

    /**
     * Passing false makes read failures, including JSON parse errors, reach the caller instead of
     * the default.
     */
    public static <T> T getWithException(ISpKey spKey, Type type) throws Exception {
        return get(spKey, null, spKey.getDefaultValue(), type, false);
    }

    /**
     * Storage file names passed as ISpKey file names.
     */
    public static class FileName {
        /**
         * 广告
         */
        public final static String AD = "KidsSP_Ad";
        /**
         * 活动
         */
        public final static String ACT = "KidsSP_Act005";
        /**
         * 通用
         */
        public final static String COMMON = "KidsSP_Common";
        /**
         * 账号
         */
        public final static String ACCOUNT = "KidsSP_Account";
        /**
         * 网络
         */
        public final static String NETWORK = "KidsSP_Network";
        /**
         * 推荐
         */
        public final static String RECOMMEND = "KidsSP_Recommend";
        /**
         * 订阅
         */
        public final static String SUBSCRIBE = "KidsSP_Subscribe";

        /**
         * 缓存
         */
        public final static String CACHE = "KidsSP_Cache";

        /**
         * 游戏
         */
        public final static String GAME = "KidsSP_Game";

        /**
         * 游戏记录
         */
        public final static String GAME_RECORD = "KidsSP_Game_Record";

        /**
         * 游戏安装相关的存储
         */
        public final static String GAME_INSTALLER = "KidsSP_Game_Installer";

        /**
         * 以应用版本号区分的文件
         */
        public final static String APP_VERSION = "KidsSP_" + KidsAppUtil.getAppVersionCode();
        /**
         * 谷歌
         */
        public final static String GOOGLE = "KidsSP_Google";

        /**
         * 观看记录相关的存储
         */
        public final static String VIDEO_RECORD = "KidsSP_VideoRecord";

        /**
         * GraftSDK相关的存储
         */
        public final static String GraftSDK = "KidsSP_GraftSDK";

        /**
         * 玩卡相关的存储
         */
        public final static String PLAY_CARD = "KidsSP_PlayCard";

        /**
         * 世界家长相关的存储
         */
        public final static String WORLD_PARENT = "KidsSP_WorldParent";
    }

    /**
     * Receives one message per failure, made of the exception message, a stage separator and the
     * ApkUtil.isFirstInstall() result.
     */
    public interface ErrorCallBack {
        void reportInfo(String msg);
    }

    public static void setErrorCallBack(ErrorCallBack errorCallBack) {
        KidsSpUtil.errorCallBack = errorCallBack;
    }
}
