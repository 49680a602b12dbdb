/*
 * Maps any image-loading logger to the ImageLoad log tag and ignores the logger argument; mainTag
 * simply forwards to resolveTag.
 */
package com.jalnoren.utils.imageloader.glide;

import com.jalnoren.utils.log.KidsLogTag;

public final class ImageLogTags {

    /**
     * 返回 LogTag
     */
    public static KidsLogTag resolveTag(IImageLog logger) {
        return KidsLogTag.ImageLoad;
    }

    public static KidsLogTag mainTag(IImageLog logger) {
        return resolveTag(logger);
    }
}
