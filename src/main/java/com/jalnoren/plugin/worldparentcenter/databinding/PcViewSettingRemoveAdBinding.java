/*
 * Holds the pc_view_setting_remove_ad layout: a rounded linear root and a single ImageView found
 * by the iv_switch id. inflate builds the tree and forwards its root to bind. bind returns the
 * holder, or throws naming iv_switch when that view is absent.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;

public final class PcViewSettingRemoveAdBinding implements ViewBinding {
  @NonNull
  private final AutoRoundLinearLayout rootView;

  @NonNull
  public final ImageView ivSwitch;

  private PcViewSettingRemoveAdBinding(@NonNull AutoRoundLinearLayout rootView,
      @NonNull ImageView ivSwitch) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
  }

  @Override
  @NonNull
  public AutoRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcViewSettingRemoveAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcViewSettingRemoveAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the layout root itself. Attaching happens afterwards
    // only if requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.pc_view_setting_remove_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcViewSettingRemoveAdBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // The root must be an AutoRoundLinearLayout for this cast to succeed. getRoot returns it
      // with that type.
      return new PcViewSettingRemoveAdBinding((AutoRoundLinearLayout) rootView, ivSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
