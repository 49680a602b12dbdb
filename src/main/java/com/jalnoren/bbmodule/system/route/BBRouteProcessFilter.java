/*
 * Tracks which "classify/interfaceName" pairs the game side handles instead of the native route
 * tables. The constructor seeds a list of known pairs. isGameProcessProtocol tests a parsed
 * request against that list, and checkResult adds a pair at runtime whenever a route result comes
 * back with status 404, so later calls to the same pair are reported as game-handled. The list
 * belongs to each instance, so learned entries last only as long as the filter object.
 */
package com.jalnoren.bbmodule.system.route;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

import android.text.TextUtils;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏路由业务转发
 */
public class BBRouteProcessFilter {
    /**
     * Entries use the same "classify/interfaceName" form that is built from BBRouteRequest fields.
     * Matching goes through List.contains, so it is exact and case-sensitive.
     */
    private List<String> gameImplementProtocol;
    public static final String TAG = "BBRouteProcessFilter";

    public BBRouteProcessFilter() {
        gameImplementProtocol = new ArrayList<>();
        //游戏实现的协议
        gameImplementProtocol.add("util/setCrashTag");
        gameImplementProtocol.add("base/isInternationalApp");
        gameImplementProtocol.add("base/getGamePatchPath");
        gameImplementProtocol.add("base/getScreenSizeOfDevice");
        gameImplementProtocol.add("base/isFirstInstall");
        gameImplementProtocol.add("base/isUpdate");
        gameImplementProtocol.add("base/launchJalnorenUpdate");
        gameImplementProtocol.add("base/getDebug");
        gameImplementProtocol.add("base/exit");
        gameImplementProtocol.add("base/getDeviceInfo");
        gameImplementProtocol.add("base/getPackageName");
        gameImplementProtocol.add("base/getLanguage");
        gameImplementProtocol.add("base/getSDCardPath");
        gameImplementProtocol.add("base/getGUID");
        gameImplementProtocol.add("base/getVersionName");
        gameImplementProtocol.add("base/isTablet");
        gameImplementProtocol.add("base/getDeviceModel");
        gameImplementProtocol.add("base/getCarrier");
        gameImplementProtocol.add("file/assetsPathFiles");
        gameImplementProtocol.add("file/removeFile");
        gameImplementProtocol.add("file/removeDirectory");
        gameImplementProtocol.add("file/removeFileForThread");
        gameImplementProtocol.add("file/existsAssets");
        gameImplementProtocol.add("file/unZip");
        gameImplementProtocol.add("file/copyAssets");
        gameImplementProtocol.add("file/removeApkFile");
        gameImplementProtocol.add("file/isExistInSDCard");
        gameImplementProtocol.add("file/deleteDir4SDCard");
        gameImplementProtocol.add("business/londSoundIsPlaying");
        gameImplementProtocol.add("business/showInterstitial");
        gameImplementProtocol.add("business/showVerify");
        gameImplementProtocol.add("apk/openMarketOrTip");
        gameImplementProtocol.add("base/hasPermission");
        gameImplementProtocol.add("base/postRequest");
        gameImplementProtocol.add("base/getRequest");
        gameImplementProtocol.add("base/uploadFile");
        gameImplementProtocol.add("account/showLogin");
        gameImplementProtocol.add("account/toMemberCenter");
        gameImplementProtocol.add("business/showVerify");
    }

    /**
     * 判断路由让是否游戏实现了该协议
     */
    public boolean isGameProcessProtocol(BBRouteRequest bbRouteRequest) {
        if (bbRouteRequest == null){
            return false;
        }
        boolean isGameProcessProtocol = gameImplementProtocol.contains(bbRouteRequest.classify + "/" + bbRouteRequest.interfaceName);
        return isGameProcessProtocol;
    }

    /**
     * 自动检查路由协议接口的实现，若未实现，记入到 {@link #gameImplementProtocol }
     */
    public void checkResult(BBRouteRequest request, String result) {
        //自动检查路由接口调用的返回，如果是未实现的接口，则存入内存中
        if (!TextUtils.isEmpty(result)) {
            // result is expected to be the JSON string returned by BBRoute.go; an empty string
            // skips parsing entirely.
            BBRouteResponse check = KidsGsonUtil.fromJson(result, BBRouteResponse.class);
            // The null check covers a parse that yields no object. Only status 404 is learned, so
            // format errors, parameter errors and failures are never recorded here.
            if (check != null && check.status == BBRouteConstant.REQUEST_UNFIND) {
                gameImplementProtocol.add(request.classify + "/" + request.interfaceName);
                KidsLogUtil.e(KidsLogTag.Game_Call, "【路由协议】未实现的协议：" + request.classify + "/" + request.interfaceName);
            }
        }
    }
}
