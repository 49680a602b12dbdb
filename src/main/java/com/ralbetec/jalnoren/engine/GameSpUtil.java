/*
 * Stores game preferences through SpUtil under a file name that defaults to a Cocos2dx-style name.
 * Every get or set looks up SpUtil.getInstance with the current name and sets a static flag. After
 * that, setSp refuses to change the name, so setSp must be called before the first read or write
 * to take effect.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;

public class GameSpUtil {

    private static String CONFIG = "Cocos2dxPrefsFile_Game";

    private SpUtil getSp() {
        // Any read or write locks the file name, even one made before setSp was called.
        hasInit = true;
        return SpUtil.getInstance(CONFIG);
    }

    private static boolean hasInit = false;

    public static final void setSp(String name) {
        if (hasInit) {
            L.e("Cocos2dx Init", "SpUtil has init , setSp  disable ");
            return;
        }
        // An empty or null name keeps the current file name.
        if (!TextUtils.isEmpty(name)) {
            CONFIG = name;
        }
    }

    private static GameSpUtil instance = new GameSpUtil();

    public static GameSpUtil getInstance() {
        return instance;
    }

    public String get(String key, String t) {
        return getSp().get(key, t);
    }

    public void set(String key, String value) {
        getSp().set(key, value);
    }

    public int get(String key, int t) {
        return getSp().get(key, t);
    }

    public void set(String key, int value) {
        getSp().set(key, value);
    }

    public float get(String key, float t) {
        return getSp().get(key, t);
    }

    public void set(String key, float value) {
        getSp().set(key, value);
    }

    public double get(String key, double t) {
        return getSp().get(key, t);
    }

    public void set(String key, boolean value) {
        getSp().set(key, value);
    }

    public boolean get(String key, boolean t) {
        return getSp().get(key, t);
    }

    public void set(String key, double value) {
        getSp().set(key, value);
    }
}
