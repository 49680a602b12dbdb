/*
 * Binds the service layout, whose root must be an AutoRelativeLayout, and exposes its one required
 * image view, service_notice_iv. inflate builds the tree and bind performs the lookup, throwing a
 * NullPointerException with the resource name if the view is missing.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class GpViewServiceBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView serviceNoticeIv;

  private GpViewServiceBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView serviceNoticeIv) {
    this.rootView = rootView;
    this.serviceNoticeIv = serviceNoticeIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpViewServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpViewServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the bound view is the layout root. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gp_view_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpViewServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.service_notice_iv;
      ImageView serviceNoticeIv = ViewBindings.findChildViewById(rootView, id);
      if (serviceNoticeIv == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException for any view type other than
      // AutoRelativeLayout.
      return new GpViewServiceBinding((AutoRelativeLayout) rootView, serviceNoticeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
