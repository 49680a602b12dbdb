/*
 * Wraps the world_item_main_home_ip_column layout, whose root is a WorldIPColumnView, in a
 * binding. Either inflate overload inflates the layout and forwards the root to bind. bind casts
 * that root and keeps it in both rootView and columnView, so getRoot and columnView give the same
 * instance.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldIPColumnView;

public final class WorldItemMainHomeIpColumnBinding implements ViewBinding {
  @NonNull
  private final WorldIPColumnView rootView;

  @NonNull
  public final WorldIPColumnView columnView;

  private WorldItemMainHomeIpColumnBinding(@NonNull WorldIPColumnView rootView,
      @NonNull WorldIPColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldIPColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainHomeIpColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainHomeIpColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true the root is then
    // added by hand, and a null parent makes addView throw.
    View root = inflater.inflate(R.layout.world_item_main_home_ip_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainHomeIpColumnBinding bind(@NonNull View rootView) {
    // Fails fast with NullPointerException("rootView") on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the column view; a root of another type throws
    // ClassCastException.
    WorldIPColumnView columnView = (WorldIPColumnView) rootView;

    return new WorldItemMainHomeIpColumnBinding((WorldIPColumnView) rootView, columnView);
  }
}
