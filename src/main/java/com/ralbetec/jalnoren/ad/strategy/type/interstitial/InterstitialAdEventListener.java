package com.ralbetec.jalnoren.ad.strategy.type.interstitial;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a interstitial ad. */
public interface InterstitialAdEventListener extends BaseAdEventListener {
}
