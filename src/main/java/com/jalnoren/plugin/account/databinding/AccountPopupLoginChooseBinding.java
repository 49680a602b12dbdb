/*
 * Binds the account_popup_login_choose layout to typed fields: five descendants found by id, plus
 * the root layout. inflate(inflater) delegates to the three-argument inflate, which inflates
 * without attaching, optionally adds the view to parent, and then calls bind(). bind() validates
 * every id in order before constructing, so any instance it returns has all six views set.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class AccountPopupLoginChooseBinding implements ViewBinding {
  /**
   * Holds the same AutoRelativeLayout as root; getRoot() returns it.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final AutoRoundTextView loginTv;

  @NonNull
  public final AutoRoundLinearLayout popupLayout;

  @NonNull
  public final AutoRoundTextView registerTv;

  @NonNull
  public final AutoRelativeLayout root;

  private AccountPopupLoginChooseBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull ImageView imgIv, @NonNull AutoRoundTextView loginTv,
      @NonNull AutoRoundLinearLayout popupLayout, @NonNull AutoRoundTextView registerTv,
      @NonNull AutoRelativeLayout root) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.imgIv = imgIv;
    this.loginTv = loginTv;
    this.popupLayout = popupLayout;
    this.registerTv = registerTv;
    this.root = root;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupLoginChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupLoginChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root, which bind()
    // requires; with true the inflater would return parent. When attachToParent is true, parent
    // has to be non-null for the addView below.
    View root = inflater.inflate(R.layout.account_popup_login_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupLoginChooseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.close_iv;
      // Lookups run in this fixed order and stop at the first null, so only the first missing id
      // is ever reported.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.login_tv;
      AutoRoundTextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundLinearLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.register_tv;
      AutoRoundTextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      // The cast comes after all five lookups, so a missing view is reported before a root of the
      // wrong type causes ClassCastException.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      return new AccountPopupLoginChooseBinding((AutoRelativeLayout) rootView, closeIv, imgIv,
          loginTv, popupLayout, registerTv, root);
    }
    // Example: with img_iv missing, closeIv was found and id still equals R.id.img_iv, so the
    // message ends with its resource name in package:id/img_iv form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
