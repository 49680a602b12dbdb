/*
 * Binds the world_view_home layout, whose views are inflated straight into a caller-supplied
 * container that then serves as the binding's root. inflate adds the layout to parent and passes
 * parent itself to bind. bind finds the four children by id and throws if any is absent, so every
 * field of a built binding is non-null.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.home.MainRecyclerView;

public final class WorldViewHomeBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type. When created through inflate it is the caller's
   * parent, so no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final MainRecyclerView mainRecyclerview;

  @NonNull
  public final RecyclerView tabRecyclerview;

  private WorldViewHomeBinding(@NonNull View rootView, @NonNull FrameLayout backgroundLayout,
      @NonNull LinearLayout llMenu, @NonNull MainRecyclerView mainRecyclerview,
      @NonNull RecyclerView tabRecyclerview) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.llMenu = llMenu;
    this.mainRecyclerview = mainRecyclerview;
    this.tabRecyclerview = tabRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // NullPointerException whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent as part of inflation. There is no unattached variant, and the binding's
    // root is parent, not a newly created top-level view.
    inflater.inflate(R.layout.world_view_home, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in the order background_layout, ll_menu, main_recyclerview, tab_recyclerview, and
    // id keeps the first one that came back null.
    missingId: {
      id = R.id.background_layout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.main_recyclerview;
      MainRecyclerView mainRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerview == null) {
        break missingId;
      }

      id = R.id.tab_recyclerview;
      RecyclerView tabRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerview == null) {
        break missingId;
      }

      return new WorldViewHomeBinding(rootView, backgroundLayout, llMenu, mainRecyclerview,
          tabRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
