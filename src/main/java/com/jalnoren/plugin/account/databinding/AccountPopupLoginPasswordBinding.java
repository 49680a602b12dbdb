/*
 * Collects the views of the account_popup_login_password layout into final typed fields: thirteen
 * found by id below the root, plus the root itself. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to parent, and hand the view to bind(); callers with an
 * existing view call bind() directly. bind() resolves each id in a fixed order and throws at the
 * first that is absent. Only then does it build the instance through the private constructor, so
 * every field of a returned binding is non-null and never reassigned.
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

public final class AccountPopupLoginPasswordBinding implements ViewBinding {
  /**
   * Refers to the same view as root, set from the one cast in bind(); it backs getRoot().
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView btnTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView emailClearIv;

  @NonNull
  public final AutoEditText emailEt;

  @NonNull
  public final AutoLinearLayout emailLayout;

  @NonNull
  public final AutoTextView forgotTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final AutoEditText passwordEt;

  @NonNull
  public final ImageView passwordHideIv;

  @NonNull
  public final AutoLinearLayout passwordLayout;

  @NonNull
  public final AutoRoundRelativeLayout popupLayout;

  @NonNull
  public final AutoTextView privacyTv;

  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView tipTv;

  /**
   * Called solely from bind() once all thirteen lookups and the root cast succeed; it stores the
   * references without further checks.
   */
  private AccountPopupLoginPasswordBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView btnTv, @NonNull ImageView closeIv,
      @NonNull ImageView emailClearIv, @NonNull AutoEditText emailEt,
      @NonNull AutoLinearLayout emailLayout, @NonNull AutoTextView forgotTv,
      @NonNull ImageView logoIv, @NonNull AutoEditText passwordEt,
      @NonNull ImageView passwordHideIv, @NonNull AutoLinearLayout passwordLayout,
      @NonNull AutoRoundRelativeLayout popupLayout, @NonNull AutoTextView privacyTv,
      @NonNull AutoRelativeLayout root, @NonNull AutoTextView tipTv) {
    this.rootView = rootView;
    this.btnTv = btnTv;
    this.closeIv = closeIv;
    this.emailClearIv = emailClearIv;
    this.emailEt = emailEt;
    this.emailLayout = emailLayout;
    this.forgotTv = forgotTv;
    this.logoIv = logoIv;
    this.passwordEt = passwordEt;
    this.passwordHideIv = passwordHideIv;
    this.passwordLayout = passwordLayout;
    this.popupLayout = popupLayout;
    this.privacyTv = privacyTv;
    this.root = root;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are generated for the root and its layout_*
    // attributes are ignored; the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent.
    // Attaching, if asked, happens on the next line and then requires a non-null parent.
    View root = inflater.inflate(R.layout.account_popup_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupLoginPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.btn_tv;
      // findChildViewById searches rootView's descendants, not rootView, so the root element never
      // matches an id here and is obtained by cast below.
      AutoRoundTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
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

      id = R.id.forgot_tv;
      AutoTextView forgotTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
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

      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      AutoTextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      // This cast follows twelve lookups, so a root of the wrong type throws ClassCastException
      // only after btn_tv through privacy_tv were all found; tip_tv is checked after it.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.tip_tv;
      AutoTextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several share a type, such as the four
      // ImageView and three AutoTextView views, so swapping two would still compile and bind the
      // wrong view.
      return new AccountPopupLoginPasswordBinding((AutoRelativeLayout) rootView, btnTv, closeIv,
          emailClearIv, emailEt, emailLayout, forgotTv, logoIv, passwordEt, passwordHideIv,
          passwordLayout, popupLayout, privacyTv, root, tipTv);
    }
    // Example: if password_hide_iv is absent, the eight lookups before it passed and id equals
    // R.id.password_hide_iv, so the message ends with its full name in package:id/password_hide_iv
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
