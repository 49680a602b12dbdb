/*
 * Binds the world_popup_subscribe_info layout, all under a relative-layout root. It holds a close
 * image, an expiry row with its line and text, a rounded popup container, a renewal row and a
 * subscribed label. bind finds the seven children in field order and stops at the first absent one
 * with a NullPointerException naming it. The root field is not looked up: it is the root view
 * itself, so root and getRoot refer to the same object.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldPopupSubscribeInfoBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoLinearLayout expireLayout;

  /**
   * This is a plain View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View expireLine;

  @NonNull
  public final AutoTextView expireTv;

  @NonNull
  public final AutoRoundLinearLayout popupLayout;

  @NonNull
  public final AutoLinearLayout renewalLayout;

  /**
   * Same object as the one getRoot returns; it is a separate field, not a separate view.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView tvSubscribed;

  /**
   * Arguments arrive in the order bind passes them. The AutoRelativeLayout, AutoLinearLayout and
   * AutoTextView parameters come in pairs, so swapping two of the same type would still compile.
   */
  private WorldPopupSubscribeInfoBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull AutoLinearLayout expireLayout,
      @NonNull View expireLine, @NonNull AutoTextView expireTv,
      @NonNull AutoRoundLinearLayout popupLayout, @NonNull AutoLinearLayout renewalLayout,
      @NonNull AutoRelativeLayout root, @NonNull AutoTextView tvSubscribed) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.expireLayout = expireLayout;
    this.expireLine = expireLine;
    this.expireTv = expireTv;
    this.popupLayout = popupLayout;
    this.renewalLayout = renewalLayout;
    this.root = root;
    this.tvSubscribed = tvSubscribed;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupSubscribeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupSubscribeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.world_popup_subscribe_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupSubscribeInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.expire_layout;
      AutoLinearLayout expireLayout = ViewBindings.findChildViewById(rootView, id);
      if (expireLayout == null) {
        break missingId;
      }

      id = R.id.expire_line;
      View expireLine = ViewBindings.findChildViewById(rootView, id);
      if (expireLine == null) {
        break missingId;
      }

      id = R.id.expire_tv;
      AutoTextView expireTv = ViewBindings.findChildViewById(rootView, id);
      if (expireTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundLinearLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.renewal_layout;
      AutoLinearLayout renewalLayout = ViewBindings.findChildViewById(rootView, id);
      if (renewalLayout == null) {
        break missingId;
      }

      // This cast runs before tv_subscribed is checked, so a wrong root type throws
      // ClassCastException even when that child is also absent.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.tv_subscribed;
      AutoTextView tvSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribed == null) {
        break missingId;
      }

      return new WorldPopupSubscribeInfoBinding((AutoRelativeLayout) rootView, closeIv, expireLayout,
          expireLine, expireTv, popupLayout, renewalLayout, root, tvSubscribed);
    }
    // Example: if close_iv through renewal_layout are found but tv_subscribed is not, id holds
    // R.id.tv_subscribed and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
