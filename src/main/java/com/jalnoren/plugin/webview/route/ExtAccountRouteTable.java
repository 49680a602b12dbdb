/*
 * Answers account-related route calls from web pages. startMatchInteface hands each named
 * interface to one handler, which reads the login state, profile or install time and returns it
 * with setResult or setResultJsonString. showLogin stores the page's redirect target and callback
 * name in preferences before it opens login. refreshUserInfo is the only handler that blocks its
 * calling thread, waiting for the account refresh callback.
 */
package com.jalnoren.plugin.webview.route;

import android.os.ConditionVariable;

import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.bean.VipTypeInfoBean;
import com.jalnoren.service.api.account.interfaces.LoginRefreshCallBack;
import com.jalnoren.utils.CharsetCodeUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 账号路由表
 */

public class ExtAccountRouteTable extends BBRouteTable {

    public ExtAccountRouteTable(String support) {
        super(support);
    }

    @Override
    protected void startMatchInteface(BBRouteRequest request) {
        super.startMatchInteface(request);
        switch (request.interfaceName) {
            case "showLogin":
                showLogin();
                break;
            case "getUserInfoForWeb":
                getUserInfoForWeb();
                break;
            case "refreshUserInfo":
                refreshUserInfo();
                break;
            case "getUserNewOrOld":
                getUserNewOrOld();
                break;
            case "getUserCenterDomain":
                getUserCenterDomain();
                break;
            case "isLogin":
                isLogin();
                break;
            default:
                break;
        }
    }


    /**
     * 登录
     */
    private void showLogin() {
        // gotoUrl、callbackName 本地缓存（登录成功后跳转即可）
        // loginType 暂时不使用
        int loginType = getIntegerParame("type", 1);
        // gotoUrl arrives URL-encoded and is decoded before it is stored. Both values default to
        // empty strings. The refresh flag is set on every call, including when the user is already
        // logged in.
        String gotoUrl = getStringParame("gotoUrl", "");
        gotoUrl = CharsetCodeUtil.urlDecodeSafety(gotoUrl);
        String callbackName = getStringParame("callbackName", "");
        KidsSpUtil.set(SpKey.LoginGotoUrl, gotoUrl);
        KidsSpUtil.set(SpKey.LoginGotoCallbackName, callbackName);
        KidsSpUtil.set(SpKey.LoginRefreshUrl, true);
        // An already logged-in user gets no login screen, but the preferences above have already
        // been overwritten.
        if (AccountPao.isLogin()) {
            return;
        }
        AccountPao.toLogin();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取用户信息
     */
    private void getUserInfoForWeb() {
        // With no user bean the map stays empty, and the empty map is the result.
        Map<String, String> map = new HashMap<>();
        UserBean userBean = AccountPao.getUserBean();
        if (userBean != null) {
            map.put("accountID", userBean.getAccountID() + "");
            map.put("avatar", userBean.getAvatarUrl());
            map.put("nickName", userBean.getNickName());
            map.put("sex", userBean.getSex() + "");
            map.put("phone", userBean.getPhone());
            map.put("icCodeCreate", userBean.getIsCodeCreate() + "");
            map.put("vipType", userBean.getVipType() + "");
            map.put("vipExpiry", userBean.getVipExpiry() + "");

            // 用户会员信息
            String isVip = "0";
            // These "0" defaults are what the page receives when the VIP list is missing or empty.
            // Only the first entry of the list is read.
            String vipType = "0";
            String vipExpiry = "0";
            String vipStartTime = "0";
            String vipEndTime = "0";
            List<VipTypeInfoBean> vipTypeList = userBean.getVipTypeList();
            if (vipTypeList != null && !vipTypeList.isEmpty()) {
                VipTypeInfoBean vipTypeInfoBean = vipTypeList.get(0);
                // 仅 vipType 为 1 且 vipExpiry 为 0 时视为 VIP
                if (vipTypeInfoBean.getVipType() == 1 && vipTypeInfoBean.getVipExpiry() == 0) {
                    isVip = "1";
                }
                vipType = vipTypeInfoBean.getVipType() + "";
                vipExpiry = vipTypeInfoBean.getVipExpiry() + "";
                vipStartTime = vipTypeInfoBean.getVipStartTime() + "";
                vipEndTime = vipTypeInfoBean.getVipEndTime() + "";
            }

            // These puts replace the vipType and vipExpiry written from the top-level user fields
            // above. The page therefore receives the values from the first VIP list entry, or "0".
            map.put("isVip", isVip);
            map.put("vipType", vipType);
            map.put("vipExpiry", vipExpiry);
            map.put("vipStartTime", vipStartTime);
            map.put("vipEndTime", vipEndTime);
        }
        setResult(map);
    }

    /**
     * 刷新用户信息，阻塞直到刷新回调返回
     */
    private void refreshUserInfo() {
        // The callback opens the condition whether the refresh succeeded or not. If it fires
        // before block is reached, the condition stays open and block returns at once. The result
        // is success in every case.
        ConditionVariable conditionVariable = new ConditionVariable();
        Runnable run = () -> setResult(BBRouteConstant.getRequestSuccess());
        AccountPao.loginRefresh(new LoginRefreshCallBack() {
            @Override
            public void onRefresh(boolean success) {
                conditionVariable.open();
            }
        });
        // Blocks the calling thread, with no timeout, until onRefresh has run.
        conditionVariable.block();
        run.run();
    }

    /**
     * 用户是否登录
     */
    private void isLogin() {
        setResult(AccountPao.isLogin());
    }

    /**
     * 新老用户 数据
     */
    private void getUserNewOrOld() {
        // A non-positive install time counts as an old user. Otherwise the age picks the label.
        // For example, an install 30 hours ago gives 108,000,000 ms, which is at least one day
        // (86,400,000) but under two, so the 2-day new-user label is returned. Three days or more
        // keeps the old-user label.
        long installTime = WorldSPUtil.getUserInstallTime();//用户安装时间
        String desc = "老用户";
        if (installTime > 0) {
            long oneDayTime = TimeUnit.DAYS.toMillis(1);
            long offset = System.currentTimeMillis() - installTime;
            if (offset < oneDayTime) {
                desc = "新用户";
            } else if (offset < oneDayTime * 2) {
                desc = "2天新用户";
            } else if (offset < oneDayTime * 3) {
                desc = "3天新用户";
            }
        }
        setResult(desc);
    }

    private void getUserCenterDomain() {
        String domain = UrlUtil.getUserCenterHost(AccountPao.getDomain());
        // Wraps the host in double quotes so that setResultJsonString receives a JSON string
        // literal rather than bare text.
        setResultJsonString("\"" + domain + "\"");
    }
}
