/*
 * Maps one inflated layout onto typed fields. The inflate methods build the tree and delegate to
 * bind, which checks five required children by id and fails on the first one missing. Unlike the
 * child fields, rlRoot is not looked up but taken from the root itself.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.widgets.WorldLoadingView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class AdbaseRewardOwnInAppH5Binding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoFrameLayout flEnd;

  @NonNull
  public final ImageView ivPageClose;

  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final WorldLoadingView layLoading;

  @NonNull
  public final LinearLayout layWebview;

  /**
   * Refers to the same object as rootView, so rlRoot and getRoot() can be used interchangeably.
   */
  @NonNull
  public final AutoRelativeLayout rlRoot;

  private AdbaseRewardOwnInAppH5Binding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoFrameLayout flEnd, @NonNull ImageView ivPageClose,
      @NonNull LinearLayout layError, @NonNull WorldLoadingView layLoading,
      @NonNull LinearLayout layWebview, @NonNull AutoRelativeLayout rlRoot) {
    this.rootView = rootView;
    this.flEnd = flEnd;
    this.ivPageClose = ivPageClose;
    this.layError = layError;
    this.layLoading = layLoading;
    this.layWebview = layWebview;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams generation. Adding to it happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adbase_reward_own_in_app_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding bind(@NonNull View rootView) {
    // Holds the id being searched, so the exception after the labelled block can name whichever
    // lookup failed first.
    int id;
    missingId: {
      id = R.id.fl_end;
      AutoFrameLayout flEnd = ViewBindings.findChildViewById(rootView, id);
      if (flEnd == null) {
        break missingId;
      }

      id = R.id.iv_page_close;
      ImageView ivPageClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPageClose == null) {
        break missingId;
      }

      id = R.id.lay_error;
      LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      WorldLoadingView layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.lay_webview;
      LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so it has no null check. A root that is not an
      // AutoRelativeLayout makes this cast throw ClassCastException before the constructor runs.
      AutoRelativeLayout rlRoot = (AutoRelativeLayout) rootView;

      return new AdbaseRewardOwnInAppH5Binding((AutoRelativeLayout) rootView, flEnd, ivPageClose,
          layError, layLoading, layWebview, rlRoot);
    }
    // Reached only through a break; the resource name of the failing id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
