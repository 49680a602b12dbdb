/*
 * View binding for the account_popup_bind_no_found_vip layout. It exposes the confirm view, the
 * content text and the content container, plus the root. Both inflate overloads create the tree
 * and pass it to bind. bind checks each required child in turn and throws a NullPointerException
 * with the resource name of the first one that is absent. The root is held twice: as the private
 * rootView returned by getRoot and as the public root field, and both point at the same
 * AutoRelativeLayout.
 */
package com.jalnoren.plugin.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.account.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AccountPopupBindNoFoundVipBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView confirmTv;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final AutoLinearLayout popupContentLayout;

  /**
   * The same object as rootView: bind derives both from the one root view and never searches for
   * it as a child.
   */
  @NonNull
  public final AutoRelativeLayout root;

  /**
   * The constructor is private, so bind is the only caller and every argument it receives has
   * already passed the null checks.
   */
  private AccountPopupBindNoFoundVipBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView confirmTv, @NonNull AutoTextView contentTv,
      @NonNull AutoLinearLayout popupContentLayout, @NonNull AutoRelativeLayout root) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.contentTv = contentTv;
    this.popupContentLayout = popupContentLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountPopupBindNoFoundVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout attributes get no parent to resolve against,
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPopupBindNoFoundVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so layout params come from parent without attaching. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.account_popup_bind_no_found_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPopupBindNoFoundVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each ID is assigned before its lookup, so after a break the code following the labelled
      // block still knows which view was missing.
      id = R.id.confirm_tv;
      AutoRoundTextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoLinearLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's root element
      // is of another type.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      return new AccountPopupBindNoFoundVipBinding((AutoRelativeLayout) rootView, confirmTv,
          contentTv, popupContentLayout, root);
    }
    // Example: if content_tv and popup_content_layout are both missing, the break at content_tv
    // fires first, so the message names only content_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
