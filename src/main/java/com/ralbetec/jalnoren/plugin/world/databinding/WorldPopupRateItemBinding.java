/*
 * Binds one row of the world_popup_rate_item layout: a frame-layout root holding a single star
 * image. inflate produces the root, and bind checks that item_star_iv exists beneath it. bind then
 * returns the binding or throws with that id's resource name.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class WorldPopupRateItemBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView itemStarIv;

  private WorldPopupRateItemBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView itemStarIv) {
    this.rootView = rootView;
    this.itemStarIv = itemStarIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches, so the returned root has no parent until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.world_popup_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupRateItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one child to find, the block exits either by returning or with id set to
    // R.id.item_star_iv.
    missingId: {
      id = R.id.item_star_iv;
      ImageView itemStarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemStarIv == null) {
        break missingId;
      }

      // The root must be an AutoFrameLayout, unlike the relative-layout roots the popup bindings
      // expect.
      return new WorldPopupRateItemBinding((AutoFrameLayout) rootView, itemStarIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
