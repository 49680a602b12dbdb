/*
 * Holds typed references to the views of the act006_popup_remain layout, such as the title, the
 * content text, the image and the three buttons that Act006RemainPopup wires by ID. Both inflate
 * overloads end in bind. The two-argument form passes no parent, so the view is never attached.
 * bind resolves the ten children in a fixed order and either returns a binding whose fields are
 * all non-null or throws a NullPointerException naming the first ID it could not find.
 */
package com.jalnoren.plugin.act006.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.act006.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class Act006PopupRemainBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView cancelTv;

  @NonNull
    public final ImageView closeIv;

  @NonNull
    public final AutoLinearLayout confirmLayout;

  @NonNull
    public final AutoTextView confirmTv;

  @NonNull
    public final AutoLinearLayout contentScrollView;

  @NonNull
    public final AutoTextView contentTv;

  @NonNull
    public final ImageView imgIv;

  /**
   * Unlike the act006_popup binding, popupLayout here is a child found by ID, not the root.
   */
  @NonNull
    public final AutoRoundRelativeLayout popupLayout;

  @NonNull
    public final View shadowView;

  @NonNull
    public final AutoTextView titleTv;

  /**
   * Private, so bind is the only way in; every field is assigned exactly once from views already
   * checked for null.
   */
  private Act006PopupRemainBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView cancelTv, @NonNull ImageView closeIv,
      @NonNull AutoLinearLayout confirmLayout, @NonNull AutoTextView confirmTv,
      @NonNull AutoLinearLayout contentScrollView, @NonNull AutoTextView contentTv,
      @NonNull ImageView imgIv, @NonNull AutoRoundRelativeLayout popupLayout,
      @NonNull View shadowView, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.closeIv = closeIv;
    this.confirmLayout = confirmLayout;
    this.confirmTv = confirmTv;
    this.contentScrollView = contentScrollView;
    this.contentTv = contentTv;
    this.imgIv = imgIv;
    this.popupLayout = popupLayout;
    this.shadowView = shadowView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Act006PopupRemainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the inflated view gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Act006PopupRemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; when attachToParent is true the parent must be
    // non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.act006_popup_remain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Act006PopupRemainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, from cancel_tv to title_tv; the first null ends the chain, so
    // the message names only that ID even if later views are missing too.
    missingId: {
      id = R.id.cancel_tv;
      AutoRoundTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirm_layout;
      AutoLinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      AutoTextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      AutoLinearLayout contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      // shadow_view is bound as a plain View, so any view type with that ID satisfies the lookup.
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root of any type other than AutoRelativeLayout makes this cast throw ClassCastException
      // after all the child lookups have already passed.
      return new Act006PopupRemainBinding((AutoRelativeLayout) rootView, cancelTv, closeIv,
          confirmLayout, confirmTv, contentScrollView, contentTv, imgIv, popupLayout, shadowView,
          titleTv);
    }
    // For example, if title_tv alone is missing, id still holds R.id.title_tv here and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
