package com.ralbetec.android.config.library;

import com.ralbetec.android.config.library.bean.BasicPackageInfoBean;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.config.library.bean.GrayReleaseConfigBean;
import com.ralbetec.android.config.library.bean.PushConfigBean;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.UpdateConfigBean;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.config.library.interfaces.IRequestResultCallback;
import com.ralbetec.android.config.library.mode.AppPackageTypeMode;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/***类描述： 引擎模块接口类*/
public interface IBBConfig<R> {

    /***
     * 1、请求配置
     * @param callback
     */
    void request(IConfigCallback<R> callback);

    /***
     * 1+、请求配置 调用时，增加传入语言参数
     * @param callback
     * */
    void request(IConfigCallback<R> callback, String lang);

    /***
     * 2、请求配置
     * @param categoryCode 引擎导入的category
     * @param callback
     */
    void request(String categoryCode, IConfigCallback<R> callback);


    /***
     * 3、初始化当前抛出的接口类
     * @param isHuaweiPackage
     * @param isXiaomiPackage
     */
    void initModuleApp(@AppPackageTypeMode.PackageType int projectPackageType,
                       boolean isHuaweiPackage, boolean isXiaomiPackage);


    /***
     * 3+、初始化当前抛出的接口类（增加两个参数）
     * @param projectPackageType 渠道包
     * @param isHuaweiPackage 是否依赖华为插件
     * @param isXiaomiPackage 是否依赖小米插件
     * @param isVivoPackage 是否依赖vivo插件
     */
    void initModuleApp(@AppPackageTypeMode.PackageType int projectPackageType,
                       boolean isHuaweiPackage, boolean isXiaomiPackage,boolean isVivoPackage);

    /***
     * 4、请求某一个模块的配置
     * @param packageNameFlag 包名Flag
     * @param isTestRequest 是否灰度请求
     * @param callback
     */
    void request(String packageNameFlag, boolean isTestRequest, IConfigCallback<R> callback);

    /***
     * 请求某一个模块的配置
     * @param packageNameFlag 包名Flag
     * @param categoryCode 引擎导入的category
     * @param callback
     */
    void request(String packageNameFlag, String categoryCode, IConfigCallback<R> callback);

    /***
     * 5、请求某一个模块的配置
     * @param packageNameFlag 包名Flag
     * @param isTestRequest 是否灰度请求
     * @param categoryCode 引擎导入的category
     * @param callback
     */
    void request(String packageNameFlag, String categoryCode, boolean isTestRequest, IConfigCallback<R> callback);

    /**
     * 获取基础包信息
     *
     * @return
     */
    BasicPackageInfoBean getBasicPackageInfoBean();

    /**
     * 是否启用数据处理
     */
    void setConfigDataProcessSwitch(boolean flag);


    /**
     * 设置配置结果监听
     *
     * @param callback
     */
    void setRequestResultCallback(IRequestResultCallback callback);


    /**
     * Config of the main product, keyed by config code.
     */
    Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig();

    /**
     * Config of one nested product or module identified by the flag; may be null if nothing was
     * loaded or stored.
     */
    Map<String, CopyOnWriteArrayList<ServerCommonBean>> getConfig(String packageNameFlag);

    PushConfigBean getPushConfigBean();

    UpdateConfigBean getUpdateConfig();

    GrayReleaseConfigBean getGrayReleaseConfig();


    /***
     * 获取评论的模块
     * @return
     */
    CommentConfigBean getCommentConfigBean();


    /**
     * Language used by later requests that do not pass one explicitly.
     */
    void setLang(String lang);

    /***
     * 6、请求引擎或者内嵌产品模块的配置
     * @param nestedProductParam 引擎或嵌产品宿主 param参数
     * @param businessId 引擎模块configId
     * @param callback 配置返回callback
     */
    void requestEnginePackage(NestedProductParam nestedProductParam, String businessId,
                              IConfigCallback<R> callback);



    /***
     * 7、请求引擎或者内嵌产品模块的配置
     * @param nestedProductParam 引擎或嵌产品宿主 param参数
     * @param businessId 引擎模块configId
     * @param lang 语言
     * @param isTestRequest 是否灰度测试
     * @param callback 配置返回callback
     */
    void requestEnginePackage(NestedProductParam nestedProductParam, String businessId,
                              String lang, boolean isTestRequest,IConfigCallback<R> callback);

}
