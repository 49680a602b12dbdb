/*
 * Pluggable image loading into an ImageView by URL, with an optional resource id.
 */
package com.jalnoren.color.xpopup.core;

import android.widget.ImageView;

public interface PopupImageLoader {

    void load(ImageView imageView,String imgUrl);

    void load(ImageView imageView,String imgUrl,int errorResId);
}
