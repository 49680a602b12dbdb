/*
 * Acts as the single registered config module and forwards config, request and report calls to
 * lazily created delegates held in static volatile fields. initModuleApp creates the main delegate
 * and the nested-product delegate; until it runs, the getters return null and the request and
 * setter calls do nothing. Calls without an explicit nested product ID first check
 * NestedProductInfo.StaticHelper.isNotNull(). When that holds, they go to the nested-product
 * delegate, keyed by the business product ID; otherwise they go to the main delegate. Report calls
 * create their own delegate on first use.
 */
package com.ralbetec.android.config.library;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.config.library.adapter.IBBConfigImplStrategy;
import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.interfaces.IRequestResultCallback;
import com.ralbetec.android.config.library.report.BBReportImpl;
import com.ralbetec.android.config.library.report.IBBReport;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BBConfig extends BaseModule implements IBBConfig<Map<String, CopyOnWriteArrayList<ServerCommonBean>>>, IBBReport {
    /**
     * Created once under the class lock by getInstance. It is volatile so that the double-checked
     * read sees a fully built object.
     */
    private static volatile BBConfig instance;
    /**
     * The main delegate. It is static, so every caller shares it, and it stays null until an init
     * method assigns it.
     */
    private static volatile IBBConfigImplStrategy mImpl;
    /**
     * The delegate for nested product configs, assigned only in initV2Impl.
     */
    private static volatile IBBConfigImplStrategy mEnginePackageImpl;
    /**
     * The report delegate, created by initReportImpl on the first report call.
     */
    private static volatile IBBReport mReportImpl;

    /**
     * Uses double-checked locking: the lock is taken only while instance reads null, and
     * registration with BBModuleManager happens inside that same lock.
     */
    public static BBConfig getInstance() {
        if (instance == null) {
            synchronized (BBConfig.class) {
                if (instance == null) {
                    instance = new BBConfig();
                }
                // A ModuleExistException from registration is printed and ignored, so getInstance
                // still returns the instance.
                try {
                    BBModuleManager.addModule(instance.getModuleName(), instance);
                } catch (ModuleExistException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a BBConfigImpl only while mImpl is null, so it never replaces a delegate that
     * initV2Impl has already set.
     */
    private IBBConfigImplStrategy initImpl() {
        if (mImpl == null) {
            mImpl = new BBConfigImpl();
        }
        return mImpl;
    }

    /**
     * Each report method calls this first, which makes mReportImpl non-null before it is used.
     */
    private IBBReport initReportImpl() {
        if (mReportImpl == null) {
            mReportImpl = new BBReportImpl();
        }
        return mReportImpl;
    }

    /**
     * Fills each delegate field only if it is null, so repeated init calls reuse the existing
     * objects. If mImpl was already set, it is kept as is, and only the nested-product delegate
     * may be added.
     */
    private IBBConfigImplStrategy initV2Impl() {
        if (mImpl == null) {
            mImpl = new BBConfigV2Impl();
        }
        if (mEnginePackageImpl == null) {
            mEnginePackageImpl = new BBConfigV2NestedProductImpl();
        }
        return mImpl;
    }

    /**
     * Private so that instances come only from getInstance; it takes its context from
     * BBModuleManager at construction.
     */
    private BBConfig() {
        super(BBModuleManager.getContext());
    }

    @Override
    public String desc() {
        return "config全局接口";
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public void release() {

    }

    /**
     * Creates the delegates first and only then hands the package settings to the main one; the
     * nested-product delegate does not receive these settings here.
     */
    @Override
    public void initModuleApp(int packageId, boolean debugMode, boolean isInternationalEdition) {
        initV2Impl();
        if (mImpl != null) {
            mImpl.initModuleApp(packageId, debugMode, isInternationalEdition);
        }
    }

    @Override
    public void initModuleApp(int packageType, boolean debugMode, boolean isInternationalEdition, boolean isTv) {
        initV2Impl();
        if (mImpl != null) {
            mImpl.initModuleApp(packageType, debugMode, isInternationalEdition, isTv);
        }
    }

    /**
     * Returns null before initModuleApp has run, because mImpl is still unset.
     */
    @Override
    public BasicPackageInfoBean getBasicPackageInfoBean() {
        if (mImpl != null) {
            return mImpl.getBasicPackageInfoBean();
        }
        return null;
    }

    @Override
    public CommentConfigBean getCommentConfigBean() {
        if (mImpl != null) {
            return mImpl.getCommentConfigBean();
        }
        return null;
    }

    /**
     * Example: with nested product info present and a business product ID of 42, this returns the
     * nested delegate's map for the key "42"; without that info, it returns the main delegate's
     * map. It returns null if the chosen delegate is unset.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig() {
        if (NestedProductInfo.StaticHelper.isNotNull()) {
            if (mEnginePackageImpl != null) {
                return mEnginePackageImpl.getConfig(String.valueOf(ProjectHelper.getBusinessProductID()));
            }
        } else {
            if (mImpl != null) {
                return mImpl.getConfig();
            }
        }
        return null;
    }

    /**
     * Always consults the nested-product delegate, whatever NestedProductInfo reports, and returns
     * null before init.
     */
    @Override
    public Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String nestedProductId) {
        if (mEnginePackageImpl != null) {
            return mEnginePackageImpl.getConfig(nestedProductId);
        }
        return null;
    }

    @Override
    public GrayReleaseConfigBean getGrayReleaseConfig() {
        if (mImpl != null) {
            return mImpl.getGrayReleaseConfig();
        }
        return null;
    }

    @Override
    public PushConfigBean getPushConfigBean() {
        if (mImpl != null) {
            return mImpl.getPushConfigBean();
        }
        return null;
    }

    @Override
    public UpdateConfigBean getUpdateConfig() {
        if (mImpl != null) {
            return mImpl.getUpdateConfig();
        }
        return null;
    }

    /**
     * The request overloads all funnel into the four-argument form. They pass null for an omitted
     * business name or user tag, and false for force update.
     */
    @Override
    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        request(null, null, false, callback);
    }

    @Override
    public void request(IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback, String userTag) {
        request(null, userTag, false, callback);
    }

    @Override
    public void request(String businessName, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        request(businessName, null, false, callback);
    }

    @Override
    public void request(String businessName, boolean isForceUpdate, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        request(businessName, null, isForceUpdate, callback);
    }

    @Override
    public void request(String bussinessName, String tag, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        request(bussinessName, tag, false, callback);
    }

    /**
     * When nested product info exists, businessName, userTag and isForceUpdate go to the
     * nested-product request, with a parameter built from the business product ID; otherwise the
     * main delegate handles them. If the chosen delegate is unset, the callback is not called
     * here.
     */
    @Override
    public void request(String businessName, String userTag, boolean isForceUpdate, final IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        if (NestedProductInfo.StaticHelper.isNotNull()) {
            requestEnginePackage(NestedProductParam.build(String.valueOf(ProjectHelper.getBusinessProductID())), businessName, userTag, isForceUpdate, callback);
        } else {
            if (mImpl != null) {
                mImpl.request(businessName, userTag, isForceUpdate, callback);
            }
        }
    }

    @Override
    public void requestEnginePackage(NestedProductParam nestedProductParam, String userTag, IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        requestEnginePackage(nestedProductParam, null, userTag, false, callback);
    }

    /**
     * Drops the request silently when the nested-product delegate is unset.
     */
    @Override
    public void requestEnginePackage(NestedProductParam nestedProductParam, String businessName, String userTag, boolean isForceUpdate, final IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> callback) {
        if (mEnginePackageImpl != null) {
            mEnginePackageImpl.requestEnginePackage(nestedProductParam, businessName, userTag, isForceUpdate, callback);
        }
    }

    /**
     * These setters reach only the main delegate; a call made before init is lost, not stored for
     * later.
     */
    @Override
    public void setConfigDataProcessSwitch(boolean needProcess) {
        if (mImpl != null) {
            mImpl.setConfigDataProcessSwitch(needProcess);
        }
    }

    @Override
    public void setLang(String lang) {
        if (mImpl != null) {
            mImpl.setLang(lang);
        }
    }

    @Override
    public void setRequestResultCallback(IRequestResultCallback callback) {
        if (mImpl != null) {
            mImpl.setRequestResultCallback(callback);
        }
    }

    /**
     * Each report method creates the report delegate first, so reporting works even before
     * initModuleApp.
     */
    @Override
    public void reportSystemConfigByClick(String name) {
        initReportImpl();
        mReportImpl.reportSystemConfigByClick(name);
    }

    @Override
    public void reportSystemConfigByShow(String name) {
        initReportImpl();
        mReportImpl.reportSystemConfigByShow(name);
    }

    @Override
    public void reportSystem(IReportBean IReportBean) {
        initReportImpl();
        mReportImpl.reportSystem(IReportBean);
    }
}
