/*
 * Wraps the world_item_area_data_column layout, whose root is itself a WorldAreaDataColumnView, in
 * a typed binding. The inflate overloads inflate that layout and pass its root to bind. bind casts
 * the root and stores it as both rootView and columnView, so getRoot and columnView return the
 * same object.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldAreaDataColumnView;

public final class WorldItemAreaDataColumnBinding implements ViewBinding {
  @NonNull
  private final WorldAreaDataColumnView rootView;

  @NonNull
  public final WorldAreaDataColumnView columnView;

  private WorldItemAreaDataColumnBinding(@NonNull WorldAreaDataColumnView rootView,
      @NonNull WorldAreaDataColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldAreaDataColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemAreaDataColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemAreaDataColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the root is added
    // afterwards, and a null parent then fails in addView.
    View root = inflater.inflate(R.layout.world_item_area_data_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemAreaDataColumnBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is "rootView", before any cast
    // is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException; there is no child lookup because the
    // column view is the root.
    WorldAreaDataColumnView columnView = (WorldAreaDataColumnView) rootView;

    return new WorldItemAreaDataColumnBinding((WorldAreaDataColumnView) rootView, columnView);
  }
}
