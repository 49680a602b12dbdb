/*
 * Binds one inflated color_item_main_community layout, exposing eight typed child views: two round
 * images, a like icon, a loading view, two Space views and two text views. Both inflate overloads
 * delegate to bind. bind resolves the children one by one in the order their fields are declared
 * and stops at the first absent id. A successful bind yields an object with every field set; a
 * failed one throws instead of returning a partial binding.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainCommunityBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView iv;

  @NonNull
  public final AutoRoundImageView ivHead;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final ColorLoadingView loading;

  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spLeft;

  @NonNull
  public final AutoTextView tvName;

  @NonNull
  public final AutoTextView tvNum;

  private ColorItemMainCommunityBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView iv, @NonNull AutoRoundImageView ivHead,
      @NonNull KidsImageView ivLike, @NonNull ColorLoadingView loading, @NonNull Space spContent,
      @NonNull Space spLeft, @NonNull AutoTextView tvName, @NonNull AutoTextView tvNum) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivHead = ivHead;
    this.ivLike = ivLike;
    this.loading = loading;
    this.spContent = spContent;
    this.spLeft = spLeft;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the inflater never adds the view itself. The explicit
    // addView below does that, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_item_main_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainCommunityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The iv id is looked up first, so a layout that lacks it fails here even if every other
      // child exists.
      id = R.id.iv;
      AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AutoRoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.loading;
      ColorLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The two Space children are checked like any other view, so deleting either from the layout
      // makes bind throw.
      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_left;
      Space spLeft = ViewBindings.findChildViewById(rootView, id);
      if (spLeft == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      AutoTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The root must be an AutoConstraintLayout for this cast to succeed.
      return new ColorItemMainCommunityBinding((AutoConstraintLayout) rootView, iv, ivHead, ivLike,
          loading, spContent, spLeft, tvName, tvNum);
    }
    // Example: with tv_name present and tv_num absent, id equals R.id.tv_num here, and the message
    // ends with the full resource name for tv_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
