/*
 * Keeps typed references to the six named views of the world_view_item_theme3 layout, so callers
 * reach them without repeated lookups. inflate expands that layout straight into a parent supplied
 * by the caller and then passes the parent itself to bind, so the parent becomes the root. bind
 * looks up each child in a fixed order. It either builds the immutable holder or throws an
 * exception that names the first view it could not find.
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
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewItemTheme3Binding implements ViewBinding {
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
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  private WorldViewItemTheme3Binding(@NonNull View rootView, @NonNull KidsImageView appIconImgview,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull WorldItemBadgeView badgeView,
      @NonNull AutoLinearLayout bottomLayout, @NonNull ImageView worldIconStone,
      @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemTheme3Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflate overload below attaches to parent and bind searches parent, so a null parent is
    // rejected here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this overload attaches the inflated views to parent; its return value
    // is dropped because the lookups run against parent.
    inflater.inflate(R.layout.world_view_item_theme3, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemTheme3Binding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress, so after a break it still identifies the view that
    // was missing.
    int id;
    // Each break leaves the block at the first missing view and skips the remaining lookups and
    // the constructor; only a complete set of six views reaches the return.
    missingId: {
      id = R.id.app_icon_imgview;
      // findChildViewById searches below rootView, never rootView itself, and yields null when no
      // descendant has the id.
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

      return new WorldViewItemTheme3Binding(rootView, appIconImgview, appIconWaveview, badgeView,
          bottomLayout, worldIconStone, worldTitle);
    }
    // Example: if badge_view is absent, id still holds R.id.badge_view here, and getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
