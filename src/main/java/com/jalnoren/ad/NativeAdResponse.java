package com.jalnoren.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base for native ad results. Only the id, text, url, click and destroy methods are required; the
 * rest have neutral defaults.
 */
public abstract class NativeAdResponse {

    /**
     * 获取广告id
     */
    public abstract String getAppId();

    /**
     * 获取广告广告 unitId
     */
    public abstract String getUnitId();

    /**
     * 获取广告真实样式视图
     * <p>
     * 具体参见:#{@link isRenderByAd }
     */
    public ViewGroup getAdView() {
        // Null by default. Only meaningful when isRenderByAd returns true, so subclasses
        // overriding one should override the other.
        return null;
    }

    /**
     * 获取广告标题
     */
    public abstract String getTitle();

    /**
     * 获取广告描述
     */
    public abstract String getDesc();

    /**
     * 获取广告图标 url，如果无，则为 null
     */
    public abstract String getIconUrl();

    /**
     * 获取广告图片 url，如果无，则为 null
     */
    public abstract String getImageUrl();

    /**
     * 获取广告 render type
     */
    public abstract String getAdType();

    /**
     * 获取广告来源
     */
    public String getAdSource() {
        // Empty string rather than null, so callers can use the value without a null check.
        return "";
    }

    /**
     * 注册点击事件
     */
    public abstract void onExplore(@NotNull View view, @NotNull List<View> clickViews);

    /**
     * adTip 图标对应的 resId
     */
    public int getAdTipResId() {
        // Zero is never a valid Android resource id, so it marks "no tip icon".
        return 0;
    }

    /**
     * 点击事件处理
     */
    public abstract void onHandleClick(@NotNull View view);

    /**
     * 是否由广告自行处理点击事件
     */
    public boolean isHandleClickByAd() {
        // Defaults to false, so the default contract is that clicks are passed in through
        // onHandleClick.
        return false;
    }

    /**
     * 是否为下载类型
     */
    public abstract boolean isDownloadApp();

    /**
     * 获取广告渲染样式
     * 1、默认为 false，使用开发者自己的样式
     * 2、为 true，则使用 #{@link getAdView()}
     */
    public boolean isRenderByAd() {
        // Defaults to false, which pairs with getAdView returning null.
        return false;
    }

    /**
     * Releases the ad. The instance should not be used afterwards.
     */
    public abstract void destroy();

}
