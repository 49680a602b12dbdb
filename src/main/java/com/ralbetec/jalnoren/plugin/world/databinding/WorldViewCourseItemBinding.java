/*
 * Wraps the one required child of the world_view_course_item layout, an image view with id icon,
 * found either on an existing view through bind or after inflating into a parent through inflate.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;

import java.util.Objects;

public final class WorldViewCourseItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView icon;

  private WorldViewCourseItemBinding(@NonNull View rootView, @NonNull KidsImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewCourseItemBinding bind(@NonNull View rootView) {
    // With a single lookup, reaching the throw can only mean the icon view is absent, so id is
    // always R.id.icon there.
    int id;
    missingId: {
      id = R.id.icon;
      KidsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new WorldViewCourseItemBinding(rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorldViewCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout's views are added to parent, which becomes the root of the returned binding.
    inflater.inflate(R.layout.world_view_course_item, parent);
    return WorldViewCourseItemBinding.bind(parent);
  }
}
