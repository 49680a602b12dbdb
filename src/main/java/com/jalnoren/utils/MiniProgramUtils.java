/*
 * Opens a mini program through the IWXAPI created for wxAppId after checking its inputs; each
 * rejected input is logged through AppLogger and returns false, and otherwise the result of
 * sendReq is returned.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.log.AppLogger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramUtils {

    public static boolean openMiniProgram(Context context, int type, String wxAppId, String miniId, String path) {
        if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(miniId)) {
            AppLogger.log("打开小程序失败：wxAppId:" + wxAppId + ",miniId:" + miniId + ",path:" + path);
            return false;
        }
        // Only type values 0, 1 and 2 pass; path is not checked and may be null or empty.
        if (type > 2 || type < 0) {
            AppLogger.log("打开小程序失败：type:" + type);
            return false;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniId;
        req.path = path;
        req.miniprogramType = type;
        return wxapi.sendReq(req);
    }
}
