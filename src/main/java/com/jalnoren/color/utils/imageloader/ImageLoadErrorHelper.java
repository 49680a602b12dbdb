/*
 * Logs image load failures at error level under the ImageLoad tag, with the url, the caller's
 * class name and the exception message.
 */
package com.jalnoren.color.utils.imageloader;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * 图片加载失败的统一记录
 */
public final class ImageLoadErrorHelper {

    private ImageLoadErrorHelper() {
    }

    /**
     * @param source    发起加载的回调（用于区分来源）
     * @param exception 失败信息
     */
    public static void reportFailure(Object source, KidsImageLoadException exception) {
        // A null exception logs nothing, and a null source logs an empty source name.
        if (exception == null) {
            return;
        }
        KidsLogUtil.e(KidsLogTag.ImageLoad, "图片加载失败 url = %s, 来源 = %s, 原因 = %s",
                exception.url, source == null ? "" : source.getClass().getName(), exception.getMessage());
    }
}
