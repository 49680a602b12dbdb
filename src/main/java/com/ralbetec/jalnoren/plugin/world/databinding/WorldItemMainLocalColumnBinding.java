/*
 * Wraps the world_item_main_local_column layout, whose root is a WorldLocalColumnView, in a
 * binding. The inflate overloads inflate the layout and pass the root to bind. bind casts it once
 * and keeps it as both rootView and columnView, so the root and the column view are one object.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldLocalColumnView;

public final class WorldItemMainLocalColumnBinding implements ViewBinding {
  @NonNull
  private final WorldLocalColumnView rootView;

  @NonNull
  public final WorldLocalColumnView columnView;

  private WorldItemMainLocalColumnBinding(@NonNull WorldLocalColumnView rootView,
      @NonNull WorldLocalColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldLocalColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainLocalColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainLocalColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params at this point; with attachToParent true the root
    // is added afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.world_item_main_local_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainLocalColumnBinding bind(@NonNull View rootView) {
    // Throws NullPointerException("rootView") before the cast when given a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The column view is the root itself, so no id lookup is done; a root of another class throws
    // ClassCastException.
    WorldLocalColumnView columnView = (WorldLocalColumnView) rootView;

    return new WorldItemMainLocalColumnBinding((WorldLocalColumnView) rootView, columnView);
  }
}
