/*
 * Binds the subscribe-success guide popup, which holds an image view inside a popup container.
 * inflate builds the tree and bind requires both children, failing with a NullPointerException
 * that names the first missing ID. The root must be an AutoRelativeLayout and is returned both by
 * getRoot and by the root field.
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
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class GpPopupSubscribeSuccessGuideBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final MagicImageView imgIv;

  @NonNull
  public final AutoRelativeLayout popupLayout;

  @NonNull
  public final AutoRelativeLayout root;

  private GpPopupSubscribeSuccessGuideBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull MagicImageView imgIv, @NonNull AutoRelativeLayout popupLayout,
      @NonNull AutoRelativeLayout root) {
    this.rootView = rootView;
    this.imgIv = imgIv;
    this.popupLayout = popupLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpPopupSubscribeSuccessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpPopupSubscribeSuccessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the bound root is the layout's own root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.gp_popup_subscribe_success_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpPopupSubscribeSuccessGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error after the block names the child that was
    // missing, here img_iv or popup_layout.
    missingId: {
      id = R.id.img_iv;
      MagicImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not an AutoRelativeLayout.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      return new GpPopupSubscribeSuccessGuideBinding((AutoRelativeLayout) rootView, imgIv,
          popupLayout, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
