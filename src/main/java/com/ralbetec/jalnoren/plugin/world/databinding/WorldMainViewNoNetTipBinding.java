/*
 * Binds the world_main_view_no_net_tip layout to typed fields: a close image, a retry container
 * and a title text under a relative-layout root. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order. It then either returns a filled instance or throws naming the
 * first absent child. The fields are final and are set once in the constructor.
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
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldMainViewNoNetTipBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoRoundLinearLayout llBtnRetry;

  @NonNull
  public final AutoTextView tvTitle;

  private WorldMainViewNoNetTipBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull AutoRoundLinearLayout llBtnRetry,
      @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llBtnRetry = llBtnRetry;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldMainViewNoNetTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldMainViewNoNetTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here, and attaching is done by addView
    // below. So attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.world_main_view_no_net_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldMainViewNoNetTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_btn_retry;
      AutoRoundLinearLayout llBtnRetry = ViewBindings.findChildViewById(rootView, id);
      if (llBtnRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, or this cast throws ClassCastException instead of
      // the missing-view error.
      return new WorldMainViewNoNetTipBinding((AutoRelativeLayout) rootView, ivClose, llBtnRetry,
          tvTitle);
    }
    // Example: if iv_close is found but ll_btn_retry is not, id still holds R.id.ll_btn_retry. The
    // message then ends with its full name, in the form package:id/ll_btn_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
