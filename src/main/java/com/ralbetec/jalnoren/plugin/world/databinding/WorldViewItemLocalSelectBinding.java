/*
 * Gives typed access to the single check image of the local selection layout: inflate attaches the
 * layout under a parent, and bind finds check_iv below that parent, failing with the ID's resource
 * name if it is absent.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;

import java.util.Objects;

public final class WorldViewItemLocalSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView checkIv;

  private WorldViewItemLocalSelectBinding(@NonNull View rootView, @NonNull ImageView checkIv) {
    this.rootView = rootView;
    this.checkIv = checkIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemLocalSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // After this call the check image is a descendant of parent, which is why bind is given parent
    // rather than an inflated view.
    inflater.inflate(R.layout.world_view_item_local_select, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemLocalSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_iv;
      ImageView checkIv = ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      return new WorldViewItemLocalSelectBinding(rootView, checkIv);
    }
    // Reached only when check_iv was not found; id still holds R.id.check_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
