/*
 * Loads an image into an ImageView and chooses between an animated source (SVGA or GIF) and a
 * static URL. The overloads fill in defaults: the placeholder resource, crop mode, no callback,
 * SVGA not skipped, and the dynamic switch from MagicHelper's device check. They all end in the
 * eight-argument method. SVGA URLs go to MagicImageView.load, GIF URLs to
 * ImageLoaderManager.loadGif, and every other case to loadImage with the static URL. A failed SVGA
 * load repeats the request with skipSvga true, so it falls through to GIF or static. The callback
 * reports success or failure with the URL that was actually tried.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnoren.R;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.jalnoren.widgets.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

public class ImageLoadUtil {

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl, int defaultImgResId) {
        // This overload uses centerCrop true, while the three-argument one below defaults to
        // false.
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, defaultImgResId, true, null);
    }

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl) {
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, R.drawable.replaceable_default_icon_bg, false, null);
    }

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl, boolean centerCrop) {
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, R.drawable.replaceable_default_icon_bg, centerCrop, null);
    }

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl, int defaultImgResId, boolean centerCrop) {
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, defaultImgResId, centerCrop, null, false);
    }

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl, int defaultImgResId, boolean centerCrop, ImageLoadStatusCallback callback) {
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, defaultImgResId, centerCrop, callback, false);
    }

    public void loadBitmapUrl(ImageView imageView, String imgUrl, String dynamicGraphImgUrl, int defaultImgResId, boolean centerCrop, ImageLoadStatusCallback callback, boolean skipSvga) {
        // The dynamic switch comes from the device check, so devices where MagicHelper is disabled
        // get only static images.
        loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, defaultImgResId, centerCrop, callback, skipSvga, MagicHelper.getInstance().isDeviceEnable());
    }

    /**
     * @param imgUrl            所有图片地址（静态图、动态图）
     * @param dynamicGraphImgUrl 动态图地址（SVGA/GIF）
     * @param callback          回调监听
     * @param enableDynamic     动态图开关
     */
    public void loadBitmapUrl(ImageView imageView,
                              String imgUrl,
                              String dynamicGraphImgUrl,
                              int defaultImgResId,
                              boolean centerCrop,
                              ImageLoadStatusCallback callback,
                              boolean skipSvga,
                              boolean enableDynamic) {
        // A missing dynamic URL or a disabled dynamic switch goes straight to the static image.
        if (TextUtils.isEmpty(dynamicGraphImgUrl) || !enableDynamic) {
            loadImage(imageView, imgUrl, defaultImgResId, centerCrop, callback);
        } else {
            // The choice is made by suffix only. E.g. "a.svga" with skipSvga false takes the SVGA
            // branch; on failure it re-enters with skipSvga true, has no ".gif" suffix and so
            // loads imgUrl. A dynamic URL such as "a.webp" also falls to imgUrl.
            if (skipSvga || !dynamicGraphImgUrl.endsWith(".svga")) {
                if (dynamicGraphImgUrl.endsWith(".gif")) {
                    // centerCrop maps to crop type 0 and otherwise 1, the same mapping loadImage
                    // uses; success and failure report the GIF URL.
                    ImageLoaderManager.getInstance().loadGif(imageView, dynamicGraphImgUrl, new ImageLoadConfig.Builder()
                            .setPlaceHolderResId(defaultImgResId).setErrorResId(defaultImgResId)
                            .setCrossFade(false).setAsGif(true).setCropType(centerCrop ? 0 : 1)
                            .build(), new ImageLoaderListener() {
                             @Override
                             public void onError() {
                                 if (callback != null) {
                                     callback.imageLoadStatus(false, dynamicGraphImgUrl);
                                 }
                             }

                             @Override
                             public void onSuccess() {
                                 if (callback != null) {
                                     callback.imageLoadStatus(true, dynamicGraphImgUrl);
                                 }
                             }
                         }
                    );
                } else {
                    loadImage(imageView, imgUrl, defaultImgResId, centerCrop, callback);
                }
            } else {
                // An SVGA URL on a view that is not a MagicImageView loads nothing and never
                // invokes the callback.
                if (imageView instanceof MagicImageView) {
                    if (defaultImgResId != 0) {
                        // The placeholder is shown only when switching to a different SVGA, so
                        // reloading the one already shown does not flash it; a zero resource id
                        // skips the placeholder entirely.
                        if (!TextUtils.equals(((MagicImageView) imageView).getCurrentSvgaUrl(), dynamicGraphImgUrl)) {
                            imageView.setImageResource(defaultImgResId);
                        }
                    }
                    ((MagicImageView) imageView).load(dynamicGraphImgUrl, new LoadCallback() {
                        @Override
                        public void onSuccess(String svgaUrl) {
                            if (callback != null) {
                                callback.imageLoadStatus(true, dynamicGraphImgUrl);
                            }
                        }

                        @Override
                        public void onFail(String failType) {
                            // No fallback load is started once the view's activity is gone.
                            if (!ActivityUtils.isActivityAlive(imageView.getContext())) {
                                L.i("ImageLoadUtil", "activity page is finish");
                                return;
                            }
                            // SVGA加载失败时跳过SVGA，改用GIF或静态图
                            loadBitmapUrl(imageView, imgUrl, dynamicGraphImgUrl, defaultImgResId, centerCrop, callback, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses the same resource for placeholder and error image and reports imgUrl, not the dynamic
     * URL, to the callback.
     */
    private void loadImage(ImageView imageView, String imgUrl, int defaultImgResId, boolean centerCrop, ImageLoadStatusCallback callback) {
        ImageLoaderManager.getInstance().loadImage(imageView, imgUrl, new ImageLoadConfig.Builder()
                .setPlaceHolderResId(defaultImgResId).setErrorResId(defaultImgResId)
                .setCrossFade(false).setAsDrawable(true).setCropType(centerCrop ? 0 : 1)
                .build(), new ImageLoaderListener() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.imageLoadStatus(false, imgUrl);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.imageLoadStatus(true, imgUrl);
                }
            }
        });
    }

    public interface ImageLoadStatusCallback {
        /**
         * isAvailable is true on a successful load; the string is the URL that was attempted.
         */
        void imageLoadStatus(boolean isAvailable, String localUrl);
    }


    /**
     * The holder class is initialized on first access, so the single instance is created lazily
     * and only once by the JVM's class initialization.
     */
    public static ImageLoadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();
    }

    private ImageLoadUtil() {
    }
}
