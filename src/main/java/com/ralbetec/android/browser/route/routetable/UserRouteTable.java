/*
 * Answers named requests from web pages about the signed-in user, login, payment, subscriptions
 * and account pages by handing each one to the IBrowserRouteInterface registered with BBRoute.
 * startMatchInteface picks a handler by the request's interface name. Each handler fetches the
 * interface again and, if none is registered, answers with a request-unfound result instead of
 * acting. Every path through a handler calls setResult once, with the interface's own return
 * value, a Gson-serialized bean, or a plain success after starting an action.
 * getAutoSubscriptionStatus sends its real answer to JavaScript through
 * BB.getBrowser().callbackJS, and showLogin and refreshUserInfo pass the request's callback token
 * on to the interface.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.BB;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRouteTable extends BBRouteTable {
    /**
     * Key that getBaseHeadInfo handles itself: when the caller asks for it, the value comes from
     * isSupportUnionPay() and is written into the result map under this same name.
     */
    private static final String PARAM_HEAD_INFO_ISSUPORTUNIONPAY = "isSupportUnionPay";

    public UserRouteTable(String name) {
        super(name);
    }

    @Override
    public void startMatchInteface(BBRouteRequest bbRouteRequest) {
        // The base implementation runs before the switch, so whatever it prepares for the request
        // is in place before a handler reads parameters. A name with no case here leaves the
        // switch without this class setting any result. A null interfaceName would throw
        // NullPointerException, since a Java switch on a String dereferences it.
        super.startMatchInteface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            case "isLogin":
                isLogin();
                return;
            case "showLogin":
                showLogin();
                return;
            case "logout":
                logout();
                return;
            case "getHeadInfo":
                getHeadInfo();
                return;
            case "getBaseHeadInfo":
                getBaseHeadInfo();
                return;
            case "getUserInfo":
                getUserInfo();
                return;
            case "getAutoSubscriptionStatus":
                // Only this handler receives the token as an argument; showLogin and
                // refreshUserInfo read bbRouteRequest.callbackToken from the inherited field
                // instead.
                getAutoSubscriptionStatus(bbRouteRequest.callbackToken);
                return;
            case "getVipInfo":
                getVipInfo();
                return;
            case "isSubscribeDiscount":
                isSubscribeDiscount();
                return;
            case "showPay":
                showPay();
                return;
            case "restorePay":
                restorePay();
                return;
            case "clearUserInfo":
                clearUserInfo();
                return;
            case "refreshUserInfo":
                refreshUserInfo();
                return;
            case "toMemberCenter":
                toMemberCenter();
                return;
            case "toService":
                toService();
                return;
            case "toOrderList":
                toOrderList();
                return;
            case "toVoucherList":
                toVoucherList();
                return;
            case "toSubscriptions":
                toSubscriptions();
                return;
            case "isSubscribeManageShow":
                isSubscribeManageShow();
                return;
            case "toSubscribeManage":
                toSubscribeManage();
                return;
            case "emailbound":
                emailbound();
                return;
            case "getUserInfoForWeb":
                getUserInfoForWeb();
                return;
        }
    }

    private void isLogin() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        // Every handler opens with this guard, so with no interface registered nothing else runs.
        // Some handlers pass a message; logout, getAutoSubscriptionStatus, showPay, clearUserInfo,
        // toService, toOrderList, toVoucherList and toSubscriptions use the bare form.
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // The interface's return value goes to setResult unchanged, so its type decides what the
        // caller sees; logout, isSubscribeDiscount, clearUserInfo and isSubscribeManageShow pass
        // through the same way.
        setResult(iBrowserRouteInterface.isLogin());
    }

    private void showLogin() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // Defaults when the page omits a parameter: type 1, an empty gotoUrl and an empty
        // callbackName. gotoUrl is run through UtilParam.decode before it is passed on.
        int type = getIntegerParame("type", 1);
        String gotoUrl = UtilParam.decode(getStringParame("gotoUrl", ""));
        String callbackName = getStringParame("callbackName", "");
        iBrowserRouteInterface.showLogin(type, gotoUrl, callbackName, bbRouteRequest.callbackToken);
        // Success is set as soon as showLogin returns, so it reports that the login request was
        // handed on, not that the user logged in.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void logout() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(iBrowserRouteInterface.logout());
    }

    private void getHeadInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        RouteResultHeaderInfoBean routeResultHeaderInfoBean = iBrowserRouteInterface.getHeadInfo();
        // A null bean is answered with getResponseNull(). Otherwise the bean is turned into a JSON
        // string by a fresh Gson instance and wrapped in a BBRouteResponse.
        if (routeResultHeaderInfoBean == null) {
            setResult(BBRouteConstant.getResponseNull());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(routeResultHeaderInfoBean)));
    }

    private void getBaseHeadInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        List<String> headKeys = getArrayParame("headKeys");
        // A missing or empty headKeys array is a parameter error, so the interface is never asked
        // for an empty set of keys.
        if (headKeys == null || headKeys.size() == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        Map<String, String> map = iBrowserRouteInterface.getBaseHeadInfo(headKeys);

        // Example: with headKeys ["a", "isSupportUnionPay"] and the interface returning null, the
        // result is a new map holding only isSupportUnionPay mapped to
        // String.valueOf(isSupportUnionPay()). Any entry the interface already put under that key
        // is overwritten.
        if (headKeys.contains(PARAM_HEAD_INFO_ISSUPORTUNIONPAY)) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(PARAM_HEAD_INFO_ISSUPORTUNIONPAY, String.valueOf(iBrowserRouteInterface.isSupportUnionPay()));
        }

        // If the key was not requested and the interface returned null, null itself is passed to
        // setResult.
        setResult(map);
    }

    private void getUserInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        RouteResultUserInfoBean routeResultUserInfoBean = iBrowserRouteInterface.getUserInfo();
        // Same null handling and JSON wrapping as getHeadInfo, applied to the user bean.
        if (routeResultUserInfoBean == null) {
            setResult(BBRouteConstant.getResponseNull());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(routeResultUserInfoBean)));
    }

    private void getAutoSubscriptionStatus(String callbackToken) {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // Success is set before the status is fetched. The actual status reaches the page's
        // JavaScript through callbackJS, using callbackToken and the callbackName parameter, and
        // not through the route result.
        setResult(BBRouteConstant.getRequestSuccess());
        String callbackName = getStringParame("callbackName", "");
        // Gson turns a null status into the string "null", so the callback still fires in that
        // case.
        String resultString = new Gson().toJson(iBrowserRouteInterface.getAutoSubscriptionStatus());
        BB.getBrowser().callbackJS(callbackToken, callbackName, resultString);
    }

    private void getVipInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        RouteResultVipInfoBean routeResultVipInfoBean = iBrowserRouteInterface.getVipInfo();
        if (routeResultVipInfoBean == null) {
            // A null bean here gets the bare getRequestUnfind(), not the getResponseNull() used by
            // the other handlers that return beans.
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(routeResultVipInfoBean)));
    }

    private void isSubscribeDiscount() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        setResult(iBrowserRouteInterface.isSubscribeDiscount());
    }

    private void showPay() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // Each of the fourteen payment fields defaults to an empty string or 0 when absent. The
        // arguments are positional, so their order must match the interface's showPay signature.
        iBrowserRouteInterface.showPay(getStringParame("payPlansId", ""),
                getStringParame("payPlansPrice", ""),
                getStringParame("payPlansName", ""),
                getStringParame("paySuccessTip", ""),
                getStringParame("payRestrictionId", ""),
                getIntegerParame("payType", 0),
                getIntegerParame("priceType", 0),
                getStringParame("sku", ""),
                getIntegerParame("testResult", 0),
                getStringParame("payData", ""),
                getIntegerParame("subscribeType", 0),
                getStringParame("subscribeMarket", ""),
                getIntegerParame("liveTimeType", 0),
                getIntegerParame("liveTimeNum", 0));
        // Any value showPay returns is not used; success is reported once the call returns,
        // whatever happens to the payment later.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void restorePay() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // No parameters are read; success follows once restorePay returns.
        iBrowserRouteInterface.restorePay();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void clearUserInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(iBrowserRouteInterface.clearUserInfo());
    }

    private void refreshUserInfo() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // Both overloads run in this order: first the one with no arguments, then the one given
        // callbackName and the request's callback token. Success is set only after both return.
        iBrowserRouteInterface.refreshUserInfo();
        iBrowserRouteInterface.refreshUserInfo(getStringParame("callbackName", ""), bbRouteRequest.callbackToken);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void toMemberCenter() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // source has no default here. TextUtils.isEmpty treats null and "" alike, so either one
        // gives a parameter error and member-center navigation is not triggered.
        String source = getStringParame("source");
        if (TextUtils.isEmpty(source)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        iBrowserRouteInterface.toMemberCenter(source);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void toService() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // toService, toOrderList, toVoucherList and toSubscriptions share this shape: they read no
        // parameters, trigger one page call on the interface, then report success.
        iBrowserRouteInterface.toServicePage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void toOrderList() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        iBrowserRouteInterface.toOrderListPage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void toVoucherList() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        iBrowserRouteInterface.toVoucherListPage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void toSubscriptions() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        iBrowserRouteInterface.toSubscriptionsPage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void isSubscribeManageShow() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        setResult(iBrowserRouteInterface.isSubscribeManageShow());
    }

    private void toSubscribeManage() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // Like the page handlers above, this reads nothing from the request and reports success
        // once the call returns.
        iBrowserRouteInterface.toSubscribeManage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void emailbound() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // emailbound takes no request parameters, and its outcome is not reflected in the success
        // result.
        iBrowserRouteInterface.emailbound();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getUserInfoForWeb() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind("iBrowserRouteInterface未实现"));
            return;
        }
        // Same null handling and JSON wrapping as getUserInfo, using the bean built for web pages.
        RouteResultUserInfoForWebBean bean = iBrowserRouteInterface.getUserInfoForWeb();
        if (bean == null) {
            setResult(BBRouteConstant.getResponseNull());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(bean)));
    }
}
