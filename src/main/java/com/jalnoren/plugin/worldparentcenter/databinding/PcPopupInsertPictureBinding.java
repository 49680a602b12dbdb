/*
 * Turns the pc_popup_insert_picture layout into a holder of typed view references. inflate builds
 * the view tree and hands its root to bind, which looks up three views by id under that root. bind
 * stores them, with the root, in final fields set once by the private constructor. Callers then
 * reach the views through the public fields and the root through getRoot.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class PcPopupInsertPictureBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final KidsImageView imgIv;

  @NonNull
  public final AutoRelativeLayout popupLayout;

  private PcPopupInsertPictureBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull KidsImageView imgIv,
      @NonNull AutoRelativeLayout popupLayout) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.imgIv = imgIv;
    this.popupLayout = popupLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcPopupInsertPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcPopupInsertPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. With attach set to false,
    // inflate returns the new root itself rather than the parent, and that root is the view bind
    // needs.
    View root = inflater.inflate(R.layout.pc_popup_insert_picture, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcPopupInsertPictureBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      KidsImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      return new PcPopupInsertPictureBinding((AutoRelativeLayout) rootView, closeIv, imgIv,
          popupLayout);
    }
    // Reached when any lookup breaks out of the block. id still holds the lookup that failed, so
    // with img_iv absent the message ends in the resource name of img_iv, in package:id/img_iv
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
