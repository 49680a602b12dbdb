/*
 * Binds the verify_view_age_input layout. Its views include ten digit layouts (zero through nine),
 * a delete layout, close and background images, title, content and tips text, an input container,
 * a VerifyInputTextView with a line View, and a button container. inflate builds the tree and
 * hands the root to bind, which resolves each child by id in a fixed order and passes all of them
 * to the private constructor. The root is exposed twice, as getRoot() and as umpVerifyRoot, and
 * both hold the same AutoConstraintLayout. bind ends with a NullPointerException naming the first
 * id it does not find, so no partly filled instance is ever returned.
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
import com.ralbetec.jalnoren.verify.widget.VerifyInputTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class VerifyViewAgeInputBinding implements ViewBinding {
  /**
   * Same object as umpVerifyRoot; kept private so that getRoot is the ViewBinding accessor for it.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoConstraintLayout alBtnContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVerifyBgMain;

  @NonNull
  public final AutoLinearLayout layoutDeleteInput;

  @NonNull
  public final AutoLinearLayout layoutNumberEight;

  @NonNull
  public final AutoLinearLayout layoutNumberFive;

  @NonNull
  public final AutoLinearLayout layoutNumberFour;

  @NonNull
  public final AutoLinearLayout layoutNumberNine;

  @NonNull
  public final AutoLinearLayout layoutNumberOne;

  @NonNull
  public final AutoLinearLayout layoutNumberSeven;

  @NonNull
  public final AutoLinearLayout layoutNumberSix;

  @NonNull
  public final AutoLinearLayout layoutNumberThree;

  @NonNull
  public final AutoLinearLayout layoutNumberTwo;

  @NonNull
  public final AutoLinearLayout layoutNumberZero;

  @NonNull
  public final AutoTextView tvContent;

  @NonNull
  public final AutoTextView tvTips;

  @NonNull
  public final AutoStrokeTextView tvTitle;

  @NonNull
  public final AutoLinearLayout umpInputContainer;

  /**
   * Not looked up by id: bind casts rootView itself into this field, so it is always identical to
   * getRoot().
   */
  @NonNull
  public final AutoConstraintLayout umpVerifyRoot;

  @NonNull
  public final View verifyInputLine;

  @NonNull
  public final VerifyInputTextView verifyInputText;

  private VerifyViewAgeInputBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout alBtnContainer, @NonNull ImageView ivClose,
      @NonNull ImageView ivVerifyBgMain, @NonNull AutoLinearLayout layoutDeleteInput,
      @NonNull AutoLinearLayout layoutNumberEight, @NonNull AutoLinearLayout layoutNumberFive,
      @NonNull AutoLinearLayout layoutNumberFour, @NonNull AutoLinearLayout layoutNumberNine,
      @NonNull AutoLinearLayout layoutNumberOne, @NonNull AutoLinearLayout layoutNumberSeven,
      @NonNull AutoLinearLayout layoutNumberSix, @NonNull AutoLinearLayout layoutNumberThree,
      @NonNull AutoLinearLayout layoutNumberTwo, @NonNull AutoLinearLayout layoutNumberZero,
      @NonNull AutoTextView tvContent, @NonNull AutoTextView tvTips,
      @NonNull AutoStrokeTextView tvTitle, @NonNull AutoLinearLayout umpInputContainer,
      @NonNull AutoConstraintLayout umpVerifyRoot, @NonNull View verifyInputLine,
      @NonNull VerifyInputTextView verifyInputText) {
    this.rootView = rootView;
    this.alBtnContainer = alBtnContainer;
    this.ivClose = ivClose;
    this.ivVerifyBgMain = ivVerifyBgMain;
    this.layoutDeleteInput = layoutDeleteInput;
    this.layoutNumberEight = layoutNumberEight;
    this.layoutNumberFive = layoutNumberFive;
    this.layoutNumberFour = layoutNumberFour;
    this.layoutNumberNine = layoutNumberNine;
    this.layoutNumberOne = layoutNumberOne;
    this.layoutNumberSeven = layoutNumberSeven;
    this.layoutNumberSix = layoutNumberSix;
    this.layoutNumberThree = layoutNumberThree;
    this.layoutNumberTwo = layoutNumberTwo;
    this.layoutNumberZero = layoutNumberZero;
    this.tvContent = tvContent;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.umpInputContainer = umpInputContainer;
    this.umpVerifyRoot = umpVerifyRoot;
    this.verifyInputLine = verifyInputLine;
    this.verifyInputText = verifyInputText;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyViewAgeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyViewAgeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.verify_view_age_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static VerifyViewAgeInputBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in "id".
    int id;
    // Each step writes its id before looking it up, so a break out of this block leaves the id of
    // the first view not found for the error message after it.
    missingId: {
      // Lookups follow the constructor's parameter order, which is alphabetical by field name.
      // That is why the digit layouts are checked in the order eight, five, four, nine, one,
      // seven, six, three, two, zero. This order decides which id is reported when several are
      // absent.
      id = R.id.alBtnContainer;
      AutoConstraintLayout alBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (alBtnContainer == null) {
        break missingId;
      }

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

      id = R.id.layout_delete_input;
      AutoLinearLayout layoutDeleteInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteInput == null) {
        break missingId;
      }

      id = R.id.layout_number_eight;
      AutoLinearLayout layoutNumberEight = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberEight == null) {
        break missingId;
      }

      id = R.id.layout_number_five;
      AutoLinearLayout layoutNumberFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberFive == null) {
        break missingId;
      }

      id = R.id.layout_number_four;
      AutoLinearLayout layoutNumberFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberFour == null) {
        break missingId;
      }

      id = R.id.layout_number_nine;
      AutoLinearLayout layoutNumberNine = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberNine == null) {
        break missingId;
      }

      id = R.id.layout_number_one;
      AutoLinearLayout layoutNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberOne == null) {
        break missingId;
      }

      id = R.id.layout_number_seven;
      AutoLinearLayout layoutNumberSeven = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberSeven == null) {
        break missingId;
      }

      id = R.id.layout_number_six;
      AutoLinearLayout layoutNumberSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberSix == null) {
        break missingId;
      }

      id = R.id.layout_number_three;
      AutoLinearLayout layoutNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberThree == null) {
        break missingId;
      }

      id = R.id.layout_number_two;
      AutoLinearLayout layoutNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberTwo == null) {
        break missingId;
      }

      id = R.id.layout_number_zero;
      AutoLinearLayout layoutNumberZero = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberZero == null) {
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

      id = R.id.umpInputContainer;
      AutoLinearLayout umpInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (umpInputContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own id cannot be found that
      // way and the root is cast directly instead. This cast runs before the last two lookups, so
      // a root of the wrong type throws ClassCastException even if verify_input_line or
      // verify_input_text is also missing.
      AutoConstraintLayout umpVerifyRoot = (AutoConstraintLayout) rootView;

      id = R.id.verify_input_line;
      View verifyInputLine = ViewBindings.findChildViewById(rootView, id);
      if (verifyInputLine == null) {
        break missingId;
      }

      id = R.id.verify_input_text;
      // The lookup is generic, so its result is cast to VerifyInputTextView on assignment. A view
      // with this id but of another class fails with ClassCastException rather than with the
      // missing-view error.
      VerifyInputTextView verifyInputText = ViewBindings.findChildViewById(rootView, id);
      if (verifyInputText == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held in umpVerifyRoot, so both
      // fields point to one view.
      return new VerifyViewAgeInputBinding((AutoConstraintLayout) rootView, alBtnContainer, ivClose,
          ivVerifyBgMain, layoutDeleteInput, layoutNumberEight, layoutNumberFive, layoutNumberFour,
          layoutNumberNine, layoutNumberOne, layoutNumberSeven, layoutNumberSix, layoutNumberThree,
          layoutNumberTwo, layoutNumberZero, tvContent, tvTips, tvTitle, umpInputContainer,
          umpVerifyRoot, verifyInputLine, verifyInputText);
    }
    // getResourceName gives the package:type/entry form of the id, e.g. one ending in
    // id/verify_input_text, so the message names the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
