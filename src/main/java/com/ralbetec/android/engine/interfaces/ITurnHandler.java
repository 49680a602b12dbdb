/*
 * Callback set that carries out navigation and related actions such as opening apps, downloads,
 * sharing and reporting protocol errors. The turnTo methods take no arguments, so any target
 * details must come from state the implementer already holds. The other methods receive what they
 * need as parameters. jumpUrlInterceptor is the only method that returns a value, a boolean. The
 * interface repeats IRouteAnalysis's two methods with identical signatures but does not extend it.
 */
package com.ralbetec.android.engine.interfaces;

import androidx.annotation.NonNull;

import com.ralbetec.android.engine.bean.DataBean;

/**
 * 描述：实现跳转动作
 */
public interface ITurnHandler {
    void turnToAppInfo();

    void turnToAppInfoTopic();

    void turnToPackageInfo();

    void turnToAudioSingle();

    void turnToMediaSingle();

    void turnToMediaAlbum();

    void turnToVerticalMediaAlbum();

    void turnToAudioAlbum();

    void turnToAudioPictureBook();

    void turnToAudioAlbumPictureBook();

    void turnToMediaEnLangSingle();

    void turnToWordCardLearningPackage();

    void turnToEnglishWordPlay();

    void turnToAlbumMediaRef();

    void turnToMediaFigure();

    void turnToMpMINIProgram();

    void turnToBceApp();

    void turnToBabyCoursePackage();

    void turnToVerticalVideo();

    void turnToAudioAlbumRef();

    void turnToCollect();

    void turnToBabyMiniProgram();

    void turnToAppAlbum();

    /**
     * Marked deprecated, so any call compiles with a deprecation warning.
     */
    @Deprecated
    void openWebAnalysis(String url);

    void turnToMarket(String channel, String pkgName);

    void openApp(String packageName, String className, String action,
                 String extraKey, String extraValue, String url, String scheme, String path);

    void onOpenApplet(String userName, String path);

    void onAppDownload(String appLogo, String appName, String appDownloadUrl, String downloadMd5, boolean installBoolean, String url);

    void protocolAnalysisError(@NonNull String url);

    void unknowClientProtocol(String url);

    void pageClickAnalysis(DataBean data, String url, boolean click);

    void turnToWithRouterInfo(
            String action, String routeValue, String routeType);

    /**
     * title, client and openAnimation match the Constant keys ParentCheckTitle, Client and
     * OpenAnimation. The outcome goes back through parentCheckResult.
     */
    void parentCheckTypeResult(String title, IParentCheckResult parentCheckResult, String client, String openAnimation);

    void onShare(String title, String message, String type, String thumbData,
                 String url, String imgUrl, String miniProgramPath,
                 boolean isShareWebPageItem);

    //拦截处理
    boolean jumpUrlInterceptor(String url, String packageName, boolean isShowProgress, String showTitleBar);

    void onJumpUrl(String url, String extraInfo);

    void beforeTurnToWeb();
}
