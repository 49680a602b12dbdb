/*
 * Binds the world_item_area_data_ip layout, an AutoFrameLayout root that holds a MagicImageView
 * with id icon_iv. Views come in through inflate, which inflates the layout and hands the root to
 * bind, or through a direct call to bind on a root inflated elsewhere. bind finds the image by id
 * and returns a binding that holds it and the root. If the image is missing, it throws a
 * NullPointerException naming the id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class WorldItemAreaDataIpBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final MagicImageView iconIv;

  private WorldItemAreaDataIpBinding(@NonNull AutoFrameLayout rootView,
      @NonNull MagicImageView iconIv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemAreaDataIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemAreaDataIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true the root is added to it
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.world_item_area_data_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemAreaDataIpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    // id is assigned before the lookup, so the error path after the block can report which view
    // was absent.
    missingId: {
      id = R.id.icon_iv;
      MagicImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not an AutoFrameLayout.
      return new WorldItemAreaDataIpBinding((AutoFrameLayout) rootView, iconIv);
    }
    // The message ends with the full resource name, of the form package:id/icon_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
