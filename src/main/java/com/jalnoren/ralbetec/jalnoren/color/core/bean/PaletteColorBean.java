/*
 * One brush entry whose name, color, gradient and assets path are kept as strings.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * 画笔材质
 */
@Keep
public class PaletteColorBean {
    public String name;
    public String color;
    public String gradient;
    public String assetsPath;

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal entries always share a hash.
        return Objects.hash(name, color, gradient, assetsPath);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PaletteColorBean)) return false;
        PaletteColorBean that = (PaletteColorBean) obj;
        // Objects.equals treats two nulls as equal, so entries with matching fields, nulls
        // included, compare equal.
        return Objects.equals(name, that.name) &&
                Objects.equals(color, that.color) &&
                Objects.equals(gradient, that.gradient) &&
                Objects.equals(assetsPath, that.assetsPath);
    }
}
