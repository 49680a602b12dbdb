/*
 * Tells a caller whether loadImage chose the dynamic URL over the static one.
 */
package com.jalnoren.utils.imageloader;

public class ImageLoadResult {
    /**
     * 是否加载动态图片
     */
    public boolean dynamic;
}
