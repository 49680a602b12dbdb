/*
 * Default PopupImageLoader that hands image loads to the shared ImageLoaderManager. The
 * three-argument form builds a load config around the given resource id.
 */
package com.jalnoren.color.xpopup.core;

import android.widget.ImageView;

import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

public class DefaultImageLoader implements PopupImageLoader {
    @Override
    public void load(ImageView imageView, String imgUrl) {
        ImageLoaderManager.getInstance().loadImage(imageView, imgUrl);
    }

    @Override
    public void load(ImageView imageView, String imgUrl, int errorResId) {
        // The given id is set as the placeholder resource; no separate error image is configured.
        ImageLoaderManager.getInstance().loadImage(imageView, imgUrl, new ImageLoadConfig.Builder()
                .setPlaceHolderResId(errorResId)
                .build()
        );
    }
}
