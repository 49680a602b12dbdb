/*
 * Binds the same six view ids as the theme-3 item, but against the world_view_item_theme4 layout.
 * inflate adds the layout's views to a required parent and binds that parent as the root. bind
 * resolves every child in turn and either returns the filled holder or fails on the first id it
 * cannot resolve.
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

public final class WorldViewItemTheme4Binding implements ViewBinding {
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

  private WorldViewItemTheme4Binding(@NonNull View rootView, @NonNull KidsImageView appIconImgview,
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
  public static WorldViewItemTheme4Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would give the attaching inflate call nothing to attach to and give bind
    // nothing to search, so it is refused early with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the inflated children to it; the method then binds
    // parent rather than the returned view.
    inflater.inflate(R.layout.world_view_item_theme4, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemTheme4Binding bind(@NonNull View rootView) {
    // Updated before every lookup so that the error path reports the id whose lookup just failed.
    int id;
    // The labeled block acts as a single exit for every failed lookup; falling out of it always
    // means some required view is absent.
    missingId: {
      id = R.id.app_icon_imgview;
      // Lookup matches descendants only, so a root carrying one of these ids would not satisfy it.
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

      // Reached only when all six lookups returned non-null, which keeps every public field
      // non-null.
      return new WorldViewItemTheme4Binding(rootView, appIconImgview, appIconWaveview, badgeView,
          bottomLayout, worldIconStone, worldTitle);
    }
    // The resource name makes the failure readable; for example, a missing world_title yields its
    // qualified name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
