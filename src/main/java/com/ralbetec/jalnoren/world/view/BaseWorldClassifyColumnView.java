/*
 * Abstract base for classify column cells, which subclasses fill through setData, with image
 * loading helpers built on ImageLoaderManager. Static images choose the webp loader or the generic
 * loader by URL suffix and use one placeholder for both loading and error. They are cropped unless
 * doNotCrop is set. Animated images fall back to a static URL when no animated URL is given or
 * when UIUtil reports that memory use should be limited.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

/**
 * 分类栏目基础View，所有分类View都要继承
 */

public abstract class BaseWorldClassifyColumnView extends RelativeLayout {


    /**
     * Delegates with a null attribute set.
     */
    public BaseWorldClassifyColumnView(Context context) {
        this(context, null);
    }

    public BaseWorldClassifyColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据至View里
     *
     * @param data      界面数据
     * @param item      分类栏目项内容
     * @param position  第几项
     * @param propScale 每个块宽占父布局的比例
     */
    public abstract void setData(ClassifyTagInfo data, WorldClassifyColumnItem item, int position, int propScale);


    /**
     * Uses the shared default icon background as placeholder and crops the image.
     */
    protected void loadBitmapUrl(ImageView imageView, String url) {
        loadBitmapUrl(imageView, url, R.drawable.replaceable_default_icon_bg, false);
    }

    protected void loadBitmapUrl(ImageView imageView, String url, boolean doNotCrop) {
        loadBitmapUrl(imageView, url, R.drawable.replaceable_default_icon_bg, doNotCrop);
    }

    protected void loadBitmapUrl(ImageView imageView, String url, int placeholderResId) {
        loadBitmapUrl(imageView, url, placeholderResId, false);
    }

    /**
     * The url must not be null, since endsWith is called on it; doNotCrop true maps to crop type 0
     * and false to 1.
     */
    protected void loadBitmapUrl(ImageView imageView, String url, int placeholderResId, boolean doNotCrop) {
        // Only a lowercase .webp suffix takes the webp path; for example, a.WEBP goes to
        // loadImage.
        if (url.endsWith(".webp")) {
            ImageLoaderManager.getInstance().loadWebp(imageView, url, new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(placeholderResId)
                    .setErrorResId(placeholderResId)
                    .setCropType(doNotCrop ? 0 : 1)
                    .build());
        } else {
            ImageLoaderManager.getInstance().loadImage(imageView, url, new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(placeholderResId)
                    .setErrorResId(placeholderResId)
                    .setCropType(doNotCrop ? 0 : 1)
                    .build());
        }
    }

    /**
     * Example: an empty url with fallback x.png loads x.png as a still image; a non-empty url is
     * used only while memory limiting is off.
     */
    protected void loadGifUrl(ImageView imageView, String fallbackBitmapUrl, String url, int placeholderResId,
                              boolean doNotCrop) {
        if (TextUtils.isEmpty(url) || UIUtil.needLimitMemoryUsage()) {
            loadBitmapUrl(imageView, fallbackBitmapUrl, placeholderResId, doNotCrop);
        } else {
            loadGifUrl(imageView, url, placeholderResId, doNotCrop);
        }
    }

    private void loadGifUrl(ImageView imageView, String url, int placeholderResId, boolean doNotCrop) {
        // 默认背景占位时改用游戏默认图标，加载失败仍显示原资源
        int loadingResId = (placeholderResId == R.drawable.replaceable_default_icon_bg) ?
                R.drawable.game_default_icon : placeholderResId;
        // A .webp url goes through loadWebp even on the animated path; other urls use loadGif.
        if (url.endsWith(".webp")) {
            ImageLoaderManager.getInstance().loadWebp(imageView, url, new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(loadingResId)
                    .setErrorResId(placeholderResId)
                    .setCropType(doNotCrop ? 0 : 1)
                    .build());
        } else {
            ImageLoaderManager.getInstance().loadGif(imageView, url, new ImageLoadConfig.Builder()
                    .setPlaceHolderResId(loadingResId)
                    .setErrorResId(placeholderResId)
                    .setCropType(doNotCrop ? 0 : 1)
                    .build());
        }
    }

}
