/*
 * Wraps the color_popup_guide_sticker layout: an AutoConstraintLayout root with a
 * GuideBackgroundView, a close ImageView, an AutoRoundImageView finger and a KidsImageView named
 * kivTrialing. The inflate overloads create the view tree and hand it to bind. bind looks up the
 * four children by id in a fixed order and builds the binding only when all exist. The first
 * missing one aborts with a NullPointerException carrying its resource name.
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
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;

public final class ColorPopupGuideStickerBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  @NonNull
  public final KidsImageView kivTrialing;

  /**
   * The constructor is private, so instances come only from bind after every one of the four
   * lookups returned non-null.
   */
  private ColorPopupGuideStickerBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv, @NonNull KidsImageView kivTrialing) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
    this.kivTrialing = kivTrialing;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays unattached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though the inflater does not attach, so layout params match that
    // parent; attachment happens through addView below.
    View root = inflater.inflate(R.layout.color_popup_guide_sticker, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideStickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups go through background_view, close_iv, finger_iv and then kiv_trialing; the first
    // null breaks out with id set to that lookup.
    missingId: {
      id = R.id.background_view;
      GuideBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.finger_iv;
      AutoRoundImageView fingerIv = ViewBindings.findChildViewById(rootView, id);
      if (fingerIv == null) {
        break missingId;
      }

      id = R.id.kiv_trialing;
      KidsImageView kivTrialing = ViewBindings.findChildViewById(rootView, id);
      if (kivTrialing == null) {
        break missingId;
      }

      // The cast to AutoConstraintLayout happens only after all four views were found, so any
      // other root type throws ClassCastException here.
      return new ColorPopupGuideStickerBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv, kivTrialing);
    }
    // Expands the failed id into its full name; for example, a missing kiv_trialing gives a name
    // ending in id/kiv_trialing, which the message includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
