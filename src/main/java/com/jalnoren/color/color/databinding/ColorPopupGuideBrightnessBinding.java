/*
 * Wraps the color_popup_guide_brightness layout: an AutoConstraintLayout root holding a
 * GuideBackgroundView, a close ImageView, an AutoRoundImageView finger and a KidsImageView arrow.
 * The inflate overloads produce the view tree and hand it to bind. bind finds the four children by
 * id in a fixed order and builds the binding only if all exist. The first missing id aborts with a
 * NullPointerException that carries that id's resource name.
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

public final class ColorPopupGuideBrightnessBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  @NonNull
  public final KidsImageView guideArrow;

  /**
   * The constructor is private, so instances come only from bind, once every lookup has returned
   * non-null.
   */
  private ColorPopupGuideBrightnessBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv, @NonNull KidsImageView guideArrow) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
    this.guideArrow = guideArrow;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, while the actual attach
    // happens only through addView below.
    View root = inflater.inflate(R.layout.color_popup_guide_brightness, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideBrightnessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups go through background_view, close_iv, finger_iv and then guide_arrow; a break on
    // the first null skips the rest and reaches the throw with id set to that lookup.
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

      id = R.id.guide_arrow;
      KidsImageView guideArrow = ViewBindings.findChildViewById(rootView, id);
      if (guideArrow == null) {
        break missingId;
      }

      // The root is cast to AutoConstraintLayout only here, after all four views were found, so
      // any other root type throws ClassCastException at this point.
      return new ColorPopupGuideBrightnessBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv, guideArrow);
    }
    // Expands the failed id into its resource name; for example, a missing guide_arrow gives a
    // name ending in id/guide_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
