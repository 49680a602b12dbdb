/*
 * Decides which server configs are shown and keeps those decisions across fetches, in local
 * records of type T keyed by config ID. configDataProcess matches each fetched ServerCommonBean to
 * its stored record by ID and version. It reuses the stored decision while the version is
 * unchanged, and draws a new random percentage when a percent config is new or changed. It then
 * calls the handleAfterCalculateConfig hook and finally saves or deletes records. initModuleApp
 * stores package info in preferences and sets up the database module that this processing reads
 * and writes. handleConfigForBeans separately parses four fixed config groups into beans that the
 * getters return.
 */
package com.ralbetec.android.config.library.adapter;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.IBBConfig;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.ConfigDataProcess;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.RequestResultParam;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.StatData;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.interfaces.IRequestResultCallback;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T is the stored per-config record and R the callback result type. Subclasses supply
 * assmebleConfigData and override the empty request and getConfig methods.
 */
public abstract class IBBConfigImplStrategy<T extends ConfigDataProcess, R> implements IBBConfig<R> {

    /**
     * The four beans are written by handleConfigForBeans and cleared by resetConfigBeans. Each is
     * null when its group is missing or fails to parse.
     */
    private UpdateConfigBean mUpdateConfigBean;
    private GrayReleaseConfigBean mGrayReleaseConfigBean;
    private CommentConfigBean mCommentConfigBean;
    private PushConfigBean mPushConfigBean;

    /**
     * Read only by handleRequestResultCallback. While it is null, request results are not
     * reported.
     */
    private IRequestResultCallback iRequestResultCallback;
    /**
     * Set by initModuleApp and restored lazily from preferences by getBasicPackageInfoBean;
     * setConfigDataProcessSwitch needs it to be non-null.
     */
    private BasicPackageInfoBean basicPackageInfoBean;
    /**
     * Starts empty and only holds the value given to setLang, for subclasses to read through
     * getLang.
     */
    private String lang = "";

    /**
     * items maps a group key to its fetched beans, and this method sets showData on those beans in
     * place. Stored records are loaded once into map_data. Records that need saving stay in that
     * map, and stale ones go to a delete list, so all database writes happen after the hook has
     * run.
     */
    private void configDataProcess(String group, String optionalKey, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items, Class<T> tClass) {
        L.e("数据测试","方法开始时间："+ System.currentTimeMillis());
        // Empty or null input returns before any database access, so no records change and
        // handleAfterCalculateConfig is not called.
        if (items == null || items.isEmpty()) {
            L.e("数据测试","方法结束时间："+ System.currentTimeMillis());
            return;
        }
        L.e("数据测试","数据库读数据开始时间："+ System.currentTimeMillis());
        // 数据迭代存储
        List<T> list_items = DatabaseManager.where("").find(tClass);
        // Keyed by config ID; if the database holds two records with the same ID, the later one in
        // the list replaces the earlier.
        ConcurrentHashMap<Integer, T> map_data = new ConcurrentHashMap<>();
        if (list_items != null && !list_items.isEmpty()) {
            for (int i = 0; i < list_items.size(); i++) {
                T item = list_items.get(i);
                map_data.put(item.getConfigID(), item);
            }
        }

        L.e("数据测试","数据库读数据结束时间："+ System.currentTimeMillis());

        L.e("数据测试","数据筛选开始时间："+ System.currentTimeMillis());
        // 需要删除的数据集合：版本已变化且不按百分比生成的配置
        List<T> list_data_will_delete = new ArrayList<>();
        for (CopyOnWriteArrayList<ServerCommonBean> value : items.values()) {
            if (value == null || value.isEmpty()) {
                continue;
            }
            for (ServerCommonBean commonBean : value) {
                T t = map_data.get(commonBean.getConfigID());
                if (t != null) {
                    // Same version: the earlier draw is reused, so a user keeps the same result
                    // across fetches. For example, a stored record with isShow 1 and version 3 and
                    // a server version of 3 gives showData true, with no new draw.
                    if (t.getConfigVerID() == commonBean.getConfigVerID()) {
                        commonBean.setShowData(t.getIsShow() == 1);
                    } else {
                        // Changed version on a percent config: a new draw overwrites the record
                        // held in map_data, which is saved below.
                        if (commonBean.getIsPercent() == 1) {
                            changeOrUpdateConfigData(map_data, commonBean, t);
                        } else {
                            // Changed version on a non-percent config: it is always shown, and its
                            // old record is queued for deletion because non-percent configs keep
                            // no record.
                            commonBean.setShowData(true);
                            list_data_will_delete.add(t);
                        }
                    }
                } else {
                    // First sighting of a percent config: it is drawn once and a new record is
                    // created, so later fetches at the same version reuse this result.
                    if (commonBean.getIsPercent() == 1) {
                        //获取这条配置的百分比生成状态存储到数据库，并且将配置生成的状态返回赋值给 bean，用于是否生效的判断
                        changeOrUpdateConfigData(map_data, commonBean, null);
                    } else {
                        // Non-percent configs without a record are always shown and no record is
                        // created for them.
                        commonBean.setShowData(true);
                    }
                }
            }
        }
        //返回数据后续操作接口
        handleAfterCalculateConfig(group, optionalKey, items);

        L.e("数据测试","数据筛选结束时间："+ System.currentTimeMillis());


        L.e("数据测试","数据库操作开始时间："+ System.currentTimeMillis());
        // Runs after the hook, so subclasses see the final showData flags before the database is
        // updated. Every loaded record is saved again, unchanged ones included.
        if (!map_data.isEmpty()) {
            for (Map.Entry<Integer, T> integertEntry : map_data.entrySet()) {
                if (integertEntry.getValue() != null) {
                    integertEntry.getValue().save();
                }
            }
            map_data.clear();
        }
        // Deletion runs after saving. A stale record is still in map_data and gets saved above,
        // and is then removed here, so it ends up deleted.
        if (!list_data_will_delete.isEmpty()) {
            // Records are removed by their configid column. If no database is found for tClass,
            // stale records are left in place.
            IDatabase iDatabase = DatabaseManager.getInstance().getIDatabaseForClass(tClass);
            if (iDatabase != null) {
                for (T t : list_data_will_delete) {
                    iDatabase.deleteAll(tClass, "configid = ?", String.valueOf(t.getConfigID()));
                }
            }
            list_data_will_delete.clear();
        }

        L.e("数据测试","数据库操作结束时间："+ System.currentTimeMillis());

        L.e("数据测试","方法结束时间："+ System.currentTimeMillis());
    }

    /**
     * 根据获取的数据进行初始化
     *
     * @param packageType             配置应用包标识
     * @param isDebug                 是否使用的测试环境
     * @param isPad                   是否是平板设备
     * @param configDataProcessSwitch 配置数据筛选开关
     */
    private void initConfigModuleApp(int packageType, boolean isDebug, boolean isPad, boolean configDataProcessSwitch) {
        // The debug flag is set globally first because the package info below reads it back from
        // BBConfig.
        BBConfig.getInstance().setDebug(isDebug);

        // The test-environment host is used when isDebug is true, and the production host
        // otherwise.
        String baseUrl = "";
        //测试域名
        if (isDebug) {
            baseUrl = "https://apiconfig.development.platform.example/";
        } else {
            //正式域名
            baseUrl = "https://api-config.example/";
        }

        basicPackageInfoBean = new BasicPackageInfoBean();
        basicPackageInfoBean.setDebug(BBConfig.getInstance().isDebug());
        basicPackageInfoBean.setPackageType(packageType);
        basicPackageInfoBean.setBaseUrl(baseUrl);
        basicPackageInfoBean.setPad(isPad);
        basicPackageInfoBean.setConfigDataProcessSwitch(configDataProcessSwitch);
        // Saved as JSON under "basicPackageInfoBean" so getBasicPackageInfoBean can rebuild the
        // bean when the field is null.
        SpUtil.getInstance().set("basicPackageInfoBean", GsonUtils.toJson(basicPackageInfoBean));

        // The stored code defaults to 0, so the first run always counts as a new install. The
        // current version code is written only when it differs from the stored one.
        boolean isInstallNew = AppUtils.getAppVersionCode() != SpUtil.getInstance().get("app_version_code", 0);
        if (isInstallNew) {
            SpUtil.getInstance().set("app_version_code", AppUtils.getAppVersionCode());
        }

        // A database setup failure is printed and swallowed, so initialization still finishes.
        try {
            DatabaseManager.getInstance().initModule("dbconfig_dataprocess", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws for commonBean's percent value and writes the result to the bean. It then fills t, or
     * a new record from assmebleConfigData when t is null, with the result, ID, percent and
     * version, and puts it in map_data so configDataProcess saves it. For example, percent 30 with
     * a draw of 45 gives showData false and isShow 0.
     */
    protected void changeOrUpdateConfigData(ConcurrentHashMap<Integer, T> map_data, ServerCommonBean commonBean, T t) {
        boolean showOrNot = calculatePercentage(commonBean.getPercentValue());

        commonBean.setShowData(showOrNot);

        if (t == null) {
            t = assmebleConfigData();
        }
        t.setIsShow(showOrNot ? 1 : 0);
        t.setConfigID(commonBean.getConfigID());
        t.setPercentValue(commonBean.getPercentValue());
        t.setConfigVerID(commonBean.getConfigVerID());
        map_data.put(commonBean.getConfigID(), t);
    }

    /**
     * Each request overload is empty in this class, so nothing is fetched or called back unless a
     * subclass overrides it.
     */
    @Override
    public void request(IConfigCallback<R> callback) {

    }

    @Override
    public void request(String optionalKey, IConfigCallback<R> callback) {

    }

    @Override
    public void request(IConfigCallback<R> callback, String keyRequestCode) {

    }

    @Override
    public void request(String optionalKey, boolean isRequired, IConfigCallback<R> callback) {

    }
    @Override
    public void request(String group, String optionalKey, boolean isRequired, IConfigCallback<R> callback) {

    }

    @Override
    public void requestEnginePackage(NestedProductParam param, String optionalKey, IConfigCallback<R> callback) {

    }

    @Override
    public void request(String group, String optionalKey, IConfigCallback<R> callback) {

    }

    @Override
    public void requestEnginePackage(NestedProductParam param,  String group, String optionalKey, boolean isRequired, IConfigCallback<R> callback) {
        
    }

    /**
     * Both getConfig overloads return null in this class.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String optionalKey) {
        return null;
    }

    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        return null;
    }

    @Override
    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return this.lang;
    }

    @Override
    public void setRequestResultCallback(IRequestResultCallback iRequestResultCallback) {
        this.iRequestResultCallback = iRequestResultCallback;
    }

    @Override
    public GrayReleaseConfigBean getGrayReleaseConfig() {
        return mGrayReleaseConfigBean;
    }

    @Override
    public CommentConfigBean getCommentConfigBean() {
        return mCommentConfigBean;
    }

    @Override
    public UpdateConfigBean getUpdateConfig() {
        return mUpdateConfigBean;
    }

    @Override
    public PushConfigBean getPushConfigBean() {
        return this.mPushConfigBean;
    }

    /**
     * Restores the bean from preferences the first time it is needed. An empty stored string or a
     * parse exception leaves a new default bean in the field.
     */
    @Override
    public BasicPackageInfoBean getBasicPackageInfoBean() {
        try {
            if (basicPackageInfoBean == null){
                String string = SpUtil.getInstance().get("basicPackageInfoBean", "");
                if (TextUtils.isEmpty(string)) {
                    basicPackageInfoBean = new BasicPackageInfoBean();
                } else {
                    basicPackageInfoBean = GsonUtils.fromJson(string, BasicPackageInfoBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            basicPackageInfoBean = new BasicPackageInfoBean();
        }
        return basicPackageInfoBean;
    }

    /**
     * Called only when no stored record exists for a config ID; the returned object is filled in
     * and then saved by configDataProcess.
     */
    public abstract T assmebleConfigData();

    /**
     * showOrNot receives the config's percent value. A new Random is created on every call.
     */
    private boolean calculatePercentage(int showOrNot) {
        Random random = new Random();
        int randomPercent = random.nextInt(100);
        // nextInt(100) yields 0 to 99 and the test is exclusive, so a percent value of p shows the
        // config for p of the 100 possible draws. For example, 30 shows on draws 0 to 29 (30
        // of 100), 0 never shows, and 100 or more always shows.
        return randomPercent < showOrNot;
    }

    /**
     * 解析服务端返回的各项基础配置
     *
     * @param items 拉取到的配置数据集合
     */
    protected synchronized void handleConfigForBeans(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items) {
        // A null map returns early and keeps the previous beans. A failed parse of one group, by
        // contrast, sets only that bean to null.
        if (items == null) {
            L.i("ConfigService", " gson server config fail ");
            return;
        }
        try {
            // Only the first entry of each group is used. A missing key or an empty list throws,
            // and the catch sets that bean to null. Each group is parsed in its own try, so one
            // failure does not affect the others. The method is synchronized, so concurrent calls
            // cannot interleave these updates.
            mUpdateConfigBean = GsonUtils.fromJson(items.get("updateConfig").get(0).getData(), UpdateConfigBean.class);
            mUpdateConfigBean.setStartTime(items.get("updateConfig").get(0).getStartTime());
            mUpdateConfigBean.setEndTime(items.get("updateConfig").get(0).getEndTime());
        } catch (Exception e) {
            L.i("ConfigService", " gson update config fail ");
            mUpdateConfigBean = null;
        }
        try {
            mGrayReleaseConfigBean = GsonUtils.fromJson(items.get("grayReleaseConfig").get(0).getData(), GrayReleaseConfigBean.class);
            mGrayReleaseConfigBean.setStartTime(items.get("grayReleaseConfig").get(0).getStartTime());
            mGrayReleaseConfigBean.setEndTime(items.get("grayReleaseConfig").get(0).getEndTime());
        } catch (Exception e) {
            L.i("ConfigService", " gson gray release config fail ");
            mGrayReleaseConfigBean = null;
        }
        try {
            mCommentConfigBean = GsonUtils.fromJson(items.get("appCommentConfig").get(0).getData(), CommentConfigBean.class);
            mCommentConfigBean.setStartTime(items.get("appCommentConfig").get(0).getStartTime());
            mCommentConfigBean.setEndTime(items.get("appCommentConfig").get(0).getEndTime());
        } catch (Exception e) {
            L.i("ConfigService", " gson comment config fail ");
            mCommentConfigBean = null;
        }
        try {
            mPushConfigBean = GsonUtils.fromJson(items.get("pushConfig").get(0).getData(), PushConfigBean.class);
            mPushConfigBean.setStartTime(items.get("pushConfig").get(0).getStartTime());
            mPushConfigBean.setEndTime(items.get("pushConfig").get(0).getEndTime());
        } catch (Exception e) {
            L.i("ConfigService", " gson push config fail ");
            mPushConfigBean = null;
        }
    }


    /**
     * 配置拉取数据以后，处理后续逻辑
     *
     * @param optionalKeyCodes 其他配置key
     * @param items            拉取到的配置数据集合
     */
    protected void handleAfterCalculateConfig(String group, String optionalKeyCodes, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items) {
        // The overload chain drops group here and optionalKeyCodes in the next step, ending at the
        // empty single-argument hook. A subclass overrides the level that has the arguments it
        // needs.
        handleAfterCalculateConfig(optionalKeyCodes, items);
    }

    /**
     * 配置拉取数据以后，处理后续逻辑
     *
     * @param optionalKeyCodes 其他配置key
     * @param items            拉取到的配置数据集合
     */
    protected void handleAfterCalculateConfig(String optionalKeyCodes, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items) {
        handleAfterCalculateConfig(items);
    }

    /**
     * 配置拉取数据以后，处理后续逻辑
     *
     * @param items 拉取到的配置数据集合
     */
    protected void handleAfterCalculateConfig(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items) {

    }

    /**
     * 筛选配置开始
     *
     * @param items 拉取到的配置数据集合
     */
    @SuppressWarnings("all")
    protected void startConfigDataProcess(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items, Class<T> tClass) {
        // Passes a null optionalKey.
        startConfigDataProcess(null, items, tClass);
    }

    /**
     * 筛选配置开始
     *
     * @param optionalKey 其他配置key
     * @param items       拉取到的配置数据集合
     */
    @SuppressWarnings("all")
    protected void startConfigDataProcess(String optionalKey, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items, Class<T> tClass) {
        // Passes a null group to configDataProcess.
        configDataProcess(null, optionalKey, items, tClass);
    }

    /**
     * 筛选配置开始
     *
     * @param nestedCode 嵌套的code
     * @param optionalKey       其他配置key
     * @param items      拉取到的配置数据集合
     */
    @SuppressWarnings("all")
    protected void startConfigDataProcess(String nestedCode, String optionalKey, ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items, Class<T> tClass) {
        // nestedCode is passed as the group argument of configDataProcess and reaches
        // handleAfterCalculateConfig.
        configDataProcess(nestedCode, optionalKey, items, tClass);
    }

    /**
     * Sets targetReported on every bean in a group according to whether statData's codes contain
     * that group key. For example, with codes ["a"], all beans under "a" become true and all
     * others false. A null statData or null code list makes every bean false.
     */
    protected void resetRequestedStatData(ConcurrentHashMap<String, CopyOnWriteArrayList<ServerCommonBean>> items, StatData statData) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (Map.Entry<String, CopyOnWriteArrayList<ServerCommonBean>> entry : items.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<ServerCommonBean> value = entry.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            boolean isReported = (statData != null && statData.getStatCodes() != null && statData.getStatCodes().contains(entry.getKey()));
            for (int position = 0; position < value.size(); position++) {
                value.get(position).setTargetReported(isReported);
            }
        }
    }

    /**
     * 请求流程结果处理
     *
     * @param requestDataType 请求的数据类型
     * @param requestSuccess  请求是否成功
     */
    protected void handleRequestResultCallback(String requestDataType, boolean requestSuccess) {
        // With no callback registered, the result is dropped silently.
        if (iRequestResultCallback == null) {
            return;
        }
        iRequestResultCallback.handle(RequestResultParam.build(requestDataType, requestSuccess));
    }

    /**
     * 初始化配置模块（非平板）
     *
     * @param packageType             包的类型
     * @param isDebug                 是否是测试环境
     * @param configDataProcessSwitch 配置数据筛选开关
     */
    @Override
    public void initModuleApp(int packageType, boolean isDebug, boolean configDataProcessSwitch) {
        // Non-tablet entry point; passes false for isPad.
        initModuleApp(packageType, isDebug, false, configDataProcessSwitch);
    }

    @Override
    public void initModuleApp(int packageType, boolean isDebug, boolean isPad, boolean configDataProcessSwitch) {
        initConfigModuleApp(packageType, isDebug, isPad, configDataProcessSwitch);
    }

    /**
     * 置空相应的对象数据
     */
    protected void resetConfigBeans() {
        // Afterwards all four getters return null until handleConfigForBeans runs again.
        mUpdateConfigBean = null;
        mGrayReleaseConfigBean = null;
        mCommentConfigBean = null;
        mPushConfigBean = null;
    }

    @Override
    public void setConfigDataProcessSwitch(boolean isOpen) {
        // The switch is applied and persisted only after the bean has been set by initModuleApp or
        // getBasicPackageInfoBean; before that, the call does nothing.
        if (basicPackageInfoBean != null) {
            basicPackageInfoBean.setConfigDataProcessSwitch(isOpen);
            SpUtil.getInstance().set("basicPackageInfoBean", GsonUtils.toJson(basicPackageInfoBean));
        }
    }
}
