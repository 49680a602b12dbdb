/*
 * Binds the views of the world_view_game_loading layout to typed final fields, so callers can
 * reach them without doing their own lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already inflated root straight to bind.
 * bind resolves all nine child views by id, and only then does the constructor store them together
 * with the root. Because a binding is built only after every lookup succeeds, no public field is
 * ever null. The root is cast to AutoRelativeLayout, so the layout's top element must be of that
 * type.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingProgressBar;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldViewGameLoadingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot with its narrower
   * AutoRelativeLayout type.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRelativeLayout backgroundLayout;

  @NonNull
  public final ImageView bubblesLeftBottom;

  @NonNull
  public final ImageView bubblesLeftTop;

  @NonNull
  public final ImageView bubblesRightBottom;

  @NonNull
  public final ImageView bubblesRightTop;

  @NonNull
  public final AutoRelativeLayout downloadNormal;

  @NonNull
  public final AutoRoundImageView iconIv;

  @NonNull
  public final AutoRoundLinearLayout iconLayout;

  @NonNull
  public final GameLoadingProgressBar progressBar;

  @NonNull
  public final AutoTextView progressTv;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private WorldViewGameLoadingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout backgroundLayout, @NonNull ImageView bubblesLeftBottom,
      @NonNull ImageView bubblesLeftTop, @NonNull ImageView bubblesRightBottom,
      @NonNull ImageView bubblesRightTop, @NonNull AutoRelativeLayout downloadNormal,
      @NonNull AutoRoundImageView iconIv, @NonNull AutoRoundLinearLayout iconLayout,
      @NonNull GameLoadingProgressBar progressBar, @NonNull AutoTextView progressTv) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.bubblesLeftBottom = bubblesLeftBottom;
    this.bubblesLeftTop = bubblesLeftTop;
    this.bubblesRightBottom = bubblesRightBottom;
    this.bubblesRightTop = bubblesRightTop;
    this.downloadNormal = downloadNormal;
    this.iconIv = iconIv;
    this.iconLayout = iconLayout;
    this.progressBar = progressBar;
    this.progressTv = progressTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldViewGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params, but always inflates unattached and attaches by
    // hand below. This way root is the layout's own view rather than the parent. If attachToParent
    // is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.world_view_game_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldViewGameLoadingBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each lookup writes its id into id before searching, and the first
    // null result breaks out. That leaves id pointing at the view that was not found. Lookups run
    // in this fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.background_layout;
      AutoRelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.bubbles_left_bottom;
      ImageView bubblesLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (bubblesLeftBottom == null) {
        break missingId;
      }

      id = R.id.bubbles_left_top;
      ImageView bubblesLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (bubblesLeftTop == null) {
        break missingId;
      }

      id = R.id.bubbles_right_bottom;
      ImageView bubblesRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (bubblesRightBottom == null) {
        break missingId;
      }

      id = R.id.bubbles_right_top;
      ImageView bubblesRightTop = ViewBindings.findChildViewById(rootView, id);
      if (bubblesRightTop == null) {
        break missingId;
      }

      id = R.id.download_normal;
      AutoRelativeLayout downloadNormal = ViewBindings.findChildViewById(rootView, id);
      if (downloadNormal == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      AutoRoundImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      AutoRoundLinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      GameLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      AutoTextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not an AutoRelativeLayout, even when
      // all nine children were found.
      return new WorldViewGameLoadingBinding((AutoRelativeLayout) rootView, backgroundLayout,
          bubblesLeftBottom, bubblesLeftTop, bubblesRightBottom, bubblesRightTop, downloadNormal,
          iconIv, iconLayout, progressBar, progressTv);
    }
    // Reached only when a view is missing. getResourceName turns the id into its full resource
    // name, so a missing icon_iv yields a message ending in id/icon_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
