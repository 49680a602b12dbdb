/*
 * Binds the world_view_item_large layout into a container that the caller must supply, exposing
 * the nine child views as typed final fields. The control path is inflate, which attaches the
 * layout and hands parent to bind, then bind's ordered lookups, then the private constructor. A
 * binding exists only when every lookup returned a view. The lookups, field types and order are
 * the same as in WorldViewItemLandscapeBinding, so code that fills one item type can fill the
 * other field by field.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.FixRoundImageView;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldViewItemLargeBinding implements ViewBinding {
  /**
   * The view given to bind, which after inflate is the caller's container rather than a view
   * created from this layout.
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
  public final AutoRelativeLayout bottomLayout;

  @NonNull
  public final FixRoundImageView smallIcon;

  @NonNull
  public final AutoFrameLayout smallIconLayout;

  @NonNull
  public final AutoLinearLayout titleLayout;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  /**
   * Reachable only from bind, so every argument has already passed its null check.
   */
  private WorldViewItemLargeBinding(@NonNull View rootView, @NonNull KidsImageView appIconImgview,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull WorldItemBadgeView badgeView,
      @NonNull AutoRelativeLayout bottomLayout, @NonNull FixRoundImageView smallIcon,
      @NonNull AutoFrameLayout smallIconLayout, @NonNull AutoLinearLayout titleLayout,
      @NonNull ImageView worldIconStone, @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.smallIcon = smallIcon;
    this.smallIconLayout = smallIconLayout;
    this.titleLayout = titleLayout;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the annotation alone does not and the container is
    // needed as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Uses the two-argument inflate, which attaches the layout to parent. bind then searches from
    // parent, so the fields refer to views now inside that container.
    inflater.inflate(R.layout.world_view_item_large, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemLargeBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the search: for instance, with title_layout absent, the six
    // earlier lookups succeed, id becomes title_layout, and the two later views are never looked
    // up.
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
      AutoRelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.smallIcon;
      FixRoundImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      id = R.id.smallIcon_layout;
      AutoFrameLayout smallIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallIconLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      AutoLinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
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

      return new WorldViewItemLargeBinding(rootView, appIconImgview, appIconWaveview, badgeView,
          bottomLayout, smallIcon, smallIconLayout, titleLayout, worldIconStone, worldTitle);
    }
    // id here is always the lookup that returned null, and its full resource name is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
