package com.jalnoren.bbmodule.system.route;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import android.text.TextUtils;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 路由协议封装
 */
public class BBRouteRequest {
    /**
     * 传入的协议链接
     */
    public String url;
    /**
     * 分类
     */
    public String classify = "";
    /**
     * 接口名称
     */
    public String interfaceName = "";
    /**
     * 所有参数
     */
    public JSONObject parameJsonObject;
    /**
     * 原始参数字符串
     */
    public String parameSrcString = "";
    /**
     * 平台
     */
    public String platform;
    /**
     * 最终响应的结果
     */
    public BBRouteResponse bbRouteResponse;

    public BBRouteRequest(String router) {
        this.url = router;
        //初始化
        analysisParam();
    }

    /**
     * 获取到请求中的参数
     */
    private void analysisParam() {
        // Empty or prefix-less links stop here with status 3, and classify and interfaceName stay
        // empty.
        if (TextUtils.isEmpty(url)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
        } else if (!url.startsWith(BBRouteConstant.REQUEST_PROTOCOL)) {
            bbRouteResponse = BBRouteConstant.getRequestFormatError();
        } else {
            //解析参数
            String des = url.replaceFirst(BBRouteConstant.REQUEST_PROTOCOL, "");
            // Splitting on "?" puts the path first: "base/getGUID?{\"a\":1}" yields "base/getGUID"
            // and "{\"a\":1}". The brackets escape "?", because split takes a regex.
            String[] paramsSrc = des.split("[?]");
            if (paramsSrc.length == 0) {
                //格式有误
                bbRouteResponse = BBRouteConstant.getRequestFormatError();
            } else if (!TextUtils.isEmpty(paramsSrc[0])) {
                String[] typeInterfaceArry = paramsSrc[0].split("[/]");
                // Exactly one slash is required. "base", "base/" and "a/b/c" all end with status
                // 3.
                if (typeInterfaceArry.length != 2) {
                    bbRouteResponse = BBRouteConstant.getRequestFormatError();
                } else {
                    classify = typeInterfaceArry[0].trim();
                    interfaceName = typeInterfaceArry[1].trim();
                    L.e("===route===", "接口类别:" + classify);
                    L.e("===route===", "接口名称:" + interfaceName);
                    //解析参数
                    try {
                        // Taking everything after the path, rather than paramsSrc[1], keeps any
                        // further "?" inside the JSON text intact.
                        String paramsGroup = des.replaceFirst(paramsSrc[0], "");
                        // A remainder of one character, such as a lone "?", counts as having no
                        // parameters.
                        if (!TextUtils.isEmpty(paramsGroup) && paramsGroup.length() > 1) {
                            //有参数 。纠正参数少?的情况
                            if (paramsGroup.startsWith("?")){
                                paramsGroup = paramsGroup.substring(1);
                            }
                            parameSrcString = paramsGroup;
                            KidsLogUtil.e(KidsLogTag.Game_Call, "【路由协议】参数原始串:" + parameSrcString);
                            // The parameter text must be a JSON object. Anything else throws
                            // JSONException, which the catch below turns into status 2.
                            parameJsonObject = new JSONObject(paramsGroup);
                            //兼容可能存在的参数kay为空格异常情况
                            deleteJsonKeyBlank();
                        } else {
                            //无参数
                            parameJsonObject = new JSONObject("{}");
                        }
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                        //参数错误
                        bbRouteResponse = BBRouteConstant.getRequestParamError();
                    }
                }
            } else {
                //格式错误
                bbRouteResponse = BBRouteConstant.getRequestFormatError();
            }
        }
    }

    /**
     * 兼容可能存在的参数kay为空格异常情况
     * 先纠正后判断不为空
     */
    private void deleteJsonKeyBlank() {
        try {
            // Keys are collected first and changed afterwards, so the object is not modified while
            // its key iterator is in use.
            List<String> removeKeyList = new ArrayList<>();
            Iterator<String> iterator = parameJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.length() != key.trim().length()) {
                    removeKeyList.add(key);
                }
            }
            for (String key : removeKeyList) {
                // For example, the key " id " becomes "id". If "id" already exists, its value is
                // overwritten by the value of the padded key.
                parameJsonObject.put(key.trim(), parameJsonObject.get(key));
                parameJsonObject.remove(key);
            }
            if (!removeKeyList.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.Game_Call, "【路由协议】参数键存在空格，已为您自动修复!修复后参数串：" + parameJsonObject.toString());
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 执行请求
     *
     * @return {@link BBRouteResponse}
     */
    public BBRouteResponse execRequest() {
        // A response set during parsing short-circuits routing, so malformed links never reach a
        // route table.
        if (bbRouteResponse != null) {
            return bbRouteResponse;
        }
        try {
            BBRouteTableManger.get().doRoute(this);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            // Any exception from a route table replaces whatever response it may already have set
            // with status 0.
            bbRouteResponse = BBRouteConstant.getRequestFinal();
        }
        return bbRouteResponse;
    }

    /**
     * 转发到另一个协议链接，并以其返回结果作为本次结果
     */
    public void forward(String protocolUrl) {
        if (protocolUrl.indexOf("?") == -1 && !TextUtils.isEmpty(parameSrcString)) {
            //旧参数存在，且新参数没有，则带上
            protocolUrl = protocolUrl + "?" + parameSrcString;
        }
        KidsLogUtil.d(KidsLogTag.Game_Call, "【路由协议】转发协议链接:" + protocolUrl);
        // A fresh BBRoute with this request's platform runs the target link fully. Its JSON result
        // is parsed back into this request's response.
        String forwardResult = new BBRoute(platform).link(protocolUrl).go();
        if (TextUtils.isEmpty(forwardResult)) {
            bbRouteResponse = BBRouteConstant.getRequestFinal();
        } else {
            bbRouteResponse = new Gson().fromJson(forwardResult, BBRouteResponse.class);
        }
    }
}
