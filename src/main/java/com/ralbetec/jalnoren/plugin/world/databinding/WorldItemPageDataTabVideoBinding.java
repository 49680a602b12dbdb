/*
 * Binds the video tab item layout, an AutoFrameLayout root that also serves as itemLayout and
 * holds a WorldPageDataTabView with the id tabView. The inflate overloads inflate the layout,
 * optionally attach it to the parent, and pass the root to bind. bind casts the root and then
 * searches for tabView. It throws a NullPointerException naming tabView if that view is absent.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldPageDataTabView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * <p>Description:视频页面标签TAB </p>
 */
public final class WorldItemPageDataTabVideoBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoFrameLayout itemLayout;

  /**
   * <p>Description:TAB视图 </p>
   */
  @NonNull
  public final WorldPageDataTabView tabView;

  /**
   * bind passes the root twice, once as rootView and once as itemLayout, so both fields hold one
   * view.
   */
  private WorldItemPageDataTabVideoBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoFrameLayout itemLayout, @NonNull WorldPageDataTabView tabView) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemPageDataTabVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemPageDataTabVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params at inflation; attaching is done below when
    // requested, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.world_item_page_data_tab_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemPageDataTabVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root supplies itemLayout without a lookup; a root that is not an
      // AutoFrameLayout throws ClassCastException before tabView is searched.
      AutoFrameLayout itemLayout = (AutoFrameLayout) rootView;

      id = R.id.tabView;
      // tabView is the only child looked up, so a failure here is the only way to reach the
      // exception below.
      WorldPageDataTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      return new WorldItemPageDataTabVideoBinding((AutoFrameLayout) rootView, itemLayout, tabView);
    }
    // The resource name of the missing id goes into the message in place of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
