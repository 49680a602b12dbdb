/*
 * Binds the normal tab item layout, whose root is an AutoRoundRelativeLayout that also serves as
 * itemLayout and holds an AutoTextView with the id tv. The inflate overloads inflate the layout,
 * attach it to the parent if asked, and hand the root to bind. bind casts the root and then looks
 * up tv. It throws a NullPointerException naming tv when tv is absent.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * <p>Description:普通页面标签TAB </p>
 */
public final class WorldItemPageDataTabNormalBinding implements ViewBinding {
  @NonNull
  private final AutoRoundRelativeLayout rootView;

  @NonNull
  public final AutoRoundRelativeLayout itemLayout;

  /**
   * <p>Description:TAB标题 </p>
   */
  @NonNull
  public final AutoTextView tv;

  /**
   * When built by bind, rootView and itemLayout are the same object, because itemLayout is the
   * root cast.
   */
  private WorldItemPageDataTabNormalBinding(@NonNull AutoRoundRelativeLayout rootView,
      @NonNull AutoRoundRelativeLayout itemLayout, @NonNull AutoTextView tv) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tv = tv;
  }

  @Override
  @NonNull
  public AutoRoundRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemPageDataTabNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemPageDataTabNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false applies its layout params; the addView below runs for a true
    // flag and needs a non-null parent.
    View root = inflater.inflate(R.layout.world_item_page_data_tab_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemPageDataTabNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // itemLayout is the root itself, so it needs no lookup and cannot be missing; a root of
      // another type throws ClassCastException here, before tv is searched.
      AutoRoundRelativeLayout itemLayout = (AutoRoundRelativeLayout) rootView;

      id = R.id.tv;
      // tv is the only child looked up, so id can only ever name tv when the block is broken out
      // of.
      AutoTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new WorldItemPageDataTabNormalBinding((AutoRoundRelativeLayout) rootView, itemLayout,
          tv);
    }
    // The numeric id is turned into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
