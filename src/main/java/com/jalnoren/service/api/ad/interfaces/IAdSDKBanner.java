/*
 * Banner operations, most of them keyed by a position string that selects which banner a call
 * targets.
 */
package com.jalnoren.service.api.ad.interfaces;

public interface IAdSDKBanner {
    boolean checkBanner();

    boolean hasBanner(String pos);

    void hideBanner(String pos);

    boolean isCanLoadBanner(int typeLoadBanner);

    void removeAllBanner();

    void removeBanner(String pos);

    void showBanner(String pos);
}
