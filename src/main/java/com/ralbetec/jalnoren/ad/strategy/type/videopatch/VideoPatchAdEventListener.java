package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/** Show-time events of a videopatch ad. */
public interface VideoPatchAdEventListener extends BaseAdEventListener {
}
