/*
 * Convenience setters that look up a child view of the owning BasePopup by id through getView,
 * then cast it to the widget type each change needs: text, colour, image, background, click,
 * selection or visibility. Image URLs go through whatever loader PopupSDK holds at call time.
 */
package com.jalnoren.color.xpopup.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

public class PopupViewHelper {

    private BasePopup popup;

    public PopupViewHelper(BasePopup popup) {
        this.popup = popup;
    }

    public void loadImage(@IdRes int id, String imgUrl) {
        // The cast assumes the id names an ImageView; any other view type throws
        // ClassCastException here.
        ImageView imageView = (ImageView) popup.getView(id);
        PopupSDK.getImageLoader().load(imageView, imgUrl);
    }

    public void loadImage(@IdRes int id, String imgUrl, @DrawableRes int errorResId) {
        ImageView imageView = (ImageView) popup.getView(id);
        // A zero id means no resource, so the plain load is used instead of passing 0 as a
        // placeholder.
        if (errorResId == 0) {
            PopupSDK.getImageLoader().load(imageView, imgUrl);
        } else {
            PopupSDK.getImageLoader().load(imageView, imgUrl, errorResId);
        }
    }

    public void setBackgroundResource(@IdRes int id, @DrawableRes int backgroundResId) {
        popup.getView(id).setBackgroundResource(backgroundResId);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener onClickListener) {
        popup.getView(id).setOnClickListener(onClickListener);
    }

    public void setSelect(@IdRes int id, boolean selected) {
        popup.getView(id).setSelected(selected);
    }

    public void setText(@IdRes int id, String text) {
        ((TextView) popup.getView(id)).setText(text);
    }

    public void setTextColor(@IdRes int id, int colorInt) {
        ((TextView) popup.getView(id)).setTextColor(colorInt);
    }

    public void setTextColorId(@IdRes int id, int colorResId) {
        TextView textView = (TextView) popup.getView(id);
        // colorResId is first resolved to a colour int through the view's Resources, unlike
        // setTextColor, which takes the int directly.
        textView.setTextColor(textView.getResources().getColor(colorResId));
    }

    public void setImageResource(@IdRes int id, int resId) {
        ((ImageView) popup.getView(id)).setImageResource(resId);
    }

    public void setVisibility(@IdRes int id, int visible) {
        popup.getView(id).setVisibility(visible);
    }
}
