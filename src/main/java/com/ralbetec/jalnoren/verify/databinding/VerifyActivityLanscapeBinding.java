/*
 * Binds the landscape verification layout to typed fields so callers can reach its views without
 * repeated lookups. Either inflate method inflates R.layout.verify_activity_lanscape and hands the
 * root to bind, which looks up every required child by id in a fixed order and passes them to the
 * private constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource. All fields are final and set once, at construction.
 */
package com.ralbetec.jalnoren.verify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing this layout.
 */
public final class VerifyActivityLanscapeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns it, and it is the same object as rlRootview.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * ivAnswer1 to ivAnswer6, ivSelect1 to ivSelect6 and rlAnswer1 to rlAnswer6 each come from their
   * own id, and bind requires all eighteen to be present.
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

  /**
   * Declared as a Button, not an ImageView; bind assigns it from a generic lookup, so a view of
   * another class under iv_jump_btn throws ClassCastException in bind rather than returning null.
   */
  @NonNull
  public final Button ivJumpBtn;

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

  @NonNull
  public final AutoRelativeLayout ivVerifyBg;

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
   * Not found by id: bind casts the root itself into this field, so it always equals rootView.
   */
  @NonNull
  public final AutoRelativeLayout rlRootview;

  @NonNull
  public final AutoTextView tvQuestion;

  @NonNull
  public final AutoTextView tvTitlePaybanner;

  /**
   * Only bind calls this constructor; it stores each view as given, with no checks, because bind
   * has already rejected any null lookup.
   */
  private VerifyActivityLanscapeBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView ivAnswer1, @NonNull ImageView ivAnswer2, @NonNull ImageView ivAnswer3,
      @NonNull ImageView ivAnswer4, @NonNull ImageView ivAnswer5, @NonNull ImageView ivAnswer6,
      @NonNull ImageView ivCloseBtn, @NonNull Button ivJumpBtn, @NonNull ImageView ivRefreshBtn,
      @NonNull ImageView ivSelect1, @NonNull ImageView ivSelect2, @NonNull ImageView ivSelect3,
      @NonNull ImageView ivSelect4, @NonNull ImageView ivSelect5, @NonNull ImageView ivSelect6,
      @NonNull ImageView ivTitleNet, @NonNull ImageView ivTitleParent,
      @NonNull AutoRelativeLayout ivVerifyBg, @NonNull AutoRelativeLayout rlAnswer1,
      @NonNull AutoRelativeLayout rlAnswer2, @NonNull AutoRelativeLayout rlAnswer3,
      @NonNull AutoRelativeLayout rlAnswer4, @NonNull AutoRelativeLayout rlAnswer5,
      @NonNull AutoRelativeLayout rlAnswer6, @NonNull RelativeLayout rlMark,
      @NonNull AutoRelativeLayout rlQuestion, @NonNull AutoRelativeLayout rlRootview,
      @NonNull AutoTextView tvQuestion, @NonNull AutoTextView tvTitlePaybanner) {
    this.rootView = rootView;
    this.ivAnswer1 = ivAnswer1;
    this.ivAnswer2 = ivAnswer2;
    this.ivAnswer3 = ivAnswer3;
    this.ivAnswer4 = ivAnswer4;
    this.ivAnswer5 = ivAnswer5;
    this.ivAnswer6 = ivAnswer6;
    this.ivCloseBtn = ivCloseBtn;
    this.ivJumpBtn = ivJumpBtn;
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
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root is not attached, and with no parent the
   * inflater has no parent layout to build the root's layout params from.
   */
  @NonNull
  public static VerifyActivityLanscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and adds the root afterwards itself; when
   * attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static VerifyActivityLanscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even unattached, lets the inflater create layout params from it for the
    // root.
    View root = inflater.inflate(R.layout.verify_activity_lanscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each required view up by id in declaration order and returns a binding only when all are
   * found. For example, if iv_answer_1 to iv_answer_6 are found but iv_close_btn is not, the
   * seventh lookup breaks out with id set to R.id.iv_close_btn and the method throws naming that
   * resource; later ids are never checked.
   */
  @NonNull
  public static VerifyActivityLanscapeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    // Labeled block: a break jumps past the final return straight to the throw below, and the
    // normal path leaves only by that return.
    missingId: {
      id = R.id.iv_answer_1;
      // findChildViewById searches the views beneath rootView, not rootView itself, and its
      // generic result is cast to the declared local type.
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

      id = R.id.iv_jump_btn;
      Button ivJumpBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpBtn == null) {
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

      // The root is taken directly rather than looked up, because the child search skips rootView;
      // a root that is not an AutoRelativeLayout throws ClassCastException here, not the
      // missing-view error.
      AutoRelativeLayout rlRootview = (AutoRelativeLayout) rootView;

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

      // rootView is cast again for the root field, so rootView and rlRootview end up as the same
      // object.
      return new VerifyActivityLanscapeBinding((AutoRelativeLayout) rootView, ivAnswer1, ivAnswer2,
          ivAnswer3, ivAnswer4, ivAnswer5, ivAnswer6, ivCloseBtn, ivJumpBtn, ivRefreshBtn,
          ivSelect1, ivSelect2, ivSelect3, ivSelect4, ivSelect5, ivSelect6, ivTitleNet,
          ivTitleParent, ivVerifyBg, rlAnswer1, rlAnswer2, rlAnswer3, rlAnswer4, rlAnswer5,
          rlAnswer6, rlMark, rlQuestion, rlRootview, tvQuestion, tvTitlePaybanner);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name,
    // of the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The fixed prefix is joined with that name, so the exception tells which layout id was
    // absent; nothing is returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
