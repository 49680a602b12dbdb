/*
 * Serves account-related route requests. startMatchInterface maps each interface name to a private
 * handler. The handlers report login state, log out, build maps of request-header values, open the
 * subscription page or decide membership, and hand the answer to setResult. The exposed name
 * "logout" dispatches to loginOut, and "getHeaderInfo" dispatches to getHeader. refreshUserInfo
 * blocks its calling thread until an asynchronous refresh callback arrives.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.app.Activity;
import android.os.ConditionVariable;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.gamecore.bean.GameConfig;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.interfaces.LoginRefreshCallBack;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountRouteTable extends BBRouteTable{
    public AccountRouteTable(String tabelSupport) {
        super(tabelSupport);
    }

    /**
     * 判断是否登陆 | 结果为一个参数，true false
     */
    private void isLogin() {
        setResult(AccountPao.isLogin());
    }

    /**
     * 刷新用户信息，等待刷新回调后再返回结果
     */
    private void refreshUserInfo() {
        // The ConditionVariable starts closed, so block() below waits until the refresh callback
        // opens it.
        final ConditionVariable var = new ConditionVariable();
        AccountPao.loginRefresh(new LoginRefreshCallBack() {
            @Override
            public void onRefresh(boolean isRefresh) {
                // isRefresh is ignored, and opening the variable is the only effect whatever the
                // refresh outcome.
                var.open();
            }
        });
        // block() has no timeout, so the caller waits until onRefresh runs; once released, success
        // is reported regardless of isRefresh.
        var.block();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * APP内退出登录
     */
    private void loginOut() {
        AccountPao.logout();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取必要的请求头信息
     */
    private void getHeader() {
        BusinessXXTeaHeader businessXXTeaHeader = new BusinessXXTeaHeader();
        Map<String, String> webMergeHeaderMap = businessXXTeaHeader.getWebMergeHeaderMap();

        // Only three entries are copied out of the merged header map. ProductID goes through
        // String.valueOf, so a missing key becomes the text "null", whereas a missing
        // ClientHeaderInfo is stored as a null value.
        Map<String, String> map = new HashMap<>();
        //加密类型
        map.put("EncryptType", String.valueOf(businessXXTeaHeader.getEncryptType().type()));
        //标记字段
        map.put("ClientHeaderInfo", webMergeHeaderMap.get("ClientHeaderInfo"));
        //产品号码
        map.put("ProductID", String.valueOf(webMergeHeaderMap.get("ProductID")));
        setResult(map);
    }

    /**
     * 获取必要的请求头信息
     */
    private void getHeadInfo() {
        // Builds exactly the same three-entry map as getHeader, so both interface names give the
        // same answer.
        BusinessXXTeaHeader businessXXTeaHeader = new BusinessXXTeaHeader();
        Map<String, String> webMergeHeaderMap = businessXXTeaHeader.getWebMergeHeaderMap();

        Map<String, String> map = new HashMap<>();
        //加密类型
        map.put("EncryptType", String.valueOf(businessXXTeaHeader.getEncryptType().type()));
        //标记字段
        map.put("ClientHeaderInfo", webMergeHeaderMap.get("ClientHeaderInfo"));
        //产品号码
        map.put("ProductID", String.valueOf(webMergeHeaderMap.get("ProductID")));
        setResult(map);
    }

    /**
     * 获取必要的请求头信息
     */
    private void getBaseHeadInfo() {
        BusinessXXTeaHeader businessXXTeaHeader = new BusinessXXTeaHeader();
        Map<String, String> webMergeHeaderMap = businessXXTeaHeader.getWebMergeHeaderMap();

        Map<String, String> map = new HashMap<>();
        // headKeys selects which merged-header entries to return; a null or empty list gives the
        // parameter-error result, after the header map has already been built.
        List<String> headKeys = getArrayParame("headKeys");
        if (headKeys == null || headKeys.isEmpty()) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        //需要取的字段
        for (String key : headKeys) {
            // Keys absent from the header map are skipped rather than stored as null, so asking
            // for ProductID plus an unknown key yields a one-entry map; a repeated key just
            // overwrites itself.
            if(webMergeHeaderMap.containsKey(key)){
                map.put(key, webMergeHeaderMap.get(key));
            }
        }
        setResult(map);
    }

    /**
     * 跳转到会员订阅页面
     */
    private void toMemberCenter() {
        // With no current activity the page is not opened, yet success is still reported below.
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity!=null) {
            // The stored game ID is cast to String, so a stored value of any other type throws
            // ClassCastException.
            SubscribeManager.toSubscribeActivity(activity, "子包内购",
                    (String) KidsSpUtil.get(SpKeyGame.GameID));
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void isMembers() {
        GameConfig gameConfig = AppGlobal.getGameConfig();
        // A rewarded game config counts as membership and returns true before the account's VIP
        // state is consulted; a null config falls through to that check.
        if (gameConfig!=null && gameConfig.isRewarded) {
            setResult(true);
            return;
        }
        setResult(AccountPao.isVipForUnlock());
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        String interfaceName = request.interfaceName;
        // Names with no case do nothing here, and a null interfaceName makes the String switch
        // throw NullPointerException.
        switch (interfaceName) {
            case "isLogin":
                isLogin();
                break;
            case "refreshUserInfo":
                refreshUserInfo();
                break;
            case "logout":
                loginOut();
                break;
            case "getHeaderInfo":
                getHeader();
                break;
            case "getHeadInfo":
                getHeadInfo();
                break;
            case "getBaseHeadInfo":
                getBaseHeadInfo();
                break;
            case "toMemberCenter":
                toMemberCenter();
                break;
            case "isMembers":
                isMembers();
                break;
        }
    }
}
