/*
 * Handles route requests about other installed apps. After the base class has stored the request
 * and passed any parent check, the requested interface name picks one of three handlers. Each
 * handler reads its parameters from the stored request through the base-class getters and writes
 * one result back with setResult. An interface name that matches no case leaves the result unset.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APKRouteTable extends BBRouteTable {

    public APKRouteTable(String classify) {
        super(classify);
    }


    @Override
    public void startMatchInteface(BBRouteRequest bbRouteRequest) {
        super.startMatchInteface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            /**
             * 提供业务模块判断某个APP是否已经安装的能力
             * {"appKeys":["appKey1","appKey2"]}
             */
            case "isAppInstalled":
                isAppInstalled();
                break;
            /**
             * 提供业务模块打开其他APP的能力
             * {"appKey":"appKey1","oppoAppKey":"appKey1"}
             */
            case "openApp":
                openApp();
                break;
            /**
             * 提供业务模块打开其他APP的指定deeplink页面的能力
             * {"appKey":"appKey1","deepLink":"..."}
             */
            case "openDeeplink":
                openDeeplink();
                break;
        }
    }


    private void isAppInstalled() {
        // getArrayParame never returns null. A missing key or a value that is not a JSON array
        // gives an empty list, which the check below reports as a parameter error.
        List<String> appKeys = getArrayParame("appKeys");

        if (appKeys == null || appKeys.size() == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // Maps each key to whether it is installed, e.g. ["k1","k2"] might give
        // {"k1":true,"k2":false}. A repeated key collapses into one entry, and setResult(Map)
        // serializes the map to JSON.
        Map<String, Boolean> map = new HashMap<>();

        for (String appKey : appKeys) {
            map.put(appKey, AppUtils.isAppInstalled(appKey));
        }

        setResult(map);
    }

    private void openApp() {
        // The browser interface is checked before any parameter, so a missing registration is
        // reported as unfind even when the parameters are also invalid.
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        String appKey = getStringParame("appKey", "");
        // oppoAppKey is optional and is passed on as an empty string when absent; only appKey must
        // be non-empty.
        String oppoAppKey = getStringParame("oppoAppKey", "");

        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        iBrowserRouteInterface.openApp(appKey, oppoAppKey);
        // Success is reported as soon as openApp returns; nothing here checks whether the app
        // actually opened.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void openDeeplink() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        String appKey = getStringParame("appKey", "");
        String deepLink = getStringParame("deepLink", "");

        // Both appKey and deepLink are required, unlike openApp, where the second key may be
        // empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deepLink)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        iBrowserRouteInterface.openDeepLink(appKey, deepLink);
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
