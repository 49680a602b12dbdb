/*
 * Binds the world_view_column_area_data layout into a caller's container. It exposes one
 * WorldNormalContentView and the AutoFrameLayout id classify_content_layout. inflate adds the
 * layout's views into parent and binds parent, so parent is the binding's root. bind looks up the
 * two ids in field order and throws a NullPointerException naming the first missing one.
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

public final class WorldViewColumnAreaDataBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoFrameLayout classifyContentLayout;

  private WorldViewColumnAreaDataBinding(@NonNull View rootView,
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
  public static WorldViewColumnAreaDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required: the layout is attached into parent and parent is what getRoot later returns.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this overload attaches the inflated views into it.
    inflater.inflate(R.layout.world_view_column_area_data, parent);
    // Binds the container itself; a view already in parent that carries one of the two ids can be
    // found in place of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static WorldViewColumnAreaDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked first, so a tree lacking both ids reports classify_content_item.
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

      // Reached only when both lookups succeed; rootView is kept as given, with no cast.
      return new WorldViewColumnAreaDataBinding(rootView, classifyContentItem,
          classifyContentLayout);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
