package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.bean.WebProtocolBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析webview中的babybus://协议，解析参数
 *
 */
public class WebProtocolUtils {

    public static final String REQUEST_PROTOCOL = "jalnoren://";

    /**
     * @param url jalnoren://分类/接口?{json参数} 形式的协议地址
     * @return 解析结果，无法解析时返回null
     */
    public static WebProtocolBean analysisParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith(REQUEST_PROTOCOL)) {
            //不是协议请求地址，则返回null
            return null;
        }
        //将协议请求地址中的协议名称去掉
        String path = url.replaceFirst(REQUEST_PROTOCOL, "");
        //通过截取 ？符号，来获取请求地址和参数
        String[] split = path.split("[?]");
        if (split == null || split.length == 0 || TextUtils.isEmpty(split[0])) {
            //协议解析异常
            return null;
        }

        String classify = "";
        String interfaceName = "";
        //请求分类和接口名
        if (!TextUtils.isEmpty(split[0])) {
            String getRequestClassifyAndFunction = split[0];
            String[] getRequestClassifyAndFunctionSplit = getRequestClassifyAndFunction.split("[/]");
            //不等于2的数组说明解析异常
            if (getRequestClassifyAndFunctionSplit.length != 2) {
                return null;
            }
            classify = getRequestClassifyAndFunctionSplit[0].trim();
            interfaceName = getRequestClassifyAndFunctionSplit[1].trim();
        }

        //请求参数解析
        try {
            //截取参数（json字符串）
            String getRequestParam = path.replaceFirst(split[0], "");
            // A lone '?' or no parameter text at all returns null, as does an object that turns
            // out empty after parsing.
            if (TextUtils.isEmpty(getRequestParam) || getRequestParam.length() <= 1) {
                return null;
            }
            //去除开头的？字符
            if (getRequestParam.startsWith("?")) {
                getRequestParam = getRequestParam.substring(1);
            }

            JSONObject jsonObject = new JSONObject(getRequestParam);
            deleteJsonKeyBlank(jsonObject);
            if (jsonObject.length() <= 0) {
                return null;
            }

            //请求类
            WebProtocolBean webServerBean = new WebProtocolBean();
            webServerBean.setClassify(classify);
            webServerBean.setInterfaceName(interfaceName);

            webServerBean.setParameSrcString(jsonObject.toString());

            //协议通用参数
            String url0 = jsonObject.optString("url");
            webServerBean.setUrl(url0);

            String title = jsonObject.optString("title");
            webServerBean.setTitle(title);

            // optInt and optString fall back to 0 and an empty string when a key is missing, so
            // absent flags read as 0.
            int type = jsonObject.optInt("type");
            webServerBean.setType(type);

            int hasTitle = jsonObject.optInt("hasTitle");
            webServerBean.setHasTitle(hasTitle);

            int external = jsonObject.optInt("external");
            webServerBean.setExternal(external);

            int hasHeader = jsonObject.optInt("hasHeader");
            webServerBean.setHasHeader(hasHeader);

            //家长验证参数（可选）
            JSONObject jsonObject1 = null;
            // parentCheck is optional; a problem reading it is logged and does not discard the
            // bean.
            try {
                jsonObject1 = jsonObject.optJSONObject("parentCheck");
                if (jsonObject1 != null) {
                    webServerBean.setParentCheckTitle(jsonObject1.optString("title"));
                    webServerBean.setParentCheckType(jsonObject1.optString("type"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //原始协议地址
            webServerBean.setOriginProtocolUrl(url);
            return webServerBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将jsonobject中的键值包含空格的提取出来重新put一下，达到删除key中的空格的目的
     *
     * @param jsonObject
     */
    private static void deleteJsonKeyBlank(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }
        try {
            //缓存包含空格的key
            List<String> keysHasBlank = new ArrayList<>();
            Iterator<String> keySet = jsonObject.keys();
            while (keySet.hasNext()) {
                String keyNextStr = keySet.next();
                if (keyNextStr.length() == keyNextStr.trim().length()) {
                    //没有空格
                    continue;
                }
                //添加包含空格的key
                keysHasBlank.add(keyNextStr);
            }
            for (String blankKey : keysHasBlank) {
                if (blankKey.equals("null") || TextUtils.isEmpty(blankKey)) {
                    continue;
                }
                //获取jsonobject的值
                Object valueObject = jsonObject.get(blankKey);
                //删除包含空格的键值
                jsonObject.put(blankKey.trim(), valueObject);
                // The trimmed key is put before the original is removed; for example " url "
                // becomes "url", and an existing "url" entry is overwritten by the blank key's
                // value.
                jsonObject.remove(blankKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
