/*
 * Collects typed references to the nine named children of the world_view_item_video layout.
 * inflate places that layout inside a required parent and treats the parent as the root. bind
 * resolves the children one after another in a fixed order. On the first one absent it throws,
 * naming that id, and otherwise it constructs the holder with every field set.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewItemVideoBinding implements ViewBinding {
  /**
   * The view passed to bind; via inflate this is the caller's parent, which getRoot hands back.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoTextView albumNum;

  @NonNull
  public final WorldItemBadgeView badgeView;

  @NonNull
  public final AutoLinearLayout bottomLayout;

  @NonNull
  public final AutoFrameLayout contentLayout;

  @NonNull
  public final KidsImageView icon;

  @NonNull
  public final ImageView llBtnPlay;

  @NonNull
  public final AutoRoundImageView titleBg;

  @NonNull
  public final ImageView worldIconStone;

  @NonNull
  public final AutoTextView worldTitle;

  private WorldViewItemVideoBinding(@NonNull View rootView, @NonNull AutoTextView albumNum,
      @NonNull WorldItemBadgeView badgeView, @NonNull AutoLinearLayout bottomLayout,
      @NonNull AutoFrameLayout contentLayout, @NonNull KidsImageView icon,
      @NonNull ImageView llBtnPlay, @NonNull AutoRoundImageView titleBg,
      @NonNull ImageView worldIconStone, @NonNull AutoTextView worldTitle) {
    this.rootView = rootView;
    this.albumNum = albumNum;
    this.badgeView = badgeView;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.llBtnPlay = llBtnPlay;
    this.titleBg = titleBg;
    this.worldIconStone = worldIconStone;
    this.worldTitle = worldTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is attached to parent and parent is then searched; null is
    // rejected up front with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent; the inflated view it returns is
    // not used further.
    inflater.inflate(R.layout.world_view_item_video, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemVideoBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved, so the error path can name exactly the view that
    // failed.
    int id;
    // Any failed lookup breaks here, skipping the later lookups; partially found views are
    // discarded with the block's locals.
    missingId: {
      id = R.id.album_num;
      // Lookup covers descendants of rootView only and returns null when none carries the id.
      AutoTextView albumNum = ViewBindings.findChildViewById(rootView, id);
      if (albumNum == null) {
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

      id = R.id.icon;
      KidsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ll_btn_play;
      ImageView llBtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (llBtnPlay == null) {
        break missingId;
      }

      id = R.id.title_bg;
      AutoRoundImageView titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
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

      // Argument order must follow the constructor's parameters: albumNum and worldTitle share a
      // type, as do llBtnPlay and worldIconStone, so swapping either pair would still compile but
      // expose the wrong views.
      return new WorldViewItemVideoBinding(rootView, albumNum, badgeView, bottomLayout,
          contentLayout, icon, llBtnPlay, titleBg, worldIconStone, worldTitle);
    }
    // Example: with ll_btn_play absent, id equals R.id.ll_btn_play here, and its resource name
    // goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
