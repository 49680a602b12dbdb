/*
 * Image loading that can be swapped out, used by PopupViewHelper, with an overload that takes a
 * placeholder resource id.
 */
package com.jalnoren.plugin.xpopup.core;

import android.widget.ImageView;

/**
 * Description：弹窗图片加载器
 */
public interface PopupImageLoader {

    void load(ImageView imageView, String url);

    void load(ImageView imageView, String url, int placeHolderResId);
}
