/*
 * Binds the tab item layout, an AutoFrameLayout that holds a FixMagicImageView with the id icon.
 * Each inflate overload inflates the layout, adds it to the parent if asked, and hands the root to
 * bind. bind looks up the icon and builds the binding, or throws if the icon is absent.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.FixMagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * <p>Description:世界自定义Tab </p>
 */
public final class WorldItemMainTabBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * <p>Description:图标 </p>
   */
  @NonNull
  public final FixMagicImageView icon;

  private WorldItemMainTabBinding(@NonNull AutoFrameLayout rootView,
      @NonNull FixMagicImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldItemMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldItemMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets its layout params apply; a true
    // attachToParent adds the view afterwards and so needs a non-null parent.
    View root = inflater.inflate(R.layout.world_item_main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldItemMainTabBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return, and id is left naming the view that
    // was not found.
    missingId: {
      id = R.id.icon;
      FixMagicImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast, so a root that is not an AutoFrameLayout throws ClassCastException even
      // when icon is found.
      return new WorldItemMainTabBinding((AutoFrameLayout) rootView, icon);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
