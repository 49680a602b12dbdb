/*
 * Holds the four named children of the world_view_page_data_tab layout, whose root is an
 * AutoRelativeLayout. Unlike the attaching inflate of the sibling bindings, inflate here builds a
 * standalone root, adds it to a parent only on request, and binds the new root. bind checks each
 * child in order and then casts the root, throwing on the first missing id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldViewPageDataTabBinding implements ViewBinding {
  /**
   * Typed as AutoRelativeLayout, so getRoot returns the concrete layout without a cast by the
   * caller.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView animateLayout;

  @NonNull
  public final ImageView icon;

  /**
   * Filled from the view whose id is layout.
   */
  @NonNull
  public final AutoRelativeLayout layout_2;

  @NonNull
  public final AutoTextView tvTitle;

  private WorldViewPageDataTabBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView animateLayout, @NonNull ImageView icon,
      @NonNull AutoRelativeLayout layout_2, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.animateLayout = animateLayout;
    this.icon = icon;
    this.layout_2 = layout_2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewPageDataTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built on its own and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldViewPageDataTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in this call, so the inflater returns the layout's own root and
    // bind runs against it rather than against parent.
    View root = inflater.inflate(R.layout.world_view_page_data_tab, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldViewPageDataTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.animate_layout;
      ImageView animateLayout = ViewBindings.findChildViewById(rootView, id);
      if (animateLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      AutoRelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be an AutoRelativeLayout; it runs only after all four
      // lookups succeed, and a different root type fails with ClassCastException.
      return new WorldViewPageDataTabBinding((AutoRelativeLayout) rootView, animateLayout, icon,
          layout2, tvTitle);
    }
    // id still holds the last id attempted, which is the missing one, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
