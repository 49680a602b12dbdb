/*
 * Groups the app's constants as nested interfaces: request codes, an intent key, preference keys,
 * manifest meta-data key names, file suffixes, storage paths, package names of app stores, a tag
 * name and the default values of the overseas config. Every field is implicitly public static
 * final. All of them except the Path entries built from KidsFileUtils are compile-time constants,
 * so the compiler copies their values into the classes that use them.
 */
package com.jalnoren.color.app;

import com.jalnoren.color.utils.KidsFileUtils;

/**
 * 常量
 */
public interface C {

    /**
     * 权限 ==> 请求选项
     */
    interface RequestCode {
        /**
         * 检测付费通过 ==> 前往卸载
         */
        int UNINSTALL = 8402;
        /**
         * 检测付费通过 ==> 进入家长中心
         */
        int ENTER_PARENTCENTER = 8404;
        /**
         * 检测付费通过 ==> 广告
         */
        int VERIFY_AD_PARENTER = 8101;

        /**
         * 通知
         */
        int POST_NOTIFICATIONS = 30000;

        /**
         * 检测付费通过 ==> 跳转到谷歌订阅管理器
         */
        int VERIFY_GOOGLE_LAUNCH_SUBSCRIPTIONS_MANAGER = 8416;

        /**
         * 世界页面入口付费
         */
        int WORLD_MAIN_ENTER_SUBS = 8501;

        /**
         * 准备就绪页面到订阅页面的verify
         */
        int VERIFY_GO_TO_SUBSCRIBE = 8417;

        /**
         * 休息贴逻辑
         */
        int REST_DIALOG = 8414;
        /**
         * 插屏中的游戏休息
         */
        int GAME_REST = 9001;
        /**
         * 原生广告中的游戏休息
         */
        int NATIVE_REST = 9010;
        /**
         * 激励视频
         */
        int REWARDED_VIDEO = 10014;
        /**
         * 请求订阅详情页
         */
        int GOTO_SUBS_DETAIL = 21001;

        /**
         * 视频，直接开始播放
         */
        int VIDEOOL_PLAY_START = 9003;
        /**
         * 视频，准备继续播放
         */
        int VIDEOOL_PLAY_RELOAD = 9004;
    }

    /**
     * Intent
     */
    interface IntentKey {

        /**
         * 是否来自世界主页
         */
        String IS_FROM_WONDERLAND = "IS_FROM_WONDERLAND";

    }

    /**
     * sp
     */
    interface SP {
        /**
         * UUID
         */
        String UUID = "UUID";

        /**
         * 护眼模式开关
         */
        String EYE_PROTECT = "EYE_PROTECT";

    }

    /**
     * MetaData
     */
    interface MetaData {

        /**
         * 是否debug
         */
        String DEBUG = "DEBUG";

       /**
         * 是否手动初始化 U3D
         */
        String U3D = "U3D";

        /**
         * Like the other entries in MetaData, this is only the name under which a meta-data value
         * is looked up, not the value itself.
         */
        String APP_ID = "APP_ID";

        /**
         * AIOLOS
         */
        String AIOLOS_APPKEY = "and_aiolos_appkey";
        /**
         * The project and product id keys pair with AIOLOS_APPKEY; all three share the and_aiolos_
         * prefix.
         */
        String AIOLOS_PROJECTID = "and_aiolos_projectid";
        String AIOLOS_PRODUCTID = "and_aiolos_productid";

        /**
         * GOOGLE
         */
        String AIOLOS_GOOGLE_APPKEY = "and_aiolos_google_appkey";
        /**
         * A second set of the same three keys, told apart only by the extra google segment in each
         * name.
         */
        String AIOLOS_GOOGLE_PROJECTID = "and_aiolos_google_projectid";
        String AIOLOS_GOOGLE_PRODUCTID = "and_aiolos_google_productid";

        /**
         * 年龄
         */
        String APP_AGE = "APP_AGE";

        /**
         * ProductID
         */
        String APP_PRODUCT_ID = "and_app_product_id";

    }

    /**
     * 格式后缀名
     */
    interface FileSuffixName {
        /**
         * Each suffix includes its leading dot, so it is appended directly to a base name; for
         * example, "cover" + PNG gives "cover.png".
         */
        String APK = ".apk";
        String PNG = ".png";
        String JPG = ".jpg";
        String JSON = ".json";
        String WEBP = ".webp";
        String TEMP = ".temp";
        String XML = ".xml";
        String ZIP = ".zip";
        String GIF = ".gif";
        /**
         * svg格式
         */
        String SVG = ".svg";
    }

    /**
     * 存储路径
     */
    interface Path {

        //=====存储文件以下文件夹中
        String JALNOREN_PATH = "com.ralbetec.jalnoren/";
        /**
         * Unlike JALNOREN_PATH, these paths are not compile-time constants. Each one calls
         * KidsFileUtils once, when Path is first initialised, and keeps that result for the life
         * of the process. Reading only JALNOREN_PATH is inlined by the compiler and does not
         * trigger that initialisation.
         */
        String PUBLIC_PATH = KidsFileUtils.getExternalStorageDirectory(JALNOREN_PATH);

        //=====存放在私有空间
        String MP4_PATH = KidsFileUtils.getFileDir("/MP4");

        //=====存放Apk文件
        String APK_PATH = KidsFileUtils.getExternalStorageDirectory(JALNOREN_PATH + "apks");

        //=====存放Jar文件
        String JAR_PATH = KidsFileUtils.getExternalStorageDirectory(JALNOREN_PATH + "plugin");

        //=====存放下载下来的应用apk文件
        String WONDERLAND_APK_PATH = KidsFileUtils.getExternalStorageDirectory(JALNOREN_PATH + "wonderland");
    }

    /**
     * String
     */
    interface Str {
        /**
         * 腾讯应用市场
         */
        String MARKET_TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
        /**
         * 华为应用市场
         */
        String MARKET_HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
        /**
         * 三星应用市场
         */
        String MARKET_SAMSUNG_PACKAGE_NAME = "com.sec.android.app.samsungapps";
        /**
         * 豌豆荚应用市场
         */
        String MARKET_WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phoenix2";
        /**
         * 百度手机助手应用市场
         */
        String MARKET_BAIDU_PACKAGE_NAME = "com.baidu.appsearch";
        /**
         * 360手机助手应用市场
         */
        String MARKET_QIHOO_PACKAGE_NAME = "com.qihoo.appstore";
        /**
         * oppo应用市场
         */
        String MARKET_OPPO_PACKAGE_NAME = "com.oppo.market";
        /**
         * 小米应用市场
         */
        String MARKET_XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
        /**
         * vivo应用市场
         */
        String MARKET_VIVO_PACKAGE_NAME = "com.bbk.appstore";
        /**
         * GOOGLE应用市场
         */
        String MARKET_GOOGLE_PACKAGE_NAME = "com.android.vending";

    }

    /**
     * Once
     */
    interface OnceTag {

        /**
         * This is the tag name under which a count is kept; the string is the key, not the count.
         */
        String APP_START_TIMES = "common_app_start_times";

    }

    /**
     * 海外版默认配置
     */
    interface OverseasDefaultConfig {

        /**
         * The defaults in this group are plain ints. Every *_SWITCH entry here is either 0 or 1.
         * The interval entries count seconds; for example, INTERSTITIAL_INTERVAL_SECONDS_SHOW is 4
         * * 60 = 240.
         */
        int FILTER_LOCAL_DATA = 1;

        // ======= 广告配置 =======

        /**
         * 横幅轮播间隔时间
         */
        int BANNER_INTERVAL_SECONDS_CHANGE = 60;
        /**
         * 插屏轮播间隔时间
         */
        int INTERSTITIAL_INTERVAL_SECONDS_SHOW = 4 * 60;
        /**
         * 广告展示样式
         */
        int UNIFIED_NATIVE_AD_TYPE = 1;
        /**
         * 开屏广告
         */
        int OPEN_SCREEN_SWITCH = 0;
        /**
         * 横幅广告
         */
        int BANNER_SWITCH = 1;
        /**
         * 插屏广告
         */
        int INTERSTITIAL_SWITCH = 1;
        /**
         * 激励视频
         */
        int REWARD_SWITCH = 1;
        /**
         * 激励视频出现最小启动次数
         */
        int REWARD_MIN_APP_START_TIMES = 2;
        /**
         * 激励视频出现最大次数
         */
        int REWARD_MAX_SHOW_TIME_DAILY = 10;
        /**
         * 原生广告
         */
        int NEW_POP_SWITCH = 1;
        /**
         * 横幅广告订阅入口
         */
        int BANNER_VIP_BTN_SWITCH = 0;

        // ======= 订阅配置 =======

        /**
         * 订阅页自动弹框是否展示
         */
        int AUTO_RATE_POP_SWITCH = 1;
        /**
         * 引导订阅页面弹框是否展示
         */
        int RATE_GUIDE_SWITCH = 1;
        /**
         * 游戏内部型弹窗
         */
        int GAME_EXIT_DIALOG = 1;
        /**
         * 游戏内部横幅推荐
         */
        int RECOMMEND_SWITCH = 0;
        /**
         * This is the only String default in the group, and it sits next to RECOMMEND_SWITCH,
         * whose default is 0.
         */
        String RECOMMEND_GAMES = "";
        /**
         * 游戏资源开关
         */
        int GAME_ASSETS_SWITCH = 1;
        /**
         * 游戏清理开关
         */
        int GAME_CLEAN_SWITCH = 1;
        /**
         * 中转页面过期提示
         */
        int EXPIRE_TIPS_SWITCH = 1;
        /**
         * 解锁所有游戏
         */
        int UNLOCK_ALL_GAME = 0;
        /**
         * 远程配置更新频率 900 => 15分钟
         */
        int REMOTE_CONFIG_UPDATE_INTERVAL = 15 * 60;

    }

}
