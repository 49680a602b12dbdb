/*
 * Holds the views of the color_item_theme_draw_select_long layout, whose AutoRelativeLayout root
 * contains six AutoRoundImageView children and an AutoFrameLayout. Either inflate overload creates
 * that root from the resource and passes it to bind, which searches for every child by id and
 * constructs the holder only if none is missing. Afterwards callers read the views through getRoot
 * and the public final fields, which are set once in the private constructor.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorItemThemeDrawSelectLongBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundImageView deleteImg;

  @NonNull
  public final AutoRoundImageView frameImg;

  @NonNull
  public final AutoRoundImageView themeAddImg;

  @NonNull
  public final AutoRoundImageView themeImg;

  @NonNull
  public final AutoRoundImageView themeImgBg;

  @NonNull
  public final AutoFrameLayout themeImgFf;

  @NonNull
  public final AutoRoundImageView themeShadowIv;

  private ColorItemThemeDrawSelectLongBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView deleteImg, @NonNull AutoRoundImageView frameImg,
      @NonNull AutoRoundImageView themeAddImg, @NonNull AutoRoundImageView themeImg,
      @NonNull AutoRoundImageView themeImgBg, @NonNull AutoFrameLayout themeImgFf,
      @NonNull AutoRoundImageView themeShadowIv) {
    this.rootView = rootView;
    this.deleteImg = deleteImg;
    this.frameImg = frameImg;
    this.themeAddImg = themeAddImg;
    this.themeImg = themeImg;
    this.themeImgBg = themeImgBg;
    this.themeImgFf = themeImgFf;
    this.themeShadowIv = themeShadowIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemThemeDrawSelectLongBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step first stores the id it is about to search, so when a lookup returns null the break
    // leaves id pointing at that view. If delete_img and frame_img exist but theme_add_img does
    // not, the third step breaks, the exception names theme_add_img, and the four remaining ids
    // are not searched at all.
    missingId: {
      id = R.id.delete_img;
      AutoRoundImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.frame_img;
      AutoRoundImageView frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.theme_add_img;
      AutoRoundImageView themeAddImg = ViewBindings.findChildViewById(rootView, id);
      if (themeAddImg == null) {
        break missingId;
      }

      id = R.id.theme_img;
      AutoRoundImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      id = R.id.theme_img_bg;
      AutoRoundImageView themeImgBg = ViewBindings.findChildViewById(rootView, id);
      if (themeImgBg == null) {
        break missingId;
      }

      id = R.id.theme_img_ff;
      // The generic result is cast to AutoFrameLayout on assignment, so a view of a different
      // class under theme_img_ff throws ClassCastException here.
      AutoFrameLayout themeImgFf = ViewBindings.findChildViewById(rootView, id);
      if (themeImgFf == null) {
        break missingId;
      }

      id = R.id.theme_shadow_iv;
      AutoRoundImageView themeShadowIv = ViewBindings.findChildViewById(rootView, id);
      if (themeShadowIv == null) {
        break missingId;
      }

      // The root is cast to AutoRelativeLayout, so a root of another type throws
      // ClassCastException; the holder is built only after all seven children are found.
      return new ColorItemThemeDrawSelectLongBinding((AutoRelativeLayout) rootView, deleteImg,
          frameImg, themeAddImg, themeImg, themeImgBg, themeImgFf, themeShadowIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorItemThemeDrawSelectLongBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not applied as layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemThemeDrawSelectLongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_theme_draw_select_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
