/*
 * Binds the world_view_column_ip layout into a caller's container and exposes its single
 * WorldNormalContentView, id classify_content_item. inflate puts the layout's views inside parent
 * and binds parent, so getRoot returns that container. bind throws a NullPointerException naming
 * the id when the view is absent.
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

import java.util.Objects;

public final class WorldViewColumnIpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  private WorldViewColumnIpBinding(@NonNull View rootView,
      @NonNull WorldNormalContentView classifyContentItem) {
    this.rootView = rootView;
    this.classifyContentItem = classifyContentItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnIpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be omitted, since the layout is inflated into it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_column_ip, parent);
    // Searches the container it was given, so an existing view with classify_content_item inside
    // parent can be returned in place of the new one.
    return bind(parent);
  }

  @NonNull
  public static WorldViewColumnIpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.classify_content_item;
      WorldNormalContentView classifyContentItem = ViewBindings.findChildViewById(rootView, id);
      // The only lookup, so a failure here always names classify_content_item.
      if (classifyContentItem == null) {
        break missingId;
      }

      return new WorldViewColumnIpBinding(rootView, classifyContentItem);
    }
    // Converts the id into its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
