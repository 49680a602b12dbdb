package com.jalnoren.plugins.interfaces;

import android.view.View;

/**
 * Holds only nested types: a player that hands out its view, and the four callbacks it reports
 * through.
 */
public interface IGoogleImaAd {

    interface ImaAdCallBack {
        void onAdLoad();

        void onAdStart();

        void onAdComplete();

        void onAdError();
    }

    interface ImaAdPlayerInterface {
        boolean adReady();

        View getImaAdPlayerView();

        void setImaAdCallBack(ImaAdCallBack callBack);

        void startAd();
    }
}
