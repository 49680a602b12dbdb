/*
 * Carries the outcome of an image load: the requested URL, fixed at construction, and the local
 * file it resolved to, which may be null and can be set later.
 */
package com.jalnoren.utils.imageloader;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Glide 图片加载回调结果
 */
public class KidsImageLoadResult {
    public final String loadUrl;
    private File loadFile;


    public KidsImageLoadResult(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public KidsImageLoadResult(String loadUrl, File loadFile) {
        this.loadUrl = loadUrl;
        this.loadFile = loadFile;
    }


    // Getters
    @Nullable
    public File getLoadFile() {
        return loadFile;
    }

    // Setters
    public void setLoadFile(File loadFile) {
        this.loadFile = loadFile;
    }

}
