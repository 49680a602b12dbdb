/*
 * Named group of photo frames; the list starts empty, so it is non-null before any frames are
 * added.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PhotoFrameClassifyBean implements IStickerClassify {

    public String name;
    public List<PhotoFrameBean> frames = new ArrayList<>();
}
