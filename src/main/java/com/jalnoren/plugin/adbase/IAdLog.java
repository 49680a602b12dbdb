package com.jalnoren.plugin.adbase;

import com.jalnoren.utils.log.ILog;
import com.jalnoren.utils.log.KidsLogTag;

/**
 * Narrows the tag type so ad log classes must supply a KidsLogTag.
 */
public interface IAdLog extends ILog {
    @Override
    KidsLogTag mainTag();
}
