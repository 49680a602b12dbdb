/*
 * Returns the ImageLoad tag for every image logger and ignores the logger argument.
 */
package com.jalnoren.color.utils.imageloader.glide;

import com.jalnoren.color.utils.log.KidsLogTag;

public final class ImageLogTags {

    public static KidsLogTag getImageLoadTag(IImageLog log) {
        return KidsLogTag.ImageLoad;
    }
}
