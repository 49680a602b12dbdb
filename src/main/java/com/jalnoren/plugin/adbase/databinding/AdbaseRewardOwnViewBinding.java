/*
 * Gives typed access to fourteen child views and the root of one inflated layout. The inflate
 * methods create the tree and pass its root to bind, which resolves the children one id at a time
 * and throws, naming the first id it cannot find. Otherwise bind builds a holder whose fields all
 * point into that tree and never change. rlRewardContent is the root itself, not a looked-up
 * child.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AdbaseRewardOwnViewBinding implements ViewBinding {
  /**
   * Declared as AutoRelativeLayout, so bind casts whatever view it is given to that type.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final RelativeLayout adMedia;

  @NonNull
  public final ImageView adTipIv;

  @NonNull
  public final AutoRelativeLayout alContain;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoLinearLayout llClick;

  @NonNull
  public final AutoLinearLayout llClose;

  @NonNull
  public final AutoRoundLinearLayout llCloseSplit;

  @NonNull
  public final AutoFrameLayout llEmpty;

  /**
   * Same object as rootView and getRoot(). It is not searched for, so it never triggers the
   * missing-view exception.
   */
  @NonNull
  public final AutoRelativeLayout rlRewardContent;

  @NonNull
  public final AutoRelativeLayout rlTitleBar;

  @NonNull
  public final AutoTextView tvClose;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has returned non-null.
   */
  private AdbaseRewardOwnViewBinding(@NonNull AutoRelativeLayout rootView, @NonNull ImageView adIv,
      @NonNull RelativeLayout adMedia, @NonNull ImageView adTipIv,
      @NonNull AutoRelativeLayout alContain, @NonNull ImageView bgIv, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull AutoLinearLayout llClick,
      @NonNull AutoLinearLayout llClose, @NonNull AutoRoundLinearLayout llCloseSplit,
      @NonNull AutoFrameLayout llEmpty, @NonNull AutoRelativeLayout rlRewardContent,
      @NonNull AutoRelativeLayout rlTitleBar, @NonNull AutoTextView tvClose,
      @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.adMedia = adMedia;
    this.adTipIv = adTipIv;
    this.alContain = alContain;
    this.bgIv = bgIv;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llClick = llClick;
    this.llClose = llClose;
    this.llCloseSplit = llCloseSplit;
    this.llEmpty = llEmpty;
    this.rlRewardContent = rlRewardContent;
    this.rlTitleBar = rlTitleBar;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams here; the caller
    // attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this method itself decides whether to add the root; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.adbase_reward_own_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run top to bottom and each failure breaks out immediately, so when adIv and
      // tvTitle are both absent only adIv is reported.
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.ad_media;
      RelativeLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.adTipIv;
      ImageView adTipIv = ViewBindings.findChildViewById(rootView, id);
      if (adTipIv == null) {
        break missingId;
      }

      id = R.id.al_contain;
      AutoRelativeLayout alContain = ViewBindings.findChildViewById(rootView, id);
      if (alContain == null) {
        break missingId;
      }

      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_click;
      AutoLinearLayout llClick = ViewBindings.findChildViewById(rootView, id);
      if (llClick == null) {
        break missingId;
      }

      id = R.id.ll_close;
      AutoLinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close_split;
      AutoRoundLinearLayout llCloseSplit = ViewBindings.findChildViewById(rootView, id);
      if (llCloseSplit == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      AutoFrameLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // Placed between lookups but independent of them: it reuses rootView through a cast. If the
      // root is another view type, the cast throws ClassCastException before rl_title_bar is
      // checked.
      AutoRelativeLayout rlRewardContent = (AutoRelativeLayout) rootView;

      id = R.id.rl_title_bar;
      AutoRelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AutoTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdbaseRewardOwnViewBinding((AutoRelativeLayout) rootView, adIv, adMedia, adTipIv,
          alContain, bgIv, ivBack, ivClose, llClick, llClose, llCloseSplit, llEmpty, rlRewardContent,
          rlTitleBar, tvClose, tvTitle);
    }
    // Only reached via break; id still holds the failing lookup, and its resource name is put into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
