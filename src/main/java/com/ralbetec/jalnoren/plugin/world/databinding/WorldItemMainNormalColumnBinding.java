/*
 * Wraps the world_item_main_normal_column layout, whose root is a WorldNormalColumnView, in a
 * typed binding. The inflate overloads inflate the layout and pass its root to bind. bind casts
 * the root and stores it in both rootView and columnView, so getRoot and columnView always return
 * the same object.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldNormalColumnView;

public final class WorldItemMainNormalColumnBinding implements ViewBinding {
  @NonNull
  private final WorldNormalColumnView rootView;

  @NonNull
  public final WorldNormalColumnView columnView;

  private WorldItemMainNormalColumnBinding(@NonNull WorldNormalColumnView rootView,
      @NonNull WorldNormalColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldNormalColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainNormalColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainNormalColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without adding it. A true attachToParent
    // triggers the explicit addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.world_item_main_normal_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainNormalColumnBinding bind(@NonNull View rootView) {
    // A null root is rejected with NullPointerException("rootView") before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException; there is no child search because the root is
    // the column view.
    WorldNormalColumnView columnView = (WorldNormalColumnView) rootView;

    return new WorldItemMainNormalColumnBinding((WorldNormalColumnView) rootView, columnView);
  }
}
