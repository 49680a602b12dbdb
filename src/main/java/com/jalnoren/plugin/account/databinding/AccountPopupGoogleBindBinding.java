/*
 * Gives typed access to the views of the account_popup_google_bind layout: ten descendants located
 * by resource id, plus the root layout itself. Both inflate overloads end in bind(), and callers
 * that already have an inflated view can pass it straight to bind(). bind() checks every id before
 * the private constructor runs, so a returned instance never holds a null view, and every field is
 * final and set once. A layout that lacks a listed id, or whose root is not an AutoRelativeLayout,
 * makes bind() throw instead of returning.
 */
package com.jalnoren.plugin.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.account.R;
import com.jalnoren.color.widgets.AutoRoundFrameLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AccountPopupGoogleBindBinding implements ViewBinding {
  /**
   * Holds the same object as the public root field; both come from casting the view given to
   * bind(), and getRoot() hands back this one.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView bindBackTv;

  @NonNull
  public final AutoRoundTextView bindConfirmTv;

  @NonNull
  public final AutoLinearLayout bindLayout;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoLinearLayout loadingLayout;

  @NonNull
  public final AutoTextView loadingTv;

  @NonNull
  public final AutoRoundFrameLayout popupLayout;

  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoLinearLayout successLayout;

  @NonNull
  public final RecyclerView successRv;

  @NonNull
  public final AutoRoundTextView successTv;

  /**
   * Reached only from bind(), after each lookup has succeeded, so the non-null annotations hold
   * for every instance.
   */
  private AccountPopupGoogleBindBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView bindBackTv, @NonNull AutoRoundTextView bindConfirmTv,
      @NonNull AutoLinearLayout bindLayout, @NonNull ImageView closeIv,
      @NonNull AutoLinearLayout loadingLayout, @NonNull AutoTextView loadingTv,
      @NonNull AutoRoundFrameLayout popupLayout, @NonNull AutoRelativeLayout root,
      @NonNull AutoLinearLayout successLayout, @NonNull RecyclerView successRv,
      @NonNull AutoRoundTextView successTv) {
    this.rootView = rootView;
    this.bindBackTv = bindBackTv;
    this.bindConfirmTv = bindConfirmTv;
    this.bindLayout = bindLayout;
    this.closeIv = closeIv;
    this.loadingLayout = loadingLayout;
    this.loadingTv = loadingTv;
    this.popupLayout = popupLayout;
    this.root = root;
    this.successLayout = successLayout;
    this.successRv = successRv;
    this.successTv = successTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupGoogleBindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // layout_* attributes on the root element are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupGoogleBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because inflate with true would
    // return parent instead of the layout's root, and bind() needs that root; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.account_popup_google_bind, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupGoogleBindBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.bind_back_tv;
      // findChildViewById searches only below rootView, not rootView itself, which is why the root
      // is obtained by a cast further down rather than by id.
      AutoRoundTextView bindBackTv = ViewBindings.findChildViewById(rootView, id);
      if (bindBackTv == null) {
        break missingId;
      }

      id = R.id.bind_confirm_tv;
      AutoRoundTextView bindConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (bindConfirmTv == null) {
        break missingId;
      }

      id = R.id.bind_layout;
      AutoLinearLayout bindLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindLayout == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      AutoLinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      AutoTextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundFrameLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // This cast sits after seven lookups, so a root of the wrong type throws ClassCastException
      // only when bind_back_tv through popup_layout are all present; if one of those is missing,
      // that is reported first.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.success_layout;
      AutoLinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.success_rv;
      RecyclerView successRv = ViewBindings.findChildViewById(rootView, id);
      if (successRv == null) {
        break missingId;
      }

      id = R.id.success_tv;
      AutoRoundTextView successTv = ViewBindings.findChildViewById(rootView, id);
      if (successTv == null) {
        break missingId;
      }

      return new AccountPopupGoogleBindBinding((AutoRelativeLayout) rootView, bindBackTv,
          bindConfirmTv, bindLayout, closeIv, loadingLayout, loadingTv, popupLayout, root,
          successLayout, successRv, successTv);
    }
    // Example: if only success_rv is absent, the eight earlier lookups pass and id is
    // R.id.success_rv. getResourceName then gives its full package:type/entry name, ending in
    // id/success_rv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
