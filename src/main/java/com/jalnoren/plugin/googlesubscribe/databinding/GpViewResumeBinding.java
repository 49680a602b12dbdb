/*
 * Binds the resume view layout by inflating it straight into a required parent and exposing its
 * single text view, resume_tv.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class GpViewResumeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoTextView resumeTv;

  private GpViewResumeBinding(@NonNull View rootView, @NonNull AutoTextView resumeTv) {
    this.rootView = rootView;
    this.resumeTv = resumeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GpViewResumeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent, so bind searches from parent and
    // getRoot returns the parent itself rather than a separate layout root.
    inflater.inflate(R.layout.gp_view_resume, parent);
    return bind(parent);
  }

  @NonNull
  public static GpViewResumeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.resume_tv;
      AutoTextView resumeTv = ViewBindings.findChildViewById(rootView, id);
      if (resumeTv == null) {
        break missingId;
      }

      return new GpViewResumeBinding(rootView, resumeTv);
    }
    // Only reached when resume_tv is absent; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
