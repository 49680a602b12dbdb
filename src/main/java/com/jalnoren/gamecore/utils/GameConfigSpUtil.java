/*
 * Stores game configuration values in one SpUtil key-value store named world_game_config_common,
 * separated by category (common, course or sub-package), group and key. getInstance returns the
 * single holder, and its getMultipleParam hands out one cached MultipleParam per category. Each
 * MultipleParam builds the full storage key and reads or writes booleans, ints and strings through
 * SpUtil. Every category uses the same store, so only the key prefix keeps their values apart.
 */
package com.jalnoren.gamecore.utils;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.ralbetec.android.base.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏配置存储工具类
 */
public class GameConfigSpUtil {

    /**
     * A lint-time hint only; any string still reaches getMultipleParam at run time.
     */
    @StringDef({Classify.Common, Classify.Course, Classify.SubsPack})
    public @interface Classify {
        String Common = "common";   // 通用
        String Course = "course";   // 课程
        String SubsPack = "subspack";   // 子包
    }

    /**
     * Cache holding one MultipleParam per category string, filled lazily by getMultipleParam.
     */
    Map<String, MultipleParam> multipleParamMap = new HashMap<>();

    public MultipleParam getMultipleParam(@Classify String classify) {
        MultipleParam multipleParam = multipleParamMap.get(classify);
        if (multipleParam == null) {
            multipleParam = new MultipleParam(classify);
            multipleParamMap.put(classify, multipleParam);
        }
        return multipleParam;
    }

    public static class MultipleParam {
        String classify;

        public MultipleParam(@Classify String classify) {
            this.classify = classify;
        }

        /**
         * For classify "course", group "audio" and key "volume" the result is
         * course$$audio$$volume. A blank classify is first rewritten to common, so null and common
         * address the same entries.
         */
        private String getKey(String group, String key) {
            if (TextUtils.isEmpty(classify)) {
                classify = Classify.Common;
            }
            return classify + "$$" + group + "$$" + key;
        }

        public boolean getBoolean(String group, String key, boolean defValue) {
            // A blank group or key never touches the store: the getters return defValue and the
            // put methods do nothing.
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return defValue;
            }
            return SpUtil.getInstance("world_game_config_common").get(getKey(group, key), defValue);
        }

        public int getInt(String group, String key, int defValue) {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return defValue;
            }
            return SpUtil.getInstance("world_game_config_common").get(getKey(group, key), defValue);
        }

        public String getString(String group, String key, String defValue) {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return defValue;
            }
            return SpUtil.getInstance("world_game_config_common").get(getKey(group, key), defValue);
        }

        public void putBoolean(String group, String key, Boolean value) {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return;
            }
            SpUtil.getInstance("world_game_config_common").set(getKey(group, key), value);
        }

        public void putInt(String group, String key, int value) {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return;
            }
            SpUtil.getInstance("world_game_config_common").set(getKey(group, key), value);
        }

        public void putString(String group, String key, String value) {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key)) {
                return;
            }
            SpUtil.getInstance("world_game_config_common").set(getKey(group, key), value);
        }

    }

    private GameConfigSpUtil() {
    }

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class, which
         * it does once.
         */
        public final static GameConfigSpUtil instance = new GameConfigSpUtil();
    }

    public static GameConfigSpUtil getInstance() {
        return SingletonHolder.instance;
    }

}
