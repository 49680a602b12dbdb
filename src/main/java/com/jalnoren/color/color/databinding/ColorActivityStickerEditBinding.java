/*
 * Connects the color_activity_sticker_edit layout to eleven typed child views under an
 * AutoFrameLayout root. The three-argument inflate builds the tree, optionally adds it to a parent
 * and calls bind; bind checks each ID in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first absent view. The constructor is private, so every instance
 * comes from bind with all fields set to views of one tree.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GridBackgroundView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.DiyThemeLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker.StickerLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorActivityStickerEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot as an AutoFrameLayout; bind's cast requires the layout root to be
   * that class.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final DiyThemeLayout diyThemeLayout;

  @NonNull
  public final GridBackgroundView gridBackgroundView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final BgmPlayerView ivBgmPlayer;

  @NonNull
  public final AppCompatImageView ivSave;

  /**
   * Bound from R.id.layout_palette but typed StickerLayout here, unlike the PaletteLayout under
   * the same ID in ColorActivityEditBinding; changing the view class in this layout means changing
   * this type too, or the lookup's cast fails.
   */
  @NonNull
  public final StickerLayout layoutPalette;

  @NonNull
  public final ThemeLoadingView loadingView;

  @NonNull
  public final PhotoFrameLayout photoFrameLayout;

  @NonNull
  public final AppCompatImageView photoFrameView;

  /**
   * An android.widget.Space that is looked up and required like the other views, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Space spTop;

  private ColorActivityStickerEditBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull DiyThemeLayout diyThemeLayout,
      @NonNull GridBackgroundView gridBackgroundView, @NonNull AppCompatImageView ivBack,
      @NonNull BgmPlayerView ivBgmPlayer, @NonNull AppCompatImageView ivSave,
      @NonNull StickerLayout layoutPalette, @NonNull ThemeLoadingView loadingView,
      @NonNull PhotoFrameLayout photoFrameLayout, @NonNull AppCompatImageView photoFrameView,
      @NonNull Space spTop) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.diyThemeLayout = diyThemeLayout;
    this.gridBackgroundView = gridBackgroundView;
    this.ivBack = ivBack;
    this.ivBgmPlayer = ivBgmPlayer;
    this.ivSave = ivSave;
    this.layoutPalette = layoutPalette;
    this.loadingView = loadingView;
    this.photoFrameLayout = photoFrameLayout;
    this.photoFrameView = photoFrameView;
    this.spTop = spTop;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityStickerEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root's layout_ attributes are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityStickerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root, not parent; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.color_activity_sticker_edit, parent, false);
    // Requires a non-null parent when true. The view is attached before bind runs, so a bind
    // failure leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityStickerEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // Failed checks break here with id naming the failed view; later IDs are not examined, so a
    // layout missing both photoFrameLayout and sp_top reports only photoFrameLayout.
    missingId: {
      id = R.id.content_layout;
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.diy_theme_layout;
      DiyThemeLayout diyThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyThemeLayout == null) {
        break missingId;
      }

      // This R.id name and the two photoFrame ones are camelCase, unlike the snake_case IDs
      // elsewhere, and match their field names as written.
      id = R.id.gridBackgroundView;
      GridBackgroundView gridBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (gridBackgroundView == null) {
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

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.layout_palette;
      StickerLayout layoutPalette = ViewBindings.findChildViewById(rootView, id);
      if (layoutPalette == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ThemeLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.photoFrameLayout;
      PhotoFrameLayout photoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameLayout == null) {
        break missingId;
      }

      id = R.id.photoFrameView;
      AppCompatImageView photoFrameView = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameView == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; rootView is cast last, so a root of another
      // type is only detected once every child is found.
      return new ColorActivityStickerEditBinding((AutoFrameLayout) rootView, contentLayout,
          diyThemeLayout, gridBackgroundView, ivBack, ivBgmPlayer, ivSave, layoutPalette,
          loadingView, photoFrameLayout, photoFrameView, spTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
