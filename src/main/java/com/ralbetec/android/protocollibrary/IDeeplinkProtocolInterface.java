package com.ralbetec.android.protocollibrary;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

/**
 * 所有的协议全部在这里回调出去，所有协议不允许私自处理，需要回调出去，由各个模块进行自己实现
 */
@Keep
public interface IDeeplinkProtocolInterface {
    /**
     * 打开课程
     *
     * @param isbuy 是否购买
     * @param packageid 课程ID
     * @param stageid 段位ID
     * @param nonconsume 非消耗类型的课程
     */
    void CoursePackage(boolean isbuy, String packageid, String stageid,
                       boolean nonconsume);

    /**
     * 解析Deeplink失败
     *
     * @param deeplinkUrl
     */
    void protocolAnalysisError(String deeplinkUrl);

    /**
     * 点击开通会员按钮
     *
     * @param orderbean  订单信息
     * @param outtradeno 交易号
     * @param buygoodscallbackfun
     */
    void buyGoods(String orderbean, String outtradeno, String buygoodscallbackfun);

    /**
     * 用户登录过程中呼叫
     */
    void onLogin();

    /**
     * 保存图片
     *
     * @param image
     */
    void onSaveImage(String image);

    /**
     * app下载
     *
     * @param type
     */
    void onAppDownload(String type, String pkg, String url, String title, boolean isconfirm, String oppopackage);

    /**
     * 跳转浏览器市场
     *
     * @param pkg
     */
    void turnToMarket(String pkg, String oppopackage);

    /**
     * 跳转
     *
     * @param type
     * @param url
     */
    void onJumpUrl(String type, String url, String sourceUrl);

    /**
     * 解析url启动对应的x5
     *
     * @param url
     */
    void openWebAnalysis(String url);

    /**
     * 新版支付，处理完后会进行回调
     *
     * @param outtradeno 交易号
     */
    void vipPackage(String packageId, String processid, String processobjectid, String outtradeno, String callbackfun);

    /**
     * 未识别的client协议
     *
     * @param url
     */
    void unknowClientProtocol(String url);

    /**
     * 走familycheck的校验
     *
     * @param checkType
     * @param title     校验中的title
     */
    void parentCheck(String checkType, IParentCheckResult checkResult, String title, String client);

    /**
     * vip登录刷新登录态
     */
    void vipRefresh();

    /**
     * 打开miniApp
     *
     * @param username
     * @param path
     */
    void onOpenApplet(String username, String path);

    /**
     * 执行登录逻辑
     */
    void loginAuto();

    /**
     * 打开vip详情
     */
    void openVipDetails();

    /**
     * 分享内容
     *
     * @param image          图片
     * @param url            链接
     * @param title          标题
     * @param describe       描述
     * @param appletusername 小程序id
     * @param appletpath     小程序地址
     */
    void onShare(String type, String image, String url, String title, String describe, String appletusername, String appletpath, boolean hideSharePanel);

    /**
     * 跳转轻课中心
     */
    void openLightCourse();

    /**
     * 打开应用
     *
     * @param opentype   跳转方式
     * @param pkg        Android包名
     * @param appkey     友盟appkey
     * @param secretkey  友盟secretkey
     * @param schemeurl  scheme跳转链接
     * @param url        网址
     * @param appname    应用名称
     * @param title      应用标题
     */
    void openApp(String opentype, String pkg, String appkey, String secretkey, String schemeurl, String url, String appname, String title);

    /**
     * 轻课的课程跳转
     *
     * @param isbuy 是否购买
     * @param neednotifylogin 是否需要通知登录
     * @param url 原始链接
     */
    void lightCoursePackage(boolean isbuy, boolean neednotifylogin, String url);


    /**
     * Umeng 统计事件
     *
     * @param eventname umeng eventname
     * @param message   umeng message
     */
    void umengAnalysis(String eventname, String message);


    /**
     * 曝光点位上报
     *
     * @param url 上报位置
     */
    void exposureAnalysis(String url);

    /**
     * 长截图操作
     *
     * @param type    操作类型
     * @param message 操作masg
     */
    void longScreenshotOperate(String type, String message);

    /**
     * 处理跳转协议之前的页面跳转拦截
     *
     * @param params
     * @return
     */
    boolean jumpUrlInterceptor(String name, String url, boolean isWindow, String params);

    /**
     * 跳转浏览器生命周期回调
     *
     * @param event 当前事件
     */
    void lifeCycleCallback(Lifecycle.Event event);

    /**
     * 注销账号
     */
    void logoutAccount();
}
