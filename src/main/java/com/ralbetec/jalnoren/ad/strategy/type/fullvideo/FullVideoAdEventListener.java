package com.ralbetec.jalnoren.ad.strategy.type.fullvideo;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a fullvideo ad. */
public interface FullVideoAdEventListener extends BaseAdEventListener {
}
