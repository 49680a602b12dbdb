package com.ralbetec.jalnoren.ad.strategy.type.splash;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/** The outcome of a splash load, with the request id given as soon as the request starts. */
public interface SplashLoadListener {
    void onAdLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> data);

    void onAdFail(AdError adError);

    /**
     * Gets the id of the request, so it can be matched with the later onAdLoad or onAdFail.
     */
    void setRequestId(String requestId);
}
