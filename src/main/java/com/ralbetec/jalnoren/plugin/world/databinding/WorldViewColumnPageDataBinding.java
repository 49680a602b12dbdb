/*
 * Binds the two children of the page-data column layout, a content view and its frame container,
 * to typed final fields. inflate attaches the layout into the given parent and then binds that
 * parent, so getRoot returns the caller's container. bind either returns a binding with both
 * fields set or throws a NullPointerException naming the missing child.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldNormalContentView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.Objects;

public final class WorldViewColumnPageDataBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoFrameLayout classifyContentLayout;

  /**
   * Private so only bind, once both views are found, can create an instance.
   */
  private WorldViewColumnPageDataBinding(@NonNull View rootView,
      @NonNull WorldNormalContentView classifyContentItem,
      @NonNull AutoFrameLayout classifyContentLayout) {
    this.rootView = rootView;
    this.classifyContentItem = classifyContentItem;
    this.classifyContentLayout = classifyContentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnPageDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, the inflated views are attached to it, so the next line binds parent
    // rather than the inflater's result.
    inflater.inflate(R.layout.world_view_column_page_data, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewColumnPageDataBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // id is set before the lookup so a break leaves it naming this view; classify_content_item
      // is checked first and is the one reported when both are absent.
      id = R.id.classify_content_item;
      WorldNormalContentView classifyContentItem = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentItem == null) {
        break missingId;
      }

      id = R.id.classify_content_layout;
      AutoFrameLayout classifyContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentLayout == null) {
        break missingId;
      }

      return new WorldViewColumnPageDataBinding(rootView, classifyContentItem,
          classifyContentLayout);
    }
    // Reached only after a break; the missing id's full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
