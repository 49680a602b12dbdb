/*
 * Binds the world_view_item_ip layout into a caller-supplied container. inflate attaches the
 * layout to parent and binds parent as the root. bind requires both content_layout and icon_iv to
 * be found before it builds a binding.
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
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class WorldViewItemIpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoFrameLayout contentLayout;

  @NonNull
  public final KidsImageView iconIv;

  private WorldViewItemIpBinding(@NonNull View rootView, @NonNull AutoFrameLayout contentLayout,
      @NonNull KidsImageView iconIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconIv = iconIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewItemIpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime guard behind the unenforced @NonNull. The binding cannot exist without a container,
    // since parent becomes its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.world_view_item_ip, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewItemIpBinding bind(@NonNull View rootView) {
    int id;
    // If content_layout is missing, id still holds its id at the break, so the message names
    // content_layout even when icon_iv is absent too.
    missingId: {
      id = R.id.content_layout;
      AutoFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      KidsImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type works as the root.
      return new WorldViewItemIpBinding(rootView, contentLayout, iconIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
