/*
 * Gives typed access to the six child views of the limit-free world item layout. inflate attaches
 * that layout's content under a caller-supplied parent, then hands the parent to bind, which looks
 * up each child by resource ID and stores it in a final field. Construction goes only through
 * bind, so every instance holds non-null references to all six views. A layout missing any of them
 * fails with an exception that names the first absent ID.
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
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewItemLimitFreeBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate this is the caller's parent container itself, not a
   * newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final WorldMainWaveView appIconWaveview;

  @NonNull
  public final WorldItemBadgeView badgeView;

  @NonNull
  public final AutoFrameLayout contentLayout;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  private WorldViewItemLimitFreeBinding(@NonNull View rootView,
      @NonNull KidsImageView appIconImgview, @NonNull WorldMainWaveView appIconWaveview,
      @NonNull WorldItemBadgeView badgeView, @NonNull AutoFrameLayout contentLayout,
      @NonNull ImageView worldIconStone, @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.contentLayout = contentLayout;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the layout's views directly under parent whenever a parent
   * is given, and binding then runs against parent. As a result getRoot returns the caller's
   * container, and no detached layout view is produced.
   */
  @NonNull
  public static WorldViewItemLimitFreeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_limit_free, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemLimitFreeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so on any break id names exactly the view that
    // was not found; lookups run in field order and stop at the first miss.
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

      return new WorldViewItemLimitFreeBinding(rootView, appIconImgview, appIconWaveview, badgeView,
          contentLayout, worldIconStone, worldTitle);
    }
    // Example: if content_layout is absent but the first three views exist, id still holds
    // R.id.content_layout and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
