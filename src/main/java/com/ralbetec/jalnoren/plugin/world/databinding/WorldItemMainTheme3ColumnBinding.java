/*
 * Wraps a layout whose root element is a WorldTheme3ColumnView and presents that single view as
 * both getRoot and columnView. The inflate overloads inflate the layout and pass the root to bind.
 * bind casts the root without any child lookup, so the layout's top element must be of that type.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldTheme3ColumnView;

/**
 * <p>Description:栏目视图 </p>
 */
public final class WorldItemMainTheme3ColumnBinding implements ViewBinding {
  @NonNull
  private final WorldTheme3ColumnView rootView;

  /**
   * <p>Description:栏目视图 </p>
   */
  @NonNull
  public final WorldTheme3ColumnView columnView;

  /**
   * bind supplies the same view for both parameters, so the two fields always point at one object.
   */
  private WorldItemMainTheme3ColumnBinding(@NonNull WorldTheme3ColumnView rootView,
      @NonNull WorldTheme3ColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldTheme3ColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainTheme3ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainTheme3ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while giving the parent keeps its layout params but leaves attachment to the
    // check below, which requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.world_item_main_theme3_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainTheme3ColumnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the column view, so no findViewById search is needed; a mismatched type
    // fails here with ClassCastException.
    WorldTheme3ColumnView columnView = (WorldTheme3ColumnView) rootView;

    return new WorldItemMainTheme3ColumnBinding((WorldTheme3ColumnView) rootView, columnView);
  }
}
