/*
 * Binds the ordinary page column layout, whose root element is a WorldPageDataColumnView; that one
 * view serves both as getRoot and as columnView. The inflate overloads forward the inflated root
 * to bind. bind casts the root and performs no child search, so a root of any other type fails
 * with ClassCastException.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldPageDataColumnView;

/**
 * <p>Description:普通页面栏目视图 </p>
 */
public final class WorldItemPageDataColumnBinding implements ViewBinding {
  @NonNull
  private final WorldPageDataColumnView rootView;

  /**
   * <p>Description:栏目视图 </p>
   */
  @NonNull
  public final WorldPageDataColumnView columnView;

  /**
   * Only bind constructs this, always with the same view for both parameters.
   */
  private WorldItemPageDataColumnBinding(@NonNull WorldPageDataColumnView rootView,
      @NonNull WorldPageDataColumnView columnView) {
    this.rootView = rootView;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public WorldPageDataColumnView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemPageDataColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemPageDataColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; a true attachToParent adds the view afterwards
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.world_item_page_data_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemPageDataColumnBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the column view is the layout's root element.
    WorldPageDataColumnView columnView = (WorldPageDataColumnView) rootView;

    return new WorldItemPageDataColumnBinding((WorldPageDataColumnView) rootView, columnView);
  }
}
