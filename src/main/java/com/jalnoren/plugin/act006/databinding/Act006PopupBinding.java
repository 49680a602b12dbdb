/*
 * Holds typed references to the views of the act006_popup layout. inflate inflates the layout
 * unattached, adds it to the parent only when asked, then hands it to bind. bind looks up each
 * required child by ID and either builds the binding or throws a NullPointerException naming the
 * first ID not found. The root view itself serves as popupLayout.
 */
package com.jalnoren.plugin.act006.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.act006.R;
import com.jalnoren.widgets.pag.PagView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;

public final class Act006PopupBinding implements ViewBinding {
  /**
   * The same object as popupLayout; both come from the root passed to bind.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final View btnView;

  @NonNull
    public final AutoStrokeTextView daysTv;

  @NonNull
    public final AutoConstraintLayout popupContentLayout;

  @NonNull
    public final AutoConstraintLayout popupLayout;

  @NonNull
    public final PagView unlockIv;

  private Act006PopupBinding(@NonNull AutoConstraintLayout rootView, @NonNull View btnView,
      @NonNull AutoStrokeTextView daysTv, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull AutoConstraintLayout popupLayout, @NonNull PagView unlockIv) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.daysTv = daysTv;
    this.popupContentLayout = popupContentLayout;
    this.popupLayout = popupLayout;
    this.unlockIv = unlockIv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Act006PopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Act006PopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater apply the parent's layout params without attaching, and the
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.act006_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Act006PopupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so the constructor is never
    // reached with a null view.
    missingId: {
      id = R.id.btn_view;
      View btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.days_tv;
      AutoStrokeTextView daysTv = ViewBindings.findChildViewById(rootView, id);
      if (daysTv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoConstraintLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // There is no lookup here: the root must itself be an AutoConstraintLayout, otherwise the
      // cast throws ClassCastException rather than the missing-view error.
      AutoConstraintLayout popupLayout = (AutoConstraintLayout) rootView;

      id = R.id.unlock_iv;
      PagView unlockIv = ViewBindings.findChildViewById(rootView, id);
      if (unlockIv == null) {
        break missingId;
      }

      return new Act006PopupBinding((AutoConstraintLayout) rootView, btnView, daysTv,
          popupContentLayout, popupLayout, unlockIv);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
