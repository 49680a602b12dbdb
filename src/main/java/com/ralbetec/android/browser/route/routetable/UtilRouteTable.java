/*
 * Handles JavaScript route requests for utility features. startMatchInteface switches on the
 * request's interface name and calls one private handler, which reads named parameters through the
 * inherited getStringParame and getIntegerParame, calls the browser route interface fetched from
 * BBRoute, and reports through the inherited setResult. Most handlers first require that interface
 * and reply with the request-unfind result when it is absent, then check required parameters and
 * reply with the parameter-error result when one is empty. Loading and offline views are driven by
 * package-limited broadcasts rather than interface calls, and two handlers answer later from
 * callbacks.
 */
package com.ralbetec.android.browser.route.routetable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.PermissionUtils;

import java.util.List;

public class UtilRouteTable extends BBRouteTable {

    public UtilRouteTable(String aServiceName) {
        super(aServiceName);
    }

    /**
     * Runs the parent's matching first, then dispatches on the exact, case-sensitive interface
     * name; a name not listed here gets no setResult call from this class.
     */
    @Override
    public void startMatchInteface(BBRouteRequest aRequest) {
        super.startMatchInteface(aRequest);
        switch (aRequest.interfaceName) {
            case "hideloading":
                hideloading();
                break;
            case "showloading":
                showloading();
                break;
            case "showOffline":
                showOffline();
                break;
            case "getNetworkType":
                getNetworkType();
                break;
            case "hasCameraPermission":
                hasCameraPermission();
                break;
            case "parentCheck":
                parentCheck(aRequest.callbackToken);
                break;
            case "share":
                share();
                break;
            case "openWebView":
                openWebView();
                break;
            case "playAudio":
                playAudio();
                break;
            case "stopAudio":
                stopAudio();
                break;
            case "saveImageToAlbum":
                saveImageToAlbum();
                break;
            case "openMiniProgram":
                openMiniProgram();
                break;
            case "closeWebClick":
                closeWebClick();
                break;
            case "playAudioEffect":
                playAudioEffect();
                break;
            case "getPaySdk":
                getPaySdk();
                break;
            case "requestCameraPermission":
                requestCameraPermission();
                break;
        }
    }

    /**
     * Uses the route interface only as a presence check, then hides the loading view by broadcast.
     * setPackage limits delivery to receivers in this app's own package, and the result is boolean
     * true rather than the request-success constant.
     */
    private void hideloading() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        Intent intent = new Intent();
        intent.setAction("show_view_hide_loading_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        BBModuleManager.getContext().sendBroadcast(intent);
        setResult(true);
    }

    /**
     * Mirrors hideloading with the show action: the same presence check, a package-limited
     * broadcast, and the same boolean true result.
     */
    private void showloading() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        Intent intent = new Intent();
        intent.setAction("show_view_show_loading_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        BBModuleManager.getContext().sendBroadcast(intent);
        setResult(true);
    }

    private void showOffline() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
        }

        // Shows the net-error view through a broadcast limited to this app's package, not through
        // the route interface.
        Intent intent = new Intent();
        intent.setAction("show_view_net_error_action");
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        BBModuleManager.getContext().sendBroadcast(intent);
        setResult(true);
    }

    /**
     * Needs no route interface; the label comes from realGetNetworkType, for example "WIFI", "4G"
     * or the no-network text.
     */
    private void getNetworkType() {
        setResult(realGetNetworkType());
    }

    /**
     * Only reads the current grant state of the camera permission and never prompts;
     * requestCameraPermission is the handler that asks the user.
     */
    private void hasCameraPermission() {
        setResult(PermissionUtils.isGranted(Manifest.permission.CAMERA));
    }

    /**
     * callbackToken comes from the request and, together with the callbackName parameter,
     * addresses the JavaScript callback that later receives the check outcome.
     */
    private void parentCheck(String callbackToken) {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String type = getStringParame("type");
        String title = getStringParame("title");
        String callbackName = getStringParame("callbackName");
        // All three parameters are required; an empty or missing one stops the request here,
        // before any parent check is shown.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(title) || TextUtils.isEmpty(callbackName)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // The outcome arrives later: onSuccess sends the string "true" and onFail sends the string
        // "false" to the page through callbackJS.
        aIBrowserRouteInterface.parentCheck(type, title, new IParentCheckResult() {
            @Override
            public void onSuccess() {
                BB.getBrowser().callbackJS(callbackToken, callbackName, "true");
            }

            @Override
            public void onFail() {
                BB.getBrowser().callbackJS(callbackToken, callbackName, "false");
            }
        });
        // Success here means the check was started, not that it passed; the pass or fail answer
        // comes only through the JS callback.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void share() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String platform = getStringParame("platform", "");
        String title = getStringParame("title", "");
        String type = getStringParame("type", "");
        String text = getStringParame("text", "");
        // image, url and path go through UtilParam.decode before use, while the other fields are
        // forwarded as received, defaulting to empty strings.
        String image = UtilParam.decode(getStringParame("image", ""));
        String url = UtilParam.decode(getStringParame("url", ""));
        String appletUserName = getStringParame("appletUserName", "");
        String path = UtilParam.decode(getStringParame("path", ""));
        String miniProgramType = getStringParame("miniprogramType", "");

        // Only platform, image and type are required; title, text, url and the mini-program fields
        // may be empty and are still forwarded.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(image) || TextUtils.isEmpty(type)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        aIBrowserRouteInterface.share(platform, title, type, text, image, url, appletUserName, path, miniProgramType);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void openWebView() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // The url is decoded before the emptiness check, so the decoded value alone decides
        // whether the request is rejected.
        String urlStr = UtilParam.decode(getStringParame("url", ""));
        if (TextUtils.isEmpty(urlStr)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Missing flags default to type "1", hasTitle "1", hasHeader "0" and external "0"; title
        // uses the overload without a default.
        aIBrowserRouteInterface.openWebView(urlStr,
                getStringParame("title"),
                getStringParame("type", "1"),
                getStringParame("hasTitle", "1"),
                getStringParame("hasHeader", "0"),
                getStringParame("external", "0"));
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void playAudio() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String urlStr = UtilParam.decode(getStringParame("url", ""));
        if (TextUtils.isEmpty(urlStr)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // A missing timeout becomes 0 before it is handed to the interface.
        aIBrowserRouteInterface.playAudio(urlStr, getIntegerParame("timeout", 0));
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void stopAudio() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        aIBrowserRouteInterface.stopAudio();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void saveImageToAlbum() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String urlStr = UtilParam.decode(getStringParame("url", ""));
        if (TextUtils.isEmpty(urlStr)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        aIBrowserRouteInterface.saveImageToAlbum(urlStr);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void openMiniProgram() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        String type = getStringParame("type", "");
        String miniId = getStringParame("miniId", "");
        String path = UtilParam.decode(getStringParame("path", ""));

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(miniId) || TextUtils.isEmpty(path)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        aIBrowserRouteInterface.openMiniProgram(type, miniId, path);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void closeWebClick() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        aIBrowserRouteInterface.closeWebClick();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void playAudioEffect() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // type is not validated; an absent value is forwarded as an empty string.
        String type = getStringParame("type", "");
        aIBrowserRouteInterface.playAudioEffect(type);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void getPaySdk() {
        IBrowserRouteInterface aIBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();
        if (aIBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }
        // A null list yields the response-null result, while an empty list is still wrapped and
        // returned as JSON.
        List<PayChannelBean.PayChannelItem> list = aIBrowserRouteInterface.getPaySdk();
        if (list == null) {
            setResult(BBRouteConstant.getResponseNull());
            return;
        }
        PayChannelBean payChannelBean = PayChannelBean.build(list);
        // The channel list is wrapped by PayChannelBean.build and serialized with Gson, so the
        // page receives a JSON string.
        setResult(new BBRouteResponse(new Gson().toJson(payChannelBean)));
    }

    /**
     * Sets no result before returning. The answer comes from the permission callbacks once the
     * user responds, and if none of the checked lists contains the camera permission, no result is
     * set at all.
     */
    private void requestCameraPermission() {
        // Result codes: 1 granted, 2 denied forever, 0 denied
        PermissionUtils.permission("android.permission-group.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        // The request names the camera permission group, but the handler reports 1
                        // only when the concrete camera permission is in the granted list.
                        if (CollectionUtils.isNotEmpty(granted)
                                && granted.contains(Manifest.permission.CAMERA)) {
                            setResult(1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // deniedForever is checked before denied, so a camera entry found in both
                        // lists reports 2.
                        if (CollectionUtils.isNotEmpty(deniedForever)
                                && deniedForever.contains(Manifest.permission.CAMERA)) {
                            setResult(2);
                        } else if (CollectionUtils.isNotEmpty(denied)
                                && denied.contains(Manifest.permission.CAMERA)) {
                            setResult(0);
                        }
                    }
                }).request();
    }

    /**
     * Starts from the no-network label and keeps it when the connectivity service is missing, when
     * no active network is connected, or when the connection is neither Wi-Fi nor mobile.
     */
    private String realGetNetworkType() {
        String netWorkType = "无网络";
        ConnectivityManager cMgr = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cMgr) {
            return netWorkType;
        }
        NetworkInfo info = cMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile, the subtype name is the fallback label; the switch below replaces it
                // with a generation label when the subtype number is recognised.
                netWorkType = info.getSubtypeName();
                switch (info.getSubtype()) {
                    // 2G and 4G subtypes return at once, while 3G subtypes only set the label and
                    // break, so they reach the final return with "3G".
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    // Unlisted subtypes fall back on the name: a name equal, ignoring case, to one
                    // of the three listed becomes "3G" (for example "wcdma" gives "3G"), and any
                    // other name is returned unchanged.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (!netWorkType.equalsIgnoreCase("TD-SCDMA")
                                && !netWorkType.equalsIgnoreCase("WCDMA")
                                && !netWorkType.equalsIgnoreCase("CDMA2000")
                                ) {
                            return netWorkType;
                        }
                        netWorkType = "3G";
                        break;
                }
            }
        }
        return netWorkType;
    }
}
