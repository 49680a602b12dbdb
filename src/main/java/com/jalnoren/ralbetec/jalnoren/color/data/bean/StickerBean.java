/*
 * One sticker identified by its asset path. Equality, hashing and the id name all derive from that
 * single path.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;

@Keep
public class StickerBean implements ISticker {
    private String assetsPath;

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass with the same path also compares equal.
        if (this == o) return true;
        if (!(o instanceof StickerBean)) return false;
        StickerBean that = (StickerBean) o;
        return Objects.equals(assetsPath, that.assetsPath);
    }

    public static String getIdName(String assetsPath) {
        // Turns "sticker/cat.png" into "cat" by removing every occurrence of both substrings. A
        // null path yields "null" through String.valueOf.
        return String.valueOf(assetsPath).replace("sticker/", "").replace(".png", "");
    }

    public String getTagAssetPathName() {
        return assetsPath;
    }

    public String getAssetPath() {
        return "file:///android_asset/" + assetsPath;
    }

    @Override
    public int hashCode() {
        return Objects.hash(assetsPath);
    }

    @NonNull
    @Override
    public String toString() {
        return "StickerBean{" +
                "assetsPath='" + assetsPath + '\'' +
                '}';
    }
}
