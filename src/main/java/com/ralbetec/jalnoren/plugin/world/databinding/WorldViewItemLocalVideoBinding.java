/*
 * Gives typed access to the local video item layout, which holds an icon image, a rounded content
 * frame, a bottom row, a selection view and a title. Unlike the local item binding it has no wave
 * or badge view, and its content layout is an AutoRoundFrameLayout rather than an AutoFrameLayout.
 * inflate attaches the layout under a parent and calls bind, which resolves the five child views
 * in order and throws on the first missing one.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.AutoRoundFrameLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldItemLocalSelectView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewItemLocalVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final AutoLinearLayout bottomLayout;

  /**
   * Declared as AutoRoundFrameLayout, so the view with ID content_layout in this layout must be of
   * that class, or bind fails on the assignment.
   */
  @NonNull
  public final AutoRoundFrameLayout contentLayout;

  @NonNull
  public final WorldItemLocalSelectView selectView;

  @NonNull
  public final AutoTextView titleTv;

  private WorldViewItemLocalVideoBinding(@NonNull View rootView,
      @NonNull KidsImageView appIconImgview, @NonNull AutoLinearLayout bottomLayout,
      @NonNull AutoRoundFrameLayout contentLayout, @NonNull WorldItemLocalSelectView selectView,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.selectView = selectView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_local_video, parent);
    return bind(parent);
  }

  /**
   * rootView must contain all five IDs below it; ViewBindings searches only rootView's children,
   * so a rootView whose own ID is one of these is not itself matched.
   */
  @NonNull
  public static WorldViewItemLocalVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_icon_imgview;
      KidsImageView appIconImgview = ViewBindings.findChildViewById(rootView, id);
      if (appIconImgview == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      AutoLinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoRoundFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.select_view;
      WorldItemLocalSelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new WorldViewItemLocalVideoBinding(rootView, appIconImgview, bottomLayout,
          contentLayout, selectView, titleTv);
    }
    // Example: with app_icon_imgview and bottom_layout present but content_layout missing, the
    // block is left at the third check, and this line resolves R.id.content_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
