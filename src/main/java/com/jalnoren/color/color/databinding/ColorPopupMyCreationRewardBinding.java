/*
 * Binds the color_popup_my_creation_reward layout, whose FrameLayout root holds one required
 * KidsImageView. inflate builds the view and passes it to bind. bind throws a NullPointerException
 * if iv_reward is absent, and otherwise wraps both views.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;

public final class ColorPopupMyCreationRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KidsImageView ivReward;

  private ColorPopupMyCreationRewardBinding(@NonNull FrameLayout rootView,
      @NonNull KidsImageView ivReward) {
    this.rootView = rootView;
    this.ivReward = ivReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMyCreationRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMyCreationRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.color_popup_my_creation_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMyCreationRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.iv_reward;
      // The assignment casts to KidsImageView, so a view of another class with this id throws
      // ClassCastException.
      KidsImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout or a subclass. Any other root
      // throws ClassCastException.
      return new ColorPopupMyCreationRewardBinding((FrameLayout) rootView, ivReward);
    }
    // id can only be R.id.iv_reward here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
