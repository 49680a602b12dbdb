/*
 * Connects the color_activity_edit layout to typed fields for fourteen of its child views under an
 * AutoFrameLayout root. The three-argument inflate builds the tree, optionally adds it to a parent
 * and hands the root to bind, and the one-argument form is that call with no parent. bind checks
 * each ID in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first absent view. The constructor is private, so every instance comes from bind with all
 * fields pointing into one tree.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MessageBubbleView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorActivityEditBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose return type is narrowed from View to AutoFrameLayout.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * Each public field is final and non-null: bind passes a view to the constructor only after the
   * lookup for its ID found one.
   */
  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final ColoringGLSurfaceView glSurfaceView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final BgmPlayerView ivBgmPlayer;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivRandomFill;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivScale;

  @NonNull
  public final AppCompatImageView ivgRevoke;

  @NonNull
  public final PaletteLayout layoutPalette;

  @NonNull
  public final ThemeLoadingView loadingView;

  @NonNull
  public final AutoConstraintLayout topLayout;

  @NonNull
  public final MessageBubbleView tvMsgBubble;

  private ColorActivityEditBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull ColoringGLSurfaceView glSurfaceView,
      @NonNull AppCompatImageView ivBack, @NonNull BgmPlayerView ivBgmPlayer,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivForward,
      @NonNull AppCompatImageView ivRandomFill, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivScale, @NonNull AppCompatImageView ivgRevoke,
      @NonNull PaletteLayout layoutPalette, @NonNull ThemeLoadingView loadingView,
      @NonNull AutoConstraintLayout topLayout, @NonNull MessageBubbleView tvMsgBubble) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.glSurfaceView = glSurfaceView;
    this.ivBack = ivBack;
    this.ivBgmPlayer = ivBgmPlayer;
    this.ivClear = ivClear;
    this.ivForward = ivForward;
    this.ivRandomFill = ivRandomFill;
    this.ivSave = ivSave;
    this.ivScale = ivScale;
    this.ivgRevoke = ivgRevoke;
    this.layoutPalette = layoutPalette;
    this.loadingView = loadingView;
    this.topLayout = topLayout;
    this.tvMsgBubble = tvMsgBubble;
  }

  /**
   * Returns the same root that bind received, on every call.
   */
  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not turned into layout params, and
   * nothing is attached.
   */
  @NonNull
  public static ColorActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root rather than parent; a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.color_activity_edit, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent when bind runs, so if bind throws, it stays attached.
    return bind(root);
  }

  @NonNull
  public static ColorActivityEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // A failed check breaks out of this block past the return, leaving id set to the failed ID;
    // later IDs are not examined, so a layout missing both iv_back and iv_save reports only
    // iv_back.
    missingId: {
      id = R.id.content_layout;
      // findChildViewById returns null when no descendant of rootView has the ID; its generic
      // result is cast to the declared type, so a view of another class fails here with
      // ClassCastException.
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      ColoringGLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bgm_player;
      BgmPlayerView ivBgmPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivBgmPlayer == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_random_fill;
      AppCompatImageView ivRandomFill = ViewBindings.findChildViewById(rootView, id);
      if (ivRandomFill == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      AppCompatImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.ivg_revoke;
      AppCompatImageView ivgRevoke = ViewBindings.findChildViewById(rootView, id);
      if (ivgRevoke == null) {
        break missingId;
      }

      id = R.id.layout_palette;
      PaletteLayout layoutPalette = ViewBindings.findChildViewById(rootView, id);
      if (layoutPalette == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ThemeLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      AutoConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg_bubble;
      MessageBubbleView tvMsgBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgBubble == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; rootView is cast last, so a root of
      // another type is detected only once every child is found.
      return new ColorActivityEditBinding((AutoFrameLayout) rootView, contentLayout, glSurfaceView,
          ivBack, ivBgmPlayer, ivClear, ivForward, ivRandomFill, ivSave, ivScale, ivgRevoke,
          layoutPalette, loadingView, topLayout, tvMsgBubble);
    }
    // getResourceName turns the int into a package:type/entry name, so a missing iv_back is
    // reported by its entry name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
