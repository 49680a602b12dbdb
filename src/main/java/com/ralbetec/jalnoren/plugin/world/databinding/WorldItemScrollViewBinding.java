/*
 * Binds the scroll item layout, whose root element is a WorldScrollItemView, and exposes only that
 * root through getRoot. The inflate overloads forward the inflated root to bind. bind checks for
 * null and then casts, so a root of another type throws ClassCastException.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldScrollItemView;

/**
 * <p>Description:滚动视图项 </p>
 */
public final class WorldItemScrollViewBinding implements ViewBinding {
  @NonNull
  private final WorldScrollItemView rootView;

  /**
   * Unlike the column bindings, no child field is kept; callers reach the view only through
   * getRoot.
   */
  private WorldItemScrollViewBinding(@NonNull WorldScrollItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WorldScrollItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent adds the view below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.world_item_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemScrollViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WorldItemScrollViewBinding((WorldScrollItemView) rootView);
  }
}
