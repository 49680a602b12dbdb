/*
 * Binds a layout whose only element of interest is its root, a WorldTheme4HeaderColumnView, which
 * is returned by getRoot and also held as columnView. Each inflate overload inflates the layout
 * and forwards the root to bind. bind relies on a cast alone, so it throws ClassCastException when
 * the root is of a different type.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldTheme4HeaderColumnView;

/**
 * <p>Description:栏目视图 </p>
 */
public final class WorldItemMainTheme4HeaderColumnBinding implements ViewBinding {
  @NonNull
  private final WorldTheme4HeaderColumnView rootView;

  /**
   * <p>Description:栏目视图 </p>
   */
  @NonNull
  public final WorldTheme4HeaderColumnView columnView;

  /**
   * Reached only from bind, with one view passed in both positions.
   */
  private WorldItemMainTheme4HeaderColumnBinding(@NonNull WorldTheme4HeaderColumnView rootView,
      @NonNull WorldTheme4HeaderColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldTheme4HeaderColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainTheme4HeaderColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainTheme4HeaderColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params here; the manual addView below runs
    // when attachToParent is true and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.world_item_main_theme4_header_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainTheme4HeaderColumnBinding bind(@NonNull View rootView) {
    // A null root fails fast with a NullPointerException whose message is rootView, before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting the root itself stands in for a child lookup, because the column view is the
    // layout's top element.
    WorldTheme4HeaderColumnView columnView = (WorldTheme4HeaderColumnView) rootView;

    return new WorldItemMainTheme4HeaderColumnBinding((WorldTheme4HeaderColumnView) rootView,
        columnView);
  }
}
