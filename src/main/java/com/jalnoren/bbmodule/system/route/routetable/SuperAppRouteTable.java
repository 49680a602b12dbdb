/*
 * Route table that takes a named super-app request and dispatches it to one handler. The handler
 * reads string parameters through getStringParame, checks the required ones, and either calls
 * ApkUtil, SpUtil or SuperAppPao or reads from them. It then reports exactly one result through
 * setResult. That result is either a success or parameter-error constant from BBRouteConstant, or
 * the data that was fetched. The base class's startMatchInterface must run before the dispatch.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.color.bean.OpenAppBean;
import com.jalnoren.plugins.pao.SuperAppPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;

/**
 * 描述：超级应用接口的路由表
 */
public class SuperAppRouteTable extends BBRouteTable {
    public SuperAppRouteTable(String interfaceDesc) {
        super(interfaceDesc);
    }

    @Override
    public void startMatchInterface(BBRouteRequest routeRequest) {
        // The base handling runs first, before any handler below reads request parameters or sets
        // a result.
        super.startMatchInterface(routeRequest);
        switch (routeRequest.interfaceName) {
            case "launchAppWithParams":
                launchAppWithParams();
                break;
            case "getLaunchAppParams":
                getLaunchAppParams();
                break;
            case "saveChildPackageData":
                saveChildPackageData();
                break;
            case "getSuperAppDatas":
                getSuperAppDatas();
                break;
            case "getSuperAppGroupData":
                getSuperAppGroupData();
                break;
            case "setSuperAppGroupData":
                setSuperAppGroupData();
                break;
            case "getDefaultSuperAppData":
                getDefaultSuperAppData();
                break;
            case "downloadSuperApp":
                downloadSuperApp();
                break;
            // Interface names not listed here set no result in this table.
            default:
                break;
        }
    }

    /**
     * 跳转应用
     */
    private void launchAppWithParams() {
        String appKey = getStringParame("appKey");
        String params = getStringParame("params");
        // Only appKey is required, and an empty params value is still passed on to the launch.
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        ApkUtil.launchSuperAppWithParams(appKey, params);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取启动参数
     */
    private void getLaunchAppParams() {
        // The stored launch parameters are read and then blanked, so each value is handed out
        // once. A second call returns "" until something stores new parameters.
        String params = SpUtil.getString("LAUNCH_APP_PARAMS", "");
        SpUtil.putString("LAUNCH_APP_PARAMS", "");
        setResult(params);
    }

    /**
     * 保存子包数据
     */
    private void saveChildPackageData() {
        String appKey = getStringParame("appKey");
        String params = getStringParame("params");
        // Unlike the launch handler, saving needs both appKey and params to be non-empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(params)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        SuperAppPao.saveChildPackageData(appKey, params);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取超级应用应用信息
     */
    public void getSuperAppDatas() {
        setResult(SuperAppPao.getSuperAppDatas());
    }

    /**
     * 获取超级应用分组信息
     */
    public void getSuperAppGroupData() {
        setResult(SuperAppPao.getSuperAppGroupData());
    }

    /**
     * 设置超级应用分组信息
     */
    public void setSuperAppGroupData() {
        // No check is made here, so an empty or missing data value is handed straight to
        // SuperAppPao and still reports success.
        String data = getStringParame("data");
        SuperAppPao.setSuperAppGroupData(data);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取默认超级应用信息
     */
    public void getDefaultSuperAppData() {
        setResult(SuperAppPao.getDefaultSuperAppData());
    }

    /**
     * 下载超级应用
     */
    private void downloadSuperApp() {
        String appKey = getStringParame("appKey");
        String params = getStringParame("params");
        // Position is optional and is copied unchecked into the bean's type field, while params
        // becomes the jump parameters.
        String position = getStringParame("position");
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        OpenAppBean openAppBean = new OpenAppBean();
        openAppBean.appKey = appKey;
        openAppBean.superAppJumpParams = params;
        openAppBean.type = position;
        SuperAppPao.downloadSuperApp(openAppBean);
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
