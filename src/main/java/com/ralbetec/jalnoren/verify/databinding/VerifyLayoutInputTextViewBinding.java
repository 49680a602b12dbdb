/*
 * Holds typed references to the views of the verify_layout_input_text_view layout: four
 * AutoTextViews and four plain Views, all below an AutoLinearLayout root. Either inflate overload
 * builds the view tree and hands its root to bind, which looks up each child by id and passes them
 * to the private constructor. bind can also be called directly on a root that is already inflated.
 * Lookup stops with a NullPointerException naming the first id it cannot find, so an instance
 * exists only with every field set.
 */
package com.ralbetec.jalnoren.verify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * The constructor is private, so instances come only from bind, and every field is final and set
 * once there.
 */
public final class VerifyLayoutInputTextViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, the typed accessor that ViewBinding requires.
   */
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoTextView umpVerifyInputTxt1;

  @NonNull
  public final AutoTextView umpVerifyInputTxt2;

  @NonNull
  public final AutoTextView umpVerifyInputTxt3;

  @NonNull
  public final AutoTextView umpVerifyInputTxt4;

  @NonNull
  public final View umpVerifyInputTxtLine1;

  @NonNull
  public final View umpVerifyInputTxtLine2;

  @NonNull
  public final View umpVerifyInputTxtLine3;

  @NonNull
  public final View umpVerifyInputTxtLine4;

  private VerifyLayoutInputTextViewBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoTextView umpVerifyInputTxt1, @NonNull AutoTextView umpVerifyInputTxt2,
      @NonNull AutoTextView umpVerifyInputTxt3, @NonNull AutoTextView umpVerifyInputTxt4,
      @NonNull View umpVerifyInputTxtLine1, @NonNull View umpVerifyInputTxtLine2,
      @NonNull View umpVerifyInputTxtLine3, @NonNull View umpVerifyInputTxtLine4) {
    this.rootView = rootView;
    this.umpVerifyInputTxt1 = umpVerifyInputTxt1;
    this.umpVerifyInputTxt2 = umpVerifyInputTxt2;
    this.umpVerifyInputTxt3 = umpVerifyInputTxt3;
    this.umpVerifyInputTxt4 = umpVerifyInputTxt4;
    this.umpVerifyInputTxtLine1 = umpVerifyInputTxtLine1;
    this.umpVerifyInputTxtLine2 = umpVerifyInputTxtLine2;
    this.umpVerifyInputTxtLine3 = umpVerifyInputTxtLine3;
    this.umpVerifyInputTxtLine4 = umpVerifyInputTxtLine4;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyLayoutInputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyLayoutInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching
    // always happens in the addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.verify_layout_input_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static VerifyLayoutInputTextViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in "id".
    int id;
    // The labeled block is a jump target. Each lookup stores its id first, so a break leaves the
    // failing view's id for the message below. Views are checked in the order written: if txt_1
    // and txt_3 are both absent, only txt_1 is reported.
    missingId: {
      id = R.id.ump_verify_input_txt_1;
      AutoTextView umpVerifyInputTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxt1 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_2;
      AutoTextView umpVerifyInputTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxt2 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_3;
      AutoTextView umpVerifyInputTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxt3 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_4;
      AutoTextView umpVerifyInputTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxt4 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line1;
      View umpVerifyInputTxtLine1 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxtLine1 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line2;
      View umpVerifyInputTxtLine2 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxtLine2 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line3;
      View umpVerifyInputTxtLine3 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxtLine3 == null) {
        break missingId;
      }

      id = R.id.ump_verify_input_txt_line4;
      View umpVerifyInputTxtLine4 = ViewBindings.findChildViewById(rootView, id);
      if (umpVerifyInputTxtLine4 == null) {
        break missingId;
      }

      // rootView must itself be an AutoLinearLayout; any other root type fails here with a
      // ClassCastException, after all eight children have been found.
      return new VerifyLayoutInputTextViewBinding((AutoLinearLayout) rootView, umpVerifyInputTxt1,
          umpVerifyInputTxt2, umpVerifyInputTxt3, umpVerifyInputTxt4, umpVerifyInputTxtLine1,
          umpVerifyInputTxtLine2, umpVerifyInputTxtLine3, umpVerifyInputTxtLine4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in a form such as <package>:id/ump_verify_input_txt_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
