/*
 * Holds the views of the color_item_theme_draw_select layout: an AutoRelativeLayout root with six
 * AutoRoundImageView children and one AutoFrameLayout. The inflate overloads create the root from
 * the resource and call bind, which looks each child up by id and builds the holder only when all
 * seven are found. Callers then read the public final fields; nothing in the class changes them
 * after construction.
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

public final class ColorItemThemeDrawSelectBinding implements ViewBinding {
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

  /**
   * The one child typed as a layout container rather than an image view.
   */
  @NonNull
  public final AutoFrameLayout themeImgFf;

  @NonNull
  public final AutoRoundImageView themeShadowIv;

  private ColorItemThemeDrawSelectBinding(@NonNull AutoRelativeLayout rootView,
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
  public static ColorItemThemeDrawSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order delete_img, frame_img, theme_add_img, theme_img, theme_img_bg,
    // theme_img_ff, theme_shadow_iv, and the first null breaks out with id still set to it. For
    // example, if only theme_img_bg is absent, four views are found, the fifth fails, and the
    // exception names theme_img_bg without theme_img_ff or theme_shadow_iv being searched.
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
      // findChildViewById is generic, so its result is cast to the declared variable type; a view
      // of another type under this id fails with ClassCastException on this line rather than
      // later.
      AutoFrameLayout themeImgFf = ViewBindings.findChildViewById(rootView, id);
      if (themeImgFf == null) {
        break missingId;
      }

      id = R.id.theme_shadow_iv;
      AutoRoundImageView themeShadowIv = ViewBindings.findChildViewById(rootView, id);
      if (themeShadowIv == null) {
        break missingId;
      }

      return new ColorItemThemeDrawSelectBinding((AutoRelativeLayout) rootView, deleteImg, frameImg,
          themeAddImg, themeImg, themeImgBg, themeImgFf, themeShadowIv);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorItemThemeDrawSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemThemeDrawSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind; parent, if given, only sets
    // layout params, and a true attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.color_item_theme_draw_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
