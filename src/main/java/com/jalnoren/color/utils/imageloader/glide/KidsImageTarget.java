/*
 * A Glide Drawable target that also exposes its view, scale type and SizeDeterminer, so code
 * holding the target can read all three from one object.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.Target;
import com.jalnoren.utils.imageloader.glide.SizeDeterminer;

/**
 * 可由 KidsGlideImageLoader 加载图片的目标
 */
public interface KidsImageTarget extends Target<Drawable> {

    @NonNull
    View getView();

    ImageView.ScaleType getScaleType();

    @NonNull
    SizeDeterminer getSizeDeterminer();
}
