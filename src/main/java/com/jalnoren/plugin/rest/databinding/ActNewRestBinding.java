/*
 * Gives typed access to the views of the act_new_rest layout. Both inflate overloads end in bind,
 * which looks up each required child id in a fixed order. If any is missing, it throws a
 * NullPointerException that names the first missing id. The root view is also exposed as
 * activityMain, so the layout's root element must be an AutoRelativeLayout or bind fails on its
 * cast before any lookup runs.
 */
package com.jalnoren.plugin.rest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.rest.R;
import com.jalnoren.plugin.rest.view.BImageView;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ActNewRestBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Same object as rootView: bind passes the root view in both places.
   */
  @NonNull
  public final AutoRelativeLayout activityMain;

  @NonNull
  public final AutoLinearLayout alRestTime;

  @NonNull
  public final MagicImageView ivAdOpenUrl;

  @NonNull
  public final BImageView ivBg;

  @NonNull
  public final MagicImageView ivRestContent;

  @NonNull
  public final ImageView ivRestParentcenter;

  @NonNull
  public final RelativeLayout littleFriendsStageLayout;

  @NonNull
  public final MagicImageView littleFriendsSvgaImageView;

  @NonNull
  public final AutoTextView tvRestBack;

  @NonNull
  public final AutoTextView tvRestTime;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all nine
   * child lookups have returned non-null views.
   */
  private ActNewRestBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout activityMain, @NonNull AutoLinearLayout alRestTime,
      @NonNull MagicImageView ivAdOpenUrl, @NonNull BImageView ivBg,
      @NonNull MagicImageView ivRestContent, @NonNull ImageView ivRestParentcenter,
      @NonNull RelativeLayout littleFriendsStageLayout,
      @NonNull MagicImageView littleFriendsSvgaImageView, @NonNull AutoTextView tvRestBack,
      @NonNull AutoTextView tvRestTime) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.alRestTime = alRestTime;
    this.ivAdOpenUrl = ivAdOpenUrl;
    this.ivBg = ivBg;
    this.ivRestContent = ivRestContent;
    this.ivRestParentcenter = ivRestParentcenter;
    this.littleFriendsStageLayout = littleFriendsStageLayout;
    this.littleFriendsSvgaImageView = littleFriendsSvgaImageView;
    this.tvRestBack = tvRestBack;
    this.tvRestTime = tvRestTime;
  }

  /**
   * Returns the AutoRelativeLayout root, which is the same view that activityMain holds.
   */
  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActNewRestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActNewRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the view, so the parent only shapes the
    // root's layout params. Attaching happens in the next step, which means attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.act_new_rest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing view still throws even though the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActNewRestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException rather than the
      // missing-view exception.
      AutoRelativeLayout activityMain = (AutoRelativeLayout) rootView;

      // Each step sets id before its lookup. On a break, id still holds the view that was not
      // found, which is what the error message reports.
      id = R.id.alRestTime;
      AutoLinearLayout alRestTime = ViewBindings.findChildViewById(rootView, id);
      if (alRestTime == null) {
        break missingId;
      }

      id = R.id.iv_ad_open_url;
      MagicImageView ivAdOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivAdOpenUrl == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      BImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_rest_content;
      MagicImageView ivRestContent = ViewBindings.findChildViewById(rootView, id);
      if (ivRestContent == null) {
        break missingId;
      }

      id = R.id.iv_rest_parentcenter;
      ImageView ivRestParentcenter = ViewBindings.findChildViewById(rootView, id);
      if (ivRestParentcenter == null) {
        break missingId;
      }

      id = R.id.little_friends_stage_layout;
      RelativeLayout littleFriendsStageLayout = ViewBindings.findChildViewById(rootView, id);
      if (littleFriendsStageLayout == null) {
        break missingId;
      }

      id = R.id.little_friends_svga_image_view;
      MagicImageView littleFriendsSvgaImageView = ViewBindings.findChildViewById(rootView, id);
      if (littleFriendsSvgaImageView == null) {
        break missingId;
      }

      id = R.id.tv_rest_back;
      AutoTextView tvRestBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRestBack == null) {
        break missingId;
      }

      id = R.id.tv_rest_time;
      AutoTextView tvRestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRestTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast here is the same one already done
      // for activityMain.
      return new ActNewRestBinding((AutoRelativeLayout) rootView, activityMain, alRestTime,
          ivAdOpenUrl, ivBg, ivRestContent, ivRestParentcenter, littleFriendsStageLayout,
          littleFriendsSvgaImageView, tvRestBack, tvRestTime);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
