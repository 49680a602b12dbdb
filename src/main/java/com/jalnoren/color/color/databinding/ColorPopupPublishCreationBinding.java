/*
 * Binds the views of the color_popup_publish_creation layout, a constraint-layout popup holding a
 * RecyclerView, a BatchPublishButton, a frame layout with an image, a Space and several plain
 * views. The inflate overloads create the view tree and hand it to bind, which checks eight child
 * ids in declaration order and stops at the first one that is absent. The content layout field is
 * not looked up: it is the root itself, so popupContentLayout and getRoot() return the same
 * object.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.BatchPublishButton;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupPublishCreationBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView paintList;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final BatchPublishButton publishButton;

  @NonNull
  public final Space spTop;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vMask;

  private ColorPopupPublishCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoFrameLayout flClose,
      @NonNull ImageView ivClose, @NonNull RecyclerView paintList,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull BatchPublishButton publishButton,
      @NonNull Space spTop, @NonNull View vBg, @NonNull View vMask) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.flClose = flClose;
    this.ivClose = ivClose;
    this.paintList = paintList;
    this.popupContentLayout = popupContentLayout;
    this.publishButton = publishButton;
    this.spTop = spTop;
    this.vBg = vBg;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupPublishCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is never attached and the inflater drops the layout attributes
    // declared on the root in XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupPublishCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Passing parent only supplies layout parameters, and the
    // addView below runs only when the caller asks for it.
    View root = inflater.inflate(R.layout.color_popup_publish_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupPublishCreationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.background_view;
      // findChildViewById has a generic return type, so a view with this id that is not a
      // MainBackgroundView fails with ClassCastException at this assignment, not with the
      // missing-view error.
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.paint_list;
      RecyclerView paintList = ViewBindings.findChildViewById(rootView, id);
      if (paintList == null) {
        break missingId;
      }

      // This field is taken from the root instead of a lookup, so it cannot be missing and leaves
      // id unchanged. A failure after this step still reports the next child's id.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.publishButton;
      BatchPublishButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // The root argument and popupContentLayout come from the same rootView, so the holder stores
      // one view under two names. The cast throws ClassCastException if the root is not an
      // AutoConstraintLayout.
      return new ColorPopupPublishCreationBinding((AutoConstraintLayout) rootView, backgroundView,
          flClose, ivClose, paintList, popupContentLayout, publishButton, spTop, vBg, vMask);
    }
    // For example, if background_view, fl_close and iv_close are found but paint_list is not, id
    // still holds R.id.paint_list here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
