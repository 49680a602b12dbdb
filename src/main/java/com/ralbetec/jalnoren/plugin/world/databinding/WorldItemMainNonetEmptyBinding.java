/*
 * Binds the world_item_main_nonet_empty layout, an AutoFrameLayout root that holds an
 * AutoRoundImageView with id iv. inflate inflates the layout and passes the root to bind, which
 * also accepts a root inflated elsewhere. bind looks up the image by id and returns a binding
 * holding it and the root. If that child is absent, it throws a NullPointerException naming its
 * id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class WorldItemMainNonetEmptyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoRoundImageView iv;

  private WorldItemMainNonetEmptyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoRoundImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainNonetEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainNonetEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the root is added to it
    // next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.world_item_main_nonet_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainNonetEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    // id is set before the search, so after a break it still identifies the view that could not be
    // found.
    missingId: {
      id = R.id.iv;
      AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AutoFrameLayout.
      return new WorldItemMainNonetEmptyBinding((AutoFrameLayout) rootView, iv);
    }
    // getResourceName turns the id into its full name, of the form package:id/iv, which is
    // appended to the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
