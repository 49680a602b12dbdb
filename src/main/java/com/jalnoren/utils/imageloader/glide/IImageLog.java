package com.jalnoren.utils.imageloader.glide;

import com.jalnoren.utils.log.ILog;

/**
 * Logging of the image loading classes, under the image-load tag.
 */
public interface IImageLog extends ILog {
}
