/*
 * Plain public-field holder for a classify tag's name, images, icons, size and start index.
 */
package com.ralbetec.jalnoren.world.adapter.model;

public class ClassifyTagInfo {
    public boolean isImageLoaded;
    public String classifyName;
    public String classifyImgUrl;
    public String icon_Normal;
    public String icon_Selected;
    public int size;

    public int startIndex;
}
