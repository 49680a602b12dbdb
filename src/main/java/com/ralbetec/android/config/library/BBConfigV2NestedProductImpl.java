/*
 * Keeps nested-product and engine configuration per product ID: an in-memory map from product ID
 * to key-to-bean-list maps, mirrored in an SpUtil store per product under two keys, the raw server
 * beans ("app_config_bean_V2") and the processed result ("app_config_data_process_V2").
 * requestEnginePackage fetches from the network on an io scheduler, and the observer sends each
 * outcome to handleRequestConfigOnNone, handleRequestConfigOnSuccess or
 * handleRequestConfigOnError. A null or empty category code marks an initial load, which replaces
 * or wipes the product's whole config. Any other code is a category load, which only merges keys
 * in. getConfig fills memory from disk on first use, and a per-product list of loaded category
 * codes lets repeat requests be answered from memory.
 */
package com.ralbetec.android.config.library;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.ConfigDataProcessNestedProduct;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.mvp.model.AppConfigModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类描述：处理当前的配置
 */
public class BBConfigV2NestedProductImpl extends IBBConfigImplStrategy<ConfigDataProcessNestedProduct,
        Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {

    /***缓存单个产品之内的所有引擎Fragment serveData 的map对象*/
    private ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>
            mEnginePackagesServerDataBeanMap = new ConcurrentHashMap<>();

    /***缓存单个产品之内的所有引擎Fragment categoryCode 的list对象*/
    private ConcurrentHashMap<String, List<String>> mEnginePackagesLoadedCategoryCodes = new ConcurrentHashMap<>();

    /**
     * If memory has nothing for this product, it is restored from disk first; the result can still
     * be null when nothing usable is stored.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String productId) {
        if(mEnginePackagesServerDataBeanMap.get(productId) == null){
            loadLocalConfigBeforeRequest(productId);
        }

        return mEnginePackagesServerDataBeanMap.get(productId);
    }

    /**
     * An initial load overwrites the stored processed map. A category load merges into it, and
     * putAll replaces the list of any key that is already there. For example, stored {A, B} plus
     * result {B'} becomes {A, B'}.
     */
    @Override
    protected void handleAfterCalculateConfig(String productId, String engineCategoryCode, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processResult) {

        if (isInitConfigLoad(engineCategoryCode)) {
            SpUtil.getInstance(assembleSPNameByProductId(productId)).set("app_config_data_process_V2", GsonUtils.toJson(processResult));
        } else {
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processResultAllProduct =
                    GsonUtils.fromJson(SpUtil.getInstance(assembleSPNameByProductId(productId)).get("app_config_data_process_V2", ""),
                            new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                            }.getType());

            // Covers the case where nothing usable is stored yet, so the merge starts from an
            // empty map.
            if (processResultAllProduct == null) {
                processResultAllProduct = new ConcurrentHashMap<>();
            }
            processResultAllProduct.putAll(processResult);
            SpUtil.getInstance(assembleSPNameByProductId(productId)).set("app_config_data_process_V2", GsonUtils.toJson(processResultAllProduct));
        }
    }

    @Override
    public void requestEnginePackage(NestedProductParam nestedProductParam, String categoryCode,
                                     IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        // Delegates with no language and as a non-test request, so categories that are already
        // loaded are served from memory.
        requestEnginePackage(nestedProductParam, categoryCode, null, false, callback);

    }

    @Override
    public void requestEnginePackage(NestedProductParam nestedProductParam, String categoryCode,
                                     String lang, boolean isTestRequest,
                                     IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {

        // Without base package info there is no base URL to request, so the method returns without
        // invoking the callback at all.
        if (getBasicPackageInfoBean() == null) {
            return;
        }
        // Must run before checkCategoryLoaded and addCategoryToLoadedCategoryCodes, because both
        // dereference this product's list without a null check.
        checkLoadedCategoryCodes(nestedProductParam.getProductID());

        // Test requests always reach the network. Initial loads never count as loaded, so only
        // repeated category codes take this shortcut.
        if (!isTestRequest && checkCategoryLoaded(nestedProductParam.getProductID(), categoryCode)) {
            if (callback != null) {
                callback.onSuccess(getConfig(nestedProductParam.getProductID()));
            }
            return;
        }

        try {
            throw new NullPointerException("\u8c03\u7528requestEnginePackage");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both subscribe and observe on Schedulers.io(), so every callback below runs on a
        // background thread, not the main thread.
        new AppConfigModel(nestedProductParam.getNetwork()).fetchV2AppConfig(getBasicPackageInfoBean().getBaseUrl(), categoryCode, lang, GsonUtils.toJson(nestedProductParam.createEnginePackageInfo()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ServerData> response) {
                        L.i("ConfigFactory", " get server data success ");
                        // The category is recorded before the data is inspected, so even an empty
                        // response marks it loaded. An initial load empties the list instead,
                        // which forces later category requests to fetch again.
                        addCategoryToLoadedCategoryCodes(nestedProductParam.getProductID(), categoryCode);
                        // With no data, an initial load wipes memory and disk for the product. A
                        // category load changes nothing, but the caller still receives onError.
                        if (response.getData() == null) {
                            handleRequestConfigOnNone(nestedProductParam.getProductID(), categoryCode);
                            if (callback != null) {
                                callback.onError(response.getMsg());
                            }
                            return;
                        }
                        Object configData = response.getData().getConfigData();
                        // Config counts as empty when it is null, an empty or "{}" string, or an
                        // empty LinkedTreeMap, the map type Gson produces for an untyped Object
                        // field.
                        boolean isBreak = configData == null ||
                                configData instanceof String && (TextUtils.isEmpty(((String) configData)) || ((String) configData).equals("{}")) ||
                                configData instanceof LinkedTreeMap && ((LinkedTreeMap) configData).isEmpty();
                        if (isBreak) {
                            // Only an empty initial load ends in a wipe and an error. An empty
                            // category load falls through with isBreak true; the success handler
                            // then leaves everything unchanged, yet the callback still gets
                            // onSuccess with the current config.
                            if (isInitConfigLoad(categoryCode)) {
                                handleRequestConfigOnNone(nestedProductParam.getProductID(), categoryCode);
                                if (callback != null) {
                                    callback.onError(response.getMsg());
                                }
                                return;
                            }
                        }
                        /***处理serverBean的引擎返回*/
                        handleRequestConfigOnSuccess(nestedProductParam.getProductID(), categoryCode, response.getData(), isBreak);

                        if (callback != null) {
                            // getConfig may reload from disk here if memory was never filled.
                            callback.onSuccess(getConfig(nestedProductParam.getProductID()));
                            //回传版本数据
                            callback.onSuccessVerData(response.getData().getVerData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On network failure, an initial load falls back to the disk copy. A
                        // failed category load is never recorded as loaded, so the next request
                        // for it retries.
                        handleRequestConfigOnError(nestedProductParam.getProductID(), categoryCode);
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public ConfigDataProcessNestedProduct assmebleConfigData() {
        return new ConfigDataProcessNestedProduct();
    }

    @Override
    public void initModuleApp(int packageType, boolean isHuaweiPackage, boolean isXiaomiPackage) {

    }

    @Override
    public void initModuleApp(int packageType, boolean isHuaweiPackage, boolean isXiaomiPackage, boolean isVivoPackage) {

    }

    /**
     * Replaces the product's whole map, but reuses the existing inner map instance through clear
     * and putAll, so any map returned earlier by getConfig shows the new content. Null input, or
     * input equal to what is already in memory, only logs and returns.
     */
    private void setConfig(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processResult) {

        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> serverDataCopy =
                mEnginePackagesServerDataBeanMap.get(productId);

        if (processResult == null || serverDataCopy != null && serverDataCopy.equals(processResult)) {
            L.e("\u6570\u636e\u6d4b\u8bd5", "\u4fe1\u606f\u4e00\u81f4\u4e0d\u505a\u5904\u7406");
            return;
        }
        if (serverDataCopy == null) {
            serverDataCopy = new ConcurrentHashMap<>();
        }
        serverDataCopy.clear();
        serverDataCopy.putAll(processResult);
        mEnginePackagesServerDataBeanMap.put(productId, serverDataCopy);
    }

    /**
     * 打开数据处理结果准备
     */
    private void startConfigV2DataProcess(String productId, String categoryCode, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> serverData) {
        // When the processing switch is off, no processing is started and only the raw beans are
        // kept.
        if (!getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
            return;
        }
        startConfigDataProcess(productId, categoryCode, serverData, ConfigDataProcessNestedProduct.class);
    }

    /**
     * Merges instead of replacing: keys that are not in processResult stay. For example, memory
     * {A, B} plus {B', C} becomes {A, B', C}. Null or empty input is ignored.
     */
    private void updateConfig(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processResult) {
        if (processResult == null || processResult.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> serverDataCopy =
                mEnginePackagesServerDataBeanMap.get(productId);

        if (serverDataCopy == null) {

            serverDataCopy = new ConcurrentHashMap<>();
        }
        serverDataCopy.putAll(processResult);
        mEnginePackagesServerDataBeanMap.put(productId, serverDataCopy);
    }

    /***将本地配置和当前serverBean进行比较，进而判断是否使用本地处理数据*/
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> useLocalProccessDataIfEqualsServeBeans
    (String productId, String jsonString) {
        // Compares the stored raw JSON with the new response re-serialized. Only an exact string
        // match with processing enabled returns the stored processed map, which lets the caller
        // skip processing again.
        String localConfig = SpUtil.getInstance(assembleSPNameByProductId(productId)).get("app_config_bean_V2", "");
        if (!TextUtils.isEmpty(localConfig) && localConfig.equals(jsonString)) {
            if (!getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                return null;
            }
            String configData = SpUtil.getInstance(assembleSPNameByProductId(productId)).get("app_config_data_process_V2", "");
            if (TextUtils.isEmpty(configData)) {
                return null;
            }
            try {
                final ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> dataConcurrentHashMap =
                        (ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>)
                                GsonUtils.fromJson(configData,
                                        new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                        }.getType());
                return dataConcurrentHashMap;
            } catch (Exception e) {
                e.printStackTrace();
                L.i("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
                // A stored value that cannot be parsed clears the product's whole store, both
                // keys, so the bad value is not read again.
                SpUtil.getInstance(assembleSPNameByProductId(productId)).clear();
            }
        }
        return null;
    }

    /**
     * 增加新的大类
     *
     * @param categoryCode 大类categoryCode
     */
    private void addCategoryToLoadedCategoryCodes(String productId, String categoryCode) {
        // Assumes checkLoadedCategoryCodes has already created this list.
        List<String> categoryCodes =
                mEnginePackagesLoadedCategoryCodes.get(productId);
        if (isInitConfigLoad(categoryCode)) {
            categoryCodes.clear();
        } else if (!categoryCodes.contains(categoryCode)) {
            categoryCodes.add(categoryCode);
        }
    }

    /**
     * 检查当前是否加载过大类
     *
     * @param categoryCode 大类categoryCode
     * @return true  加载过大类（说明：初始化时直接返回：false）
     * false 未加载过当前的大类
     */
    private boolean checkCategoryLoaded(String productId, String categoryCode) {
        // An initial load always reports false, so a full reload is never skipped.
        if (isInitConfigLoad(categoryCode)) {
            return false;
        } else {
            return mEnginePackagesLoadedCategoryCodes.get(productId).contains(categoryCode);
        }
    }

    private void checkLoadedCategoryCodes(String productId) {
        if (mEnginePackagesLoadedCategoryCodes.get(productId) == null) {
            mEnginePackagesLoadedCategoryCodes.put(productId, new ArrayList<>());
        }
    }

    /**
     * 请求配置出错时，重新加载本地数据处理
     */
    private void handleRequestConfigOnError(String productId, String categoryCode) {
        // Only initial loads restore from disk. The key read follows the processing switch: the
        // processed map when it is on, the raw beans when it is off.
        if (!isInitConfigLoad(categoryCode)) {
            return;
        }

        try {
            String localDataCacheKey = getBasicPackageInfoBean().isConfigDataProcessSwitch() ?
                    "app_config_data_process_V2" : "app_config_bean_V2";
            String configContent = SpUtil.getInstance(assembleSPNameByProductId(productId)).get(localDataCacheKey, "");
            if (configContent != null && !TextUtils.isEmpty(configContent)) {
                final ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> dataConcurrentHashMap =
                        (ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>)
                                GsonUtils.fromJson(configContent,
                                        new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                        }.getType());

                setConfig(productId, dataConcurrentHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.i("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            SpUtil.getInstance(assembleSPNameByProductId(productId)).clear();
        }
    }

    /**
     * Each product gets its own store, e.g. product "p1" uses "global_config_V2_p1", so clearing
     * one product's store does not touch the others.
     */
    private String assembleSPNameByProductId(String productId) {
        return "global_config_V2_" + productId;
    }

    /**
     * 请求配置之前 加载本地配置到内存
     */
    private void loadLocalConfigBeforeRequest(String productId) {
        // A null category makes this an initial load, which is the only case in which
        // handleRequestConfigOnError reads from disk.
        handleRequestConfigOnError(productId, null);
    }

    /***
     * 2、请求配置成功处理
     * a、服务端下发配置清除本地配置文件，同时将当前配置存入到硬盘文件
     *
     * @param engineCategoryCode 当前引擎的大类code
     * @param serverData         返回的配置
     */
    private void handleRequestConfigOnSuccess(String productId, String engineCategoryCode, ServerData serverData, boolean
            isVersion) {


        // The untyped config object is turned into the typed map by a JSON round trip. Stat data
        // is applied before the comparison, so the JSON that is compared and saved already
        // includes it.
        if (isInitConfigLoad(engineCategoryCode)) {
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> dataConcurrentHashMap =
                    GsonUtils.fromJson(GsonUtils.toJson(serverData.getConfigData()),
                            new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                            }.getType());

            resetRequestedStatData(dataConcurrentHashMap, serverData.getStatData());
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> localData = useLocalProccessDataIfEqualsServeBeans
                    (productId, GsonUtils.toJson(dataConcurrentHashMap));

            // When the stored raw beans match and a processed result is cached, that result is
            // used directly; saving and processing are skipped because the store already holds
            // both.
            if (localData != null && !localData.isEmpty()) {
                setConfig(productId, localData);
                return;
            }
            // isFetch true discards earlier raw beans before this response is saved, which keeps
            // the later comparison in useLocalProccessDataIfEqualsServeBeans meaningful.
            saveConfigMaterialSeverConfig(productId, dataConcurrentHashMap, true);
            startConfigV2DataProcess(productId, engineCategoryCode, dataConcurrentHashMap);
            setConfig(productId, dataConcurrentHashMap);
        } else {
            // isVersion carries the observer's isBreak flag, so an empty category response leaves
            // memory and disk unchanged.
            if (isVersion) {
                return;
            }
            String config = GsonUtils.toJson(serverData.getConfigData());
            if (config == null || TextUtils.isEmpty(config)) {
                return;
            }
            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> dataConcurrentHashMap =
                    GsonUtils.fromJson(config, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                    }.getType());
            resetRequestedStatData(dataConcurrentHashMap, serverData.getStatData());
            // A category load merges on disk, starts processing, then merges in memory. It never
            // removes keys from an earlier load.
            saveConfigMaterialSeverConfig(productId, dataConcurrentHashMap, false);
            startConfigV2DataProcess(productId, engineCategoryCode, dataConcurrentHashMap);
            updateConfig(productId, dataConcurrentHashMap);
        }


    }


    /**
     * When isFetch is true the stored raw map is replaced entirely. When false, the new keys are
     * merged over the stored ones, e.g. stored {A} plus {B} gives {A, B}.
     */
    private void saveConfigMaterialSeverConfig(String productId, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> dataConcurrentHashMap, boolean isFetch) {
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> processResultAllProduct =
                GsonUtils.fromJson(SpUtil.getInstance(assembleSPNameByProductId(productId)).get("app_config_bean_V2", ""),
                        new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                        }.getType());

        if (processResultAllProduct == null) {
            processResultAllProduct = new ConcurrentHashMap<>();
        }
        if (isFetch) {
            processResultAllProduct.clear();
        }
        processResultAllProduct.putAll(dataConcurrentHashMap);

        SpUtil.getInstance(assembleSPNameByProductId(productId)).set("app_config_bean_V2", GsonUtils.toJson(processResultAllProduct));
    }

    /**
     * 3、服务端下发配置为空时，清除内存和本地配置
     */
    private void handleRequestConfigOnNone(String productId, String categoryCode) {
        // Only an empty initial load clears everything; an empty category response never removes
        // existing config.
        if (!isInitConfigLoad(categoryCode)) {
            return;
        }
        if (mEnginePackagesServerDataBeanMap.get(productId) != null) {
            // The old inner map is cleared before removal, so any map previously returned by
            // getConfig also appears empty.
            mEnginePackagesServerDataBeanMap.get(productId).clear();
        }
        mEnginePackagesServerDataBeanMap.remove(productId);
        SpUtil.getInstance(assembleSPNameByProductId(productId)).clear();
    }

    /**
     * A null or empty code means an initial (full) load. Every other code is treated as a category
     * load.
     */
    private Boolean isInitConfigLoad(String engineCategoryCode) {
        return engineCategoryCode == null || TextUtils.isEmpty(engineCategoryCode);
    }
}
