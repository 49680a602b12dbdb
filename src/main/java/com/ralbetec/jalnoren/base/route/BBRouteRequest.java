/*
 * Holds the platform, classify, interface name and params of one route call, and sends itself
 * through BBRoute.execute. Setters return this so calls can be chained, as BBRoute's parser does.
 */
package com.ralbetec.jalnoren.base.route;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

public class BBRouteRequest {
    private int platform;
    /**
     * With these "" defaults, getUrl returns null until both classify and interfaceName are set.
     */
    private String classify = "";
    private String interfaceName = "";
    private String params = "";

    public BBRouteRequest(int platform) {
        this.platform = platform;
    }

    /**
     * 在请求对象创建完毕后，会由于对应入口为同步调用，故在调用execute方法后会在同一次函数周期内执行完毕
     * 这里需要额外注意参数的传递
     *
     * @return
     */
    public BBRouteResponse execute() {
        LogUtil.printBorder().e(BBRouteHelper.TAG, "开始处理路由","Platform:" + getPlatform(), "Classify:" + getClassify(), "Interface:" + getInterfaceName(), "Params:" + getParams());
        // Runs synchronously: the route table's work is done and the response is built before this
        // returns.
        return BBRoute.execute(this);
    }

    public String getUrl() {

        if (!TextUtils.isEmpty(classify) && !TextUtils.isEmpty(interfaceName)) {
            return BBRouteHelper.REQUEST_PROTOCOL + classify + "/" + interfaceName + "?" + params;
        }
        return null;
    }

    /**
     * Any of these arguments may be null, and then they replace the "" defaults that the
     * one-argument constructor keeps.
     */
    public BBRouteRequest(int platform, String classify, String interfaceName, String params) {
        this.platform = platform;
        this.classify = classify;
        this.interfaceName = interfaceName;
        this.params = params;
    }

    public String getClassify() {
        return classify;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getParams() {
        return params;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * 在路由组中的名称，指定一个你需要的服务
     *
     * @param classify
     * @return
     */
    public BBRouteRequest setClassify(String classify) {
        this.classify = classify;
        return this;
    }

    /**
     * 在指定的路由组中，获取你所需要的指定路由接口
     *
     * @param interfaceName
     * @return
     */
    public BBRouteRequest setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
        return this;
    }

    /**
     * 请求参数
     *
     * @param params
     * @return
     */
    public BBRouteRequest setParams(String params) {
        this.params = params;
        return this;
    }

}
