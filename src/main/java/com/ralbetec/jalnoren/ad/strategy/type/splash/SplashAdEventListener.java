package com.ralbetec.jalnoren.ad.strategy.type.splash;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a splash ad. */
public interface SplashAdEventListener extends BaseAdEventListener {
}
