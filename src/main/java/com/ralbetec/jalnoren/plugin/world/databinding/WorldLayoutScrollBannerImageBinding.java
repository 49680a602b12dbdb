/*
 * Binds the scrolling banner image layout, an AutoFrameLayout holding a wave view, a banner
 * KidsImageView, a bottom AutoLinearLayout, a stone ImageView and a title AutoTextView. Each
 * inflate overload inflates the layout, adds it to the parent if asked, and passes the root to
 * bind. bind looks up the five children in a fixed order. It builds the binding only when all five
 * are found, and otherwise throws a NullPointerException naming the first one missing.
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

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldLayoutScrollBannerImageBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final WorldMainWaveView appIconWaveview;

  @NonNull
  public final KidsImageView bannerIv;

  @NonNull
  public final AutoLinearLayout bottomLayout;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  /**
   * Only bind calls this, after every child lookup has returned a non-null view, so all five
   * public fields hold real views.
   */
  private WorldLayoutScrollBannerImageBinding(@NonNull AutoFrameLayout rootView,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull KidsImageView bannerIv,
      @NonNull AutoLinearLayout bottomLayout, @NonNull ImageView worldIconStone,
      @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconWaveview = appIconWaveview;
    this.bannerIv = bannerIv;
    this.bottomLayout = bottomLayout;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldLayoutScrollBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldLayoutScrollBannerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params without attaching; the addView below runs for a true flag
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.world_layout_scroll_banner_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldLayoutScrollBannerImageBinding bind(@NonNull View rootView) {
    // id holds the first child view id that could not be found
    int id;
    // Lookups run in the order app_icon_waveview, banner_iv, bottom_layout, world_icon_stone,
    // world_title, and each assigns id before searching. As a result, id names the first absent
    // view. For example, if the first three are found but world_icon_stone is not, the loop breaks
    // with id equal to R.id.world_icon_stone, and world_title is never searched.
    missingId: {
      id = R.id.app_icon_waveview;
      WorldMainWaveView appIconWaveview = ViewBindings.findChildViewById(rootView, id);
      if (appIconWaveview == null) {
        break missingId;
      }

      id = R.id.banner_iv;
      KidsImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      AutoLinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.world_icon_stone;
      ImageView worldIconStone = ViewBindings.findChildViewById(rootView, id);
      if (worldIconStone == null) {
        break missingId;
      }

      id = R.id.world_title;
      AutoTextView worldTitle = ViewBindings.findChildViewById(rootView, id);
      if (worldTitle == null) {
        break missingId;
      }

      // The root is cast to AutoFrameLayout, so a root of another type throws ClassCastException
      // even after all five children are found.
      return new WorldLayoutScrollBannerImageBinding((AutoFrameLayout) rootView, appIconWaveview,
          bannerIv, bottomLayout, worldIconStone, worldTitle);
    }
    // getResourceName maps the failing id to its package:type/entry name, and that name becomes
    // the suffix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
