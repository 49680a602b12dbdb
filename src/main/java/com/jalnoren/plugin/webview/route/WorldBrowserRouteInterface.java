/*
 * Answers the browser route interface for the international build. Login, VIP and user data come
 * from AccountPao. Header and package data come from BusinessXXTeaHeader, ProjectHelper and
 * BBNetwork. Navigation, verification, sound and subscription calls go to WebViewManager,
 * VerifyPao, OnlineSoundManager and SubscribeManager. Many methods have empty bodies or return
 * fixed values such as 0, false, null or "", so those routes do nothing in this build, and several
 * others forward to BrowserRouteStubs together with this instance. The class keeps no fields: each
 * header-based method builds a fresh header map through getProjectHeaderMap.
 */
package com.jalnoren.plugin.webview.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.OnlineSoundManager;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.webview.activity.BaseWebViewActivity;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KidsUrlUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.android.browser.route.routetable.BrowserRouteStubs;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际站浏览器路由接口
 */
public class WorldBrowserRouteInterface implements IBrowserRouteInterface {
    @Override
    public void buyVip(String orderId, String subScribeType, String productId, String price, String productName, String cpOrderId, String accountId, String productDesc, String state, List<PayChannelBean.PayChannelItem> info) {
    }

    @Override
    public void groupPay(String adPkgName, String URL, String source, String IP, Double DomainAuth, String params, String awardId) {
    }

    @Override
    public void groupPay(String adPkgName, String URL, String productId, String productName, String payId) {
    }

    @Override
    public void nativeInnerPay(String earnID, String openService, String itemID, String broadcastService, String itemName, String videoName, String isVip, String price, String order, String productId, String Switch, String IOS, String ip, String gaid) {
    }

    @Override
    public void nativePay(String adPkgName, String URL, String source, String IP, String adId, String eventId, String placeId, String domain) {
    }

    @Override
    public void openApp(String pkgName, String margin) {
    }

    @Override
    public void playAudioEffect(String ID) {
        BrowserRouteStubs.saveImageToAlbum(this, ID);
    }

    @Override
    public void refreshUserInfo(String advType, String channelid) {
        BrowserRouteStubs.openMiniProgram(this, advType, channelid);
    }

    @Override
    public void saveImageToAlbum(String Url) {
    }

    @Override
    public void closeWebClick() {
        // Only the current Activity is finished, and only when it is a BaseWebViewActivity. Any
        // other screen in front is left open and the call does nothing.
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity instanceof BaseWebViewActivity) {
            activity.finish();
        }
    }

    @Override
    public int isSupportUnionPay() {
        return 0;
    }

    @Override
    public boolean isMatrixForPay() {
        return false;
    }

    @Override
    public void ageSelect() {
        BrowserRouteStubs.closeWebClick(this);
    }

    @Override
    public boolean clearUserInfo() {
        // The logout happens only for a logged-in user, but true is returned either way. logout
        // below, by contrast, reports whether a logout took place.
        if (isLogin()) {
            AccountPao.logout();
        }
        return true;
    }

    @Override
    public void courseExchange() {
    }

    @Override
    public void emailbound() {
        BrowserRouteStubs.stopAudio(this);
    }

    @Override
    public void eventPot(int num, String msg, HashMap<String, String> map) {
    }

    @Override
    public RouteResultActivityInsertConfigBean getActivityInsertPictureConfig() {
        return null;
    }

    @Override
    public String getAge() {
        return BrowserRouteStubs.getPlaybackStatus(this);
    }

    @Override
    public boolean getAutoSubscriptionStatus() {
        return false;
    }

    @Override
    public String getAreaInfo() {
        return null;
    }

    @Override
    public String getConfig() {
        return BrowserRouteStubs.getNetworkType(this);
    }

    @Override
    public Map<String, String> getBaseHeadInfo(List<String> list) {
        // Keeps only the requested keys that exist in the header map. Absent keys are left out
        // rather than mapped to null: asking for ["A","X"] when only A exists returns {A: its
        // value}. The list must not be null, because the loop iterates it directly.
        Map<String, String> map = getProjectHeaderMap();
        Map<String, String> retMap = new HashMap<>();
        for (String param : list) {
            if (map.containsKey(param)) {
                retMap.put(param, map.get(param));
            }
        }
        return retMap;


    }


    @Override
    public List<PayChannelBean.PayChannelItem> getPaySdk() {
        return null;
    }

    @Override
    public String getVipTagInfo() {
        return "";
    }

    @Override
    public RouteResultHeaderInfoBean getHeadInfo() {
        Map<String, String> map = getProjectHeaderMap();
        // Map.get gives null when the header map has no "ClientHeaderInfo" entry, and that null
        // goes into the bean.
        String clientHeaderInfo = map.get("ClientHeaderInfo");
        String projectId = String.valueOf(ProjectHelper.getBusinessProductID());
        String encryptionTypeEnum = String.valueOf(BBNetwork.getInstance().getEncryptTypeEnum().type());
        return new RouteResultHeaderInfoBean(clientHeaderInfo, projectId, encryptionTypeEnum);
    }

    @Override
    public RouteResultPackageInfoBean getPackageInfo() {
        // Concatenating with "" turns the version value into a String.
        String versionName = "" + ProjectHelper.getCurrentVersion();
        String platformInfo = ProjectHelper.getChCode();
        return new RouteResultPackageInfoBean(versionName, platformInfo);
    }

    @Override
    public RouteResultUserInfoBean getUserInfo() {
        // The route user info is parsed as JSON, and optString yields "" for any missing key. The
        // token is always "". An empty string, or text that fails to parse, falls through to a
        // bean with four empty fields.
        String userInfo = AccountPao.getUserInfoForRoute();
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JSONObject userInfoObj = new JSONObject(userInfo);
                String userID = userInfoObj.optString("account_id");
                String avatar = userInfoObj.optString("avatar");
                String phone = userInfoObj.optString("phone");
                String token = "";
                return new RouteResultUserInfoBean(userID, avatar, phone, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new RouteResultUserInfoBean("", "", "", "");
    }

    @Override
    public RouteResultUserInfoForWebBean getUserInfoForWeb() {
        UserBean userBean = AccountPao.getUserBean();
        // With no user bean this returns null rather than an empty bean, so callers must check for
        // null.
        if (userBean == null) {
            return null;
        }
        RouteResultUserInfoForWebBean.Builder builder = new RouteResultUserInfoForWebBean.Builder();
        // Numeric and flag fields are turned into strings by appending "". The VIP flag is taken
        // from AccountPao.isVip() as "1" or "0", not from the bean.
        RouteResultUserInfoForWebBean
                routeResultUserInfoForWebBean =
                builder.setAccountID(userBean.getAccountID() + "")
                        .setAvatar(userBean.getAvatarUrl())
                        .setNickName(userBean.getNickName())
                        .setSex(userBean.getSex() + "")
                        .setIsCodeCreate(userBean.getIsCodeCreate() + "")
                        .setIsVip(AccountPao.isVip() ? "1" : "0")
                        .setVipStartTime(userBean.getVipStartTime() + "")
                        .setVipEndTime(userBean.getVipEndTime() + "")
                        .setPhone(userBean.getPhone())
                        .setVipExpiry(userBean.getVipExpiry() + "")
                        .setVipType(userBean.getVipType() + "")
                        .build();
        return routeResultUserInfoForWebBean;
    }

    @Override
    public RouteResultVipInfoBean getVipInfo() {
        String userInfo = AccountPao.getUserInfoForRoute();
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JSONObject userInfoObj = new JSONObject(userInfo);
                // The vip_list array is passed on as its JSON text. A missing array, empty user
                // info or a parse failure all give a bean holding "".
                JSONArray vipInfo = userInfoObj.optJSONArray("vip_list");
                if (vipInfo != null) {
                    return new RouteResultVipInfoBean(vipInfo.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new RouteResultVipInfoBean("");
    }

    @Override
    public boolean isLogin() {
        return AccountPao.isLogin();
    }

    @Override
    public boolean isSubscribeDiscount() {
        return BrowserRouteStubs.isPlaybackBlocked(this);
    }

    @Override
    public boolean isSubscribeManageShow() {
        return BrowserRouteStubs.isCaptureEnabled(this);
    }

    @Override
    public boolean isVip() {
        return AccountPao.isVip();
    }

    @Override
    public boolean logout() {
        // Returns true only when a logged-in user was logged out; false means nobody was logged
        // in.
        if (isLogin()) {
            AccountPao.logout();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void openDeepLink(String adPkgName, String adUrl) {
        // The link is opened only when the package is installed; otherwise the call does nothing
        // and shows no message. NEW_TASK is needed because the start goes through the application
        // context.
        if (ApkUtil.isInstalled(adPkgName)) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(adUrl));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBHelper.getAppContext().startActivity(viewIntent);
            } catch (Exception e) {
                // If the activity cannot start, the user sees a short "打开失败" toast.
                ToastUtil.toastShort("打开失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openMiniProgram(String userName, String path, String miniProgramType) {
        BrowserRouteStubs.notifyPayPlan(this, userName, path, miniProgramType);
    }

    @Override
    public void openWebView(String url, String title, String type, String hasTitle, String params, String close) {
        // The title is shown only when hasTitle is exactly "1", so a null or missing value hides
        // it. Report mode needs type "1".
        boolean showTitle = TextUtils.equals(hasTitle, "1");
        boolean isReport = TextUtils.equals(type, "1");
        WebViewManager.get().openPbcBrowser(url, title, showTitle, isReport);
    }

    @Override
    public void openWebView(String url, String title, String types, int isOpenSDK) {
        // Here hasTitle is read from the URL's own query, and the title is hidden only when it is
        // exactly "0". A URL without it, or "…?hasTitle=1", shows the title, while "…?hasTitle=0"
        // hides it.
        Map<String, String> params = KidsUrlUtil.getUrlParamsMap(url);
        String hasTitle = params.get("hasTitle");
        boolean showTitle = !TextUtils.equals(hasTitle, "0");
        boolean isReport = isOpenSDK == 1;
        WebViewManager.get().openPbcBrowser(url, title, showTitle, isReport);
    }

    @Override
    public void parentCheck(String url, String from, IParentCheckResult onResult) {
        // Opens the verify dialog with request code 275. Result code 1 calls onSuccess and any
        // other result calls onFail. A callback with a different request code calls neither, so
        // onResult may never hear back.
        VerifyPao.showVerify(1, 275, true, (requestCode, resultCode, data) -> {
            if (requestCode == 275) {
                if (resultCode == 1) {
                    onResult.onSuccess();
                } else {
                    onResult.onFail();
                }
            }
        }, null);
    }

    @Override
    public void playAudio(String ID, int count) {
        // The count is multiplied by the long 1000L, so the product is computed as a long and
        // cannot overflow an int; a count of 3 passes 3000.
        OnlineSoundManager.get().play(ID, count * 1000L);
    }

    @Override
    public void refreshUserInfo() {
        // Asks AccountPao to refresh VIP state, tagged with the source label "协议".
        AccountPao.refreshVip("协议");
    }

    @Override
    public void restorePay() {
        BrowserRouteStubs.clearCache(this);
    }

    @Override
    public void share(String num1, String num2, String num3, String num4, String num5, String num6, String num7, String num8, String num9) {
    }

    @Override
    public void stopAudio() {
        // Stopping playback releases the shared OnlineSoundManager instance.
        OnlineSoundManager.get().release();
    }

    @Override
    public void showLogin(int num1, String num2, String num3, String num4) {
        // A logged-in user gets no login screen; only a logged-out user is sent to
        // AccountPao.toLogin().
        if (AccountPao.isLogin()) {
            return;
        }
        AccountPao.toLogin();

    }

    @Override
    public void showPay(String num1, String num2, String num3, String num4, String num5, int num6, int num7, String num8, int num9, String num10, int num11, String num12, int num13, int num14) {
        BrowserRouteStubs.shareContent(this, num1, num2, num3, num4, num5, num6, num7, num8, num9, num10, num11, num12, num13, num14);
    }

    @Override
    public void subsClick(String num1, String num2, String num3, String num4) {
        BrowserRouteStubs.subsClick(this, num1, num2, num3, num4);
    }

    @Override
    public void toOrderListPage() {
    }

    @Override
    public void toSubscribeManage() {
        BrowserRouteStubs.hideLoadingView(this);
    }

    @Override
    public void toMemberCenter(String url) {
        // Opens the subscription screen from whichever Activity is current, passing "WebView" as
        // the source and the page URL.
        SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(), "WebView", url);
    }

    @Override
    public void toServicePage() {
    }

    @Override
    public void toSubscriptionsPage() {
    }

    @Override
    public void toVoucherListPage() {
    }

    @Override
    public void viewActivating(String num1, String num2) {
        // Both values non-empty use the two-argument report, and only num1 set uses the
        // one-argument one. An empty num1 sends nothing, even when num2 is set.
        if (!TextUtils.isEmpty(num1) && !TextUtils.isEmpty(num2)) {
            AiolosSingleThread.viewActivating(num1, num2);// 激活打点
        } else if (!TextUtils.isEmpty(num1)) {
            AiolosSingleThread.viewActivating(num1);// 激活打点
        }
    }


    /***************************************** ↓↓↓↓↓ 工具函数 get 相关 ↓↓↓↓↓ **************************************************/
    private static Map<String, String> getProjectHeaderMap() {
        // Builds a new BusinessXXTeaHeader on every call and returns its merged web header map;
        // getBaseHeadInfo and getHeadInfo each call this once.
        return new BusinessXXTeaHeader().getWebMergeHeaderMap();
    }


}
