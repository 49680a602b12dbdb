/*
 * Binds the color_item_bgm layout to a typed object with three required children under a
 * frame-layout root. inflate loads the layout and passes its root to bind. bind looks up iv_sound,
 * tv_title and v_bg in that order, and calls the private constructor only when all three exist.
 * The first missing id is named in a NullPointerException and no object is returned.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemBgmBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final KidsImageView ivSound;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Typed as plain View, so the view with this id may be of any class without failing the
   * assignment in bind.
   */
  @NonNull
  public final View vBg;

  /**
   * Private, so bind, having checked each child for null, is the only caller.
   */
  private ColorItemBgmBinding(@NonNull AutoFrameLayout rootView, @NonNull KidsImageView ivSound,
      @NonNull AutoTextView tvTitle, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivSound = ivSound;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root without attaching it. A non-null parent only
    // provides layout parameters for it.
    View root = inflater.inflate(R.layout.color_item_bgm, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBgmBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out with id set to that lookup's id. For example, if
    // tv_title is absent, iv_sound has already been found, v_bg is never looked up, and the
    // message names tv_title.
    missingId: {
      id = R.id.iv_sound;
      KidsImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Built only after all three lookups succeed. The root cast can still fail if the root is
      // not a frame layout.
      return new ColorItemBgmBinding((AutoFrameLayout) rootView, ivSound, tvTitle, vBg);
    }
    // Converts the leftover id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
