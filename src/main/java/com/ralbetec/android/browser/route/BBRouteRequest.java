package com.ralbetec.android.browser.route;

import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 路由请求
 */
public class BBRouteRequest {

    public String url;
    /**
     * 页面传参的token
     */
    public String callbackToken;

    /**
     * Stays null until parsing fails or a route table answers. A non-null value before routing
     * means parsing failed.
     */
    public BBRouteResponse bbRouteResponse;
    /**
     * 链接来自哪个平台(1:2D游戏 2:3D游戏 3:Web 4:App)
     */
    public String platform;

    /**
     * 接口类别
     */
    public String classify = "";
    /**
     * 接口名
     */
    public String interfaceName = "";
    /**
     * 参数
     */
    public JSONObject parameJsonObject;
    public String parameSrcString = "";//参数原始串

    public BBRouteRequest(String url, String callbackToken) {
        this.url = url;
        this.callbackToken = callbackToken;
        analysisParam();
    }

    //------------------------解析------------------------
    private void analysisParam() {
        if (TextUtils.isEmpty(url)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        if (!url.startsWith(BBRouteConstant.REQUEST_PROTOCOL)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        String link = url.replaceFirst(BBRouteConstant.REQUEST_PROTOCOL, "");
        // For "app/open?{\"a\":1}" this gives ["app/open", "{\"a\":1}"]. Only element 0 is used,
        // so a '?' inside the JSON does not break the parameters.
        String[] splitList = link.split("[?]");
        if (splitList.length == 0) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        //接口解析
        if (!TextUtils.isEmpty(splitList[0])) {
            String[] interfaceArr = splitList[0].split("[/]");

            // Exactly two segments are needed: "a/b/c" gives 3, and "a/" gives 1 because split
            // drops the trailing empty string. Both become format errors.
            if (interfaceArr.length != 2) {
                //不是正确的协议格式
                bbRouteResponse = BBRouteConstant.getRequestFormatError();
                return;
            }
            //接口类别
            classify = interfaceArr[0].trim();
            //接口具体名称
            interfaceName = interfaceArr[1].trim();
            L.e("===route===", "接口类别:" + classify);
            L.e("===route===", "接口名称:" + interfaceName);
        } else {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        try {
            // Removes the path instead of taking splitList[1], so everything after the first '?'
            // is kept. For example, "app/open?{\"a\":1}" becomes "?{\"a\":1}".
            String params = link.replaceFirst(splitList[0], "");
            // A lone "?" has length 1 and yields an empty JSON object, the same as having no query
            // at all.
            if (!TextUtils.isEmpty(params) && params.length() > 1) {
                if (params.startsWith("?")) {
                    params = params.substring(1);
                }
                parameSrcString = params;
                L.e("===route===", "参数原始串:" + parameSrcString);
                parameJsonObject = new JSONObject(params);
                deleteJsonKeyBlank();
            } else {
                parameJsonObject = new JSONObject("{}");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Non-JSON parameter text leaves classify and interfaceName set, but marks the request
            // as a parameter error, so execRequest will not route it.
            bbRouteResponse = BBRouteConstant.getRequestParamError();
        }

    }

    /**
     * json字符串中可能出现键有空格情况，特别处理下，纠正过来
     */
    private void deleteJsonKeyBlank() {
        try {
            //第一步：找出之前有空格键值
            List<String> tagList = new ArrayList<>();
            JSONObject jsonObject = parameJsonObject;
            Iterator<String> iteratorObject = jsonObject.keys();
            while (iteratorObject.hasNext()) {
                String key = iteratorObject.next();
                //键值是否有空格
                if (key.length() != key.trim().length()) {
                    tagList.add(key);
                }
            }
            //第二步，更新正确键值
            for (String tag : tagList) {
                {
                    Object object = parameJsonObject.get(tag);
                    // Put runs before remove. If both " a" and "a" exist, the trimmed key's old
                    // value is overwritten by the padded one.
                    parameJsonObject.put(tag.trim(), object);
                    parameJsonObject.remove(tag);
                }
            }
            if (tagList.size() != 0) {
                L.e("===route===", "参数键存在空格，已为您自动修复!修复后参数串：" + parameJsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 路由表指向执行请求
     */
    public BBRouteResponse execRequest() {
        if (bbRouteResponse != null) {
            return bbRouteResponse;
        }
        try {
            //路由转发
            BBRouteTableManger.get().doRoute(this);
        } catch (Exception e) {
            e.printStackTrace();
            bbRouteResponse = BBRouteConstant.getRequestFinal();
            // Rethrown after the failure response is recorded. BBRoute.go catches it and reports
            // the failure.
            throw e;
        }

        return bbRouteResponse;
    }

    /**
     * 链接转发(可外部实现重写覆盖，实现具体协议转发)
     */
    public void forward(String interfaceLink) {
        // The original parameter string is appended only when the target link has no query of its
        // own.
        if (interfaceLink.indexOf("?") == -1 && !TextUtils.isEmpty(parameSrcString)) {
            interfaceLink += "?" + parameSrcString;
        }
        L.e("===route===", "转发协议链接:" + interfaceLink);
        //执行
        String result = new BBRoute(platform).link(interfaceLink, callbackToken).go();
        if (TextUtils.isEmpty(result)) {
            bbRouteResponse = BBRouteConstant.getRequestFinal();
            return;
        }
        bbRouteResponse = new Gson().fromJson(result, BBRouteResponse.class);
    }


}
