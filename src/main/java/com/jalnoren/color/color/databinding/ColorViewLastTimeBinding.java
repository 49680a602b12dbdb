/*
 * Binds the last-time label layout, exposing one AutoRoundTextView. inflate attaches the layout's
 * views into parent, and bind then searches parent. The binding's root is therefore the caller's
 * parent rather than a newly created view.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;

import java.util.Objects;

public final class ColorViewLastTimeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoRoundTextView lastTimeTv;

  private ColorViewLastTimeBinding(@NonNull View rootView,
      @NonNull AutoRoundTextView lastTimeTv) {
    this.rootView = rootView;
    this.lastTimeTv = lastTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLastTimeBinding bind(@NonNull View rootView) {
    int id;
    // If last_time_tv is not under rootView, control leaves the block and the exception reports
    // that ID's full resource name.
    missingId: {
      id = R.id.last_time_tv;
      AutoRoundTextView lastTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastTimeTv == null) {
        break missingId;
      }

      return new ColorViewLastTimeBinding(rootView, lastTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorViewLastTimeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required, since the views are inflated straight into it and it also serves as
    // the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.color_view_last_time, parent);
    return ColorViewLastTimeBinding.bind(parent);
  }
}
