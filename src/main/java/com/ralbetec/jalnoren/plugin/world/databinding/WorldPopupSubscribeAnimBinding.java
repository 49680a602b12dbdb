/*
 * Binds the world_popup_subscribe_anim layout: a relative-layout root holding one
 * FixMagicImageView for the animation. Both inflate forms end in bind, which requires anim_iv
 * beneath the root. If anim_iv is not found, bind throws a NullPointerException naming that id.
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
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class WorldPopupSubscribeAnimBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final FixMagicImageView animIv;

  private WorldPopupSubscribeAnimBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull FixMagicImageView animIv) {
    this.rootView = rootView;
    this.animIv = animIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupSubscribeAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupSubscribeAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps inflation and attachment separate. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.world_popup_subscribe_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupSubscribeAnimBinding bind(@NonNull View rootView) {
    int id;
    // The only exit without a result is the break below, so the error path always reports anim_iv.
    missingId: {
      id = R.id.anim_iv;
      FixMagicImageView animIv = ViewBindings.findChildViewById(rootView, id);
      if (animIv == null) {
        break missingId;
      }

      // A root that is not an AutoRelativeLayout throws ClassCastException here.
      return new WorldPopupSubscribeAnimBinding((AutoRelativeLayout) rootView, animIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
