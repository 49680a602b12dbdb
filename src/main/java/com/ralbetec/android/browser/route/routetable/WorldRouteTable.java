/*
 * Handles two route requests, subscription clicks and the activity insert-picture config,
 * dispatching on the interface name and replying through the inherited setResult. Both require the
 * browser route interface from BBRoute and reply request-unfind without it.
 */
package com.ralbetec.android.browser.route.routetable;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;

public class WorldRouteTable extends BBRouteTable {

    public WorldRouteTable(String aServiceName) {
        super(aServiceName);
    }

    @Override
    public void startMatchInteface(BBRouteRequest aRequest) {
        // Names other than the two listed get no result from this class.
        super.startMatchInteface(aRequest);
        switch (aRequest.interfaceName) {
            case "subsClick":
                subsClick();
                break;
            case "ActivityInsertPictureConfig":
                activityInsertPictureConfig();
                break;
        }
    }

    /**
     * All four parameters default to empty strings and none is required; paySuccessTip is passed
     * as the fourth argument.
     */
    private void subsClick() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        ibri.subsClick(
                getStringParame("payPlansId", ""),
                getStringParame("payPlansName", ""),
                getStringParame("payPlansPrice", ""),
                getStringParame("paySuccessTip", ""));
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void activityInsertPictureConfig() {
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if (ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // A null config gets the same request-unfind result as a missing interface; otherwise the
        // bean is serialized with Gson and returned as a JSON string.
        RouteResultActivityInsertConfigBean bean = ibri.getActivityInsertPictureConfig();
        if (bean == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(bean)));
    }
}
