/*
 * Binds the views of the portrait verify layout to typed fields so callers can reach them without
 * looking up ids themselves. Either inflate call builds the view tree and hands its root to bind,
 * or a caller passes an already inflated root to bind directly. bind looks up each required child
 * by id, in a fixed order, and throws on the first one it cannot find, so a binding object only
 * exists when every view is present. The fields are final and set once in the private constructor,
 * and the object holds no other state.
 */
package com.ralbetec.jalnoren.verify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VerifyActivityPortraitBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as rlRootview.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The six answer images are numbered 1 to 6, matching the six ivSelect images and the six
   * rlAnswer containers, so index n in one group lines up with index n in the others.
   */
  @NonNull
  public final ImageView ivAnswer1;

  @NonNull
  public final ImageView ivAnswer2;

  @NonNull
  public final ImageView ivAnswer3;

  @NonNull
  public final ImageView ivAnswer4;

  @NonNull
  public final ImageView ivAnswer5;

  @NonNull
  public final ImageView ivAnswer6;

  @NonNull
  public final ImageView ivCloseBtn;

  @NonNull
  public final ImageView ivRefreshBtn;

  @NonNull
  public final ImageView ivSelect1;

  @NonNull
  public final ImageView ivSelect2;

  @NonNull
  public final ImageView ivSelect3;

  @NonNull
  public final ImageView ivSelect4;

  @NonNull
  public final ImageView ivSelect5;

  @NonNull
  public final ImageView ivSelect6;

  @NonNull
  public final ImageView ivTitleNet;

  @NonNull
  public final ImageView ivTitleParent;

  /**
   * Despite its iv prefix this field is a layout container, not an ImageView, because bind looks
   * it up as an AutoRelativeLayout.
   */
  @NonNull
  public final AutoRelativeLayout ivVerifyBg;

  @NonNull
  public final RelativeLayout lyLine;

  @NonNull
  public final AutoRelativeLayout rlAnswer1;

  @NonNull
  public final AutoRelativeLayout rlAnswer2;

  @NonNull
  public final AutoRelativeLayout rlAnswer3;

  @NonNull
  public final AutoRelativeLayout rlAnswer4;

  @NonNull
  public final AutoRelativeLayout rlAnswer5;

  @NonNull
  public final AutoRelativeLayout rlAnswer6;

  @NonNull
  public final RelativeLayout rlMark;

  @NonNull
  public final AutoRelativeLayout rlQuestion;

  /**
   * Not looked up by id: bind takes the root view itself here, so this field and rootView refer to
   * one object.
   */
  @NonNull
  public final RelativeLayout rlRootview;

  @NonNull
  public final AutoTextView tvQuestion;

  @NonNull
  public final AutoTextView tvTitlePaybanner;

  /**
   * Private, so bind is the only way to create an instance, which makes sure every argument has
   * already been checked for null.
   */
  private VerifyActivityPortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAnswer1, @NonNull ImageView ivAnswer2, @NonNull ImageView ivAnswer3,
      @NonNull ImageView ivAnswer4, @NonNull ImageView ivAnswer5, @NonNull ImageView ivAnswer6,
      @NonNull ImageView ivCloseBtn, @NonNull ImageView ivRefreshBtn, @NonNull ImageView ivSelect1,
      @NonNull ImageView ivSelect2, @NonNull ImageView ivSelect3, @NonNull ImageView ivSelect4,
      @NonNull ImageView ivSelect5, @NonNull ImageView ivSelect6, @NonNull ImageView ivTitleNet,
      @NonNull ImageView ivTitleParent, @NonNull AutoRelativeLayout ivVerifyBg,
      @NonNull RelativeLayout lyLine, @NonNull AutoRelativeLayout rlAnswer1,
      @NonNull AutoRelativeLayout rlAnswer2, @NonNull AutoRelativeLayout rlAnswer3,
      @NonNull AutoRelativeLayout rlAnswer4, @NonNull AutoRelativeLayout rlAnswer5,
      @NonNull AutoRelativeLayout rlAnswer6, @NonNull RelativeLayout rlMark,
      @NonNull AutoRelativeLayout rlQuestion, @NonNull RelativeLayout rlRootview,
      @NonNull AutoTextView tvQuestion, @NonNull AutoTextView tvTitlePaybanner) {
    this.rootView = rootView;
    this.ivAnswer1 = ivAnswer1;
    this.ivAnswer2 = ivAnswer2;
    this.ivAnswer3 = ivAnswer3;
    this.ivAnswer4 = ivAnswer4;
    this.ivAnswer5 = ivAnswer5;
    this.ivAnswer6 = ivAnswer6;
    this.ivCloseBtn = ivCloseBtn;
    this.ivRefreshBtn = ivRefreshBtn;
    this.ivSelect1 = ivSelect1;
    this.ivSelect2 = ivSelect2;
    this.ivSelect3 = ivSelect3;
    this.ivSelect4 = ivSelect4;
    this.ivSelect5 = ivSelect5;
    this.ivSelect6 = ivSelect6;
    this.ivTitleNet = ivTitleNet;
    this.ivTitleParent = ivTitleParent;
    this.ivVerifyBg = ivVerifyBg;
    this.lyLine = lyLine;
    this.rlAnswer1 = rlAnswer1;
    this.rlAnswer2 = rlAnswer2;
    this.rlAnswer3 = rlAnswer3;
    this.rlAnswer4 = rlAnswer4;
    this.rlAnswer5 = rlAnswer5;
    this.rlAnswer6 = rlAnswer6;
    this.rlMark = rlMark;
    this.rlQuestion = rlQuestion;
    this.rlRootview = rlRootview;
    this.tvQuestion = tvQuestion;
    this.tvTitlePaybanner = tvTitlePaybanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyActivityPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyActivityPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // parent without adding the view. The inflated layout root is returned rather than the parent.
    View root = inflater.inflate(R.layout.verify_activity_portrait, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it. The
    // view is added here after inflation instead of by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only once the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static VerifyActivityPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so at any break it holds the id of the view that just
    // failed. The lookups run in a fixed order, so the error always names the first missing view
    // in that order, not every missing view.
    missingId: {
      id = R.id.iv_answer_1;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id. The null result is what sends control out of the block.
      ImageView ivAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer1 == null) {
        break missingId;
      }

      id = R.id.iv_answer_2;
      ImageView ivAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer2 == null) {
        break missingId;
      }

      id = R.id.iv_answer_3;
      ImageView ivAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer3 == null) {
        break missingId;
      }

      id = R.id.iv_answer_4;
      ImageView ivAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer4 == null) {
        break missingId;
      }

      id = R.id.iv_answer_5;
      ImageView ivAnswer5 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer5 == null) {
        break missingId;
      }

      id = R.id.iv_answer_6;
      ImageView ivAnswer6 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer6 == null) {
        break missingId;
      }

      id = R.id.iv_close_btn;
      ImageView ivCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBtn == null) {
        break missingId;
      }

      id = R.id.iv_refresh_btn;
      ImageView ivRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshBtn == null) {
        break missingId;
      }

      id = R.id.iv_select_1;
      ImageView ivSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect1 == null) {
        break missingId;
      }

      id = R.id.iv_select_2;
      ImageView ivSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect2 == null) {
        break missingId;
      }

      id = R.id.iv_select_3;
      ImageView ivSelect3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect3 == null) {
        break missingId;
      }

      id = R.id.iv_select_4;
      ImageView ivSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect4 == null) {
        break missingId;
      }

      id = R.id.iv_select_5;
      ImageView ivSelect5 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect5 == null) {
        break missingId;
      }

      id = R.id.iv_select_6;
      ImageView ivSelect6 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect6 == null) {
        break missingId;
      }

      id = R.id.iv_title_net;
      ImageView ivTitleNet = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleNet == null) {
        break missingId;
      }

      id = R.id.iv_title_parent;
      ImageView ivTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleParent == null) {
        break missingId;
      }

      id = R.id.iv_verify_bg;
      AutoRelativeLayout ivVerifyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyBg == null) {
        break missingId;
      }

      id = R.id.ly_line;
      RelativeLayout lyLine = ViewBindings.findChildViewById(rootView, id);
      if (lyLine == null) {
        break missingId;
      }

      id = R.id.rl_answer_1;
      AutoRelativeLayout rlAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer1 == null) {
        break missingId;
      }

      id = R.id.rl_answer_2;
      AutoRelativeLayout rlAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer2 == null) {
        break missingId;
      }

      id = R.id.rl_answer_3;
      AutoRelativeLayout rlAnswer3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer3 == null) {
        break missingId;
      }

      id = R.id.rl_answer_4;
      AutoRelativeLayout rlAnswer4 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer4 == null) {
        break missingId;
      }

      id = R.id.rl_answer_5;
      AutoRelativeLayout rlAnswer5 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer5 == null) {
        break missingId;
      }

      id = R.id.rl_answer_6;
      AutoRelativeLayout rlAnswer6 = ViewBindings.findChildViewById(rootView, id);
      if (rlAnswer6 == null) {
        break missingId;
      }

      id = R.id.rl_mark;
      RelativeLayout rlMark = ViewBindings.findChildViewById(rootView, id);
      if (rlMark == null) {
        break missingId;
      }

      id = R.id.rl_question;
      AutoRelativeLayout rlQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rlQuestion == null) {
        break missingId;
      }

      // This is a cast with no id check, so a root that is not a RelativeLayout fails here with a
      // ClassCastException rather than the missing-view error. id is left unchanged by this step.
      RelativeLayout rlRootview = (RelativeLayout) rootView;

      id = R.id.tv_question;
      AutoTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_title_paybanner;
      AutoTextView tvTitlePaybanner = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePaybanner == null) {
        break missingId;
      }

      // Reached only if all required lookups succeeded. The root is passed twice, once as the
      // private rootView and once as rlRootview.
      return new VerifyActivityPortraitBinding((RelativeLayout) rootView, ivAnswer1, ivAnswer2,
          ivAnswer3, ivAnswer4, ivAnswer5, ivAnswer6, ivCloseBtn, ivRefreshBtn, ivSelect1, ivSelect2,
          ivSelect3, ivSelect4, ivSelect5, ivSelect6, ivTitleNet, ivTitleParent, ivVerifyBg, lyLine,
          rlAnswer1, rlAnswer2, rlAnswer3, rlAnswer4, rlAnswer5, rlAnswer6, rlMark, rlQuestion,
          rlRootview, tvQuestion, tvTitlePaybanner);
    }
    // Runs only after a break out of missingId. getResourceName turns the numeric id into a
    // "package:type/entry" string. For example, if the first ten lookups succeed and iv_select_3
    // is absent, id is R.id.iv_select_3 and the message ends in ":id/iv_select_3".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view is reported as a NullPointerException, so callers that catch only
    // layout or inflation exceptions will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
