/*
 * Applies common view changes to a popup's content by view id. It looks each view up through the
 * popup's getView on every call, and sends images through the loader set in PopupSDK.
 */
package com.jalnoren.plugin.xpopup.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

/**
 * Description：弹窗视图辅助类 PopupViewHelper
 */
public class PopupViewHelper {
    private BasePopup popup;

    public PopupViewHelper(BasePopup popup) {
        this.popup = popup;
    }

    public void loadImage(@IdRes int viewId, String imageUrl) {
        // The id must point to an ImageView in the popup's layout, and the popup view must already
        // exist for getView to find it.
        ImageView imageView = (ImageView) popup.getView(viewId);
        PopupSDK.getImageLoader().load(imageView, imageUrl);
    }

    public void loadImage(@IdRes int viewId, String imageUrl, int placeHolderResId) {
        ImageView imageView = (ImageView) popup.getView(viewId);
        // Zero means no placeholder, so passing 0 behaves the same as the two-argument overload.
        if (placeHolderResId == 0) {
            PopupSDK.getImageLoader().load(imageView, imageUrl);
        } else {
            PopupSDK.getImageLoader().load(imageView, imageUrl, placeHolderResId);
        }
    }

    /**
     * 设置背景资源
     *
     * @param viewId
     * @param resId
     */
    public void setBackgroundResource(@IdRes int viewId, int resId) {
        popup.getView(viewId).setBackgroundResource(resId);
    }

    /**
     * 设置点击监听
     *
     * @param viewId
     * @param listener
     */
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        popup.getView(viewId).setOnClickListener(listener);
    }

    public void setSelect(@IdRes int viewId, boolean isSelect) {
        popup.getView(viewId).setSelected(isSelect);
    }

    public void setText(@IdRes int viewId, String text) {
        ((TextView) popup.getView(viewId)).setText(text);
    }

    public void setTextColor(@IdRes int viewId, int color) {
        ((TextView) popup.getView(viewId)).setTextColor(color);
    }

    public void setTextColorId(@IdRes int viewId, int colorId) {
        TextView textView = (TextView) popup.getView(viewId);
        // Resolves the color resource through the TextView's own Resources before applying it,
        // unlike setTextColor, which takes a ready color value.
        textView.setTextColor(textView.getResources().getColor(colorId));
    }

    public void setVisibility(@IdRes int viewId, int visibility) {
        popup.getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(@IdRes int viewId, int resId) {
        ((ImageView) popup.getView(viewId)).setImageResource(resId);
    }
}
