/*
 * Wraps the color_popup_guide_scale layout: an AutoConstraintLayout root with a
 * GuideBackgroundView, a close ImageView and an AutoRoundImageView finger. The inflate overloads
 * produce the tree and pass it to bind. bind looks up the three children by id and returns a
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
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
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;

public final class ColorPopupGuideScaleBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  /**
   * The constructor is private, so a binding exists only after bind has located all three views.
   */
  private ColorPopupGuideScaleBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root is left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it; the attach step is left to
    // addView below.
    View root = inflater.inflate(R.layout.color_popup_guide_scale, parent, false);
    // A true value needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideScaleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break exits with id still holding the lookup that failed, so the code after this block
    // can name that view.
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

      // The root is cast only after all lookups succeed, so a missing id is reported before a
      // wrong root type would be.
      return new ColorPopupGuideScaleBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv);
    }
    // Converts the failed id to its resource name, such as one ending in id/close_iv, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
