/*
 * Binds the exit dialog layout to typed fields. inflate builds the tree from
 * R.layout.pc_dialog_exit and hands it to bind, which resolves five required children by id. These
 * are a rounded container, a button row, cancel and confirm text views, and one tip text view. It
 * returns a binding holding all five plus the AutoRelativeLayout root, or throws naming the first
 * child it could not find.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcDialogExitBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundRelativeLayout layLogout;

  @NonNull
  public final AutoLinearLayout llBtn;

  @NonNull
  public final AutoRoundTextView tvCancel;

  @NonNull
  public final AutoRoundTextView tvConfirm;

  @NonNull
  public final AutoTextView tvTipInfo;

  /**
   * Private, so a binding exists only after bind has found every child; the fields are final and
   * never change afterwards.
   */
  private PcDialogExitBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundRelativeLayout layLogout, @NonNull AutoLinearLayout llBtn,
      @NonNull AutoRoundTextView tvCancel, @NonNull AutoRoundTextView tvConfirm,
      @NonNull AutoTextView tvTipInfo) {
    this.rootView = rootView;
    this.layLogout = layLogout;
    this.llBtn = llBtn;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTipInfo = tvTipInfo;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcDialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcDialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pc_dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcDialogExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null. id then holds that view's id, so if
    // tv_tipInfo is the only child absent, the error names tv_tipInfo after the other four have
    // been found.
    missingId: {
      id = R.id.lay_logout;
      AutoRoundRelativeLayout layLogout = ViewBindings.findChildViewById(rootView, id);
      if (layLogout == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      AutoLinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AutoRoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AutoRoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tipInfo;
      AutoTextView tvTipInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipInfo == null) {
        break missingId;
      }

      // The root is cast to AutoRelativeLayout, so a layout whose root is of another type throws
      // ClassCastException here.
      return new PcDialogExitBinding((AutoRelativeLayout) rootView, layLogout, llBtn, tvCancel,
          tvConfirm, tvTipInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
