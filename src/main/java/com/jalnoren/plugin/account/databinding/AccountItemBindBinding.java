/*
 * View binding for the account_item_bind layout. It exposes the two text views as fields and the
 * round linear layout as the root. Callers either inflate a new tree or bind one that is already
 * inflated, and both paths end in bind. bind checks that each required child exists and fails fast
 * at the first missing one, so a binding object only exists with every view in place.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AccountItemBindBinding implements ViewBinding {
  @NonNull
  private final AutoRoundLinearLayout rootView;

  @NonNull
  public final AutoTextView itemNameTv;

  @NonNull
  public final AutoTextView itemTimeTv;

  /**
   * The constructor is private, so bind is its only caller, and bind passes it only views it has
   * already found.
   */
  private AccountItemBindBinding(@NonNull AutoRoundLinearLayout rootView,
      @NonNull AutoTextView itemNameTv, @NonNull AutoTextView itemTimeTv) {
    this.rootView = rootView;
    this.itemNameTv = itemNameTv;
    this.itemTimeTv = itemTimeTv;
  }

  @Override
  @NonNull
  public AutoRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The manual addView
    // attaches the view only when asked, and parent must then be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.account_item_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountItemBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The ID is stored before each lookup, so a break leaves it naming the view that was not
      // found.
      id = R.id.item_name_tv;
      AutoTextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTv == null) {
        break missingId;
      }

      id = R.id.item_time_tv;
      AutoTextView itemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not an
      // AutoRoundLinearLayout.
      return new AccountItemBindBinding((AutoRoundLinearLayout) rootView, itemNameTv, itemTimeTv);
    }
    // getResourceName turns the numeric ID into a package:type/entry string for the message.
    // Lookups run in order, so if both views are absent, only item_name_tv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
