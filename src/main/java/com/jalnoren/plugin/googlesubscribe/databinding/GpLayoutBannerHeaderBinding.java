/*
 * Binds the banner header layout R.layout.gp_layout_banner_header: an icon image, the frame
 * holding it, and a title text. inflate expands the layout, optionally adds it to a parent, and
 * hands the root to bind. bind finds the three children in order and throws a NullPointerException
 * naming the first missing id. Otherwise it returns a binding with every field set. The root must
 * be an AutoFrameLayout, as must the icon's parent frame.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class GpLayoutBannerHeaderBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final MagicImageView iconIv;

  @NonNull
  public final AutoFrameLayout iconParentLayout;

  @NonNull
  public final AutoTextView titleTv;

  /**
   * Private; bind is the only caller and supplies every view non-null.
   */
  private GpLayoutBannerHeaderBinding(@NonNull AutoFrameLayout rootView,
      @NonNull MagicImageView iconIv, @NonNull AutoFrameLayout iconParentLayout,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.iconParentLayout = iconParentLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpLayoutBannerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpLayoutBannerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gp_layout_banner_header, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpLayoutBannerHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out with id still holding that view's id, so the first missing view
    // is named and later views are not looked up.
    missingId: {
      id = R.id.icon_iv;
      MagicImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.icon_parent_layout;
      AutoFrameLayout iconParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconParentLayout == null) {
        break missingId;
      }

      // This id name is also used in other layouts. Here the view must be an AutoTextView, or the
      // assignment throws ClassCastException.
      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast happens only here, after all three children were found.
      return new GpLayoutBannerHeaderBinding((AutoFrameLayout) rootView, iconIv, iconParentLayout,
          titleTv);
    }
    // Reached only through a break; the message carries the full resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
