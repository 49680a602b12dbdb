/*
 * Fetches the global app configuration from the server and keeps it as a map from string keys to
 * lists of ServerCommonBean, mirrored in the "global_config" preference store. getConfig fills the
 * map from that store on first use. Every request overload ends in the four-argument request,
 * which accepts only an empty category and runs the network call on the io scheduler, so callbacks
 * arrive off the main thread. When the data-process switch is on, the raw server JSON and the
 * processed map are cached under separate keys, and the processed one is reused while the raw JSON
 * is unchanged.
 */
package com.ralbetec.android.config.library;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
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

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局配置
 */

public class BBConfigImpl
        extends IBBConfigImplStrategy<
        ConfigDataProcess, String> {

    /**
     * In-memory configuration keyed by string; null until the first getConfig or cache load, after
     * which setConfig only clears and refills it in place, so a reference returned by getConfig
     * keeps seeing updates.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> serverDataBean;


    /**
     * 网络请求之前优先读取本地配置
     */
    private void loadLocalConfigBeforeReq() {
        // The field is made non-null before the disk read, so a later getConfig does not read the
        // disk again even when the cache is empty or unreadable.
        if (serverDataBean == null) {
            serverDataBean = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> loaded = null;
        try {
            String json;
            // The cache key follows the data-process switch: processed data under
            // "app_config_data_process" when on, raw server JSON under "app_config_bean" when off.
            if (getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                json = SpUtil.getInstance("global_config").get("app_config_data_process", "");
            } else {
                json = SpUtil.getInstance("global_config").get("app_config_bean", "");
            }
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                }.getType();
                ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map = GsonUtils.fromJson(json, type);
                // An empty map is treated like no cache: loaded stays null, so nothing is applied.
                if (map != null && !map.isEmpty()) {
                    loaded = map;
                }
            }
        } catch (Exception e) {
            L.i("GlobalConfig", " getConfigBean fail exception = " + e.getMessage());
            // Any read or parse failure wipes the whole "global_config" store, both keys included,
            // so the same bad entry is not read again.
            SpUtil.getInstance("global_config").clear();
        }
        // setConfig is passed the cached map, so it fills the field and notifies the beans when
        // the cache differs from the current contents. A null map is ignored.
        setConfig(loaded);
    }

    /**
     * 设置配置
     *
     * @param map
     */
    private void setConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map) {
        // Contents are replaced only when the new map differs by equals; for example a server map
        // equal to the one in memory leaves the field untouched and skips handleConfigForBeans.
        if (null != map && (null == serverDataBean || !serverDataBean.equals(map))) {
            if (serverDataBean == null) {
                serverDataBean = new ConcurrentHashMap<>();
            }
            // Clearing and refilling the existing map, instead of assigning map to the field,
            // keeps the reference already handed out by getConfig current.
            serverDataBean.clear();
            serverDataBean.putAll(map);
            handleConfigForBeans(serverDataBean);
        } else {
            L.e("数据测试", "信息一致不做处理");
        }

    }


    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        // Loads from disk on first use; afterwards the field is at least an empty map, never null.
        if (serverDataBean == null) {
            loadLocalConfigBeforeReq();
        }
        return serverDataBean;
    }

    /**
     * Receives the processed map, refreshes the beans from it and stores it under
     * "app_config_data_process", the key that loadLocalConfigBeforeReq and the cache-reuse branch
     * of request read when the switch is on.
     */
    @Override
    protected void handleAfterCalculateConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> map) {
        handleConfigForBeans(map);
        SpUtil.getInstance("global_config").set("app_config_data_process", GsonUtils.toJson(map));
    }

    @Override
    public void request(IConfigCallback<String> configCallback) {
        request(configCallback, "");
    }

    /**
     * Engine package requests are not supported by this implementation; both overloads always
     * throw.
     */
    @Override
    public void requestEnginePackage(NestedProductParam productParam, String categoryCode, IConfigCallback<String> callback) {
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public void request(IConfigCallback<String> configCallback, String customKey) {
        request(null, customKey, false, configCallback);
    }

    @Override
    public void requestEnginePackage(NestedProductParam productParam, String categoryCode, String customKey, boolean isForceRequestConfig, IConfigCallback<String> callback) {
        throw new RuntimeException("this request does not support in this server api");
    }

    @Override
    public void request(String category, String customKey, IConfigCallback<String> configCallback) {
        request(category, customKey, false, configCallback);
    }

    @Override
    public void request(String category, IConfigCallback<String> configCallback) {
        // The base request runs here and again inside the four-argument request this delegates to.
        super.request(category, configCallback);
        request(category, null, false, configCallback);
    }


    @Override
    public void request(String category, String customKey, boolean isForceRequestConfig, IConfigCallback<String> configCallback) {
        super.request(category, customKey, isForceRequestConfig, configCallback);
        // Any non-empty category throws, after the base request has already run; only null or ""
        // reach the network call.
        if (!TextUtils.isEmpty(category)) {
            throw new RuntimeException("this request does not support in this server api");
        }
        // Without package info there is no base URL, so the call returns without invoking the
        // callback.
        if (getBasicPackageInfoBean() == null) {
            return;
        }
        String customKeyStr = customKey;
        // A null customKey is sent as an empty string.
        if (customKey == null) {
            customKeyStr = "";
        }
        // Both subscription and observation use the io scheduler, so onNext, onError and therefore
        // the callbacks run on a background thread.
        new AppConfigModel().getNewAppConfig(getBasicPackageInfoBean().getBaseUrl(), customKeyStr)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<ServerData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ServerData> baseResponse) {
                        L.i("ConfigFactory", " get server data success ");
                        // A response without data reports its message through onError and leaves
                        // the current config unchanged.
                        if (baseResponse.getData() == null) {
                            if (null != configCallback) {
                                configCallback.onError(baseResponse.getMsg());
                            }
                        } else {
                            ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> config;
                            Object obj = baseResponse.getData().getConfigData();
                            // A null config, an empty string, the literal "{}" or an empty Gson
                            // LinkedTreeMap all count as no config: the callback gets onError and
                            // nothing is cached or changed.
                            if (obj == null ||
                                    ((obj instanceof String) && (TextUtils.isEmpty((String) obj) || ((String) obj).equals("{}"))) ||
                                    ((obj instanceof LinkedTreeMap) && (((LinkedTreeMap) obj).isEmpty()))
                            ) {
                                if (null != configCallback) {
                                    configCallback.onError(baseResponse.getMsg());
                                }
                                return;
                            }
                            // The config object is re-serialized so it can be compared as a string
                            // with the cached raw JSON and parsed into the typed map.
                            String data = GsonUtils.toJson(obj);
                            L.i("ConfigFactory Gson Data :", data);
                            //是否进行数据处理优化
                            if (getBasicPackageInfoBean().isConfigDataProcessSwitch()) {
                                String json = SpUtil.getInstance("global_config").get("app_config_bean", "");
                                // Raw JSON that is new or differs from the cached copy is parsed,
                                // run through the data process and applied, and only then cached
                                // as the new raw JSON.
                                if (TextUtils.isEmpty(json) || !json.equals(data)) {
                                    config = GsonUtils.fromJson(data, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                    }.getType());
                                    startConfigDataProcess(config, ConfigDataProcess.class);
                                    setConfig(config);
                                    SpUtil.getInstance("global_config").set("app_config_bean", data);
                                    if (configCallback != null) {
                                        configCallback.onSuccess(data);
                                        configCallback.onSuccessVerData(baseResponse.getData().getVerData());
                                    }
                                    return;
                                }
                                // The raw JSON is unchanged, so the processed map cached under
                                // "app_config_data_process" is reused when present.
                                String json1 = SpUtil.getInstance("global_config").get("app_config_data_process", "");
                                // Without a processed copy the data is processed again; the raw
                                // cache already matches, so it is not rewritten.
                                if (TextUtils.isEmpty(json1)) {
                                    config = GsonUtils.fromJson(data, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                    }.getType());
                                    startConfigDataProcess(config, ConfigDataProcess.class);
                                    setConfig(config);
                                    if (configCallback != null) {
                                        configCallback.onSuccess(data);
                                        configCallback.onSuccessVerData(baseResponse.getData().getVerData());
                                    }
                                    return;
                                }
                                // The cached processed data is applied directly, skipping
                                // startConfigDataProcess; setConfig then notifies the beans only
                                // if it differs from memory.
                                config = GsonUtils.fromJson(json1, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                                }.getType());
                                setConfig(config);
                                SpUtil.getInstance("global_config").set("app_config_bean", data);
                                if (configCallback != null) {
                                    configCallback.onSuccess(data);
                                    configCallback.onSuccessVerData(baseResponse.getData().getVerData());
                                }
                                return;
                            }

                            // With the switch off, the raw server map is applied as is and cached
                            // under "app_config_bean".
                            config = GsonUtils.fromJson(data, new TypeToken<ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>>>() {
                            }.getType());
                            setConfig(config);
                            SpUtil.getInstance("global_config").set("app_config_bean", data);
                            if (null != configCallback) {
                                configCallback.onSuccess(data);
                                configCallback.onSuccessVerData(baseResponse.getData().getVerData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the cache is read again; setConfig changes memory
                        // only when the cache differs from it, so a config already in memory
                        // normally stays.
                        loadLocalConfigBeforeReq();
                        if (null != configCallback) {
                            configCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public ConfigDataProcess assmebleConfigData() {
        // Each call returns a new ConfigDataProcess instance.
        return new ConfigDataProcess();
    }

}
