/*
 * Binds the views of one inflated layout to typed fields so callers can reach each child without
 * repeated lookups. Either inflate method builds the view tree and passes its root to bind. bind
 * looks up every required child by id, stops at the first one that is absent, and otherwise hands
 * them all to the private constructor. The resulting object never changes after construction;
 * every field points into the same tree, whose top is returned by getRoot.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.adbase.widget.InterruptTouchLinearLayout;
import com.jalnoren.plugin.adbase.widget.MaskPierceView;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;

public final class AdbaseRenderViewOwnInsertNormalBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to the root layout type; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoConstraintLayout adContainer;

  @NonNull
  public final ImageView adTipIv;

  @NonNull
  public final ImageView adTipIvVideo;

  /**
   * Group is a ConstraintLayout helper, so visibility set on imageGroup, videoCompleteGroup or
   * videoGroup is applied to the views it references within the same parent layout.
   */
  @NonNull
  public final Group imageGroup;

  @NonNull
  public final KidsImageView ivClickBtn;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final KidsImageView ivImg;

  @NonNull
  public final InterruptTouchLinearLayout llVideo;

  @NonNull
  public final AutoRoundLinearLayout llVideoControl;

  @NonNull
  public final AutoRoundLinearLayout llVideoMask;

  @NonNull
  public final ImageView restartIv;

  @NonNull
  public final Space spContent;

  @NonNull
  public final MaskPierceView vMask;

  @NonNull
  public final Group videoCompleteGroup;

  @NonNull
  public final Group videoGroup;

  /**
   * Only reachable through bind, which checks that every argument is non-null before the call.
   */
  private AdbaseRenderViewOwnInsertNormalBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout adContainer, @NonNull ImageView adTipIv,
      @NonNull ImageView adTipIvVideo, @NonNull Group imageGroup, @NonNull KidsImageView ivClickBtn,
      @NonNull ImageView ivClose, @NonNull KidsImageView ivImg,
      @NonNull InterruptTouchLinearLayout llVideo, @NonNull AutoRoundLinearLayout llVideoControl,
      @NonNull AutoRoundLinearLayout llVideoMask, @NonNull ImageView restartIv,
      @NonNull Space spContent, @NonNull MaskPierceView vMask, @NonNull Group videoCompleteGroup,
      @NonNull Group videoGroup) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adTipIv = adTipIv;
    this.adTipIvVideo = adTipIvVideo;
    this.imageGroup = imageGroup;
    this.ivClickBtn = ivClickBtn;
    this.ivClose = ivClose;
    this.ivImg = ivImg;
    this.llVideo = llVideo;
    this.llVideoControl = llVideoControl;
    this.llVideoMask = llVideoMask;
    this.restartIv = restartIv;
    this.spContent = spContent;
    this.vMask = vMask;
    this.videoCompleteGroup = videoCompleteGroup;
    this.videoGroup = videoGroup;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that match the
    // parent's type while leaving the attach decision to the next lines. When attachToParent is
    // true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.adbase_render_view_own_insert_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRenderViewOwnInsertNormalBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being looked up, so that when a break leaves the labelled block it
    // still names the one that was not found.
    int id;
    missingId: {
      id = R.id.ad_container;
      // Each lookup searches below rootView. Checks run in declaration order and the first null
      // jumps straight to the exception, so a layout missing both ad_container and iv_close
      // reports only ad_container.
      AutoConstraintLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adTipIv;
      ImageView adTipIv = ViewBindings.findChildViewById(rootView, id);
      if (adTipIv == null) {
        break missingId;
      }

      id = R.id.adTipIvVideo;
      ImageView adTipIvVideo = ViewBindings.findChildViewById(rootView, id);
      if (adTipIvVideo == null) {
        break missingId;
      }

      id = R.id.imageGroup;
      Group imageGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageGroup == null) {
        break missingId;
      }

      id = R.id.iv_click_btn;
      KidsImageView ivClickBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivClickBtn == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_img;
      KidsImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.llVideo;
      InterruptTouchLinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.llVideoControl;
      AutoRoundLinearLayout llVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (llVideoControl == null) {
        break missingId;
      }

      id = R.id.llVideoMask;
      AutoRoundLinearLayout llVideoMask = ViewBindings.findChildViewById(rootView, id);
      if (llVideoMask == null) {
        break missingId;
      }

      id = R.id.restartIv;
      ImageView restartIv = ViewBindings.findChildViewById(rootView, id);
      if (restartIv == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.v_mask;
      MaskPierceView vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      id = R.id.videoCompleteGroup;
      Group videoCompleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoCompleteGroup == null) {
        break missingId;
      }

      id = R.id.videoGroup;
      Group videoGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      // The cast assumes the inflated root is an AutoConstraintLayout; any other root type makes
      // this throw ClassCastException even though every child was found.
      return new AdbaseRenderViewOwnInsertNormalBinding((AutoConstraintLayout) rootView,
          adContainer, adTipIv, adTipIvVideo, imageGroup, ivClickBtn, ivClose, ivImg, llVideo,
          llVideoControl, llVideoMask, restartIv, spContent, vMask, videoCompleteGroup, videoGroup);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message identifies
    // exactly which required entry was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
