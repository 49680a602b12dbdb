/*
 * Exposes device, app, storage, preference, keychain, network and config queries to route requests
 * by interface name. startMatchInterface runs the parent handling and then dispatches on
 * request.interfaceName to one private handler. That handler reads its arguments through
 * getStringParame and answers through setResult. Handlers that need a key or url check it first
 * and answer with the request-parameter error when it is empty. The network handlers choose
 * between two request protocols depending on whether a callbackName was supplied, and several
 * handlers share the preferences store named Cocos2dxPrefsFile.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bbmodule.system.utils.AppConfig;
import com.jalnoren.gamecore.network.RequestProtocolV1;
import com.jalnoren.gamecore.network.RequestProtocolV2;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.service.api.update.JalnorenUpdatePao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.KidsTimeUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.color.utils.deviceutils.DeviceUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GameCallBackEvent;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.android.helper.KidsGameRequestHelper;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRouteTable extends BBRouteTable {

    /**
     * String ids that getBaseUrl compares with its "type" argument; any other value, such as "1",
     * "3" or the default "0", falls through to the parameter error.
     */
    interface UrlTypeConstants {
        String firstOpenKeyPrefix = "game_is_first_open_";
        int maxCount = 1000000;
        String packageTypeId = "2";// 子包url
        String pinyinTypeId = "4";// 拼音子包url
        String matrixTypeId = "5";// 矩阵数据平台url
        String worldTypeId = "6";// 世界
        String abcTypeId = "7";// ABC
    }

    /**
     * On API 23 and above the answer is the runtime grant state for the module context. Below 23,
     * only RECORD_AUDIO is reported as denied and any other name returns true, so CAMERA on API 21
     * gives true while RECORD_AUDIO gives false.
     */
    public static boolean hasPermission(String support) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(BBModuleManager.getContext(), support) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else if (Manifest.permission.RECORD_AUDIO.equals(support)) {
            return false;
        }
        return true;
    }


    public BaseRouteTable(String path) {
        super(path);
    }


    /**
     * Route handler for "hasPermission": an empty or missing permissionName answers the parameter
     * error instead of a boolean, otherwise the static check's boolean is returned directly.
     */
    public void hasPermission() {
        String permissionName = getStringParame("permissionName");
        if (TextUtils.isEmpty(permissionName)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        boolean hasPermission = hasPermission(permissionName);
        setResult(hasPermission);
    }

    /**
     * Interface names that match no case fall through the switch, so this method sets no result
     * for them.
     */
    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        switch (request.interfaceName) {
            case "getAndroidId":
                getAndroidId();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "launchJalnorenUpdate":
                launchJalnorenUpdate();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "isTablet":
                isTablet();
                break;
            case "getScreenSizeOfDevice":
                getScreenSizeOfDevice();
                break;
            case "getNetworkTime":
                getNetworkTime();
                break;
            case "isUpdate":
                isUpdate();
                break;
            case "isFirstInstall":
                isFirstInstall();
                break;
            case "getVersionName":
                getVersionName();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getNewDeviceId":
                getNewDeviceId();
                break;
            case "getOldDeviceId":
                getOldDeviceId();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "isInternationalApp":
                isInternationalApp();
                break;
            case "getSDCardAvailaleSize":
                getSDCardAvailaleSize();
                break;
            case "getSDTotalSize":
                getSDTotalSize();
                break;
            case "getMetaData":
                getMetaData();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getStringForKey":
                getStringForKey();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "postRequest":
                postRequest();
                break;
            case "getRequest":
                getRequest();
                break;
            case "uploadFile":
                uploadFile();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getSDCardPath":
                getSDCardPath();
                break;
            case "exit":
                exit();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getGUID":
                getGUID();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "getAppConfig":
                getAppConfig();
                break;
            case "getBaseUrl":
                getBaseUrl();
                break;
            case "hasPermission":
                hasPermission();
                break;
        }
    }

    private void getAndroidId() {
        setResult(UIUtil.getAndroidID());
    }

    private void getLocalMacAddress() {
        setResult(DeviceUtil.getLocalMacAddress());
    }

    /**
     * Starts the update flow and answers success as soon as the launch call returns; the outcome
     * of the update is not reported here.
     */
    private void launchJalnorenUpdate() {
        JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getCarrier() {
        setResult(UIUtil.getCarrier(BBModuleManager.getContext()));
    }

    private void getDeviceModel() {
        setResult(UIUtil.getDeviceModel());
    }

    private void isTablet() {
        setResult(UIUtil.isTablet());
    }

    /**
     * Concatenating with "" sends the screen size back as a string rather than as a number.
     */
    private void getScreenSizeOfDevice() {
        setResult(UIUtil.getScreenSizeOfDevice() + "");
    }

    private void getNetworkTime() {
        setResult(KidsTimeUtil.getNetTime());
    }

    private void isUpdate() {
        setResult(JalnorenUpdatePao.INSTANCE.isUpdate());
    }

    private void isFirstInstall() {
        setResult(ApkUtil.isFirstInstall());
    }

    private void getVersionName() {
        setResult(DeviceUtil.getVersionName());
    }

    private void getDebug() {
        setResult(AppUtil.getDefault().isDebug());
    }

    /**
     * International builds answer an empty string; other builds answer the id held by the
     * analytics manager.
     */
    private void getNewDeviceId() {
        setResult(ColoringProjectUtil.isInternationalApp() ? "" : AiolosAnalysisManager.getInstance().getAndroidid());
    }

    private void getOldDeviceId() {
        setResult(DeviceUtil.getDeviceId(BBModuleManager.getContext()));
    }

    private void getDeviceInfo() {
        setResult(DeviceUtil.getDeviceInfo());
    }

    private void isInternationalApp() {
        setResult(ColoringProjectUtil.isInternationalApp());
    }

    private void getSDCardAvailaleSize() {
        setResult(SDCardUtil.getSDAvailableSize());
    }

    private void getSDTotalSize() {
        setResult(SDCardUtil.getSDTotalSize());
    }

    /**
     * Reads a typed value from app metadata by key; an empty key answers the parameter error, and
     * missing entries give the typed default of "", 0 or false.
     */
    private void getMetaData() {
        String parmName = "key";
        String key = getStringParame(parmName);
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // parmType defaults to "string" and is lower-cased, so "INT" and "int" both read an
        // integer; a parmType outside these five cases leaves no result set.
        String parmType = getStringParame("parmType", "string").toLowerCase();
        switch (parmType) {
            case "string":
                setResult(KidsMetaDataManager.getDefault().getString(key, ""));
                break;
            case "int":
                setResult(KidsMetaDataManager.getDefault().getInt(key, 0));
                break;
            case "long":
                setResult(KidsMetaDataManager.getDefault().getLong(key, 0));
                break;
            case "double":
                setResult(KidsMetaDataManager.getDefault().getDouble(key, 0));
                break;
            case "boolean":
                setResult(KidsMetaDataManager.getDefault().getBoolean(key, false));
                break;
        }
    }

    /**
     * Reads from the Cocos2dxPrefsFile store with "" as the default, so an absent key answers an
     * empty string.
     */
    private void getSharedPreferences() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        Object object = SpUtil.getInstance("Cocos2dxPrefsFile").get(key, "");
        setResult(object);
    }

    /**
     * Only the key is required; the value defaults to "" and is always passed to the store as a
     * string, so a caller writing "5" stores the text "5".
     */
    private void setSharedPreferences() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        String value = getStringParame("value", "");

        SpUtil.getInstance("Cocos2dxPrefsFile").set(key, value);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Uses the same store as getSharedPreferences, but the default handed to get follows parmType:
     * "" for string, 0 for int, long and double, false for boolean. parmType defaults to "string"
     * and is lower-cased; an unknown parmType sets no result.
     */
    private void getStringForKey() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        String parmType = getStringParame("parmType", "string").toLowerCase();
        switch (parmType) {
            case "string":
                setResult(SpUtil.getInstance("Cocos2dxPrefsFile").get(key, ""));
                break;
            case "int":
                setResult(SpUtil.getInstance("Cocos2dxPrefsFile").get(key, 0));
                break;
            case "long":
                setResult(SpUtil.getInstance("Cocos2dxPrefsFile").get(key, 0));
                break;
            case "double":
                setResult((double) SpUtil.getInstance("Cocos2dxPrefsFile").get(key, 0));
                break;
            case "boolean":
                setResult(SpUtil.getInstance("Cocos2dxPrefsFile").get(key, false));
                break;
        }
    }

    /**
     * Both key and value must be non-empty, so an empty value cannot be stored through this route.
     */
    private void setKeyChain() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        String parmName2 = "value";
        String value = getStringParame(parmName2, "");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        KeyChainUtil.get().setKeyChain(key, value);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getKeyChain() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // The value from KeyChainUtil is returned as it comes back, with no check of its own.
        String keyChain = KeyChainUtil.get().getKeyChain(key);
        setResult(keyChain);
    }

    private void deleteKeyChain() {
        String parmName = "key";
        String key = getStringParame(parmName, "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // Success is answered once the delete call returns, whether or not the key was present.
        KeyChainUtil.get().deleteKeyChain(key);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Sends a POST through one of two protocols and answers success once the protocol call
     * returns; no response is read in this method.
     */
    private void postRequest() {
        String parmName = "url";
        String url = getStringParame(parmName);
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        String post_params = getStringParame("post_params");
        JSONObject jsonObject = null;
        try {
            // If post_params is missing or is not a JSON object, the parse fails, the trace is
            // printed and jsonObject stays null; that null is then passed to the protocol as the
            // body.
            jsonObject = new JSONObject(post_params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callbackName = getStringParame("callbackName");
        String callBackType = getStringParame("callbackType");
        String callback_method = getStringParame("callback_method");
        String callback_key = getStringParame("callback_key");

        // Without callbackName the request goes through RequestProtocolV1 with callback_method and
        // callback_key. Otherwise RequestProtocolV2 takes callbackName and callbackType, and the
        // V1 fields are read but not passed.
        if (TextUtils.isEmpty(callbackName)) {
            RequestProtocolV1.postRequest(url, jsonObject, callback_method, callback_key);
        } else {
            String gameProductInfoBean = getStringParame("gameProductInfo");
            // gameProductInfo is handed to the shared request helper only when non-empty, and
            // before the protocol call, so the request can use it.
            if (!TextUtils.isEmpty(gameProductInfoBean)) {
                KidsGameRequestHelper.getInstance().setGameProductInfoBean(gameProductInfoBean);
            }
            RequestProtocolV2.postRequest(url, jsonObject, callbackName, callBackType);
        }

        setResult(BBRouteConstant.getRequestSuccess());
    }


    /**
     * Sends a GET through the same two-protocol choice as postRequest and answers success once the
     * call returns.
     */
    private void getRequest() {
        String parmName = "url";
        String url = getStringParame(parmName);
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        String callbackName = getStringParame("callbackName");
        String callBackType = getStringParame("callbackType");
        String callback_method = getStringParame("callback_method");
        String callback_key = getStringParame("callback_key");
        String get_params = getStringParame("get_params");
        // Query arguments are merged only when get_params is non-empty and not the literal "null"
        // or "{}". Each key is appended through optString, so {"id":3} on url "a/b" yields
        // "a/b?id=3". A parse failure prints the trace and leaves url unchanged.
        if (!TextUtils.isEmpty(get_params) && !TextUtils.equals("null", get_params) && !TextUtils.equals("{}", get_params)) {
            try {
                JSONObject json = new JSONObject(get_params);
                Uri.Builder builder = Uri.parse(url).buildUpon();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.appendQueryParameter(key, json.optString(key));
                }

                Uri uri = builder.build();
                url = uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Same protocol rule and gameProductInfo handling as postRequest, with the merged url and
        // no body.
        if (TextUtils.isEmpty(callbackName)) {
            RequestProtocolV1.getRequest(url, callback_method, callback_key);
        } else {
            String gameProductInfoBean = getStringParame("gameProductInfo");
            if (!TextUtils.isEmpty(gameProductInfoBean)) {
                KidsGameRequestHelper.getInstance().setGameProductInfoBean(gameProductInfoBean);
            }
            RequestProtocolV2.getRequest(url, callbackName, callBackType);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Validates in order the url, file_path and the file's existence, each failing with its own
     * parameter error, before building the upload body.
     */
    private void uploadFile() {
        String parmName = "url";
        String url = getStringParame(parmName);
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        String filePath = getStringParame("file_path");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestParamError("file_path为空"));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            setResult(BBRouteConstant.getRequestParamError("文件不存在"));
            return;
        }

        String media_type = getStringParame("media_type");
        String header_params = getStringParame("header_params");
        String post_params = getStringParame("post_params");
        JSONObject post_paramsJson;
        // A missing or malformed post_params falls back to an empty object, so the upload still
        // has a body to carry the file.
        try {
            post_paramsJson = new JSONObject(post_params);
        } catch (JSONException e) {
            e.printStackTrace();
            post_paramsJson = new JSONObject();
        }
        try {
            // The File object itself, not its path string, goes into the body under "file".
            post_paramsJson.put("file", file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This handler reads "callBackType" with a capital B, while postRequest and getRequest
        // read "callbackType".
        String callBackType = getStringParame("callBackType");
        String callbackName = getStringParame("callbackName");
        String callback_method = getStringParame("callback_method");
        String callback_key = getStringParame("callback_key");

        // Protocol choice follows the same callbackName rule as postRequest, passing media_type to
        // either protocol.
        if (TextUtils.isEmpty(callbackName)) {
            RequestProtocolV1.uploadFile(url, post_paramsJson, media_type, callback_method, callback_key);
        } else {
            String gameProductInfoBean = getStringParame("gameProductInfo");
            if (!TextUtils.isEmpty(gameProductInfoBean)) {
                KidsGameRequestHelper.getInstance().setGameProductInfoBean(gameProductInfoBean);
            }
            RequestProtocolV2.uploadFile(url, post_paramsJson, media_type, callbackName, callBackType);
        }

        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getPackageName() {
        setResult(KidsAppUtil.getAppPackageName());
    }

    private void getSDCardPath() {
        setResult(KidsFileUtils.getExternalStorageDirectory());
    }

    private void exit() {
        // The Exit event is posted on KidsRxBus for its subscribers to act on; success is answered
        // right after posting.
        KidsRxBus.post(new GameCallBackEvent(GameCallBackEvent.Action.Exit));
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getLanguage() {
        setResult(UIUtil.getLanguage());
    }

    private void getCountry() {
        setResult(UIUtil.getCountry());
    }

    private void getGUID() {
        setResult(UIUtil.getUUID());
    }

    //region 子包相关
    // 从子包获取更新补丁包
    private void getGamePatchPath() {
        // When the metadata flag U3D is false, a non-empty version is required, and an empty one
        // answers "". The version is then stored under game2dversion in Cocos2dxPrefsFile. When
        // the flag is true the version is ignored. Either way the answer is the path from
        // HotFixPao.
        String parmName = "version";
        String version = getStringParame(parmName, "");//游戏版本号
        if (!KidsMetaDataManager.getDefault().getBoolean("U3D")) {
            if (TextUtils.isEmpty(version)) {
                setResult("");
                return;
            }
            //2D游戏需要将版本号写入SharePreference
            if (TextUtils.isEmpty(SpUtil.getInstance("Cocos2dxPrefsFile").get("game2dversion", ""))) {
                SpUtil.getInstance("Cocos2dxPrefsFile").set("game2dversion", version);
            } else {
                SpUtil.getInstance("Cocos2dxPrefsFile").set("game2dversion", version);
            }
        }
        setResult(HotFixPao.getGamePatchPath());
    }

    // 前端获取全局配置信息
    private void getAppConfig() {
        // The config object is serialised to a JSON string before it is returned.
        setResult(KidsGsonUtil.toJson(AppConfig.getConfig()));
    }

    // 获取子包基础url
    private void getBaseUrl() {
        String parmName = "type";
        // type defaults to "0", which matches no case and so answers the parameter error; "5", for
        // example, answers the matrix data host.
        String type = getStringParame(parmName, "0");
        KidsLogUtil.d(KidsLogTag.Game_Call, "【子包Url】type = %s", type);
        switch (type) {
            case UrlTypeConstants.packageTypeId:// 子包url
                setResult(UrlUtil.getPackageHost());
                break;
            case UrlTypeConstants.pinyinTypeId:// 拼音子包url
                setResult(UrlUtil.getPinyinPackageHost());
                break;
            case UrlTypeConstants.matrixTypeId:// 矩阵数据平台url
                setResult(UrlUtil.getMatrixDataApiHost());
                break;
            case UrlTypeConstants.worldTypeId:// 世界url
                setResult(UrlUtil.getWorldApiHost());
                break;
            case UrlTypeConstants.abcTypeId:
                setResult(UrlUtil.getAbcApiHost());
                break;

            default:// 参数错误
                setResult(BBRouteConstant.getRequestParamError());
        }
    }
    //endregion
}
