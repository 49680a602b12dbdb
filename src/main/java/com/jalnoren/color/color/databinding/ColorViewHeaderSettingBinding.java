/*
 * Binds the settings header layout, whose AutoRelativeLayout root holds one settings ImageView.
 * Both inflate overloads produce a root view and pass it to bind. bind looks up setting_iv beneath
 * that root and throws a NullPointerException naming the ID when it is absent.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorViewHeaderSettingBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView settingIv;

  private ColorViewHeaderSettingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView settingIv) {
    this.rootView = rootView;
    this.settingIv = settingIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewHeaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewHeaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_view_header_setting, parent, false);
    // Adding the view by hand after a detached inflate keeps the layout params the inflater built
    // from parent. When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewHeaderSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      // bind also accepts views from other sources, but the root must be an AutoRelativeLayout or
      // the cast throws.
      return new ColorViewHeaderSettingBinding((AutoRelativeLayout) rootView, settingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
