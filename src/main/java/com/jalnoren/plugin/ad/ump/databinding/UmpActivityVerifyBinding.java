/*
 * View binding for the ump_activity_verify layout. inflate builds the view tree and hands its root
 * to bind, which looks up the required container child and pairs it with the root FrameLayout.
 * Callers use getRoot as the content view and llVerifyContainer to place the verify UI.
 */
package com.jalnoren.plugin.ad.ump.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.ad.ump.R;

@SuppressWarnings("all")
public final class UmpActivityVerifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llVerifyContainer;

  private UmpActivityVerifyBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llVerifyContainer) {
    this.rootView = rootView;
    this.llVerifyContainer = llVerifyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UmpActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UmpActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the layout's own root comes back rather than parent;
    // attaching is done by hand below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.ump_activity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UmpActivityVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a missing view to one shared error path; id keeps the id that
    // failed, so the exception names the resource.
    missingId: {
      id = R.id.ll_verify_container;
      LinearLayout llVerifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new UmpActivityVerifyBinding((FrameLayout) rootView, llVerifyContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
