/*
 * Named group of stickers; the list starts empty, so it is non-null before any stickers are added.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StickerClassifyBean implements IStickerClassify {
    public String name;
    public List<StickerBean> stickers = new ArrayList<>();
}
