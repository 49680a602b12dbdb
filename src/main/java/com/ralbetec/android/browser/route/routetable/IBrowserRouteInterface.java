package com.ralbetec.android.browser.route.routetable;

import androidx.annotation.Keep;

import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept from shrinking and renaming because the host app implements it and the route tables call it
 * by these method names.
 */
@Keep
public interface IBrowserRouteInterface {

    /*****************************************用户模块****************************/
    /**
     * 返回当前是否已经登录
     *
     * @return boolean
     */
    boolean isLogin();

    /**
     * 返回当前是否已经是付费用户
     *
     * @return boolean
     */
    boolean isVip();

    /**
     * 获取VIP信息
     *
     * @return
     */
    RouteResultVipInfoBean getVipInfo();

    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 刷新用户信息
     */
    void refreshUserInfo(String key, String sourceValue);

    /**
     * 获取用户信息
     *
     * @return
     */
    RouteResultUserInfoBean getUserInfo();

    /**
     * 获取用于前端的用户信息
     *
     * @return
     */
    RouteResultUserInfoForWebBean getUserInfoForWeb();

    /**
     * 返回当前用户的所有唯一标识
     *
     * @return Map<String, String>
     */
    Map<String, String> getBaseHeadInfo(List<String> needParams);

    /**
     * 获取公共请求头部信息
     *
     * @return
     */
    RouteResultHeaderInfoBean getHeadInfo();

    /**
     * 获取公用参数
     *
     * @return
     */
    RouteResultPackageInfoBean getPackageInfo();

    /**
     * 清除当前用户的账号信息
     *
     * @return
     */
    boolean clearUserInfo();

    /**
     * 登出账号
     *
     * @return
     */
    boolean logout();

    /*****************************************第三方应用模块****************************/
    /**
     * 分享
     * @param shareTitle
     * @param shareContent
     * @param shareUrl
     * @param shareImgUrl
     * @param shareUserId
     * @param shareFrom
     * @param shareExtra
     * @param shareType
     * @param shareChannel
     */
    void share(String shareTitle, String shareContent, String shareUrl, String shareImgUrl,
               String shareChannel, String shareUserId, String shareFrom,
               String shareExtra,String shareType);

    /**
     * 打开Http链接
     * @param url
     * @param name
     * @param isInner
     * @param openType
     */
    void openWebView(String url, String name, String isInner, int openType);

    /**
     * 打开WebView
     * @param url 打开的url
     * @param type
     * @param name WebView的标题
     * @param orientation 设置横竖屏
     * @param isSystemBrowser  是否通过系统浏览器打开
     * @param forward_params 下一个webview页面forward数据
     */
    void openWebView(String url, String type, String name, String orientation,String isSystemBrowser,String forward_params);

    /**
     * 打开其他App
     * @param appId
     * @param path
     */
    void openApp(String appId, String path);

    /**
     * 打开小程序
     * @param type
     * @param appId
     * @param path
     */
    void openMiniProgram(String type, String appId, String path);

    /**
     * 打开深度链接
     */
    void openDeepLink(String param, String callBack);

    /**
     * 保存图片到相册
     * @param url
     */
    void saveImageToAlbum(String url);

    /**
     * 播放音频
     * @param url
     * @param count
     */
    void playAudio(String url, int count);

    /**
     * 停止播放音频
     */
    void stopAudio();

    /**
     * 播放内部音频
     * @param key
     */
    void playAudioEffect(String key);

    /*****************************************购买服务模块****************************/
    /**
     * 购买VIP开关
     *
     * @param packageID
     * @param processId
     * @param processObjectId
     * @param callbackName
     * @param callbackFun
     * @param detentionTitle
     * @param detentionContent
     * @param detentionBuy
     * @param detentionCancel
     * @param realPayChannelList 支付通道列表
     */
    void buyVip(String packageID, String processId, String processObjectId, String callbackName,
                String callbackFun, String detentionTitle, String detentionContent,
                String detentionBuy, String detentionCancel,List<PayChannelBean.PayChannelItem> realPayChannelList);


    /**
     * 获取支付通道信息
     *
     * @return List<PayChannelBean.PayChannelItem>
     */
    List<PayChannelBean.PayChannelItem> getPaySdk();


    /**
     * @param activityId
     * @param isGroup
     * @param groupId
     * @param title
     * @param priceNum
     * @param callbackName
     * @param callbackFun
     */
    void groupPay(String activityId, String isGroup, String groupId, String title,
                  Double priceNum, String callbackName, String callbackFun);

    /**
     * Overload used by a different route; BusinessRouteTable calls the seven-argument groupPay.
     */
    void groupPay(String appId, String type, String isGroup, String goodsCode, String callback);

    /**
     * callbackToken is the value BusinessRouteTable reads from the route request, and callbackName
     * is the page-supplied parameter.
     */
    void nativeInnerPay(String channelId,String channelCode,String providerCode,String merchantNo, String tradeNo,
                        String payData, String payGoodsType, String sku,
                        String skuType,String goodsId, String productName, String productDesc,String callbackName, String callbackToken);

    /**
     * Same parameter layout as nativeInnerPay without channelId, sku, skuType, goodsId and product
     * texts.
     */
    void nativePay(String channelCode,String providerCode,String merchantNo, String tradeNo,
                        String payData, String payGoodsType, String callbackName, String callbackToken);

    /**
     * Returned as-is to the page by the isMatrixForPay route.
     */
    boolean isMatrixForPay();

    /*****************************************自研全新商业化模块****************************/

    /**
     * 商业化版本：获取用户是否有自动续费
     * @return
     */
     boolean getAutoSubscriptionStatus();

    /**
     * 商业化版本：是否显示订阅管理
     * @return
     */
    boolean isSubscribeManageShow();

    /**
     * 商业化版本：是否有订阅优惠
     * @return
     */
    boolean isSubscribeDiscount();

    /**
     * 商业化版本：跳转到我的订阅页面
     */
    void toSubscriptionsPage();
    /**
     * 商业化版本：跳转到我的优惠券页面
     */
    void toVoucherListPage();

    /**
     * 商业化版本：跳转到订单列表页面
     */
    void toOrderListPage();

    /**
     * 商业化版本：跳转到 客服页面
     */
    void toServicePage();

    /**
     * 跳转到 会员中心页
     */
    void toMemberCenter(String source);

    /**
     * 跳转到 订阅管理页面
     */
    void toSubscribeManage();

    /**
     * 查看激活页面
     */
    void viewActivating(String activityId, String webCallback);

    /**
     * Integer fields such as tag, supportPayTabs, payTypes and showPayResult are passed through
     * unchanged; their meaning is defined by the implementer.
     */
    void showPay(String goodsName,String productId,String activityId, String price, String payGoodsType,
                 int quantity, int tag, String fromSource, int supportPayTabs, String callbackName, int payTypes,
                 String extraData, int showPayResult, int selectPayTypes);

    /**
     * 调用手机设备是否支持银联支付
     */
    int isSupportUnionPay();

    void subsClick(String skuId, String subsName, String subsPrice, String callBack);

    void eventPot(int type,String event,HashMap<String,String> dicData);

    /**
     * 商业化版本：获取活动
     */
    RouteResultActivityInsertConfigBean getActivityInsertPictureConfig();

    /**
     * 检测家长控制密码
     */
    void parentCheck(String params, String type, IParentCheckResult callBack);

    /**
     * 关闭WebView
     */
    void closeWebClick();

    /**
     * 显示登录
     */
    void showLogin(int type,String tips, String loginTitleTop, String callbackName);

    void emailbound();

    /**
     * 课程折扣兑换
     */
    void courseExchange();

    void ageSelect();

    /**
     * Returned to the page through setResult; getVipTagInfo and getAreaInfo go through
     * setResultJsonString instead.
     */
    String getAge();

    String getConfig();

    void restorePay();

    /**
     * May return null or empty; the route replaces that with "{}".
     */
    String getVipTagInfo();

    /**
     * Passed straight through as JSON, so the implementer should return a valid JSON string.
     */
    String getAreaInfo();


}
