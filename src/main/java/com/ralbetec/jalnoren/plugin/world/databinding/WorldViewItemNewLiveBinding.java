/*
 * Gives typed access to the new live item layout: an icon image with a wave view, a column frame,
 * a rounded cover frame and a marquee title. inflate attaches the layout to the given parent and
 * passes that parent to bind, which checks the five children in the order the fields are declared.
 * A binding exists only when all five were found, so callers may use every field without null
 * checks.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.AutoRoundFrameLayout;
import com.jalnoren.color.widgets.MarqueeTextView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.Objects;

public final class WorldViewItemNewLiveBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final WorldMainWaveView appIconWaveview;

  @NonNull
  public final AutoFrameLayout itemColumnLayout;

  @NonNull
  public final AutoRoundFrameLayout itemCoverLayout;

  /**
   * Typed as MarqueeTextView rather than the AutoTextView used for titles in the other item
   * bindings, so the title element in this layout must be of that class.
   */
  @NonNull
  public final MarqueeTextView itemTitleTv;

  private WorldViewItemNewLiveBinding(@NonNull View rootView,
      @NonNull KidsImageView appIconImgview, @NonNull WorldMainWaveView appIconWaveview,
      @NonNull AutoFrameLayout itemColumnLayout, @NonNull AutoRoundFrameLayout itemCoverLayout,
      @NonNull MarqueeTextView itemTitleTv) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.itemColumnLayout = itemColumnLayout;
    this.itemCoverLayout = itemCoverLayout;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemNewLiveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message parent, before the inflater runs, instead of
    // failing later inside inflation or bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_new_live, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemNewLiveBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, control jumps past the return to the error path, with id set to
    // that view's ID.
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

      id = R.id.item_column_layout;
      AutoFrameLayout itemColumnLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemColumnLayout == null) {
        break missingId;
      }

      id = R.id.item_cover_layout;
      AutoRoundFrameLayout itemCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemCoverLayout == null) {
        break missingId;
      }

      id = R.id.item_title_tv;
      MarqueeTextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      return new WorldViewItemNewLiveBinding(rootView, appIconImgview, appIconWaveview,
          itemColumnLayout, itemCoverLayout, itemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a dedicated exception type, so
    // catch blocks must target that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
