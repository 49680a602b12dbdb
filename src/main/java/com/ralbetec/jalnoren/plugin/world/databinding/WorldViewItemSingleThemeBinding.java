/*
 * Gives typed access to the single theme item layout, which holds only an icon image and an
 * ArcSeekBar progress view. inflate attaches the layout under a parent and calls bind, which
 * requires both children and otherwise throws with the missing one's resource name.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.ArcSeekBar;
import com.ralbetec.jalnoren.plugin.world.R;

import java.util.Objects;

public final class WorldViewItemSingleThemeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final ArcSeekBar progressView;

  private WorldViewItemSingleThemeBinding(@NonNull View rootView,
      @NonNull KidsImageView appIconImgview, @NonNull ArcSeekBar progressView) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemSingleThemeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, so a missing parent surfaces as a NullPointerException
    // with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_item_single_theme, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemSingleThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_icon_imgview;
      KidsImageView appIconImgview = ViewBindings.findChildViewById(rootView, id);
      if (appIconImgview == null) {
        break missingId;
      }

      // Checked only after app_icon_imgview is found, so when both views are missing the message
      // names app_icon_imgview.
      id = R.id.progressView;
      ArcSeekBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Both views were found; the binding keeps them with rootView, which after inflate is the
      // caller's parent.
      return new WorldViewItemSingleThemeBinding(rootView, appIconImgview, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
