/*
 * Binds the color_popup_my_paintings layout: a close frame, a loading view, a RecyclerView, a top
 * space and a background view. All of them sit under an AutoConstraintLayout root that also serves
 * as popupContentLayout. inflate delegates to bind, which checks fl_close, loading_view, rv_local,
 * sp_top and v_bg in order. bind builds the instance only when each one exists.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupMyPaintingsBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * The RecyclerView is stored as found. The binding sets no adapter or layout manager, so the
   * caller has to configure it.
   */
  @NonNull
  public final RecyclerView rvLocal;

  @NonNull
  public final Space spTop;

  @NonNull
  public final View vBg;

  private ColorPopupMyPaintingsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoFrameLayout flClose, @NonNull ColorLoadingView loadingView,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull RecyclerView rvLocal,
      @NonNull Space spTop, @NonNull View vBg) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.loadingView = loadingView;
    this.popupContentLayout = popupContentLayout;
    this.rvLocal = rvLocal;
    this.spTop = spTop;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMyPaintingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMyPaintingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params during inflation. The later addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_popup_my_paintings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMyPaintingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is reused here, not searched for, so a wrong root type fails with
      // ClassCastException before rv_local is looked up.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.rv_local;
      // The found view is cast on assignment, so rv_local must be a RecyclerView or a subclass in
      // the XML.
      RecyclerView rvLocal = ViewBindings.findChildViewById(rootView, id);
      if (rvLocal == null) {
        break missingId;
      }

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

      return new ColorPopupMyPaintingsBinding((AutoConstraintLayout) rootView, flClose, loadingView,
          popupContentLayout, rvLocal, spTop, vBg);
    }
    // For example, if sp_top is absent, id was last set to R.id.sp_top, and its resource name ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
