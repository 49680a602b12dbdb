/*
 * Binds the color_popup_message_page layout and exposes five looked-up child views plus the root,
 * each with its widget type. inflate builds the tree and delegates to bind. bind resolves
 * background_view, fl_page_back, loading_view, sp_top and v_bg in that order and constructs the
 * instance only when all are present. popupContentLayout is the root view itself, so it and
 * getRoot() refer to one object.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupMessagePageBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoFrameLayout flPageBack;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTop;

  /**
   * Typed as plain View, so the binding accepts any widget class for v_bg.
   */
  @NonNull
  public final View vBg;

  private ColorPopupMessagePageBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoFrameLayout flPageBack,
      @NonNull ColorLoadingView loadingView, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull Space spTop, @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.flPageBack = flPageBack;
    this.loadingView = loadingView;
    this.popupContentLayout = popupContentLayout;
    this.spTop = spTop;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMessagePageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching mean the returned root belongs to no container until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMessagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Adding is done by addView below, which needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.color_popup_message_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMessagePageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.background_view;
      // The assignment casts the found view, so a background_view of another class throws
      // ClassCastException here.
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_page_back;
      AutoFrameLayout flPageBack = ViewBindings.findChildViewById(rootView, id);
      if (flPageBack == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is reused for this field instead of being searched for. The cast makes a wrong
      // root type fail here, before sp_top and v_bg are checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupMessagePageBinding((AutoConstraintLayout) rootView, backgroundView,
          flPageBack, loadingView, popupContentLayout, spTop, vBg);
    }
    // This is reached only through a break, with id naming the failed lookup. For example, it is
    // R.id.sp_top if the Space is missing, even though the earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
