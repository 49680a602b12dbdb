package com.jalnoren.utils.imageloader.glide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.Target;

/**
 * A view that Glide loads drawables into, sized by its SizeDeterminer.
 */
public interface KidsImageTarget extends Target<Drawable> {

    /**
     * This and getSizeDeterminer must never return null.
     */
    @NonNull
    View getView();

    ImageView.ScaleType getScaleType();

    @NonNull
    SizeDeterminer getSizeDeterminer();
}
