package com.jalnoren.interfaces;

import com.jalnoren.color.bean.OpenAppBean;

/**
 * Steps of opening a recommended app: the store it went to, or the download and install of its
 * apk, or the app launched when already there.
 */
public interface IOpenRecommendAppListener {
    /**
     * Every step is abstract, so each listener must implement all eleven, even those it ignores.
     */
    void openGoogleMarket(OpenAppBean openAppBean);

    void openMarket(OpenAppBean openAppBean);

    void download(OpenAppBean openAppBean);

    void downloadComplete(OpenAppBean openAppBean);

    void install(OpenAppBean openAppBean);

    void installComplete(OpenAppBean openAppBean);

    void launchApp(OpenAppBean openAppBean);

    void installLocalApp(OpenAppBean openAppBean);

    void isUseTraffic(OpenAppBean openAppBean);

    void isStartToDownloadApkOrOpenMarket(OpenAppBean openAppBean);

    void isNoNetActive(OpenAppBean openAppBean);
}
