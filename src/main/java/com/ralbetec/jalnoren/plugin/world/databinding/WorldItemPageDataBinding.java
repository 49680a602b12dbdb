/*
 * Binds the page data item layout, an AutoFrameLayout holding a background ImageView and a
 * RecyclerView for content. The inflate overloads inflate the layout, optionally attach it to the
 * parent, and pass the root to bind. bind looks up the two children in a fixed order and stops at
 * the first one that is missing. It then throws a NullPointerException that names the missing
 * view.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * <p>Description:页面数据项 </p>
 */
public final class WorldItemPageDataBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * <p>Description:背景 </p>
   */
  @NonNull
  public final ImageView backgroundIv;

  /**
   * <p>Description:内容 </p>
   */
  @NonNull
  public final RecyclerView rv;

  private WorldItemPageDataBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView backgroundIv, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.rv = rv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemPageDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemPageDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; when attachToParent is true the view is added
    // below, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.world_item_page_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemPageDataBinding bind(@NonNull View rootView) {
    // id holds the first child view id that could not be found
    int id;
    // The lookups run in order, background_iv then rv, and each break leaves id set to the view
    // just tried. For example, if background_iv is found but rv is not, id holds R.id.rv and the
    // message names rv.
    missingId: {
      id = R.id.background_iv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast to AutoFrameLayout, so a root of another type throws ClassCastException
      // even when both children exist.
      return new WorldItemPageDataBinding((AutoFrameLayout) rootView, backgroundIv, rv);
    }
    // getResourceName renders the id as a package:type/entry string for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
