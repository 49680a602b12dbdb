/*
 * Gives typed access to the local world item layout. It has the same icon, wave, badge, content,
 * stone and title views as the limit-free item binding, plus a bottom layout and a selection view.
 * inflate places the layout's views under the given parent and delegates to bind, which resolves
 * eight child views in a fixed order and fails fast on the first one absent. Every public field is
 * final and assigned once in the private constructor, so a returned binding always has all eight
 * views.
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
import com.ralbetec.jalnoren.world.view.WorldItemLocalSelectView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewItemLocalBinding implements ViewBinding {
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

  /**
   * Typed as WorldItemLocalSelectView, and the lookup below is assigned to this type. An element
   * of a different class under select_view would therefore fail in bind with a ClassCastException.
   */
  @NonNull
  public final WorldItemLocalSelectView selectView;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  private WorldViewItemLocalBinding(@NonNull View rootView, @NonNull KidsImageView appIconImgview,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull WorldItemBadgeView badgeView,
      @NonNull AutoLinearLayout bottomLayout, @NonNull AutoFrameLayout contentLayout,
      @NonNull WorldItemLocalSelectView selectView, @NonNull ImageView worldIconStone,
      @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.selectView = selectView;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null: it is checked up front, so a null fails with a NullPointerException
   * carrying the message parent before any inflation happens.
   */
  @NonNull
  public static WorldViewItemLocalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_local, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemLocalBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups follow, each guarded by a break out of this block; reaching the constructor
    // call means all eight were found.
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

      // select_view is looked up after content_layout, so when both are missing the exception
      // names content_layout.
      id = R.id.select_view;
      WorldItemLocalSelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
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

      return new WorldViewItemLocalBinding(rootView, appIconImgview, appIconWaveview, badgeView,
          bottomLayout, contentLayout, selectView, worldIconStone, worldTitle);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, so the
    // message shows that name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
