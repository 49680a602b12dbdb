/*
 * Sends popup image requests to the shared ImageLoaderManager singleton, which PopupSDK uses until
 * another loader is installed.
 */
package com.jalnoren.plugin.xpopup.core;

import android.widget.ImageView;

import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * Description：默认图片加载器
 */
public class DefaultImageLoader implements PopupImageLoader {

    @Override
    public void load(ImageView imageView, String url) {
        ImageLoaderManager.getInstance().loadImage(imageView, url);
    }

    @Override
    public void load(ImageView imageView, String url, int placeHolderResId) {
        // Each call builds a new load config that carries only the placeholder resource.
        ImageLoaderManager.getInstance().loadImage(imageView, url, new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeHolderResId).build());
    }
}
