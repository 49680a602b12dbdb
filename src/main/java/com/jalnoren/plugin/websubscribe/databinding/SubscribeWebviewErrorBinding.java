/*
 * Binds the web view error layout, whose only required child is the toolbar_back_imgview image,
 * exposed as ivBack. It follows the same flow as the subscribe screen binding: inflate unattached,
 * optionally add to the parent, then bind() resolves the child or throws NullPointerException
 * naming the missing id. The root AutoLinearLayout is returned by getRoot() and also held as
 * rootLL.
 */
package com.jalnoren.plugin.websubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.websubscribe.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class SubscribeWebviewErrorBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoRoundImageView ivBack;

  @NonNull
  public final AutoLinearLayout rootLL;

  private SubscribeWebviewErrorBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoRoundImageView ivBack, @NonNull AutoLinearLayout rootLL) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rootLL = rootLL;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeWebviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeWebviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToParent is passed as false; a true flag then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.subscribe_webview_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeWebviewErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before the id check.
      AutoLinearLayout rootLL = (AutoLinearLayout) rootView;

      // The field name differs from this id, so a failure message names toolbar_back_imgview, not
      // ivBack.
      id = R.id.toolbar_back_imgview;
      AutoRoundImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      return new SubscribeWebviewErrorBinding((AutoLinearLayout) rootView, ivBack, rootLL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
