/*
 * Default implementation of the deeplink protocol callbacks. All but two methods pass this object
 * and their arguments unchanged to the matching static method on DeeplinkNoOpActions, so their
 * behaviour is decided there. parentCheck either succeeds at once or shows a verification step and
 * maps its result onto the given IParentCheckResult. lifeCycleCallback republishes web page
 * lifecycle events on KidsRxBus. A subclass can override single callbacks and keep the delegation
 * for the rest.
 */
package com.jalnoren.plugin.webview;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.protocollibrary.DeeplinkNoOpActions;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

public class DefaultDeeplinkProtocolImp implements IDeeplinkProtocolInterface {
    @Override
    public void openVipDetails() {
        DeeplinkNoOpActions.openVipDetails(this);
    }

    @Override
    public void openApp(String applicationID, String className, String pointPage, String packageName, String action, String data, String mimeType, String extras) {
        DeeplinkNoOpActions.openApp(this, applicationID, className, pointPage, packageName, action, data, mimeType, extras);
    }

    @Override
    public boolean jumpUrlInterceptor(String eventName, String title, boolean needParentCheck, String pageId) {
        // The boolean comes straight from DeeplinkNoOpActions and is returned unchanged to the
        // caller.
        return DeeplinkNoOpActions.jumpUrlInterceptor(this, eventName, title, needParentCheck, pageId);
    }

    @Override
    public void vipRefresh() {
        DeeplinkNoOpActions.vipRefresh(this);
    }

    @Override
    public void turnToMarket(String packageName, String classNameOfType) {
        DeeplinkNoOpActions.turnToMarket(this, packageName, classNameOfType);
    }

    @Override
    public void logoutAccount() {
        DeeplinkNoOpActions.logoutAccount(this);
    }


    @Override
    public void onAppDownload(String downloadUrl, String appName, String appIconUrl, String pkName, boolean isForceDownload, String pageId) {
        DeeplinkNoOpActions.onAppDownload(this, downloadUrl, appName, appIconUrl, pkName, isForceDownload, pageId);
    }

    @Override
    public void onShare(String text, String imagePath, String imageUrl, String platform, String sharesHareType, String pageId, String extras,boolean isLongScreenShotShare) {
        DeeplinkNoOpActions.onShare(this, text, imagePath, imageUrl, platform, sharesHareType, pageId, extras,isLongScreenShotShare);
    }

    @Override
    public void loginAuto() {
        DeeplinkNoOpActions.loginAuto(this);
    }

    @Override
    public void onSaveImage(String imageUrl) {
        DeeplinkNoOpActions.onSaveImage(this, imageUrl);
    }

    @Override
    public void onOpenApplet(String miniGroup, String miniProgramPath) {
        DeeplinkNoOpActions.onOpenApplet(this, miniGroup, miniProgramPath);
    }

    @Override
    public void onLogin() {
        DeeplinkNoOpActions.onLogin(this);
    }

    @Override
    public void onJumpUrl(String eventName, String url, String title) {
        DeeplinkNoOpActions.onJumpUrl(this, eventName, url, title);
    }

    @Override
    public void longScreenshotOperate(String shareType, String fragmentTag) {
        DeeplinkNoOpActions.longScreenshotOperate(this, shareType, fragmentTag);
    }

    @Override
    public void CoursePackage(boolean packageFree, String packageId, String packageName, boolean isFree) {
        // The interface method is named CoursePackage, but it forwards to the lower-case
        // coursePackage helper.
        DeeplinkNoOpActions.coursePackage(this, packageFree, packageId, packageName, isFree);
    }

    @Override
    public void vipPackage(String channelId, String packageId, String packageName, String title, String type) {
        DeeplinkNoOpActions.vipPackage(this, channelId, packageId, packageName, title, type);
    }

    @Override
    public void lightCoursePackage(boolean needParentCheck, boolean packageType, String packageId) {
        DeeplinkNoOpActions.lightCoursePackage(this,needParentCheck, packageType, packageId);
    }

    @Override
    public void openWebAnalysis(String url) {
        DeeplinkNoOpActions.openWebAnalysis(this, url);
    }

    @Override
    public void exposureAnalysis(String data) {
        DeeplinkNoOpActions.exposureAnalysis(this, data);
    }

    @Override
    public void buyGoods(String valueName, String hitoken, String imPortId) {
        DeeplinkNoOpActions.buyGoods(this, valueName, hitoken, imPortId);
    }

    @Override
    public void umengAnalysis(String type, String events) {
        DeeplinkNoOpActions.umengAnalysis(this, type, events);
    }

    @Override
    public void openLightCourse() {
        DeeplinkNoOpActions.openLightCourse(this);
    }

    @Override
    public void parentCheck(String pageName, final IParentCheckResult result, String hitoken, String parentDialogDetail) {

        // A null or empty pageName skips verification and calls onSuccess synchronously; result is
        // used without a null check on every path, so callers must pass one.
        if (TextUtils.isEmpty(pageName)) {
            result.onSuccess();
            return;
        }
        // The callback reacts only when stepId is 275, the same value passed as the second
        // argument. In that case code 1 leads to onSuccess and any other code leads to onFail,
        // while callbacks for other step ids leave result untouched.
        VerifyPao.showVerify(1, 275, false, (stepId, code, data) -> {
            if (stepId == 275) {
                if (code == 1) {
                    result.onSuccess();
                } else {
                    result.onFail();
                }
            }
        }, null);
    }



    @Override
    public void lifeCycleCallback(Lifecycle.Event event) {
        // Publishes the Lifecycle.Event under WEB_PBC_LIFECYCLE so bus subscribers can follow the
        // page lifecycle without holding a reference to this object.
        KidsRxBus.post(KidsEvent.WEB_PBC_LIFECYCLE, event);
    }

    @Override
    public void protocolAnalysisError(String action) {
        DeeplinkNoOpActions.protocolAnalysisError(this, action);
    }

    @Override
    public void unknowClientProtocol(String protocolUrl) {
        DeeplinkNoOpActions.unknowClientProtocol(this, protocolUrl);
    }
}
