/*
 * Value object returned on a successful image load: the url that was loaded, plus an optional
 * local file.
 */
package com.jalnoren.color.utils.imageloader;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * 图片下载结果包含本地图片File
 */
public class KidsImageLoadResult {
    public final String loadUrl;

    /**
     * Stays null unless set by the two-argument constructor or by the setter. The Glide loader
     * builds results with the url only.
     */
    private File loadFile;

    public KidsImageLoadResult(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public KidsImageLoadResult(String loadUrl, File loadFile) {
        this.loadUrl = loadUrl;
        this.loadFile = loadFile;
    }

    @Nullable
    public File getLoadFile() {
        return loadFile;
    }

    public void setLoadFile(File loadFile) {
        this.loadFile = loadFile;
    }
}
