/*
 * Binds the four views of the color_popup_rate layout: an AppCompatImageView, a RecyclerView, an
 * AutoTextView and a plain view under a constraint-layout root. Either inflate overload produces
 * the view tree and delegates to bind. bind finds the children in order and fails on the first
 * missing id, so a returned holder always has all four fields set.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 评分页
 */
public final class ColorPopupRateBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView rateCloseIv;

  @NonNull
  public final RecyclerView rateStarRv;

  @NonNull
  public final AutoTextView rateTitleTv;

  @NonNull
  public final View vBg;

  private ColorPopupRateBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView rateCloseIv, @NonNull RecyclerView rateStarRv,
      @NonNull AutoTextView rateTitleTv, @NonNull View vBg) {
    this.rootView = rootView;
    this.rateCloseIv = rateCloseIv;
    this.rateStarRv = rateStarRv;
    this.rateTitleTv = rateTitleTv;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call. The explicit addView keeps attachment
    // under this method's flag, while the parent still shapes the layout parameters.
    View root = inflater.inflate(R.layout.color_popup_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupRateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.rate_close_iv;
      // findChildViewById returns a generic type, so a view with this id that is not an
      // AppCompatImageView fails with ClassCastException at this assignment, not with the
      // missing-view error.
      AppCompatImageView rateCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (rateCloseIv == null) {
        break missingId;
      }

      id = R.id.rate_star_rv;
      RecyclerView rateStarRv = ViewBindings.findChildViewById(rootView, id);
      if (rateStarRv == null) {
        break missingId;
      }

      id = R.id.rate_title_tv;
      AutoTextView rateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (rateTitleTv == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be an AutoConstraintLayout or
      // the cast throws.
      return new ColorPopupRateBinding((AutoConstraintLayout) rootView, rateCloseIv, rateStarRv,
          rateTitleTv, vBg);
    }
    // For example, with only v_bg absent, the three earlier lookups pass and the message names
    // v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
