/*
 * Binds the views of the color_popup_common layout to typed fields, so callers can reach its
 * title, content text, yes and no images and inner content layout without repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each child by id in
 * a fixed order and builds the holder only when every child is present. The root is kept privately
 * and returned by getRoot.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorPopupCommonBinding implements ViewBinding {

  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final ImageView noIv;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  @NonNull
  public final AutoStrokeTextView titleTv;

  @NonNull
  public final ImageView yesIv;

  private ColorPopupCommonBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView contentTv, @NonNull ImageView noIv,
      @NonNull AutoRelativeLayout popupContentLayout, @NonNull AutoStrokeTextView titleTv,
      @NonNull ImageView yesIv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.noIv = noIv;
    this.popupContentLayout = popupContentLayout;
    this.titleTv = titleTv;
    this.yesIv = yesIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters.
    // Attaching is done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.color_popup_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupCommonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Lookups run in the order content_tv, no_iv, popup_content_layout, title_tv, yes_iv. When
    // several are absent, only the first in that order is reported: with no_iv and yes_iv both
    // gone, the message names no_iv.
    missingId: {
      id = R.id.content_tv;
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.no_iv;
      ImageView noIv = ViewBindings.findChildViewById(rootView, id);
      if (noIv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoStrokeTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yes_iv;
      ImageView yesIv = ViewBindings.findChildViewById(rootView, id);
      if (yesIv == null) {
        break missingId;
      }

      // The layout's root must be an AutoRelativeLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ColorPopupCommonBinding((AutoRelativeLayout) rootView, contentTv, noIv,
          popupContentLayout, titleTv, yesIv);
    }
    // This line is reached only through a break, so id holds the resource id of the child that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
