/*
 * Binds one inflated color_item_main_ranking_community layout, exposing fifteen typed views:
 * fourteen children found by id, plus the root itself under a second name, itemContentLayout. Both
 * inflate overloads delegate to bind. bind resolves the children in a fixed order and throws
 * naming the first absent id, so a binding is either complete or not created. The root must be an
 * AutoConstraintLayout, since the root field and itemContentLayout are both casts of the same
 * view.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainRankingCommunityBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoConstraintLayout clButton;

  @NonNull
  public final ConstraintLayout clHead;

  /**
   * This is the same object as rootView: bind assigns the root itself here rather than searching
   * for a child, so changes through either reference affect one view.
   */
  @NonNull
  public final AutoConstraintLayout itemContentLayout;

  @NonNull
  public final AutoRoundImageView iv;

  @NonNull
  public final AppCompatImageView ivButton;

  @NonNull
  public final AutoRoundImageView ivHead;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final ColorLoadingView loading;

  @NonNull
  public final ImageView spContent;

  @NonNull
  public final Space spLike;

  @NonNull
  public final Space spRight;

  @NonNull
  public final AutoTextView tvName;

  @NonNull
  public final AutoTextView tvNum;

  @NonNull
  public final AppCompatImageView vBgHead;

  @NonNull
  public final View vImage;

  private ColorItemMainRankingCommunityBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout clButton, @NonNull ConstraintLayout clHead,
      @NonNull AutoConstraintLayout itemContentLayout, @NonNull AutoRoundImageView iv,
      @NonNull AppCompatImageView ivButton, @NonNull AutoRoundImageView ivHead,
      @NonNull KidsImageView ivLike, @NonNull ColorLoadingView loading, @NonNull ImageView spContent,
      @NonNull Space spLike, @NonNull Space spRight, @NonNull AutoTextView tvName,
      @NonNull AutoTextView tvNum, @NonNull AppCompatImageView vBgHead, @NonNull View vImage) {
    this.rootView = rootView;
    this.clButton = clButton;
    this.clHead = clHead;
    this.itemContentLayout = itemContentLayout;
    this.iv = iv;
    this.ivButton = ivButton;
    this.ivHead = ivHead;
    this.ivLike = ivLike;
    this.loading = loading;
    this.spContent = spContent;
    this.spLike = spLike;
    this.spRight = spRight;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.vBgHead = vBgHead;
    this.vImage = vImage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainRankingCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent and no attach; the caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainRankingCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_item_main_ranking_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainRankingCommunityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checks start with the two container views. If cl_button is absent, none of the later ids
      // are looked up and the message names cl_button.
      id = R.id.cl_button;
      AutoConstraintLayout clButton = ViewBindings.findChildViewById(rootView, id);
      if (clButton == null) {
        break missingId;
      }

      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      // No lookup or null check here, because the root view is reused. This step cannot trigger
      // the missing-view exception, but the cast throws ClassCastException if the root is not an
      // AutoConstraintLayout.
      AutoConstraintLayout itemContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.iv;
      AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_button;
      AppCompatImageView ivButton = ViewBindings.findChildViewById(rootView, id);
      if (ivButton == null) {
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

      id = R.id.sp_content;
      // The result is cast to ImageView on assignment. If sp_content in the layout is not an
      // ImageView, a ClassCastException is thrown here instead of the missing-view error.
      ImageView spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_like;
      Space spLike = ViewBindings.findChildViewById(rootView, id);
      if (spLike == null) {
        break missingId;
      }

      id = R.id.sp_right;
      Space spRight = ViewBindings.findChildViewById(rootView, id);
      if (spRight == null) {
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

      id = R.id.v_bg_head;
      AppCompatImageView vBgHead = ViewBindings.findChildViewById(rootView, id);
      if (vBgHead == null) {
        break missingId;
      }

      // This is the last check, so an absent v_image is only detected after all thirteen earlier
      // children were found.
      id = R.id.v_image;
      View vImage = ViewBindings.findChildViewById(rootView, id);
      if (vImage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as itemContentLayout, matching the
      // constructor's parameter order.
      return new ColorItemMainRankingCommunityBinding((AutoConstraintLayout) rootView, clButton,
          clHead, itemContentLayout, iv, ivButton, ivHead, ivLike, loading, spContent, spLike,
          spRight, tvName, tvNum, vBgHead, vImage);
    }
    // Example: if every child but v_bg_head exists, id equals R.id.v_bg_head here and the thrown
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
