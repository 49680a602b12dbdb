/*
 * Brush data whose type is fixed at construction, plus color, gradient color, asset path and a
 * report tag. One int argument makes a plain color with a matching gradient, two ints make a
 * gradient, and a String makes a texture with both colors left 0. The other constructors take the
 * type directly.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType;

/**
 * 画笔相关数据
 */
public class Texture {
    public Texture(int color) {
        this.type = ColorType.COLOR;
        this.color = color;
        this.gradientColor = color;
    }

    public Texture(int color, int gradientColor) {
        this.type = ColorType.GRADIENT;
        this.color = color;
        this.gradientColor = gradientColor;
    }

    public Texture(String path) {
        this.type = ColorType.TEXTURE;
        this.path = path;
    }

    /**
     * gradientColor is not set here, so it stays 0.
     */
    public Texture(int type, int color, String path) {
        this.type = type;
        this.color = color;
        this.path = path;
    }


    public Texture(int type, int color, int gradientColor, String path) {
        this.type = type;
        this.color = color;
        this.gradientColor = gradientColor;
        this.path = path;
    }

    public final int type;
    private int color, gradientColor;
    private String path;

    public String getAssetPath() { //材质的路径
        return "file:///android_asset/" + path;
    }

    public int getColor() {
        return color;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public String getPath() {
        return path;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public String getReportTag() {
        return reportTag;
    }

    private String reportTag;
}
