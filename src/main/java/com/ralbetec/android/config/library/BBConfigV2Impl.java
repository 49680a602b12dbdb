/*
 * Fetches configuration from the V2 endpoint, either in full when the category code is null or
 * empty, or one category at a time. The merged result is kept in memory and in the
 * "global_config_V2" preference store, with keys suffixed by the current language. A full load
 * replaces memory and the raw cache, while a category load merges into both. Each path can run the
 * data process, whose output handleAfterCalculateConfig saves or merges. Categories already
 * fetched are remembered so that later non-forced requests answer from memory, and every overload
 * ends in the four-argument request, whose callbacks run on the io scheduler.
 */
package com.ralbetec.android.config.library;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.ConfigDataProcessV2;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.mvp.model.AppConfigModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BBConfigV2Impl
        extends IBBConfigImplStrategy<ConfigDataProcessV2, Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    /**
     * Merged configuration returned by getConfig; null until a cache or server load, and set back
     * to null when a full load returns no data.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> mServerDataBean;
    /**
     * Category codes fetched since the last full load; a full load clears the list, so each
     * category is fetched from the network again afterwards.
     */
    private List<String> loadedCategoryCodes = new ArrayList<>();

    /**
     * 全量更新时清除之前已加载的模块
     *
     * @param categoryCode
     */
    private void addCategoryToLoadedCategoryCodes(String categoryCode) {
        // A full load empties the list instead of adding itself; for example, after category "x"
        // is loaded, a full load makes checkCategoryLoaded("x") false again.
        if (isInitConfigLoad(categoryCode)) {
            loadedCategoryCodes.clear();
        } else {
            if (!loadedCategoryCodes.contains(categoryCode)) {
                loadedCategoryCodes.add(categoryCode);
            }
        }
    }

    /**
     * 检测category模块是否已完成加载
     *
     * @param categoryCode
     * @return
     */
    private boolean checkCategoryLoaded(String categoryCode) {
        // A full load never counts as loaded, so it always goes to the network.
        if (isInitConfigLoad(categoryCode)) {
            return false;
        }
        return loadedCategoryCodes.contains(categoryCode);
    }

    /**
     * 为了兼容多语言
     * 不同语言区分key，不影响旧逻辑
     *
     * @params key
     * @return
     */
    private String getSpKeyMultiLangCompat(String key) {
        // Example: key "app_config_bean_V2" with language "en" becomes "app_config_bean_V2_en";
        // with no language the key is unchanged, so caches for different languages stay apart.
        return (TextUtils.isEmpty(key) || TextUtils.isEmpty(getLang()))
                ? key
                : String.format("%s_%s",key,getLang());
    }

    private void handleRequestConfigOnError(String categoryCode) {
        // A failed category request leaves the current state alone; only a failed full load falls
        // back to the cache.
        if (!isInitConfigLoad(categoryCode)) {
            return;
        }
        try {
            // Reads the processed cache when the data-process switch is on and the raw server
            // cache otherwise.
            final String SP_SAVED_CONFIG_BEAN = getBasicPackageInfoBean().isConfigDataProcessSwitch()
                    ? "app_config_data_process_V2" : "app_config_bean_V2";
            String json = SpUtil.getInstance("global_config_V2").get(getSpKeyMultiLangCompat(SP_SAVED_CONFIG_BEAN), "");
            if (null == json || TextUtils.isEmpty(json)) {
                return;
            }

            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> adConfig = GsonUtils.fromJson(json, type);
            setConfig(adConfig);
        } catch (Exception e) {
            e.printStackTrace();
            L.i("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // A cache that cannot be read wipes every key in the V2 store, including those of
            // other languages.
            SpUtil.getInstance("global_config_V2").clear();
        }
    }

    /**
     * 获取配置为空时
     * 如果不是初始化加载 则不变
     */
    private void handleRequestConfigOnNone(String categoryCode) {
        // An empty category result is ignored. For a full load, memory, beans and the whole V2
        // store are cleared, so getConfig returns null until new data arrives.
        if (!isInitConfigLoad(categoryCode)) {
            return;
        }
        if (null != mServerDataBean) {
            mServerDataBean.clear();
        }
        mServerDataBean = null;
        resetConfigBeans();
        SpUtil.getInstance("global_config_V2").clear();
    }

    private void handleRequestConfigOnSuccess(String categoryCode, ServerData serverData, boolean isConfigEmpty) {
        if (isInitConfigLoad(categoryCode)) {
            //初始化经过不同渠道融合后的map对象，优先采取本地配置
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            // The config object is round-tripped through JSON to get the typed map.
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map = GsonUtils.fromJson(GsonUtils.toJson(serverData.getConfigData()), type);
            resetRequestedStatData(map, serverData.getStatData());
            // The serialized map, taken after resetRequestedStatData, is compared with the cached
            // raw JSON; an exact match lets the cached processed result be reused.
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> localResult = useLocalProccessDataIfEqualsServeBeans(GsonUtils.toJson(map));
            // With no reusable processed copy, the raw cache is replaced, the data processed, and
            // the new map applied in full.
            if (null == localResult || localResult.isEmpty()) {
                //更新物料原数据
                saveConfigMaterialSeverConfig(map, true);
                //再次融合配置
                startConfigV2DataProcess(categoryCode, map);
                setConfig(map);
            } else {
                setConfig(localResult);
            }
        } else {
            // An empty category response leaves memory and both caches untouched.
            if (isConfigEmpty) {
                return;
            }
            String configData = GsonUtils.toJson(serverData.getConfigData());
            if (null != configData && !TextUtils.isEmpty(configData)) {
                Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType();
                // Category data is merged rather than replaced: the raw cache gains or overwrites
                // these keys, and updateConfig merges them into memory.
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map = GsonUtils.fromJson(configData, type);
                resetRequestedStatData(map, serverData.getStatData());
                //更新物料原数据
                saveConfigMaterialSeverConfig(map, false);
                //再次融合配置
                startConfigV2DataProcess(categoryCode, map);
                //增量更新融合配置
                updateConfig(map);
            }
        }
    }

    /**
     * Writes the raw server map to the language-specific "app_config_bean_V2" key. Example: with
     * cache {A, B} and update {B2}, a category load stores {A, B2} while a full load stores only
     * {B2}.
     */
    private void saveConfigMaterialSeverConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> update, boolean isFirstLoad) {
        String dataKey = getSpKeyMultiLangCompat("app_config_bean_V2");
        String local = SpUtil.getInstance("global_config_V2").get(dataKey,"");
        Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
        }.getType();
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> localResult = GsonUtils.fromJson(local, type);
        if (null == localResult) {
            localResult = new ConcurrentHashMap<>();
        }
        if (isFirstLoad) {
            localResult.clear();
        }
        localResult.putAll(update);
        SpUtil.getInstance("global_config_V2").set(dataKey, GsonUtils.toJson(localResult));
    }

    /**
     * 处理局部刷新逻辑
     *
     * @param map
     */
    private void setConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map) {
        // Memory contents are replaced only when the map differs by equals; the field object
        // itself is kept, so references from getConfig stay current.
        if (null != map && (null == mServerDataBean || !mServerDataBean.equals(map))) {
            if (null == mServerDataBean) {
                mServerDataBean = new ConcurrentHashMap<>();
            }
            mServerDataBean.clear();
            mServerDataBean.putAll(map);
            handleConfigForBeans(mServerDataBean);
        } else {
            L.e("数据测试", "信息一致不做处理");
        }
    }

    private void startConfigV2DataProcess(String categoryCode, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map) {
        // Without the data-process switch the raw map is used as is.
        if (!getBasicPackageInfoBean().isConfigDataProcessSwitch()) return;
        startConfigDataProcess(categoryCode, map, ConfigDataProcessV2.class);
    }

    /**
     * 增量更新配置
     *
     * @param update
     */
    private void updateConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> update) {
        // Unlike setConfig there is no equality check: keys in update overwrite or join the
        // existing ones, and the beans are always refreshed.
        if (null == update || update.isEmpty()) {
            return;
        }
        if (mServerDataBean == null) {
            mServerDataBean = new ConcurrentHashMap<>();
        }
        mServerDataBean.putAll(update);
        handleConfigForBeans(mServerDataBean);
    }

    /**
     * 采取融合数据过程是否与缓存一致，一致则直接从融合数据进行读取
     *
     * @param mergedData
     * @return
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> useLocalProccessDataIfEqualsServeBeans(String mergedData) {
        String dataKey = getSpKeyMultiLangCompat("app_config_bean_V2");
        String local = SpUtil.getInstance("global_config_V2").get(dataKey, "");
        // Reuse needs three things: the raw cache equals mergedData exactly, the switch is on, and
        // a processed copy exists. In every other case null is returned and the caller processes
        // the data afresh.
        if (TextUtils.isEmpty(local) || !local.equals(mergedData)) {
            return null;
        }
        if (!getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
            return null;
        }
        String localProccessDataKey = getSpKeyMultiLangCompat("app_config_data_process_V2");
        String localCachedProccess = SpUtil.getInstance("global_config_V2").get(localProccessDataKey, "");
        if (TextUtils.isEmpty(localCachedProccess)) {
            return null;
        }
        try {
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            return GsonUtils.fromJson(localCachedProccess, type);
        } catch (Exception e) {
            e.printStackTrace();
            L.i("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // A corrupt processed copy clears the whole V2 store and falls back to null.
            SpUtil.getInstance("global_config_V2").clear();
        }
        return null;
    }

    /**
     * 获取配置
     *
     * @return
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        // Loads from the cache as a full load on first use; the field can still be null afterwards
        // when nothing is cached.
        if (mServerDataBean == null) {
            loadLocalConfigBeforeRequest();
        }
        return mServerDataBean;
    }


    @Override
    protected void handleAfterCalculateConfig(String categoryCode, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map) {
        // Processed output is stored per language under "app_config_data_process_V2": a full load
        // replaces it, and a category load merges its keys into the stored map. The beans are then
        // refreshed from the in-memory map, not from map.
        final String SP_SAVED_CONFIG_BEAN = getSpKeyMultiLangCompat("app_config_data_process_V2");
        if (isInitConfigLoad(categoryCode)) {
            //初始化时进行逻辑处理后的配置
            SpUtil.getInstance("global_config_V2").set(SP_SAVED_CONFIG_BEAN, GsonUtils.toJson(map));
        } else {
            Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
            }.getType();
            String localData = SpUtil.getInstance("global_config_V2").get(SP_SAVED_CONFIG_BEAN, "");
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> localResult = GsonUtils.fromJson(localData, type);
            if (null == localResult) {
                localResult = new ConcurrentHashMap<>();
            }
            localResult.putAll(map);
            SpUtil.getInstance("global_config_V2").set(SP_SAVED_CONFIG_BEAN, GsonUtils.toJson(localResult));
        }
        //刷新触发 当前页面的数据
        handleConfigForBeans(mServerDataBean);
    }

    @Override
    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback) {
        // No category and no custom key means a full load.
        request(null, null, configCallback);
    }

    /**
     * 装配该接口内部对应的数据处理类
     *
     * @return
     */
    @Override
    public ConfigDataProcessV2 assmebleConfigData() {
        return new ConfigDataProcessV2();
    }

    /**
     *
     * @param categoryCode
     * @param configCallback
     */
    @Override
    public void request(String categoryCode, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback) {
        request(categoryCode, null, configCallback);
    }

    /**
     *
     * @param categoryCode
     * @param forceRequestConfig  是否忽略已加载状态强制请求
     * @param configCallback
     */
    @Override
    public void request(String categoryCode, boolean forceRequestConfig, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback) {
        request(categoryCode, null, forceRequestConfig, configCallback);
    }

    /**
     *
     * @param configCallback
     * @param customKey 自定义请求参数
     */
    @Override
    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback, String customKey) {
        request(null, customKey, configCallback);
    }


    /**
     * 支持自定义参数的请求
     * @param categoryCode
     * @param customKey
     * @param configCallback
     */
    @Override
    public void request(String categoryCode, String customKey, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback) {
        request(categoryCode,customKey,false,configCallback);
    }

    private Boolean isInitConfigLoad(String categoryCode) {
        // Null or "" marks a full load; any other code names a single category.
        return null == categoryCode || TextUtils.isEmpty(categoryCode);
    }

    @Override
    public void request(String categoryCode, String customKey, boolean forceRequestConfig, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> configCallback) {
        // Without package info there is no base URL, so the call returns without invoking the
        // callback.
        if (getBasicPackageInfoBean() == null) {
            return;
        }
        // Unless forceRequestConfig is set, a category already fetched answers from memory through
        // onSuccess with no network call; full loads always pass this check.
        if ((!forceRequestConfig) && checkCategoryLoaded(categoryCode)) {
            if (null != configCallback) {
                configCallback.onSuccess(getConfig());
            }
            return;
        }
        // Subscription and observation both use the io scheduler, so the callbacks and
        // handleRequestResultCallback run off the main thread.
        new AppConfigModel().fetchV2AppConfig(getBasicPackageInfoBean().getBaseUrl(), categoryCode, customKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServerData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(BaseResponse<ServerData> baseResponse) {
                        L.i("ConfigFactory", " get server data success ");
                        // The category is marked loaded as soon as any response arrives, even one
                        // without data; a network error does not mark it, so a later request tries
                        // again.
                        addCategoryToLoadedCategoryCodes(categoryCode);
                        if (baseResponse.getData() == null) {
                            //仅初始化加载时清空配置
                            handleRequestConfigOnNone(categoryCode);
                            if (null != configCallback) {
                                configCallback.onError(baseResponse.getMsg());
                            }
                            // The outcome for this category goes to handleRequestResultCallback:
                            // false on the failure paths, true after a handled result.
                            handleRequestResultCallback(categoryCode, false);
                        } else {
                            boolean emptyConfig = false;
                            Object obj = baseResponse.getData().getConfigData();
                            if (obj == null ||
                                    ((obj instanceof String) && (TextUtils.isEmpty((String) obj) || ((String) obj).equals("{}")))
                                    || ((obj instanceof LinkedTreeMap) && (((LinkedTreeMap) obj).isEmpty()))) {
                                // For a category, an empty config is passed on with emptyConfig
                                // set, so memory is kept and the callback still gets onSuccess
                                // with the current config.
                                emptyConfig = true;
                                //如果是其它模块数据加载判空不影响原有的初始化加载结果，初始化加载则按规则清空
                                if (isInitConfigLoad(categoryCode)) {
                                    handleRequestConfigOnNone(categoryCode);
                                    if (configCallback != null) {
                                        configCallback.onError(baseResponse.getMsg());
                                    }
                                    handleRequestResultCallback(categoryCode, false);
                                    return;
                                }
                            }
                            handleRequestConfigOnSuccess(categoryCode, baseResponse.getData(), emptyConfig);
                            if (configCallback != null) {
                                // onSuccess receives the whole merged map from getConfig, not only
                                // the requested category.
                                configCallback.onSuccess(getConfig());
                                configCallback.onSuccessVerData(baseResponse.getData().getVerData());
                            }
                            handleRequestResultCallback(categoryCode, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed full load restores the cached config; a failed category load
                        // leaves memory as it is.
                        handleRequestConfigOnError(categoryCode);
                        if (configCallback != null) {
                            configCallback.onError(e.getMessage());
                        }
                        handleRequestResultCallback(categoryCode, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 网络请求之前优先读取本地配置
     */
    private void loadLocalConfigBeforeRequest() {
        // Uses the full-load fallback: reads the cache chosen by the switch and applies it.
        handleRequestConfigOnError(null);
    }

}
