/*
 * Supplies the world home page's fallback data and decides whether that fallback is on. One shared
 * instance reads the switch from shared preferences when it is built and reads it again whenever
 * the remote-config callback reports network data; a developer-kit setting can force it on. When
 * the switch is on, a per-language JSON asset is read and parsed on a worker thread, and the
 * result is handed back on the main thread. The class also keeps a flag for whether the fallback
 * page is in use and a cached launch count.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.developkit.bean.DevelopKitDefaultPage;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.network.BaseResponse;

import java.lang.reflect.Type;

import jonathanfinerty.once.Once;

/**
 * Desc 世界首页兜底数据，firebase 开关管理类
 */
public class WorldDefaultPageManager {
    /**
     * Lazily created shared instance returned by get().
     */
    private static WorldDefaultPageManager defaultPageManager;
    /**
     * 记录默认兜底页面调起次数。
     */
    private static int defaultPageLaunchCount = -1;
    /**
     * 记录当前是否处于默认兜底页面的状态。
     * 默认是 false
     */
    private boolean isDefaultPageModel = false;

    /**
     * 是否开启默认兜底页面
     * firebase 获取网络最新数据
     */
    private boolean firebaseDefaultPageStatus = true;

    /**
     * The preference is read once now, so the field has a value before any remote-config callback
     * arrives.
     */
    private WorldDefaultPageManager() {
        //获取 firebase 开关状态最新值
        FirebasePao.addFirebaseRemoteConfigCallback(isNetworkInfo -> {
            // Callbacks without network info leave the current value unchanged.
            if (!isNetworkInfo) {
                return;
            }
            firebaseDefaultPageStatus = (boolean) KidsSpUtil.get(SpKey.DefaultPageStatus);
        });
        firebaseDefaultPageStatus = (boolean) KidsSpUtil.get(SpKey.DefaultPageStatus);
    }

    public static WorldDefaultPageManager get() {
        if (defaultPageManager == null) {
            synchronized (WorldDefaultPageManager.class) {
                defaultPageManager = new WorldDefaultPageManager();
            }
        }
        return defaultPageManager;
    }

    /**
     * 获取默认首页兜底数据
     */
    private String getDefaultPageData() {
        //目录：/android_asset 下 res_splite
        String defaultPagePath = getDefaultPageSupportLanguagePath() + "/default-page/default_page_data.json";
        L.e("====WorldDefaultPageManager====返回默认兜底数据所在路径：" + defaultPagePath);
        // Returns null when the asset is missing or its text is empty, so callers only need to
        // check for empty.
        if (AssetsUtil.checkFileExist(BBModuleManager.getContext(), defaultPagePath)) {
            String defaultPageDataJson = AssetsUtil.getAssetsString(defaultPagePath);
            if (!TextUtils.isEmpty(defaultPageDataJson)) {
                return defaultPageDataJson;
            }
        }
        return null;
    }

    /**
     * Maps the UI language to an asset folder. For "ja" the full path is
     * "res_splite#lang_ja/default-page/default_page_data.json". An empty or unlisted language such
     * as "de" uses plain "res_splite".
     */
    private String getDefaultPageSupportLanguagePath() {
        //region 切割资源，按语言选择资源目录
        String path = "res_splite";
        String language = UIUtil.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return path;
        }
        switch (language) {
            case "ar":
                path = "res_splite#lang_ar";
                break;
            case "en":
                path = "res_splite#lang_en";
                break;
            case "es":
                path = "res_splite#lang_es";
                break;
            case "fr":
                path = "res_splite#lang_fr";
                break;
            case "in":
                path = "res_splite#lang_in";
                break;
            case "ja":
                path = "res_splite#lang_ja";
                break;
            case "ko":
                path = "res_splite#lang_ko";
                break;
            case "pt":
                path = "res_splite#lang_pt";
                break;
            case "ru":
                path = "res_splite#lang_ru";
                break;
            case "th":
                path = "res_splite#lang_th";
                break;
            case "vi":
                path = "res_splite#lang_vi";
                break;
            case "zh":
                // Both Chinese variants share the lang_zh folder and differ only by subfolder.
                path = "res_splite#lang_zh/zh";
                break;
            case "zht":
                path = "res_splite#lang_zh/zht";
                break;
            default:
                break;
        }
        return path;
        //endregion
    }


    /**
     * 默认兜底页面启动次数
     */
    public int getDefaultPageLaunchCount() {
        // The count is read only once. Later calls return the cached value even if the stored
        // count changes.
        if (defaultPageLaunchCount == -1) {
            defaultPageLaunchCount = Once.getCount("DefaultPageLaunchCount");
        }
        return defaultPageLaunchCount;
    }

    /**
     * 是否处于默认兜底页面的状态
     */
    @IPCAnnotation(instance = "get")
    public boolean isDefaultPageModel() {
        return this.isDefaultPageModel;
    }

    /**
     * 设置当前处于默认兜底页面的状态
     */
    public void setDefaultPageModel() {
        // No method in this class sets the flag back to false.
        this.isDefaultPageModel = true;
    }

    /**
     * 返回默认数据
     */
    public void getDefaultPageServerBean(@NonNull ModuleCallBack<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> callBack) {
        // When the fallback is off, the callback gets null at once on the caller's thread. The
        // other paths answer on the main thread.
        if (!isFirebaseDefaultPageStatus()) {
            callBack.onResult(null);
            return;
        }
        // Reading and parsing the asset runs off the main thread.
        KidsThreadUtil.executeMore(() -> {
            String json = getDefaultPageData();  //先读取Json数据
            if (TextUtils.isEmpty(json)) {
                L.e("====WorldDefaultPageManager====返回默认兜底数据为空");
                KidsThreadUtil.executeMain(() -> callBack.onResult(null));
                return;
            }
            // The anonymous TypeToken subclass keeps the full nested generic type, so Gson can
            // build the inner PageServerBean instead of a plain map.
            Type type = new TypeToken<BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>>() {
            }.getType();
            BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> baseResponse = KidsGsonUtil.fromJson(json, type);
            // Unparseable or empty JSON gives a null response, and the callback then receives
            // null.
            PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> pageServerBean = baseResponse != null ? baseResponse.getData() : null;
            L.e("====WorldDefaultPageManager====返回默认兜底数据" + KidsGsonUtil.toJsonInLog(pageServerBean));
            KidsThreadUtil.executeMain(() -> callBack.onResult(pageServerBean));
        }, "WorldDefaultPageManager#getDefaultPageServerBean");
    }

    /**
     * 获取是否开启默认兜底页面的状态
     */
    public boolean isFirebaseDefaultPageStatus() {
        //当默认兜底页面开关，开发者中心开启，则是开启状态
        if ((boolean) new DevelopKitDefaultPage().getData()) {
            // The developer-kit setting can only force the fallback on; when it is off, the remote
            // switch decides.
            return true;
        }
        //如果开发者中心未开启，使用线上 firebase 开关
        return firebaseDefaultPageStatus;
    }

}
