/*
 * Binds the two children of the new-live column layout, a content view and its frame container, to
 * typed final fields. inflate attaches the layout into the given parent and then binds that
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

public final class WorldViewColumnNewLiveBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoFrameLayout classifyContentLayout;

  /**
   * Private so only bind, after finding both views, can create an instance.
   */
  private WorldViewColumnNewLiveBinding(@NonNull View rootView,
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
  public static WorldViewColumnNewLiveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent, which is why parent, not the return
    // value, is what gets bound.
    inflater.inflate(R.layout.world_view_column_new_live, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewColumnNewLiveBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // id is set before the lookup so a break leaves it naming this view; classify_content_item
      // is checked first, so it is reported when both are missing.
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

      return new WorldViewColumnNewLiveBinding(rootView, classifyContentItem,
          classifyContentLayout);
    }
    // Reached only through a break; the full resource name of the missing id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
