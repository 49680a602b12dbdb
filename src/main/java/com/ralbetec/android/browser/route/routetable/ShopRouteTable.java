/*
 * Answers login, VIP and header-info queries for a route table by delegating to the host's
 * IBrowserRouteInterface obtained from BBRoute. A missing host yields "request unfind". The two
 * booleans are returned directly, and header info is serialized to JSON.
 */
package com.ralbetec.android.browser.route.routetable;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;

public class ShopRouteTable extends BBRouteTable {

    public ShopRouteTable(String name) {
        super(name);
    }

    @Override
    public void startMatchInteface(BBRouteRequest request) {
        super.startMatchInteface(request);
        // Names other than these three leave the result as the base class set it.
        switch (request.interfaceName){
            case "isLogin":{
                isLogin();
            }break;
            case "isVip":{
                isVip();
            }break;
            case "getHeadInfo":{
                getHeadInfo();
            }
        }
    }

    private void isLogin(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if(ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(ibri.isLogin());
    }

    private void isVip(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if(ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        setResult(ibri.isVip());
    }

    /**
     * A null header bean becomes the dedicated null-response result. Otherwise the bean is
     * converted to a JSON string with Gson and wrapped in a BBRouteResponse.
     */
    private void getHeadInfo(){
        IBrowserRouteInterface ibri = BBRoute.getiBrowserRouteInterface();
        if(ibri == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        RouteResultHeaderInfoBean bean = ibri.getHeadInfo();
        if(bean == null){
            setResult(BBRouteConstant.getResponseNull());
            return;
        }
        setResult(new BBRouteResponse(new Gson().toJson(bean)));
    }

}
