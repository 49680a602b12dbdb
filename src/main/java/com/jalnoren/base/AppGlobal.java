/*
 * Keeps process-wide app state in a static key-value map with typed setters and getters, beside
 * plain static flags, module names and a deep link URL. Each @IPCAnnotation accessor builds a
 * JoinPoint from a StaticPart filled in the static initializer, packs its arguments and that
 * JoinPoint into a closure, and passes the closure to IPCIntercept.around. The map access itself
 * sits in the matching _aroundBody method, which the closure's run calls. Typed reads cast the
 * stored object and fall back to a default (0, false or null) when the key is absent or holds
 * another type. The VIP switches, game config and download progress helpers are built on these
 * accessors.
 */
package com.jalnoren.base;

import android.text.TextUtils;

import com.jalnoren.bean.CommonNetConfig;
import com.jalnoren.gamecore.bean.GameConfig;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.develop.DevelopAirTestPao;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 描述：全局变量管理类
 */
public class AppGlobal {
    /**
     * Backing store for every typed accessor. Values stay boxed, so a read must match the write's
     * type: an Integer stored by setInt and read through getLong fails the Long cast and returns
     * the default.
     */
    private static final Map<String, Object> params = new HashMap<>();
    // 是否准备自动打开游戏
    public static boolean autoOpenGame = true;
    // 是否进入了欢迎页
    public static boolean isIntoWelcomeScene = false;
    // 是否已经展示过App界面
    public static boolean hasMain = false;
    public static boolean isShowHuaweiStereoWelfare = false;
    public static boolean isWindowsLinksEnd = false;
    // 年龄改过，首页数据待刷新
    public static boolean needRefreshData = false;
    // 解锁后待播放解锁动画
    public static boolean startUnLockAni = false;
    // Deep Link WebUrl
    private static String deepLinkWebUrl;
    /**
     * Maps a module id to its name. setModuleName fills it and skips empty input, but the map is
     * public, so other code can also write to it directly.
     */
    public static final Map<String, String> moduleMap = new HashMap<>();
    // 云配置
    public static CommonNetConfig commonConfig = CommonNetConfig.create();

    // 广告是否不显示
    public static boolean closeAd() {
        // Air-test mode hides ads whatever the account state; outside it, the VIP check alone
        // decides.
        if (DevelopAirTestPao.isAirTest()) {
            return true;
        }
        return AccountPao.isVip();
    }

    // 世界会员（已付费）状态
    public static void setWorldVip(boolean isVip) {
        // Goes through setBoolean and its interception, so the flag ends up in the params map only
        // for the current process, not in KidsSpUtil storage.
        setBoolean(GlobalKey.WORLD_VIP, isVip);
    }

    public static boolean isWorldVip() {
        // Reads false until setWorldVip has run, because getBoolean turns an absent key into
        // false.
        return getBoolean(GlobalKey.WORLD_VIP);
    }

    // 会员登录后关闭广告的开关
    public static void setCloseAdSwitch(boolean close) {
        // Stored under CLOSE_AD_SWITCH by the same intercepted setBoolean path as the VIP flag.
        setBoolean(GlobalKey.CLOSE_AD_SWITCH, close);
    }

    // 退出登录：清除会员解锁的开关
    public static void cleanUnLockSwitch() {
        // Both flags are written as false rather than removed. getBoolean reads false either way,
        // so callers see the same result as a fresh start.
        setWorldVip(false);
        setCloseAdSwitch(false);
    }

    /**
     * 初始化
     */
    public static void initSet() {
        // 应用启动数自增
        KidsSpUtil.setAsync(SpKey.AppStartCount, (int) KidsSpUtil.get(SpKey.AppStartCount) + 1);
        // The start count above is persisted through KidsSpUtil, while the start time is held only
        // in params, under the same text as GlobalKey.APP_START_TIME.
        setLong("GLOBAL_APP_START_TIME", System.currentTimeMillis());
    }

    /**
     * Each StaticPart describes one intercepted method. ajc$preClinit fills all of them, and each
     * accessor passes its own to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;

    static {
        // Runs when the class initializes, so every ajc$tjp_ field is set before any accessor
        // builds a JoinPoint from it.
        AppGlobal.ajc$preClinit();
    }

    // 存
    @IPCAnnotation
    public static void set(String key, Object value) {
        // The JoinPoint gets the raw arguments. The closure's state array holds the same key and
        // value in the order its run reads them, with the JoinPoint last.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, null, null, key, value);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, value, joinPoint};
        // The result of around is dropped because set returns nothing.
        intercept.around(new AppGlobal$AjcClosure3(args).linkClosureAndJoinPoint(65536));
    }

    // 主界面背景音乐在 assets/world_main 下的文件
    public static String getWorldMainBGM() {
        // Constant path; nothing is looked up or checked for existence.
        return "/world_main_bg_music.ogg";
    }

    // 取
    @IPCAnnotation
    public static Object get(String key) {
        // Returns the raw stored Object, or null for a missing key. Unlike the typed getters, it
        // applies no cast and no default.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        return intercept.around(new AppGlobal$AjcClosure5(args).linkClosureAndJoinPoint(65536));
    }

    // 设置boolean值
    @IPCAnnotation
    public static void setBoolean(String key, boolean value) {
        // The primitive is boxed once for the JoinPoint and again for the closure state.
        // AjcClosure1 unboxes it before the body stores it.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, key, Conversions.booleanObject(value));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.booleanObject(value), joinPoint};
        intercept.around(new AppGlobal$AjcClosure1(args).linkClosureAndJoinPoint(65536));
    }

    // 获取boolean值
    @IPCAnnotation
    public static boolean getBoolean(String key) {
        // Each accessor must use the StaticPart whose signature matches it in ajc$preClinit.
        // getBoolean pairs with ajc$tjp_18, not the number after setBoolean's ajc$tjp_0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_18, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // around returns an Object, so Conversions.booleanValue turns the result back into a
        // primitive.
        return Conversions.booleanValue(intercept.around(new AppGlobal$AjcClosure37(args).linkClosureAndJoinPoint(65536)));
    }

    // 设置long值
    @IPCAnnotation
    public static void setLong(String key, long value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, null, null, key, Conversions.longObject(value));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.longObject(value), joinPoint};
        // Stored as a Long. The long getters cast to Long, so a long value written through set as
        // an Integer reads back as the default.
        intercept.around(new AppGlobal$AjcClosure7(args).linkClosureAndJoinPoint(65536));
    }

    // 获取long值
    @IPCAnnotation
    public static long getLong(String key) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // The single-key body calls the public two-argument getLong, so one read passes through
        // IPCIntercept twice.
        return Conversions.longValue(intercept.around(new AppGlobal$AjcClosure9(args).linkClosureAndJoinPoint(65536)));
    }

    // 获取long值
    @IPCAnnotation
    public static long getLong(String key, long defaultValue) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, null, null, key, Conversions.longObject(defaultValue));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.longObject(defaultValue), joinPoint};
        // The default is boxed into both the JoinPoint and the state. AjcClosure11 unboxes it,
        // calls the body and boxes the long result again.
        return Conversions.longValue(intercept.around(new AppGlobal$AjcClosure11(args).linkClosureAndJoinPoint(65536)));
    }

    // 设置int值
    @IPCAnnotation
    public static void setInt(String key, int value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, null, null, key, Conversions.intObject(value));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.intObject(value), joinPoint};
        // Boxed to Integer, which is the only type getInt's unboxing cast accepts. Download
        // progress is stored through this setter.
        intercept.around(new AppGlobal$AjcClosure13(args).linkClosureAndJoinPoint(65536));
    }

    // 获取int值
    @IPCAnnotation
    public static int getInt(String key) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // Unboxed with Conversions.intValue. The body supplies 0 as the default through the
        // two-argument getInt.
        return Conversions.intValue(intercept.around(new AppGlobal$AjcClosure15(args).linkClosureAndJoinPoint(65536)));
    }

    // 获取默认值
    @IPCAnnotation
    public static int getInt(String key, int defaultValue) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, null, null, key, Conversions.intObject(defaultValue));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.intObject(defaultValue), joinPoint};
        // The default travels boxed in the state array and comes back as the result when the key
        // is missing or holds a non-Integer.
        return Conversions.intValue(intercept.around(new AppGlobal$AjcClosure17(args).linkClosureAndJoinPoint(65536)));
    }

    // 设置float值
    @IPCAnnotation
    public static void setFloat(String key, float value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, null, null, key, Conversions.floatObject(value));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.floatObject(value), joinPoint};
        // Stored as a Float. getFloat accepts only a Float, so a value written with setDouble
        // reads back as the default here.
        intercept.around(new AppGlobal$AjcClosure19(args).linkClosureAndJoinPoint(65536));
    }

    // 获取float值
    @IPCAnnotation
    public static float getFloat(String key) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // Unboxed with Conversions.floatValue; the body's default is 0f.
        return Conversions.floatValue(intercept.around(new AppGlobal$AjcClosure21(args).linkClosureAndJoinPoint(65536)));
    }

    // 获取默认float值
    @IPCAnnotation
    public static float getFloat(String key, float defaultValue) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, null, null, key, Conversions.floatObject(defaultValue));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.floatObject(defaultValue), joinPoint};
        // Same packing as the other defaulted getters: key, boxed default, then the JoinPoint.
        return Conversions.floatValue(intercept.around(new AppGlobal$AjcClosure23(args).linkClosureAndJoinPoint(65536)));
    }

    // 设置double值
    @IPCAnnotation
    public static void setDouble(String key, double value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, null, null, key, Conversions.doubleObject(value));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.doubleObject(value), joinPoint};
        // Stored as a Double, which the double getters require.
        intercept.around(new AppGlobal$AjcClosure25(args).linkClosureAndJoinPoint(65536));
    }

    // 获取double值
    @IPCAnnotation
    public static double getDouble(String key) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // Unboxed with Conversions.doubleValue; the body's default is 0.
        return Conversions.doubleValue(intercept.around(new AppGlobal$AjcClosure27(args).linkClosureAndJoinPoint(65536)));
    }

    // 获取默认double值
    @IPCAnnotation
    public static double getDouble(String key, double defaultValue) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, null, null, key, Conversions.doubleObject(defaultValue));
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, Conversions.doubleObject(defaultValue), joinPoint};
        // The default is boxed with Conversions.doubleObject before it goes into the state.
        return Conversions.doubleValue(intercept.around(new AppGlobal$AjcClosure29(args).linkClosureAndJoinPoint(65536)));
    }

    // 设置String值
    @IPCAnnotation
    public static void setString(String key, String value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, null, null, key, value);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, value, joinPoint};
        // A null value is stored as a null entry, which later reads the same as a missing key.
        intercept.around(new AppGlobal$AjcClosure31(args).linkClosureAndJoinPoint(65536));
    }

    // 获取String值
    @IPCAnnotation
    public static String getString(String key) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, null, null, key);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, joinPoint};
        // Casts around's Object result to String. The body asks for a null default, so a missing
        // key gives null, not an empty string.
        return (String) intercept.around(new AppGlobal$AjcClosure33(args).linkClosureAndJoinPoint(65536));
    }

    // 获取String值
    @IPCAnnotation
    public static String getString(String key, String defaultValue) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_17, null, null, key, defaultValue);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, defaultValue, joinPoint};
        // The default is stored in the state unchanged and can itself be null.
        return (String) intercept.around(new AppGlobal$AjcClosure35(args).linkClosureAndJoinPoint(65536));
    }

    // 设置游戏配置信息
    @IPCAnnotation
    public static void setGameConfig(String key, String config) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_19, null, null, key, config);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {key, config, joinPoint};
        // The body writes the key and then the config, as two separate intercepted setString
        // calls.
        intercept.around(new AppGlobal$AjcClosure39(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * Only used outside the main process. It is assigned only in getGameConfig and never cleared,
     * so later changes to GameStartConfig are not seen once it holds a value.
     */
    private static GameConfig gameConfigCache = null;

    // 获取游戏配置信息
    public static GameConfig getGameConfig() {
        // The main process parses GAME_CONFIG from params on every call, with no caching. Other
        // processes read the JSON saved under SpKeyGame.GameStartConfig instead.
        if (BBHelper.isMainProcess()) {
            return KidsGsonUtil.fromJson(AppGlobal.getString(GlobalKey.GAME_CONFIG), GameConfig.class);
        } else {
            if (gameConfigCache != null) {
                return gameConfigCache;
            } else {
                // If parsing yields null, the cache stays null and the next call parses again.
                gameConfigCache = KidsGsonUtil.fromJson((String) KidsSpUtil.get(SpKeyGame.GameStartConfig), GameConfig.class);
            }
            return gameConfigCache;
        }
    }

    // 获取游戏配置信息key值
    @IPCAnnotation
    public static String getGameKey() {
        // Takes no arguments, so the JoinPoint has no argument values and the state array holds
        // only the JoinPoint.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_20, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {joinPoint};
        return (String) intercept.around(new AppGlobal$AjcClosure41(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * 设置模块名称
     */
    public static void setModuleName(String module, String moduleName) {
        // Null or empty input is ignored instead of clearing an entry, so this method can't remove
        // a name. A repeated module id overwrites the earlier name.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(moduleName)) {
            return;
        }
        moduleMap.put(module, moduleName);
    }

    public static String getModuleName(String module) {
        // A null or empty id returns null, the same as an unknown id, without touching the map.
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        return moduleMap.get(module);
    }

    /**
     * 设置Deep Link Web Url
     */
    public static void setDeepLinkWebUrl(String deepLinkWebUrl) {
        // A plain static field rather than a params entry, so it bypasses IPCIntercept and each
        // process holds its own copy.
        AppGlobal.deepLinkWebUrl = deepLinkWebUrl;
    }

    /**
     * 获取Deep Link Web Url
     */
    public static String getDeepLinkWebUrl() {
        return deepLinkWebUrl;
    }

    /**
     * Builds one method-execution StaticPart for each intercepted method, from its name, declaring
     * class, colon-separated parameter types and names, and return type. Renaming or retyping a
     * parameter leaves the StaticPart describing the old signature until the matching line here is
     * changed.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AppGlobal.java", AppGlobal.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setBoolean", "com.jalnoren.base.AppGlobal", "java.lang.String:boolean", "key:value", "", "void"), 56);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "set", "com.jalnoren.base.AppGlobal", "java.lang.String:java.lang.Object", "key:value", "", "void"), 61);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getFloat", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "float"), 125);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getFloat", "com.jalnoren.base.AppGlobal", "java.lang.String:float", "key:defaultValue", "", "float"), 131);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setDouble", "com.jalnoren.base.AppGlobal", "java.lang.String:double", "key:value", "", "void"), 144);
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDouble", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "double"), 149);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDouble", "com.jalnoren.base.AppGlobal", "java.lang.String:double", "key:defaultValue", "", "double"), 155);
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setString", "com.jalnoren.base.AppGlobal", "java.lang.String:java.lang.String", "key:value", "", "void"), 168);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getString", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "java.lang.String"), 173);
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getString", "com.jalnoren.base.AppGlobal", "java.lang.String:java.lang.String", "key:defaultValue", "", "java.lang.String"), 179);
        ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getBoolean", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "boolean"), 189);
        ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setGameConfig", "com.jalnoren.base.AppGlobal", "java.lang.String:java.lang.String", "key:config", "", "void"), 213);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "get", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "java.lang.Object"), 67);
        ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getGameKey", "com.jalnoren.base.AppGlobal", "", "", "", "java.lang.String"), 219);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setLong", "com.jalnoren.base.AppGlobal", "java.lang.String:long", "key:value", "", "void"), 72);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getLong", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "long"), 77);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getLong", "com.jalnoren.base.AppGlobal", "java.lang.String:long", "key:defaultValue", "", "long"), 83);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setInt", "com.jalnoren.base.AppGlobal", "java.lang.String:int", "key:value", "", "void"), 96);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getInt", "com.jalnoren.base.AppGlobal", "java.lang.String", "key", "", "int"), 101);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getInt", "com.jalnoren.base.AppGlobal", "java.lang.String:int", "key:defaultValue", "", "int"), 107);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setFloat", "com.jalnoren.base.AppGlobal", "java.lang.String:float", "key:value", "", "void"), 120);
    }

    /**
     * Stores the autoboxed Boolean, which is the only type getBoolean's cast accepts.
     */
    final static void setBoolean_aroundBody0(String key, boolean value, JoinPoint joinPoint) {
        params.put(key, value);
    }

    // 存
    final static void set_aroundBody2(String key, Object value, JoinPoint joinPoint) {
        // Passes the key and value to L.e before storing; none of the typed setters do this.
        L.e("AppGlobal", "set " + key + " " + value);
        params.put(key, value);
    }

    // 获取对象
    final static Object get_aroundBody4(String key, JoinPoint joinPoint) {
        // Gives null both for an absent key and for a key stored with null; the two cases can't be
        // told apart here.
        return params.get(key);
    }

    // 设置long值
    final static void setLong_aroundBody6(String key, long value, JoinPoint joinPoint) {
        // Autoboxes to Long, which matches the cast in getLong_aroundBody10.
        params.put(key, value);
    }

    // 获取long值
    final static long getLong_aroundBody8(String key, JoinPoint joinPoint) {
        // Calls the public, intercepted getLong with a default of 0 rather than reading params
        // directly.
        return getLong(key, 0);
    }

    // 获取long值
    final static long getLong_aroundBody10(String key, long defaultValue, JoinPoint joinPoint) {
        try {
            // The cast throws ClassCastException when the key holds another type, for example an
            // Integer 5 from setInt. The catch logs it and returns defaultValue, so getLong(key,
            // 7) gives 7.
            Long value = (Long) params.get(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultValue;
        }
    }

    // 设置int值
    final static void setInt_aroundBody12(String key, int value, JoinPoint joinPoint) {
        // Autoboxes to Integer, the only type the int getter's cast accepts.
        params.put(key, value);
    }

    // 获取int值
    final static int getInt_aroundBody14(String key, JoinPoint joinPoint) {
        // Uses the intercepted two-argument getInt with 0 as the default.
        return getInt(key, 0);
    }

    // 获取int值
    final static int getInt_aroundBody16(String key, int defaultValue, JoinPoint joinPoint) {
        try {
            Object value = params.get(key);
            // (int) on an Object casts to Integer and then unboxes. A stored Long or Float fails
            // the cast and falls to the catch, which returns the default.
            return value == null ? defaultValue : (int) value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultValue;
        }
    }

    // 设置float值
    final static void setFloat_aroundBody18(String key, float value, JoinPoint joinPoint) {
        // Autoboxes to Float.
        params.put(key, value);
    }

    // 获取float值
    final static float getFloat_aroundBody20(String key, JoinPoint joinPoint) {
        // Uses the intercepted two-argument getFloat with 0f as the default.
        return getFloat(key, 0f);
    }

    // 获取float值
    final static float getFloat_aroundBody22(String key, float defaultValue, JoinPoint joinPoint) {
        try {
            Object value = params.get(key);
            // Only a stored Float passes the cast. A Double 1.5 from setDouble is caught, and the
            // default is returned.
            return value == null ? defaultValue : (float) value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultValue;
        }
    }

    // 设置double值
    final static void setDouble_aroundBody24(String key, double value, JoinPoint joinPoint) {
        // Autoboxes to Double.
        params.put(key, value);
    }

    // 获取double值
    final static double getDouble_aroundBody26(String key, JoinPoint joinPoint) {
        // The int literal 0 widens to 0.0 as the double default.
        return getDouble(key, 0);
    }

    // 获取double值
    final static double getDouble_aroundBody28(String key, double defaultValue, JoinPoint joinPoint) {
        try {
            Object value = params.get(key);
            // Only a stored Double unboxes; a Float or Integer falls to the catch.
            return value == null ? defaultValue : (double) value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultValue;
        }
    }

    // 设置String值
    final static void setString_aroundBody30(String key, String value, JoinPoint joinPoint) {
        // A null value is stored as is.
        params.put(key, value);
    }

    // 获取String值
    final static String getString_aroundBody32(String key, JoinPoint joinPoint) {
        // Passes null as the default, so a missing key reads as null.
        return getString(key, null);
    }

    // 获取String值
    final static String getString_aroundBody34(String key, String defaultValue, JoinPoint joinPoint) {
        try {
            Object value = params.get(key);
            // A non-String value, for example a Long from setLong, makes the cast throw, and
            // defaultValue is returned.
            return value == null ? defaultValue : (String) value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultValue;
        }
    }

    // 获取boolean值
    final static boolean getBoolean_aroundBody36(String key, JoinPoint joinPoint) {
        try {
            Object value = params.get(key);
            // A missing key and a non-Boolean value both read as false, so false does not show
            // whether the flag was ever set.
            return value == null ? false : (boolean) value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }

    // 设置游戏配置信息
    final static void setGameConfig_aroundBody38(String key, String config, JoinPoint joinPoint) {
        // Calls the public setString rather than its body, so each write is intercepted on its
        // own. The key is written first, so a reader between the two writes sees the new key with
        // the old config.
        AppGlobal.setString(GlobalKey.GAME_CONFIG_KEY, key);
        AppGlobal.setString(GlobalKey.GAME_CONFIG, config);
    }

    // 获取游戏配置信息key值
    final static String getGameKey_aroundBody40(JoinPoint joinPoint) {
        // Same path as getString(key): null until setGameConfig has stored a key.
        return AppGlobal.getString(GlobalKey.GAME_CONFIG_KEY);
    }

    // 全局变量名
    public interface GlobalKey {
        // 应用启动时间
        String APP_START_TIME = "GLOBAL_APP_START_TIME";
        // 游戏状态
        String GAME_STATE = "GLOBAL_GAME_STATE";
        // 游戏开始时间
        String GAME_START_TIME = "GLOBAL_GAME_START_TIME";
        // 游戏结束时间
        String GAME_END_TIME = "GLOBAL_GAME_END_TIME";
        // 游戏配置信息
        String GAME_CONFIG = "GLOBAL_GAME_CONFIG";
        // 游戏配置信息Key
        String GAME_CONFIG_KEY = "GLOBAL_GAME_CONFIG_KEY";
        // 当前正在打开的游戏id
        String GAME_CUR_ID = "GLOBAL_GAME_CUR_ID";
        // 广告展示时间
        String KEY_AD_SHOW_TIME = "KEY_AD_SHOW_TIME";
        // 视频广告加载完成的时间
        String AD_REWARD_LOADED_TIME = "GLOBAL_AD_REWARD_LOADED_TIME";
        // 世界会员状态
        String WORLD_VIP = "GLOBAL_WORLD_VIP";
        // 会员关闭广告开关
        String CLOSE_AD_SWITCH = "GLOBAL_CLOSE_AD_SWITCH";
    }

    /**
     * 子包下载进度（按 ident），进程内
     */
    public static void setDownloadProgress(String ident, int progress) {
        // Builds one key per ident from a fixed prefix, so ident a1 gives
        // GLOBAL_DOWNLOAD_PROGRESS_a1. A null ident makes the key end in null.
        setInt("GLOBAL_DOWNLOAD_PROGRESS_" + ident, progress);
    }

    public static int getDownloadProgress(String ident) {
        // Reads 0 for an ident that was never set, through getInt's default.
        return getInt("GLOBAL_DOWNLOAD_PROGRESS_" + ident);
    }

    /**
     * 删除子包后清掉它们的下载进度
     */
    public static void removeDownLoadProgress(List<String> idents) {
        // Resets each entry to 0 instead of removing it, which reads the same as never set. A null
        // list throws NullPointerException when the loop starts.
        for (String ident : idents) {
            setDownloadProgress(ident, 0);
        }
    }

    /**
     * 本地子包列表是否包括未更新到最新版本的子包（与空间管理一致，包括）
     */
    public static boolean showExpiredGame() {
        // Constant result; no stored state is read.
        return true;
    }
}
