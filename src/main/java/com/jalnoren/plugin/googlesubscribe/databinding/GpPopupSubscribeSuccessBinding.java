/*
 * Binds the subscribe-success popup layout to typed fields. inflate builds the view tree from the
 * layout resource, bind looks up each required child by ID, and the private constructor stores
 * them. The root must be an AutoRelativeLayout and is exposed both through getRoot and the root
 * field. A missing child aborts binding with a NullPointerException naming its ID, so the layout
 * IDs and these lookups must stay in step.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class GpPopupSubscribeSuccessBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView cancelTv;

  @NonNull
  public final AutoRoundTextView confirmTv;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final AutoRoundTextView loginTv;

  @NonNull
  public final AutoLinearLayout popupContentLayout;

  /**
   * Holds the same object as rootView, cast from the same view, so either reference reaches the
   * popup's outer layout.
   */
  @NonNull
  public final AutoRelativeLayout root;

  private GpPopupSubscribeSuccessBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView cancelTv, @NonNull AutoRoundTextView confirmTv,
      @NonNull AutoTextView contentTv, @NonNull AutoRoundTextView loginTv,
      @NonNull AutoLinearLayout popupContentLayout, @NonNull AutoRelativeLayout root) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.contentTv = contentTv;
    this.loginTv = loginTv;
    this.popupContentLayout = popupContentLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpPopupSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout attributes have no container to
    // size against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpPopupSubscribeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root rather than the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.gp_popup_subscribe_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpPopupSubscribeSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // child not found. For example, if confirm_tv is absent, cancel_tv passes and the message
    // names confirm_tv.
    missingId: {
      id = R.id.cancel_tv;
      AutoTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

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

      id = R.id.login_tv;
      AutoRoundTextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoLinearLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not an AutoRelativeLayout.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      return new GpPopupSubscribeSuccessBinding((AutoRelativeLayout) rootView, cancelTv, confirmTv,
          contentTv, loginTv, popupContentLayout, root);
    }
    // Reached only through a break above; turns the failing ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
