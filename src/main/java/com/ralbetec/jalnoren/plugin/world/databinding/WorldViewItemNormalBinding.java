/*
 * Gives typed access to the normal world item layout, with icon, wave, badge, bottom row, content
 * frame, stone icon and title views. It has the local item binding's child views minus the
 * selection view, and one more than the limit-free item binding: the bottom layout. inflate
 * attaches the layout under a parent and calls bind on it, which resolves the seven in order and
 * fails on the first absent ID.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

/**
 * Instances come only from bind, since the constructor is private; there is no way to build one
 * with some views left out.
 */
public final class WorldViewItemNormalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final WorldMainWaveView appIconWaveview;

  @NonNull
  public final WorldItemBadgeView badgeView;

  @NonNull
  public final AutoLinearLayout bottomLayout;

  @NonNull
  public final AutoFrameLayout contentLayout;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  private WorldViewItemNormalBinding(@NonNull View rootView, @NonNull KidsImageView appIconImgview,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull WorldItemBadgeView badgeView,
      @NonNull AutoLinearLayout bottomLayout, @NonNull AutoFrameLayout contentLayout,
      @NonNull ImageView worldIconStone, @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  /**
   * After inflate this returns the caller's parent, not a view produced by the inflater.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemNormalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is parent when no container is given, before
    // the layout is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_normal, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_icon_imgview;
      KidsImageView appIconImgview = ViewBindings.findChildViewById(rootView, id);
      if (appIconImgview == null) {
        break missingId;
      }

      id = R.id.app_icon_waveview;
      WorldMainWaveView appIconWaveview = ViewBindings.findChildViewById(rootView, id);
      if (appIconWaveview == null) {
        break missingId;
      }

      id = R.id.badge_view;
      WorldItemBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // bottom_layout is checked between badge_view and content_layout, matching field order; a
      // missing bottom row is reported only if the first three views were found.
      id = R.id.bottom_layout;
      AutoLinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      return new WorldViewItemNormalBinding(rootView, appIconImgview, appIconWaveview, badgeView,
          bottomLayout, contentLayout, worldIconStone, worldTitle);
    }
    // Example: in a layout that has every view except world_title, all six earlier checks pass,
    // the last one breaks, and the message names world_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
