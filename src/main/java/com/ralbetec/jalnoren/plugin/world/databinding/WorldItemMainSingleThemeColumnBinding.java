/*
 * Wraps a layout whose top element is itself a WorldSingleThemeColumnView, and exposes that one
 * view both as the binding root and as columnView. Both inflate overloads end in bind. bind casts
 * the root instead of searching its children, so a layout with any other root type makes bind
 * throw ClassCastException.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldSingleThemeColumnView;

/**
 * <p>Description:栏目视图 </p>
 */
public final class WorldItemMainSingleThemeColumnBinding implements ViewBinding {
  @NonNull
  private final WorldSingleThemeColumnView rootView;

  /**
   * <p>Description:栏目视图 </p>
   */
  @NonNull
  public final WorldSingleThemeColumnView columnView;

  /**
   * Only bind calls this constructor, and it passes the same view twice, so rootView and
   * columnView are always one object.
   */
  private WorldItemMainSingleThemeColumnBinding(@NonNull WorldSingleThemeColumnView rootView,
      @NonNull WorldSingleThemeColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldSingleThemeColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainSingleThemeColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainSingleThemeColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so its layout params apply to the root; attachment happens
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.world_item_main_single_theme_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainSingleThemeColumnBinding bind(@NonNull View rootView) {
    // An explicit null check gives a NullPointerException naming rootView before the cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    WorldSingleThemeColumnView columnView = (WorldSingleThemeColumnView) rootView;

    return new WorldItemMainSingleThemeColumnBinding((WorldSingleThemeColumnView) rootView,
        columnView);
  }
}
