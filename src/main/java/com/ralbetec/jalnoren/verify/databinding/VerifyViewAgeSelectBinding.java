/*
 * Binds the verify_view_age_select layout. Under an AutoConstraintLayout root it holds a
 * NumberPicker; left and right arrow images; an image for the age area background; the
 * iv_btn_conform image with its text; close and main background images; a container; and title,
 * content and tips text. inflate builds the tree and calls bind, which finds the twelve children
 * by id and passes them, with the root, to the private constructor. bind throws a
 * NullPointerException naming the first missing id, so a returned instance has every field set.
 */
package com.ralbetec.jalnoren.verify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.widget.NumberPicker;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VerifyViewAgeSelectBinding implements ViewBinding {
  /**
   * The root view, returned by getRoot; it is not looked up by id, because bind casts the given
   * rootView to this type.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivBgAgeArea;

  @NonNull
  public final ImageView ivBtnConform;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVerifyBgMain;

  @NonNull
  public final AutoLinearLayout llVerifyAgeContainer;

  @NonNull
  public final AutoTextView tvBtnTxt;

  @NonNull
  public final AutoTextView tvContent;

  @NonNull
  public final AutoTextView tvTips;

  @NonNull
  public final AutoStrokeTextView tvTitle;

  @NonNull
  public final NumberPicker vAgePicker;

  private VerifyViewAgeSelectBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull ImageView ivArrowLeft, @NonNull ImageView ivArrowRight,
      @NonNull ImageView ivBgAgeArea, @NonNull ImageView ivBtnConform, @NonNull ImageView ivClose,
      @NonNull ImageView ivVerifyBgMain, @NonNull AutoLinearLayout llVerifyAgeContainer,
      @NonNull AutoTextView tvBtnTxt, @NonNull AutoTextView tvContent, @NonNull AutoTextView tvTips,
      @NonNull AutoStrokeTextView tvTitle, @NonNull NumberPicker vAgePicker) {
    this.rootView = rootView;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.ivBgAgeArea = ivBgAgeArea;
    this.ivBtnConform = ivBtnConform;
    this.ivClose = ivClose;
    this.ivVerifyBgMain = ivVerifyBgMain;
    this.llVerifyAgeContainer = llVerifyAgeContainer;
    this.tvBtnTxt = tvBtnTxt;
    this.tvContent = tvContent;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.vAgePicker = vAgePicker;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyViewAgeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyViewAgeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; the addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.verify_view_age_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyViewAgeSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in "id".
    int id;
    // Labeled block: each step stores its id before the lookup, so a break leaves the failing id
    // for the message after the block. If both iv_close and v_age_picker are missing, iv_close is
    // reported, because it is checked first.
    missingId: {
      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_bg_age_area;
      ImageView ivBgAgeArea = ViewBindings.findChildViewById(rootView, id);
      if (ivBgAgeArea == null) {
        break missingId;
      }

      id = R.id.iv_btn_conform;
      ImageView ivBtnConform = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnConform == null) {
        break missingId;
      }

      // iv_close, iv_verify_bg_main, tv_content, tv_tips and tv_title are the same R.id constants
      // the age-input binding uses. The search is confined to this rootView's children, so sharing
      // ids across the two layouts does not mix their views.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_verify_bg_main;
      ImageView ivVerifyBgMain = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyBgMain == null) {
        break missingId;
      }

      id = R.id.ll_verify_age_container;
      AutoLinearLayout llVerifyAgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyAgeContainer == null) {
        break missingId;
      }

      id = R.id.tv_btn_txt;
      AutoTextView tvBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTxt == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AutoTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AutoTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoStrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_age_picker;
      // The generic lookup result is cast to NumberPicker on assignment; a view with this id but
      // of another class throws ClassCastException instead of the missing-view error.
      NumberPicker vAgePicker = ViewBindings.findChildViewById(rootView, id);
      if (vAgePicker == null) {
        break missingId;
      }

      // rootView must be an AutoConstraintLayout; any other root type fails here with a
      // ClassCastException, only after all twelve children have been found.
      return new VerifyViewAgeSelectBinding((AutoConstraintLayout) rootView, ivArrowLeft,
          ivArrowRight, ivBgAgeArea, ivBtnConform, ivClose, ivVerifyBgMain, llVerifyAgeContainer,
          tvBtnTxt, tvContent, tvTips, tvTitle, vAgePicker);
    }
    // getResourceName maps the int id to its package:type/entry name, so the message ends in
    // something like id/v_age_picker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
