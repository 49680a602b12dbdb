package com.ralbetec.jalnoren.ad.strategy.type.banner;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a banner ad. */
public interface BannerAdEventListener extends BaseAdEventListener {
}
