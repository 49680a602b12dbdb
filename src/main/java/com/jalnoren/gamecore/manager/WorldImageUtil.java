/*
 * Chooses cover and logo URLs for a game and loads them into an ImageView through the Glide-based
 * loader. Each get*Url method prefers an animated GIF URL from the attached GameAndVideoBean, but
 * only when that URL is non-empty and MagicHelper reports the device enabled; otherwise it falls
 * back to a static image. The load* overloads pick the URL, then loadUrl builds request options
 * with a placeholder and error image. The short overloads use replaceable_default_icon_bg for
 * both.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.jalnoren.R;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 世界App图标封面工具类
 */
public class WorldImageUtil {


    //预览封面url

    /**
     * 获取横版预览图 url: 如果gif图地址存在直接返回；否则返回原图
     *
     * @return 预览图 url
     */
    public static String getLandscapeUrl(BaseGameInfo baseGameInfo) {
        if (baseGameInfo == null) {
            return null;
        }
        GameAndVideoBean data = baseGameInfo.getGameAndVideoBean();
        // Without the extra bean there is no GIF to consider, so the static landscape image from
        // the base info is used.
        if (data == null) {
            return baseGameInfo.getLandscapeImage();
        }
        String gifUrl = data.getLandscapeImage_gif();
        // Example: a GIF URL with the device disabled gives the static landscape image. A GIF URL
        // with the device enabled gives the GIF. An empty GIF URL always gives the static image.
        return TextUtils.isEmpty(gifUrl) || !MagicHelper.getInstance().isDeviceEnable()
                ? baseGameInfo.getLandscapeImage()
                : gifUrl;
    }

    /**
     * 获取 图标 url: 如果gif图地址存在且设备支持，直接返回；否则返回子包图标
     *
     * @return 图标 url
     */
    public static String getLogoUrl(BaseGameInfo baseGameInfo) {
        if (baseGameInfo == null) {
            return null;
        }
        GameAndVideoBean data = baseGameInfo.getGameAndVideoBean();
        // The fallbacks differ by case. With no bean, the base info's logo is used. With a bean
        // but no usable GIF, the bean's sub-package logo is returned instead.
        if (data == null) {
            return baseGameInfo.getLogo();
        }
        String gifUrl = data.getSubPackageLogoGif();
        return TextUtils.isEmpty(gifUrl) || !MagicHelper.getInstance().isDeviceEnable()
                ? data.getSubPackageLogo()
                : gifUrl;
    }

    /**
     * 获取竖版预览图 url: 如果gif图地址存在且设备支持，直接返回；否则返回原图
     *
     * @return 竖版预览图 url
     */
    public static String getPortraitUrl(BaseGameInfo baseGameInfo) {
        if (baseGameInfo == null) {
            return null;
        }
        GameAndVideoBean data = baseGameInfo.getGameAndVideoBean();
        if (data == null) {
            return baseGameInfo.getVerticalImage();
        }
        String gifUrl = data.getVerticalImage_gif();
        // Same rule as the landscape URL, applied to the vertical image fields.
        return TextUtils.isEmpty(gifUrl) || !MagicHelper.getInstance().isDeviceEnable()
                ? baseGameInfo.getVerticalImage()
                : gifUrl;
    }

    public static void loadLandscape(ImageView imageView, BaseGameInfo baseGameInfo, boolean isCenterCrop) {
        loadLandscape(imageView, baseGameInfo, R.drawable.replaceable_default_icon_bg, isCenterCrop);
    }

    public static void loadLogo(ImageView imageView, BaseGameInfo baseGameInfo, boolean isCenterCrop) {
        loadLogo(imageView, baseGameInfo, R.drawable.replaceable_default_icon_bg, isCenterCrop);
    }

    public static void loadPortrait(ImageView imageView, BaseGameInfo baseGameInfo, boolean isCenterCrop) {
        loadPortrait(imageView, baseGameInfo, R.drawable.replaceable_default_icon_bg, isCenterCrop);
    }
    
    /**
     * 加载预览图
     *
     * @param imageView      imageView
     * @param url            图片地址
     * @param isCenterCrop   是否裁切
     * @param resId          默认图
     */
    private static void loadUrl(ImageView imageView, String url, @DrawableRes int resId, boolean isCenterCrop) {
        // A null view ends the load silently. A null URL is still passed on to the loader.
        if (imageView == null) {
            return;
        }
        // The shared DEFAULT_OPTIONS is cloned, so the crop mode and drawables set below do not
        // change the options other loads use.
        BaseRequestOptions<RequestOptions> baseRequestOptions = KidsGlideImageLoader.DEFAULT_OPTIONS.clone();
        // The same drawable serves as the placeholder while loading and as the error image on
        // failure.
        RequestOptions requestOptions = (isCenterCrop ?
                baseRequestOptions
                        .centerCrop()
                : baseRequestOptions
                        .fitCenter())
                .placeholder(resId)
                .error(resId);
        // The URL fills both string arguments, and the MagicHelper device flag is passed along as
        // well.
        KidsGlideImageLoader.get()
                .loadImage(imageView, url, url, MagicHelper.getInstance().isDeviceEnable(), false, requestOptions, null);
    }

    /**
     * 加载预览图
     *
     * @param imageView      imageView
     * @param baseGameInfo   游戏信息
     * @param isCenterCrop   是否裁切
     * @param resId          默认图
     */
    public static void loadLandscape(ImageView imageView, BaseGameInfo baseGameInfo, @DrawableRes int resId, boolean isCenterCrop) {
        loadUrl(imageView, getLandscapeUrl(baseGameInfo), resId, isCenterCrop);
    }


    public static void loadLogo(ImageView imageView, BaseGameInfo baseGameInfo, @DrawableRes int resId, boolean isCenterCrop) {
        loadUrl(imageView, getLogoUrl(baseGameInfo), resId, isCenterCrop);
    }


    public static void loadPortrait(ImageView imageView, BaseGameInfo baseGameInfo, @DrawableRes int resId, boolean isCenterCrop) {
        loadUrl(imageView, getPortraitUrl(baseGameInfo), resId, isCenterCrop);
    }
}
