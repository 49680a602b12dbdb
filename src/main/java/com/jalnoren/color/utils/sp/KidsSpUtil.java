/*
 * Wraps key-value persistence so that each ISpKey names a storage file, a base key and a default
 * value. The helpers write, read, test, delete and prefix-clear values through one IPersistAvatars
 * store per file. Stores are opened lazily by file name and cached, coming from PersistManager
 * inside the graft process and from BaseBB otherwise. Reads and writes pick the store method by
 * the runtime class of the value or default, and any other object travels as Gson JSON. Store
 * lookups recover from errors by calling init() and retrying.
 */
package com.jalnoren.color.utils.sp;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据存储读取统一封装。
 */
public class KidsSpUtil {

    /**
     * Cache of opened stores keyed by file name; only non-null stores are added.
     */
    private static Map<String, IPersistAvatars> spMap = new HashMap<>();

    /**
     * Initialises BBSpAvatars at most once while it succeeds. hasInit is set before the call, so a
     * nested call returns early, and it is reset after an Exception so a later call tries again.
     */
    public static void init() {
        if (hasInit) {
            return;
        }
        hasInit = true;
        try {
            BBSpAvatars.getInstance().init(false);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            hasInit = false;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            //mmkv没有加载完成，直接退出app
            ActivityManager.getDefault().finishAllActivity();
            ToastUtil.showToastLong("LinkError!");
            KidsLogUtil.releaseLogI("BBSpAvatars,UnsatisfiedLinkError加载错误!!!");
            System.exit(0);
        }
    }

    private static boolean hasInit = false;

    public static IPersistAvatars getInstance() {
        return getInstance("cache_data");
    }

    /**
     * Tries the cached lookup first; on any exception it logs, runs init() and tries again. If
     * that second try throws IllegalStateException, it initialises BBSpAvatars directly, bypassing
     * hasInit, for a third try whose errors propagate.
     */
    public static IPersistAvatars getInstance(String name) {
        try {
            return getPersistAvatars(name);
        } catch (Exception e) {
            KidsLogUtil.releaseLogI("⚠️⚠️⚠️⚠️ KidsSpUtil 错误捕获：" + e.getMessage());
            init();
            try {
                return getPersistAvatars(name);
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                BBSpAvatars.getInstance().init(false);
                return getPersistAvatars(name);
            }
        }
    }

    /**
     * Returns the cached store for name or opens one; the result is null when BaseBB supplies no
     * provider, and null is not cached, so the next call opens again.
     */
    private static IPersistAvatars getPersistAvatars(String name) {
        boolean needSave = false;
        IPersistAvatars sp = spMap.get(name);
        if (sp == null) {
            needSave = true;
            if (GraftColoringPao.isGraftProcess()) {
                sp = PersistManager.getPlatformAvatars(name);
            } else {
                IPersistAvatars persistAvatars = BaseBB.getPersistAvatars();
                if (persistAvatars != null) {
                    sp = persistAvatars.obtainPersist(name);
                }
            }
        }
        if (needSave && sp != null) {
            spMap.put(name, sp);
        }
        return sp;
    }

    public static void set(ISpKey spKey, @NonNull Object value) {
        set(spKey, "", value);
    }

    /**
     * Hands the write to KidsThreadUtil.executeMmkvSet, labelled with the key.
     */
    public static void setAsync(ISpKey spKey, @NonNull Object value) {
        KidsThreadUtil.executeMmkvSet(() -> set(spKey, value), "KidsSpUtil#set2" + spKey.getKey());
    }

    /**
     * The key stored is the base key plus extraKey; a null extraKey means the bare key, as in
     * getRealKey.
     */
    public static void set(ISpKey spKey, String extraKey, @NonNull Object value) {
        IPersistAvatars sp = getInstance(spKey.getFileName());
        String realKey = getRealKey(spKey, extraKey);
        // Dispatch follows the runtime class of value, so an Integer and a Long go to different
        // setters; read back with a default of the same class, since get() dispatches the same
        // way.
        if (value instanceof String) {
            sp.set(realKey, (String) value);
        } else if (value instanceof Boolean) {
            sp.set(realKey, (Boolean) value);
        } else if (value instanceof Long) {
            sp.set(realKey, (Long) value);
        } else if (value instanceof Integer) {
            sp.set(realKey, (Integer) value);
        } else if (value instanceof Float) {
            sp.set(realKey, (Float) value);
        } else if (value instanceof byte[]) {
            sp.set(realKey, (byte[]) value);
        } else {//其他数据统一采用gson存储
            // Any other object, such as a list or bean, is stored as a JSON string and read back
            // through Gson in get().
            sp.set(realKey, KidsGsonUtil.toJson(value));
        }
    }

    public static void setAsync(ISpKey spKey, String extraKey, @NonNull Object value) {
        KidsThreadUtil.executeMmkvSet(() -> set(spKey, extraKey, value),
                "KidsSpUtil#set3" + spKey.getKey() + (extraKey == null ? "" : extraKey));
    }

    public static <T> T get(ISpKey spKey) {
        return get(spKey, "");
    }

    /**
     * Uses the key's own default, so that default's class picks the store getter; any exception
     * yields that default.
     */
    public static <T> T get(ISpKey spKey, String extraKey) {
        try {
            return get(spKey, extraKey, spKey.getDefaultValue(), null, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return (T) spKey.getDefaultValue();
        }
    }

    /**
     * Passes a null extraKey, which getRealKey treats as the bare key; a failure here returns null
     * rather than the default.
     */
    public static <T> T get(ISpKey spKey, Type type) {
        try {
            return get(spKey, null, spKey.getDefaultValue(), type, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Lets parse and store errors reach the caller, because tryCatch is false.
     */
    public static <T> T getWithException(ISpKey spKey, Type type) throws Exception {
        return get(spKey, null, spKey.getDefaultValue(), type, false);
    }

    public static <T> T get(ISpKey spKey, String extraKey, Type type) {
        try {
            return get(spKey, extraKey, spKey.getDefaultValue(), type, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * The caller's default is both the dispatch class and the fallback returned on any failure.
     */
    @Nullable
    public static <T> T get(ISpKey spKey, String extraKey, Object defValue, Type type) {
        try {
            return get(spKey, extraKey, defValue, type, true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return (T) defValue;
    }

    /**
     * @param extraKey  extraKey
     * @param defValue  defValue
     * @param type      type
     * @param tryCatch  是否容错处理
     * @param <T>       T
     * @return <T>
     */
    @Nullable
    public static <T> T get(ISpKey spKey, String extraKey, Object defValue, Type type, boolean tryCatch) throws Exception {
        // Reads the value under base key plus extraKey; the branch is chosen by defValue's class,
        // not by type, and type matters only in the JSON branch.
        try {
            IPersistAvatars sp = getInstance(spKey.getFileName());
            String realKey = getRealKey(spKey, extraKey);
            if (defValue instanceof String) {
                return (T) sp.get(realKey, (String) defValue);
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.get(realKey, (Boolean) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.get(realKey, (Long) defValue));
            } else if (defValue instanceof Integer) {
                return (T) Integer.valueOf(sp.get(realKey, (Integer) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(sp.get(realKey, (Float) defValue));
            } else if (defValue instanceof byte[]) {
                return (T) sp.get(realKey, (byte[]) defValue);
            } else {
                // With type null, a non-null default supplies its runtime class as the Gson
                // target; for example, a default of new ArrayList<>() targets ArrayList.
                if (type == null && defValue != null) {
                    type = defValue.getClass();
                }
                if (type == null) {
                    type = new TypeToken<T>() {
                    }.getType();
                }
                //null不返回 不抛异常
                String json = sp.get(realKey, "");
                // A missing key reads as the empty string; whenever parsing yields null, the
                // method falls through and returns defValue.
                T t = KidsGsonUtil.fromJsonWithException(json, type);
                if (t != null)
                    return t;
            }
        } catch (Exception e) {
            // With tryCatch true any exception is logged and defValue returned; with false it is
            // rethrown unchanged.
            if (tryCatch) {
                KidsLogUtil.printStackTrace(e);
            } else {
                throw e;
            }
        }
        return (T) defValue;
    }

    /**
     * Example: key "draw" with extraKey "_5" gives "draw_5"; a null or empty extraKey gives
     * "draw".
     */
    private static String getRealKey(ISpKey spKey, String extraKey) {
        return spKey.getKey() + (extraKey == null ? "" : extraKey);
    }

    /**
     * Deletes the bare base key only; entries stored with an extraKey remain.
     */
    public static void delete(ISpKey spKey) {
        delete(spKey.getFileName(), spKey.getKey());
    }

    public static void delete(String fileName, String realKey) {
        IPersistAvatars sp = getInstance(fileName);
        sp.delete(realKey);
    }

    public static void delete(ISpKey spKey, String extraKey) {
        delete(spKey.getFileName(), getRealKey(spKey, extraKey));
    }

    public static boolean has(ISpKey spKey, String extraKey) {
        IPersistAvatars sp = getInstance(spKey.getFileName());
        String realKey = getRealKey(spKey, extraKey);
        return sp.has(realKey);
    }

    /**
     * Tests the bare key, the same as has(spKey, null) or has with an empty extraKey.
     */
    public static boolean has(ISpKey spKey) {
        IPersistAvatars sp = getInstance(spKey.getFileName());
        String realKey = spKey.getKey();
        return sp.has(realKey);
    }

    /**
     * Deletes every key in the file that starts with base key plus extraKey; with key "draw" and
     * extraKey "_5", both "draw_5" and "draw_50" go. A null key list means nothing is deleted.
     */
    public static void clear(ISpKey spKey, String extraKey) {
        IPersistAvatars sp = getInstance(spKey.getFileName());
        String[] allKeys = sp.allKeys();
        if (allKeys == null) {
            return;
        }
        String mustStartKey = TextUtils.isEmpty(extraKey) ? spKey.getKey() :
                spKey.getKey() + extraKey;
        for (String key : allKeys) {
            if (key.startsWith(mustStartKey)) {
                sp.delete(key);
            }
        }
    }

    /**
     * Same prefix deletion using the base key alone, so every extraKey variant of it is removed.
     */
    public static void clear(ISpKey spKey) {
        IPersistAvatars sp = getInstance(spKey.getFileName());
        String[] allKeys = sp.allKeys();
        if (allKeys == null) {
            return;
        }
        for (String key : allKeys) {
            if (key.startsWith(spKey.getKey())) {
                sp.delete(key);
            }
        }
    }

    /**
     * 数据存储文件名称
     */
    public static class FileName {

        /**
         * Each constant names a separate storage file for ISpKey.getFileName(). APP_VERSION embeds
         * the version code, read once at class load, so each app version uses a different file.
         */
        public static final String COMMON = "KidsSP_Common";

        public static final String GOOGLE = "KidsSP_Google";
        public static final String ACCOUNT = "KidsSP_Account";
        public static final String CACHE = "KidsSP_Cache";
        public static final String NETWORK = "KidsSP_Network";
        public static final String GAME_INSTALLER = "KidsSP_Game_Installer";

        /**
         * 每个版本都会有的，记录版本的sp
         */
        public static final String APP_VERSION = "KidsSP_" + KidsAppUtil.getAppVersionCode();

        public static final String RECOMMEND = "KidsSP_Recommend";

        /**
         * 游戏相关数据
         */
        public static final String GAME = "KidsSP_Game";

        /**
         * 游戏相关record
         */
        public static final String GAME_RECORD = "KidsSP_Game_Record";

        public static final String SUBSCRIBE = "KidsSP_Subscribe";
        public static final String WORLD_PARENT = "KidsSP_WorldParent";


        /**
         * 广告相关数据
         */
        public static final String AD = "KidsSP_Ad";

        /**
         * 创意涂色 作品数据
         */
        public final static String ThemeData = "KidsSP_ThemeData";

        /**
         * 创意涂色 作品数据
         */
        public final static String ThemeDataRes = "KidsSP_ThemeDataRes";

    }

}
