/*
 * Exposes the views of the account_popup_login_code layout as final typed fields: ten descendants
 * matched by id, plus the root layout. The two inflate overloads inflate the layout detached,
 * attach it to parent only on request, and pass the result to bind(). bind() can also be used on
 * its own with a view inflated elsewhere. Lookups run in a fixed order and stop at the first
 * absent id, which is turned into an exception naming that resource; otherwise the private
 * constructor stores every view, so no field of an instance is null.
 */
package com.jalnoren.plugin.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.account.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoEditText;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AccountPopupLoginCodeBinding implements ViewBinding {
  /**
   * Private twin of root; the same cast object is stored in both, and getRoot() returns this
   * field.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoEditText codeEt;

  @NonNull
  public final AutoLinearLayout codeLayout;

  @NonNull
  public final AutoTextView codeSendTv;

  @NonNull
  public final AutoRoundTextView confirmTv;

  @NonNull
  public final AutoEditText emailEt;

  @NonNull
  public final AutoLinearLayout emailLayout;

  @NonNull
  public final AutoRoundRelativeLayout popupLayout;

  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView tipTv;

  @NonNull
  public final AutoTextView titleTipTv;

  /**
   * Only bind() calls this, and only once all ten lookups and the root cast have succeeded.
   */
  private AccountPopupLoginCodeBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull AutoEditText codeEt,
      @NonNull AutoLinearLayout codeLayout, @NonNull AutoTextView codeSendTv,
      @NonNull AutoRoundTextView confirmTv, @NonNull AutoEditText emailEt,
      @NonNull AutoLinearLayout emailLayout, @NonNull AutoRoundRelativeLayout popupLayout,
      @NonNull AutoRelativeLayout root, @NonNull AutoTextView tipTv,
      @NonNull AutoTextView titleTipTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.codeEt = codeEt;
    this.codeLayout = codeLayout;
    this.codeSendTv = codeSendTv;
    this.confirmTv = confirmTv;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.popupLayout = popupLayout;
    this.root = root;
    this.tipTv = tipTv;
    this.titleTipTv = titleTipTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes have no container to resolve against and
    // are dropped; the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, so the call returns the layout root, not
    // parent. The manual addView below then attaches it when asked, and needs parent non-null in
    // that case.
    View root = inflater.inflate(R.layout.account_popup_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupLoginCodeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.close_iv;
      // findChildViewById looks below rootView only, so an id set on the root element itself would
      // not be found here; the root is taken by cast instead.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.code_et;
      AutoEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.code_layout;
      AutoLinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_send_tv;
      AutoTextView codeSendTv = ViewBindings.findChildViewById(rootView, id);
      if (codeSendTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      AutoRoundTextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.email_et;
      AutoEditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.email_layout;
      AutoLinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // The cast runs after eight lookups and before tip_tv and title_tip_tv, so a wrong root type
      // surfaces as ClassCastException only if close_iv through popup_layout were all found.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.tip_tv;
      AutoTextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.title_tip_tv;
      AutoTextView titleTipTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTipTv == null) {
        break missingId;
      }

      return new AccountPopupLoginCodeBinding((AutoRelativeLayout) rootView, closeIv, codeEt,
          codeLayout, codeSendTv, confirmTv, emailEt, emailLayout, popupLayout, root, tipTv,
          titleTipTv);
    }
    // Example: if code_send_tv is missing, close_iv, code_et and code_layout were found and id is
    // R.id.code_send_tv, so getResourceName yields its package:id/code_send_tv name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
