package com.jalnoren.plugins.interfaces;

import com.jalnoren.ad.NativeAdListener;
import com.jalnoren.bean.AdConfigItemBean;

public interface IBannerV2 {

    /**
     * Unlike IBanner this returns nothing, so the result reaches the caller only through listener.
     */
    void makeNativeAdRequest(AdConfigItemBean config, NativeAdListener listener);
}
