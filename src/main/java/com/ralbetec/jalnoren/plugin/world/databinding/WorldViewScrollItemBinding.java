/*
 * Gives typed access to the five named children of the world_view_scroll_item layout: a
 * background, a badge, a banner with its indicator container, and a touch layout. inflate attaches
 * the layout to a required parent and binds that parent, so getRoot returns the caller's own
 * container. bind resolves each id in order and throws, naming the first id it fails to find.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.TouchInterceptLayout;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import java.util.Objects;

public final class WorldViewScrollItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as plain View, so a view of any class carrying background_view satisfies the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final WorldItemBadgeView badgeView;

  @NonNull
  public final AutoLinearLayout bannerIndicator;

  @NonNull
  public final BGABanner bannerView;

  @NonNull
  public final TouchInterceptLayout touchView;

  private WorldViewScrollItemBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull WorldItemBadgeView badgeView, @NonNull AutoLinearLayout bannerIndicator,
      @NonNull BGABanner bannerView, @NonNull TouchInterceptLayout touchView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.badgeView = badgeView;
    this.bannerIndicator = bannerIndicator;
    this.bannerView = bannerView;
    this.touchView = touchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewScrollItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is refused here because the layout must be attached to parent and parent is then
    // searched.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views under parent; the returned view is unused because binding
    // targets parent.
    inflater.inflate(R.layout.world_view_scroll_item, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewScrollItemBinding bind(@NonNull View rootView) {
    // Remembers which id is being resolved so a failure can report it after leaving the block.
    int id;
    // Breaking out at the first absent view skips the remaining lookups; the constructor runs only
    // when all five are present.
    missingId: {
      id = R.id.background_view;
      // Searches descendants of rootView, not rootView itself, giving null if the id is absent.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.badge_view;
      WorldItemBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      AutoLinearLayout bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BGABanner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.touch_view;
      TouchInterceptLayout touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      // Order matters only for the types here: the root and backgroundView are both plain View, so
      // swapping them would still compile.
      return new WorldViewScrollItemBinding(rootView, backgroundView, badgeView, bannerIndicator,
          bannerView, touchView);
    }
    // For example, a missing touch_view leaves R.id.touch_view in id, and its full resource name
    // becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
