/*
 * Binds the color_popup_simple_loading layout, a frame-layout root holding one ColorLoadingView.
 * The inflate methods build the tree and call bind, which either finds that view or throws an
 * error naming its id.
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
import com.jalnoren.color.widgets.ColorLoadingView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * 加载框
 */
public final class ColorPopupSimpleLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ColorLoadingView colorLoadingView;

  private ColorPopupSimpleLoadingBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ColorLoadingView colorLoadingView) {
    this.rootView = rootView;
    this.colorLoadingView = colorLoadingView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only sets layout parameters; the flag below decides whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.color_popup_simple_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view for the error message.
    int id;
    missingId: {
      id = R.id.color_loading_view;
      // A view with this id that is not a ColorLoadingView fails with ClassCastException at this
      // assignment.
      ColorLoadingView colorLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (colorLoadingView == null) {
        break missingId;
      }

      // This requires an AutoFrameLayout root; otherwise the cast throws.
      return new ColorPopupSimpleLoadingBinding((AutoFrameLayout) rootView, colorLoadingView);
    }
    // Only color_loading_view is checked, so it is the one id this message can name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
