/*
 * Binds the delete-confirmation dialog layout to typed fields. The fields are a rounded container,
 * a button row with cancel and confirm text views, and title and content text views. inflate
 * builds the tree from R.layout.pc_dialog_delete_confirm and passes it to bind, which looks up the
 * six children by id and fails with an exception on the first one not found. The ids lay_logout,
 * ll_btn, tv_cancel and tv_confirm are the same ones the exit dialog binding uses, so both
 * bindings expose fields with matching names and types.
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

public final class PcDialogDeleteConfirmBinding implements ViewBinding {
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
  public final AutoTextView tvContent;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Private; instances only come out of bind, after all six lookups have returned non-null views.
   */
  private PcDialogDeleteConfirmBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundRelativeLayout layLogout, @NonNull AutoLinearLayout llBtn,
      @NonNull AutoRoundTextView tvCancel, @NonNull AutoRoundTextView tvConfirm,
      @NonNull AutoTextView tvContent, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.layLogout = layLogout;
    this.llBtn = llBtn;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; a dialog can take getRoot() as its content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching resolves layout params; attachment is done by
    // addView only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.pc_dialog_delete_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcDialogDeleteConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block turns any null lookup into a jump to the exception below. Because id is
    // assigned before each lookup, the message always names the view that failed: for a layout
    // lacking tv_content, lay_logout through tv_confirm pass and the error names tv_content.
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

      id = R.id.tv_content;
      AutoTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root view to be an AutoRelativeLayout; otherwise this cast throws
      // ClassCastException instead of the missing-view exception.
      return new PcDialogDeleteConfirmBinding((AutoRelativeLayout) rootView, layLogout, llBtn,
          tvCancel, tvConfirm, tvContent, tvTitle);
    }
    // getResourceName turns the numeric id into its package:id/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
