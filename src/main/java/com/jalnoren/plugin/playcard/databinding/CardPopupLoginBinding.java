/*
 * View binding for the login popup layout. It inflates card_popup_login, finds six child views by
 * id, and keeps them in final fields next to the root. Callers either inflate through this class
 * or pass an already inflated root to bind. Both paths end in bind, which returns a fully filled
 * binding or throws, naming the first child it could not find.
 */
package com.jalnoren.plugin.playcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.playcard.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class CardPopupLoginBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoTextView btnTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final AutoTextView loginTv;

  @NonNull
  public final AutoConstraintLayout popupLayout;

  @NonNull
  public final AutoRoundTextView titleTv;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the whole life of the binding.
   */
  private CardPopupLoginBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoTextView btnTv, @NonNull ImageView closeIv, @NonNull AutoTextView contentTv,
      @NonNull AutoTextView loginTv, @NonNull AutoConstraintLayout popupLayout,
      @NonNull AutoRoundTextView titleTv) {
    this.rootView = rootView;
    this.btnTv = btnTv;
    this.closeIv = closeIv;
    this.contentTv = contentTv;
    this.loginTv = loginTv;
    this.popupLayout = popupLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPopupLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree: with a null parent the inflater has no parent to take layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPopupLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand afterwards, so a true
    // attachToParent needs a non-null parent. The inflater still uses that parent to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.card_popup_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPopupLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The lookups run in this fixed order. If several views are missing, the exception names the
      // earliest one, for example btn_tv before title_tv.
      id = R.id.btn_tv;
      AutoTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.login_tv;
      AutoTextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoConstraintLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoRoundTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root that is not an
      // AutoConstraintLayout fails here with a ClassCastException.
      return new CardPopupLoginBinding((AutoConstraintLayout) rootView, btnTv, closeIv, contentTv,
          loginTv, popupLayout, titleTv);
    }
    // Turns the int id into its full resource name, in Android's package:id/entry form, so the
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
