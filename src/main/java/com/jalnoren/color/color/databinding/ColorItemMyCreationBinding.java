/*
 * Binds the color_item_my_creation layout. inflate builds the tree and passes its root to bind,
 * which resolves seven required children by id and stores them with the root in final fields. bind
 * stops at the first absent id and throws, so a binding that is returned has every field set. Each
 * field's type comes from the local variable its lookup assigns to, so a child of another class
 * fails with ClassCastException rather than becoming null.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.LikeNumDumpTextView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemMyCreationBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView ivImage;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final AutoLinearLayout llTime;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final AutoStrokeTextView tvInc;

  @NonNull
  public final LikeNumDumpTextView tvNum;

  @NonNull
  public final AutoTextView tvTime;

  /**
   * Reached only from bind, after all seven lookups succeeded.
   */
  private ColorItemMyCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivImage, @NonNull KidsImageView ivLike,
      @NonNull AutoLinearLayout llTime, @NonNull ColorLoadingView loadingView,
      @NonNull AutoStrokeTextView tvInc, @NonNull LikeNumDumpTextView tvNum,
      @NonNull AutoTextView tvTime) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivLike = ivLike;
    this.llTime = llTime;
    this.loadingView = loadingView;
    this.tvInc = tvInc;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the row gets no parent LayoutParams and is not
   * attached.
   */
  @NonNull
  public static ColorItemMyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned view is the row's own root. If the parent
    // were returned instead, bind's cast and lookups would run against the wrong view.
    View root = inflater.inflate(R.layout.color_item_my_creation, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMyCreationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_image;
      AutoRoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // Example: with iv_image and iv_like present but ll_time absent, id is ll_time when the
      // break fires, so the message names ll_time and loading_view onward are never searched.
      id = R.id.ll_time;
      AutoLinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_inc;
      AutoStrokeTextView tvInc = ViewBindings.findChildViewById(rootView, id);
      if (tvInc == null) {
        break missingId;
      }

      id = R.id.tv_num;
      LikeNumDumpTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AutoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast to AutoConstraintLayout is the last check; it fails only if the layout's top
      // element has another type.
      return new ColorItemMyCreationBinding((AutoConstraintLayout) rootView, ivImage, ivLike,
          llTime, loadingView, tvInc, tvNum, tvTime);
    }
    // The exception message carries the full resource name of the missing id, including package
    // and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
