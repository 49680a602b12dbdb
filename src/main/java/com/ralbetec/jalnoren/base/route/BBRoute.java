package com.ralbetec.jalnoren.base.route;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BBRoute {

    /**
     * Keyed by classify. Each name can be registered only once, and execute looks tables up here.
     */
    private static Map<String, BBRouteTable> routeTableMap = new HashMap<>();

    /**
     * 根据指定的路由表名称添加路由表
     *
     * @param tableName
     * @param routeTable
     * @throws RouteExistException
     */
    public static void addRouteTable(String tableName, BBRouteTable routeTable) throws RouteExistException {

        // Registering a second table under the same name throws instead of replacing the first
        // table.
        if (routeTableMap.containsKey(tableName)) {
            throw new RouteExistException(tableName + " 路由表已存在！！！");
        }

        routeTableMap.put(tableName, routeTable);
    }

    /**
     * 新建一个默认的路由协议，随后手动配置其参数
     *
     * @param platform
     * @return
     */
    public static BBRouteRequest build(int platform) {

        LogUtil.printBorder().d(BBRouteHelper.TAG, "创建空协议：", "平台：" + platform);
        return build(platform, null);
    }

    /**
     * 根据路由协议链接，解析其具体的参数
     *
     * @param platform
     * @param url      目前url支持babybus://classify/interface?params
     * @return
     */
    public static BBRouteRequest build(int platform, String url) {
        LogUtil.printBorder().d(BBRouteHelper.TAG, "创建协议：" + url, "平台：" + platform);
        BBRouteRequest request = new BBRouteRequest(platform);
        // With an empty or null url, classify and interfaceName stay "". getUrl then returns null,
        // and execute answers with the format error.
        if (!TextUtils.isEmpty(url)) {
            analysisParam(request, url);
        }
        return request;
    }

    private static void analysisParam(BBRouteRequest request, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A link without the protocol prefix is ignored, and the request keeps its defaults.
        if (!url.startsWith(BBRouteHelper.REQUEST_PROTOCOL)) {
            return;
        }

        //解析classify 和 interface

        String replaceUrl = url.replaceFirst(BBRouteHelper.REQUEST_PROTOCOL, "");
        String[] urls = replaceUrl.split("[?]");

        if (urls.length == 0) {
            return;
        }
        if (TextUtils.isEmpty(urls[0])) {
            return;
        }
        String[] splits = urls[0].split("[/]");

        // The path must contain exactly one slash; "user" or "a/b/c" leave the request unchanged.
        if (splits.length != 2) {
            return;
        }
        String classify = splits[0].trim();
        String interfaceName = splits[1].trim();

        //将剩余的部分进行相应的解析,将?替换为空字符串
        String params = replaceUrl.replaceFirst(urls[0], "");

        // For "user/login?{"id":1}" the remainder is "?{"id":1}", and the leading "?" is dropped.
        // A link with no query, or with only "?", gives null params.
        if (!TextUtils.isEmpty(params) && params.length() > 1) {
            if (params.startsWith("?")) {
                params = params.substring(1);
            }
        } else {
            params = null;
        }

        //进行解释后统一设置到Request中
        request.setClassify(classify)
                .setInterfaceName(interfaceName)
                .setParams(params);
    }

    /**
     * 直接调用会在当前线程中完成
     *
     * @param request
     * @return
     */
    protected static BBRouteResponse execute(BBRouteRequest request) {

        try {
            if (request == null || TextUtils.isEmpty(request.getUrl())) {
                return BBRouteHelper.getRequestFormatError();
            }

            if (!request.getUrl().startsWith(BBRouteHelper.REQUEST_PROTOCOL)) {
                return BBRouteHelper.getRequestFormatError();
            }

            JSONObject paramsJson;
            try {
                // The params must be JSON object text. "{"id":1}" passes, while a query such as
                // "id=1" ends here with REQUEST_PARAM_ERROR.
                paramsJson = new JSONObject(request.getParams());
                deleteJsonKeyBlank(paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
                return BBRouteHelper.getRequestParamError();
            }

            BBRouteTask task = new BBRouteTask(request, paramsJson);
            //先分发到路由表的集成类中
            BBRouteTable routeTable = routeTableMap.get(request.getClassify());
            // A classify with no registered table gives REQUEST_UNFIND (404).
            if (routeTable == null) {
                return BBRouteHelper.getRequestUnDefined();
            }
            routeTable.doRoute(task);
            // If the table sets no result, this is still the success response the task started
            // with, and its data is empty.
            BBRouteResponse response = task.getResponse();
            //输出路由日志

            LogUtil.e(BBRouteHelper.TAG, "BBRouteResult", "Platform:" + request.getPlatform(), "Classify:" + request.getClassify(), "Interface:" + request.getInterfaceName(), "Params:" + request.getParams(), "status:" + response.status, "message:" + response.message, "Result:" + response.data);
            return response;

        } catch (Throwable e) {
            e.printStackTrace();
            return BBRouteHelper.getRequestFailed(e.getMessage());
        }
    }

    private static void deleteJsonKeyBlank(JSONObject jsonObject) {
        try {
            // Keys are collected first because changing the object while its keys iterator is open
            // would break the iteration.
            List<String> needRemoveKey = new ArrayList<>();
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                //key长度于key.trim后长度不一致，表示含有空格
                if (key.length() != key.trim().length()) {
                    needRemoveKey.add(key);
                }
            }
            for (String key : needRemoveKey) {
                // Example: " id " is added again as "id". If "id" already exists, the spaced key's
                // value overwrites it.
                jsonObject.put(key.trim(), jsonObject.get(key));
                jsonObject.remove(key);
            }
            if (needRemoveKey.size() != 0) {
                LogUtil.e("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
