/*
 * Answers route requests about the host app itself. After the base class stores the request, the
 * interface name selects either a package-info lookup or a deep-link launch. Both are delegated to
 * the browser interface registered with BBRoute. Each path writes one result, and a missing
 * browser interface is reported as unfind before any parameter is read.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;

public class APPRouteTable extends BBRouteTable {

    public APPRouteTable(String classify) {
        super(classify);
    }


    @Override
    public void startMatchInteface(BBRouteRequest bbRouteRequest) {
        super.startMatchInteface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            /**
             * 获取包的信息
             */
            case "getPackageInfo":
                getPackageInfo();
                break;
            /**
             * 打开deplink
             * {"appKey":"appKey1","deepLink":"..."}
             */
            case "openDeeplink":
                openDeeplink();
                break;
        }
    }

    private void getPackageInfo() {
        IBrowserRouteInterface browserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (browserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        RouteResultPackageInfoBean app = browserRouteInterface.getPackageInfo();
        // A null bean is reported the same way as a missing interface, as unfind, not as a
        // parameter error.
        if (app == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // The bean is serialized here and wrapped directly in a response, because passing the JSON
        // text through setResult(String) would have Gson encode it again as a quoted string. This
        // path also skips the log line that setResultJsonString writes.
        setResult(new BBRouteResponse(new Gson().toJson(app)));
    }

    private void openDeeplink() {
        IBrowserRouteInterface browserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (browserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        String appKey = getStringParame("appKey", "");
        String deepLink = getStringParame("deepLink", "");

        // Same rule as the APK table's openDeeplink: both values must be non-empty, or the request
        // ends with a parameter error.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deepLink)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        browserRouteInterface.openDeepLink(appKey, deepLink);
        setResult(BBRouteConstant.getRequestSuccess());

    }
}
