/*
 * Handles route requests for app-package operations. startMatchInterface picks a handler by the
 * request's interface name. Each handler reads its named parameters, calls a market, download or
 * package utility, and reports through setResult. Several handlers first check their required
 * parameters and return the parameter-error result instead of calling the utility. Handlers share
 * no fields of their own. startMatchInterface calls super.startMatchInterface before dispatching,
 * so every parameter read happens after the parent has seen the request.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.MarketUtil;

import java.util.List;

public class APKRouteTable extends BBRouteTable {
    public APKRouteTable(String tabelSupport) {
        super(tabelSupport);
    }

    /**
     * 检查下载商店是否安装
     */
    private void checkDownloadMarket() {
        // Passes the utility's answer straight through as the result; this handler reads no
        // parameters.
        setResult(BusinessMarketUtil.checkGoogleMarket());
    }

    /**
     * 检查三星商店是否安装
     */
    private void checkSamsungMarket() {
        setResult(BusinessMarketUtil.checkSamsungMarket());
    }

    /**
     * 检查小米商店是否安装
     */
    private void checkXiaoMiMarket() {
        setResult(BusinessMarketUtil.checkXiaoMiMarket());
    }

    /**
     * 获取对应APK下载进度 | 参数列表：appKey,url,dirPath    结果为进度的字符串
     */
    private void getApkDlProgress() {
        String appKey = getStringParame("appKey");
        String url = getStringParame("url");
        String dirPath = getStringParame("dirPath");
        // appKey and url are both required, and an empty or missing value of either yields the
        // parameter-error result; dirPath may be empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Progress is looked up by appKey alone and turned into text by string concatenation, so a
        // value of 0.5f is returned as "0.5".
        float apkDownloadProgress = DownloadManagerPao.getApkDownloadProgress(appKey);
        setResult(apkDownloadProgress + "");
    }

    /**
     * 获取对应APPKEY的版本号 | 参数列表：appKey  结果为一个数值
     */
    private void getApkVersionCode() {
        String appKey = getStringParame("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        int versionCode = ApkUtil.getApkVersionCode(appKey);
        // The int is boxed before it is set as the result, so the caller receives a number rather
        // than text.
        setResult(Integer.valueOf(versionCode));
        return;
    }

    /**
     * 是否安装了对应的app | 参数列表：appKeys
     */
    private void isAppInstalled() {
        List<String> appKeys = getArrayParame("appKeys");
        // A null or empty list is rejected; otherwise the whole list is checked in one utility
        // call, and that call's combined answer becomes the result.
        if (appKeys == null || appKeys.isEmpty()) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        setResult(ApkUtil.isInstalleds(appKeys));
    }

    /**
     * 启动其中一个app | 参数列表：appKey ，isCleanup
     */
    private void launchApp() {
        String appKey = getStringParame("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // isCleanup is read only after appKey passes validation and is forwarded unchanged to
        // launchApp.
        boolean isCleanup = getBooleanParame("isCleanup");
        ApkUtil.launchApp(appKey, isCleanup);
        // Success is reported as soon as launchApp returns and carries no outcome of the launch
        // itself.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 在应用商店打开对应appKey的页面 | 参数列表：appKey
     */
    private void openApp() {
        String appKey = getStringParame("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        BusinessMarketUtil.openGoogleMarket(appKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开下载商店 | 参数列表：appKey
     */
    private void openMarketOrTip() {
        String appKey = getStringParame("appKey");
        String type = getStringParame("type");
        String appName = getStringParame("appName");
        String adType = getStringParame("adType");

        // Only appKey is forwarded, and unlike openApp it is not checked for emptiness before the
        // market is opened.
        BusinessMarketUtil.openDownloadMarket(appKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Public, unlike most handlers here; like uninstallApp, it forwards appKey without an
     * emptiness check and then reports success.
     */
    public void openOtherMarket() {
        String appKey = getStringParame("appKey");
        MarketUtil.openOtherMarket(appKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 从服务器下载文件到本地 | 参数列表：savePath，url，suffixName
     */
    private void downloadFromServer() {
        String savePath = getStringParame("savePath");
        String url = getStringParame("url");
        String suffixName = getStringParame("suffixName");

        // All three of savePath, url and suffixName are required; if any is empty, no download
        // call is made.
        if (TextUtils.isEmpty(suffixName) || TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // The last argument is null, so this handler registers nothing to observe completion;
        // success is set right after the start call returns.
        DownloadManagerPao.startDownloadFromServer(url, savePath, suffixName, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }


    /**
     * 检测appKeys对应的apk是否已经下载 | 参数列表：appKeys
     */
    private void existsApk() {
        List<String> appKeys = getArrayParame("appKeys");
        if (appKeys == null || appKeys.isEmpty()) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Mirrors isAppInstalled, but asks whether each package's file has been downloaded rather
        // than installed.
        setResult(ApkUtil.isDownloadeds(appKeys));
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        // The parent sees the request first; the matching handler below then runs within the same
        // call.
        super.startMatchInterface(request);
        String interfaceName = request.interfaceName;
        // A String switch throws NullPointerException if interfaceName is null, and a name with no
        // matching case runs no handler and sets no result here.
        switch (interfaceName) {
            case "checkDownloadMarket":
                checkDownloadMarket();
                break;
            case "checkSamsungMarket":
                checkSamsungMarket();
                break;
            case "checkXiaoMiMarket":
                checkXiaoMiMarket();
                break;
            case "getApkDlProgress":
                getApkDlProgress();
                break;
            case "getApkVersionCode":
                getApkVersionCode();
                break;
            case "isAppInstalled":
                isAppInstalled();
                break;
            case "launchApp":
                launchApp();
                break;
            case "openApp":
                openApp();
                break;
            case "openMarketOrTip":
                openMarketOrTip();
                break;
            case "openOtherMarket":
                openOtherMarket();
                break;
            case "downloadFromServer":
                downloadFromServer();
                break;
            case "existsApk":
                existsApk();
                break;
            case "uninstallApp":
                uninstallApp();
                break;
            case "isQQInstalled":
                isQQInstalled();
                break;
            case "isWXInstalled":
                isWXInstalled();
                break;
        }
    }

    /**
     * 卸载对应APP | 参数列表：appKey
     */
    public void uninstallApp() {
        String appKey = getStringParame("appKey");
        ApkUtil.uninstallApp(appKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 是否安装qq
     */
    public void isQQInstalled() {
        // Two package names are checked with short-circuit OR, so the second is queried only when
        // the first is not installed.
        setResult(ApkUtil.isInstalled("com.tencent.mobileqq") || ApkUtil.isInstalled("com.tencent.mobileqqi"));
    }

    /**
     * 是否安装微信
     */
    public void isWXInstalled() {
        setResult(ApkUtil.isInstalled("com.tencent.mm"));
    }
}
