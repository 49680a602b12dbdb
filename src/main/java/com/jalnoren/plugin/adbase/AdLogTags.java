/*
 * Maps every ad logger to the fixed KIS_AD_LOG tag; the passed instance is not read.
 */
package com.jalnoren.plugin.adbase;

import com.jalnoren.utils.log.KidsLogTag;

public final class AdLogTags {
    public static KidsLogTag getAdLogTag(IAdLog thiz) {
        return KidsLogTag.KIS_AD_LOG;
    }
}
