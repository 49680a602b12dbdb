/*
 * Describes a photo frame with a palette asset path and optional square and long variants. Asset
 * paths are built by prefixing the Android asset scheme. The variant is picked from an aspect
 * ratio truncated to int.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class PhotoFrameBean implements ISticker {

    public static final String SQUARE = "_square";
    public static final String LONG = "_long";
    public String name;
    public String path;
    @Nullable
    public String squarePath;
    @Nullable
    public String longPath;

    /**
     * True when both variant paths are null or empty, which marks an entry without a frame.
     */
    public boolean isNoneFrame() {
        return TextUtils.isEmpty(squarePath) && TextUtils.isEmpty(longPath);
    }

    public String getPaletteAssetPath() {
        return "file:///android_asset/" + path;
    }

    public String getAvailableAssetPath(float ratio) {
        // The ratio is truncated, so 1.0 to 1.99 pick square (1.5 gives 1). Anything below 1 or
        // from 2 up picks long, for example 0.75 gives 0.
        if ((int) ratio == 1) {
            return getSquareAssetPath();
        } else {
            return getLongAssetPath();
        }
    }

    @NonNull
    public String getSquareAssetPath() {
        // Never returns null: a null squarePath gives a string ending in "null" through
        // concatenation.
        return "file:///android_asset/" + squarePath;
    }

    @NonNull
    public String getLongAssetPath() {
        return "file:///android_asset/" + longPath;
    }
}
