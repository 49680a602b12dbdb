/*
 * Serves the utility interfaces of a route module. startMatchInterface picks a private handler by
 * the request's interface name. Each handler reads its named parameters through the inherited
 * getters, checks them, calls one app or platform helper and reports through setResult. Handlers
 * that need a screen take the current activity from ActivityManager, and the rest use the
 * module-wide context from BBModuleManager. In every handler that validates, the checks run before
 * any side effect, so a rejected request only gets the parameter-error result.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.bugly.BuglyPao;
import com.jalnoren.service.api.video.VideoViewPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.color.utils.BusinessMarketUtil;
import com.jalnoren.utils.CharsetCodeUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.PermissionUtils;

import java.io.IOException;

/**
 * Describe:工具类
 */
public class UtilRouteTable extends BBRouteTable {

    /**
     * The module name is only handed on to BBRouteTable; this class declares no fields of its own.
     */
    public UtilRouteTable(String moduleName) {
        super(moduleName);
    }

    /**
     * 行为日志
     */
    private void addGameLog() {
        // A missing or empty message is rejected with the parameter-error result before anything
        // is logged.
        String msg = getStringParame("msg");
        if (TextUtils.isEmpty(msg)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // The log call takes text, so the integer type parameter is turned into a string by
        // concatenating it with an empty string.
        L.i("game", msg, "0", "" + getIntegerParame("type"));
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 关闭H5
     */
    private void closeWebClick() {
        // This only posts WEB_CLOSE on the RxBus and leaves the closing to the event's
        // subscribers, so success here means the event was sent.
        KidsRxBus.post(KidsEvent.WEB_CLOSE);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取当前网络
     */
    private void getNetworkType() {
        // The result is whatever KidsNetUtil reports, passed through unchanged.
        setResult(KidsNetUtil.getNetworkType());
    }

    /**
     * 获取SD卡可用空间，单位为Byte
     */
    private void getSDAvailableSizeByte() {
        // The value handed to SdUtil depends on the app flavour: 200000000 for the international
        // app and 300000000 otherwise. The result is what SdUtil returns for that value.
        if (ColoringProjectUtil.isInternationalApp()) {
            setResult(SdUtil.getGameSDAvailableSizeByte(200000000L));
        } else {
            setResult(SdUtil.getGameSDAvailableSizeByte(300000000L));
        }
    }

    /**
     * 给个赞
     */
    private void giveMePraise() {
        // The store call only runs for a non-empty appKey.
        String appKey = getStringParame("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        BusinessMarketUtil.openGoogleMarket(appKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 是否有刘海儿屏
     */
    private void hasNotch() {
        // This uses the module context rather than the current activity, so it does not depend on
        // which screen is in front.
        setResult(NotchScreenUtil.hasNotch(BBModuleManager.getContext()));
    }

    /**
     * 获取刘海儿屏尺寸
     */
    private void getNotchSize() {
        setResult(NotchScreenUtil.getNotchSize(BBModuleManager.getContext()));
    }

    /**
     * 通过百分比进行图片缩放
     */
    private void imageScaleByPercentage() {
        String pathIn = getStringParame("pathIn");
        String pathOut = getStringParame("pathOut");
        double scale = getDoubleParame("scale");
        // Zero is the only rejected scale. The double is narrowed to float for BitmapUtil, so 0.5
        // becomes 0.5f.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || scale == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Success is set only after scaleImage returns. An IOException instead gives the
        // request-final result and a logged stack trace.
        try {
            BitmapUtil.scaleImage(
                    ActivityManager.getDefault().getCurAct()
                    , pathIn, pathOut, (float) scale);
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (IOException e) {
            setResult(BBRouteConstant.getRequestFinal());
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 指定大小进行图片缩放
     */
    private void imageScaleBySize() {
        String pathIn = getStringParame("pathIn");
        String pathOut = getStringParame("pathOut");
        double width = getDoubleParame("width");
        double height = getDoubleParame("height");
        // Width and height arrive as doubles and are truncated by the int casts below, so a width
        // of 100.9 is passed as 100.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || width == 0 || height == 0) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        try {
            BitmapUtil.scaleImage(
                    ActivityManager.getDefault().getCurAct()
                    , pathIn, pathOut, (int) width, (int) height);
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (IOException e) {
            setResult(BBRouteConstant.getRequestFinal());
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 是否使用bundle包资源模式
     */
    private void supportBundle() {
        // Reads the SUPPORT_BUNDLE flag from the app metadata and falls back to false when the key
        // is absent.
        boolean isSupportBundle = KidsMetaDataManager.getDefault().getBoolean("SUPPORT_BUNDLE", false);
        setResult(isSupportBundle);
    }

    /**
     * 是否需要限制动画的内存使用，比如，有些中低配手机不支持过大的动画帧图
     */
    private void needLimitMemoryUsage() {
        setResult(UIUtil.needLimitMemoryUsage());
    }

    /**
     * 当前是否有SDCard权限
     */
    private void isCurrentHaveSDCardPermission() {
        // The result is the grant state of WRITE_EXTERNAL_STORAGE at the moment of the call.
        boolean isGranted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setResult(isGranted);
    }

    /**
     * 打开无线网设置
     */
    private void openWirelessSettings() {
        // With no current activity nothing starts, and any exception from startActivity is
        // swallowed by the empty catch.
        try {
            Activity activity = ActivityManager.getDefault().getCurAct();
            if (activity != null) {
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
        }
        // Success is reported whether or not the settings screen actually opened.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开网页
     */
    private void openWebView() {
        // The url defaults to an empty string and is URL-decoded first. type "1" means landscape,
        // and its default "2" means not landscape. hasTitle defaults to "1", so the title bar
        // shows unless another value is sent.
        String url = CharsetCodeUtil.urlDecodeSafety(getStringParame("url", ""));
        String title = getStringParame("title", "");
        int external = getIntegerParame("external", 0);
        boolean isLandscape = "1".equals(getStringParame("type", "2"));
        boolean isOpenTitle = "1".equals(getStringParame("hasTitle", "1"));
        // external 0, the default, opens the in-app browser. Any other value sends a browsable
        // VIEW intent through the module context, and FLAG_ACTIVITY_NEW_TASK is added because that
        // start does not come from an activity.
        if (external == 0) {
            WebViewManager.get().openPbcBrowser(url, title, isOpenTitle, isLandscape);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBModuleManager.getContext().startActivity(intent);
            } catch (Exception e) {
                // Failures, such as no app handling the url, are only logged.
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 打开网页（外置浏览器）
     */
    private void openBrowser() {
        String url = getStringParame("url");
        // The external-browser call only runs for a non-empty url; otherwise the parameter-error
        // result is set.
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
        } else {
            ApkUtil.openBrowser(url, 0);
            setResult(BBRouteConstant.getRequestSuccess());
        }
    }

    /**
     * 打开小程序
     */
    private void openMiniProgram() {

    }

    /**
     * 显示开通会员页面
     */
    private void showMemberPage() {
        // The subscription screen opens only when a current activity exists. It receives the game
        // id stored in KidsSpUtil, cast to String. Success is set in both cases.
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity != null) {
            SubscribeManager.toSubscribeActivity(activity, "子包内购", (String) KidsSpUtil.get(
                    SpKeyGame.GameID));
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 显示Toast
     */
    private void showToast() {
        String toastStr = getStringParame("toastStr");
        boolean isLongToast = getBooleanParame("isLongToast");
        // The text is checked after both parameters are read; isLongToast picks the long toast,
        // otherwise the short one is shown.
        if (TextUtils.isEmpty(toastStr)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        if (isLongToast) {
            ToastUtil.toastLong(toastStr);
        } else {
            ToastUtil.toastShort(toastStr);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 震动
     * 调用示例：
     * String type = "vibrate"
     * String param = "{\"timing\":\"100\",\"amplitude\":\"0.9\"}"
     */
    private void vibrate() {
        try {
            //震动时长
            long timing = getLongParame("timing", 0L);
            //震动强度，取值范围[0,1]，默认-1.0(表示使用默认的震动强度)
            double amplitude = getDoubleParame("amplitude", -1.0);
            // A zero duration, including the 0L default when timing is absent, is rejected before
            // any vibrator lookup.
            if (timing == 0) {
                setResult(BBRouteConstant.getRequestParamError());
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            Vibrator vibrator;
            // On API 23 and above the typed getSystemService(Class) overload is used. Older
            // versions look the service up by name and cast it.
            if (sdkInt >= 23) {
                vibrator = BBModuleManager.getContext().getSystemService(Vibrator.class);
            } else {
                vibrator = (Vibrator) BBModuleManager.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            // Without a vibrator the method returns early and sets no result.
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            //根据SDK版本选择API进行震动
            vibrator.cancel();
            // After any running vibration is cancelled, API 26+ builds a one-shot effect. An
            // amplitude of -1 keeps DEFAULT_AMPLITUDE, and other values are scaled to the 0–255
            // range, e.g. 0.9 gives (int) 229.5 = 229. Older versions accept only a duration.
            if (sdkInt >= 26) {
                vibrator.vibrate(
                        VibrationEffect.createOneShot(
                                timing,
                                amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : (int) (amplitude * 255)
                        )
                );
            } else {
                vibrator.vibrate(timing);
            }
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (Exception exception) {
            // Any exception, including a parameter that cannot be read as a number, is logged and
            // reported as a parameter error.
            KidsLogUtil.printStackTrace(exception);
            //参数错误
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        // Base handling runs first, so every handler below runs after whatever BBRouteTable does
        // for the request.
        super.startMatchInterface(request);
        // A name with no matching case reaches the empty default, which runs no handler and sets
        // no result here.
        switch (request.interfaceName) {
            case "addGameLog":
                                addGameLog();
                break;
            case "closeWebClick":
                                closeWebClick();
                break;
            case "getNetworkType":
                                getNetworkType();
                break;
            case "getSDAvailableSizeByte":
                                getSDAvailableSizeByte();
                break;
            case "giveMePraise":
                                giveMePraise();
                break;
            case "openMiniProgram":
                openMiniProgram();
                break;
            case "hasNotch":
                                hasNotch();
                break;
            case "getNotchSize":
                                getNotchSize();
                break;
            case "imageScaleByPercentage":
                                imageScaleByPercentage();
                break;
            case "imageScaleBySize":
                                imageScaleBySize();
                break;
            case "supportBundle":
                                supportBundle();
                break;
            case "needLimitMemoryUsage":
                                needLimitMemoryUsage();
                break;
            case "isCurrentHaveSDCardPermission":
                                isCurrentHaveSDCardPermission();
                break;
            case "openWirelessSettings":
                                openWirelessSettings();
                break;
            case "openWebView":
                                openWebView();
                break;
            case "openBrowser":
                                openBrowser();
                break;
            case "showMemberPage":
                                showMemberPage();
                break;
            case "showToast":
                                showToast();
                break;
            case "setCrashTag":
                                setCrashTag();
                break;
            case "isCompletePng":
                                isCompletePng();
                break;
            case "playBoxMovie":
                                playBoxMovie();
                break;
            case "vibrate":
                vibrate();
                break;
            default:
                break;
        }
    }

    /**
     * 播放短视频
     */
    private void playBoxMovie() {
        // An empty file path is rejected before VideoViewPao is called.
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Success means the play call returned, not that playback finished.
        VideoViewPao.playBoxMovie(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 设置崩溃的Tag
     */
    private void setCrashTag() {
        // The key is required. The value defaults to an empty string and may stay empty.
        String key = getStringParame("key", "");
        String value = getStringParame("value", "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        //设置
        FirebasePao.setCustomKey(key, value);
        // The same pair is written as a Firebase custom key and also logged through Bugly for
        // reference.
        BuglyPao.logI("setCrashTag", "key=" + key + ", value=" + value);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 是否为完整的png
     */
    private void isCompletePng() {
        String filePath = getStringParame("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // The boolean from BBFileUtil is returned as the result directly.
        setResult(BBFileUtil.isCompletePng(filePath));
    }

}
