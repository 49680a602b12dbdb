/*
 * View binding for the account_popup_forgot layout. It holds email, code, password and
 * password-confirm input rows, confirm, back and close controls, and two tip texts. Inflating a
 * new tree or binding an existing one both end in bind. bind looks up eighteen child views in a
 * fixed order and throws a NullPointerException naming the first absent ID, so a binding is only
 * built with every view present. The root is kept both as the private rootView returned by getRoot
 * and as the public root field, and they are the same object.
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

public final class AccountPopupForgotBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView backTv;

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
  public final ImageView emailClearIv;

  @NonNull
  public final AutoEditText emailEt;

  @NonNull
  public final AutoLinearLayout emailLayout;

  @NonNull
  public final AutoEditText passwordConfirmEt;

  @NonNull
  public final ImageView passwordConfirmHideIv;

  @NonNull
  public final AutoLinearLayout passwordConfirmLayout;

  @NonNull
  public final AutoEditText passwordEt;

  @NonNull
  public final ImageView passwordHideIv;

  @NonNull
  public final AutoLinearLayout passwordLayout;

  @NonNull
  public final AutoRoundRelativeLayout popupLayout;

  /**
   * Not a looked-up child but the cast root view itself, identical to rootView.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView tipTv;

  @NonNull
  public final AutoTextView titleTipTv;

  /**
   * The constructor is private, so bind is its only caller. It stores each reference without
   * checks and relies on bind having found all eighteen children first. Adding a view to the
   * layout means adding a field, a parameter here, an assignment and a lookup in bind, all in
   * matching order.
   */
  private AccountPopupForgotBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView backTv, @NonNull ImageView closeIv, @NonNull AutoEditText codeEt,
      @NonNull AutoLinearLayout codeLayout, @NonNull AutoTextView codeSendTv,
      @NonNull AutoRoundTextView confirmTv, @NonNull ImageView emailClearIv,
      @NonNull AutoEditText emailEt, @NonNull AutoLinearLayout emailLayout,
      @NonNull AutoEditText passwordConfirmEt, @NonNull ImageView passwordConfirmHideIv,
      @NonNull AutoLinearLayout passwordConfirmLayout, @NonNull AutoEditText passwordEt,
      @NonNull ImageView passwordHideIv, @NonNull AutoLinearLayout passwordLayout,
      @NonNull AutoRoundRelativeLayout popupLayout, @NonNull AutoRelativeLayout root,
      @NonNull AutoTextView tipTv, @NonNull AutoTextView titleTipTv) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.closeIv = closeIv;
    this.codeEt = codeEt;
    this.codeLayout = codeLayout;
    this.codeSendTv = codeSendTv;
    this.confirmTv = confirmTv;
    this.emailClearIv = emailClearIv;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.passwordConfirmEt = passwordConfirmEt;
    this.passwordConfirmHideIv = passwordConfirmHideIv;
    this.passwordConfirmLayout = passwordConfirmLayout;
    this.passwordEt = passwordEt;
    this.passwordHideIv = passwordHideIv;
    this.passwordLayout = passwordLayout;
    this.popupLayout = popupLayout;
    this.root = root;
    this.tipTv = tipTv;
    this.titleTipTv = titleTipTv;
  }

  /**
   * Returns the same object as the public root field.
   */
  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupForgotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root element's layout attributes have no parent to resolve against,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attachment happens below
    // only on request, and parent must then be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.account_popup_forgot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupForgotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup, so a break out of the labelled block leaves it holding the
      // ID that failed. The code after the block turns that ID into the error message.
      id = R.id.back_tv;
      AutoRoundTextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      // closeIv and the other icon views are plain ImageViews, so the layout must declare those
      // IDs on an ImageView or a subclass, or the assignment fails with ClassCastException.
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

      id = R.id.email_clear_iv;
      ImageView emailClearIv = ViewBindings.findChildViewById(rootView, id);
      if (emailClearIv == null) {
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

      id = R.id.password_confirm_et;
      AutoEditText passwordConfirmEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmEt == null) {
        break missingId;
      }

      id = R.id.password_confirm_hide_iv;
      ImageView passwordConfirmHideIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmHideIv == null) {
        break missingId;
      }

      id = R.id.password_confirm_layout;
      AutoLinearLayout passwordConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmLayout == null) {
        break missingId;
      }

      id = R.id.password_et;
      AutoEditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_hide_iv;
      ImageView passwordHideIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordHideIv == null) {
        break missingId;
      }

      id = R.id.password_layout;
      AutoLinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // popup_layout is the last child looked up before the root; its declared type is the round
      // relative layout, unlike the plain relative layout used for the root.
      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // The root is not searched for: it is rootView cast once more, placed between popup_layout
      // and tip_tv in the alphabetical field order. A root of another type throws
      // ClassCastException here.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.tip_tv;
      AutoTextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // This is the final check. Once it passes, all eighteen children have been found and the
      // constructor can run.
      id = R.id.title_tip_tv;
      AutoTextView titleTipTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTipTv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, and rootView and root
      // receive the same object.
      return new AccountPopupForgotBinding((AutoRelativeLayout) rootView, backTv, closeIv, codeEt,
          codeLayout, codeSendTv, confirmTv, emailClearIv, emailEt, emailLayout, passwordConfirmEt,
          passwordConfirmHideIv, passwordConfirmLayout, passwordEt, passwordHideIv, passwordLayout,
          popupLayout, root, tipTv, titleTipTv);
    }
    // Example: if both code_et and tip_tv are missing, the break at code_et fires first, so the
    // message names only code_et, in getResourceName's package:type/entry form. The exception
    // reaches callers of either inflate overload too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
