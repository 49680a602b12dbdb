/*
 * Adds one route, "hidePageLoading", on top of UtilRouteTable. It posts WEB_CLOSE_LOADING on
 * KidsRxBus and reports success; every other interface name goes to the base matcher.
 */
package com.jalnoren.plugin.webview.route;

import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.UtilRouteTable;

/**
 * 工具类路由接口的扩展
 */
public class ExtUtilRouteTable extends UtilRouteTable {

    /** 关闭loading弹窗 */
    private void closeLoading() {
        KidsRxBus.post(KidsEvent.WEB_CLOSE_LOADING);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    public void startMatchInteface(BBRouteRequest request) {
        // The base matcher runs only in the default branch, so "hidePageLoading" is handled here
        // alone.
        switch (request.interfaceName) {
            case "hidePageLoading": // 关闭loading弹窗
                closeLoading();
                break;
            default:
                super.startMatchInteface(request);
                break;
        }
    }

    public ExtUtilRouteTable(String bean) {
        super(bean);
    }
}
