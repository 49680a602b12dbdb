/*
 * Handles route strings of the form action=...&key=value: the string is split into a map, and the
 * action value picks the target. pagedata and pageinfo open the world page screen, areadata opens
 * the area screen, vip opens the subscription screen, and any other action returns false.
 */
package com.jalnoren.utils.route.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.utils.route.KidsRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Action 路由处理
 */
public class ActionRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean handle(@NonNull String url) {
        // For "action=areadata&areaid=12" the map is {action=areadata, areaid=12}, so toArea("12")
        // runs.
        Map<String, String> paramMap = getParams(url);
        if (paramMap.isEmpty()) {
            return false;
        }
        String action = paramMap.get("action");
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        switch (action) {
            case "pageinfo":
            case "pagedata":
                // A missing pageid or areaid is passed to withString as null.
                ARouter.getInstance()
                        .build(KidsRouter.ACTIVITY_WORLD_PAGE_DATA)
                        .withString("pageID", paramMap.get("pageid"))
                        .withString("areaID", paramMap.get("areaid"))
                        .navigation();
                return true;
            case "areadata":
                toArea(paramMap.get("areaid"));
                return true;
            case "vip":
                SubscribeManager.toSubscribeActivity("大图入口");
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean pattern(@NonNull String url) {
        // The string must start with action=, so action has to be the first parameter for this
        // handler to be chosen.
        return url.startsWith("action=");
    }

    /**
     * 字符串转成Map
     */
    @NonNull
    private Map<String, String> getParams(@NonNull String url) {
        Map<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return paramMap;
        }
        for (String param : url.split("&")) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }
            // A pair with more than one = splits into three or more parts and is dropped; "key="
            // splits into one part because String.split discards trailing empty strings, and it is
            // stored with value "".
            String[] paramSplit = param.split("=");
            if (paramSplit.length == 2) {
                paramMap.put(paramSplit[0], paramSplit[1]);
            } else if (paramSplit.length == 1) {
                paramMap.put(paramSplit[0], "");
            }
        }
        return paramMap;
    }

    /**
     * 从 url 中获取 key 对应的参数值
     *
     * @param url url
     * @param key 参数 key
     * @return value
     */
    public static String getParamValue(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Returns the value of the first pair whose key matches; pairs without a value are
        // skipped, so "key=" alone yields "" through the final return.
        String[] params = url.split("&");
        for (String param : params) {
            String[] paramArray = param.split("=");
            //判断是否在可访问范围内，避免崩溃
            if (paramArray.length < 2) {
                continue;
            }
            if (TextUtils.equals(paramArray[0], key)) {
                return paramArray[1];
            }
        }
        return "";
    }

    public static void toArea(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        ARouter.getInstance()
                .build(KidsRouter.ACTIVITY_WORLD_AREA_DATA)
                .withString("areaID", areaId)
                .navigation();
    }
}
