/*
 * Binds the views of the verify_activity_multi layout to final, non-null fields. The two inflate
 * overloads create the view tree and delegate to bind. bind resolves the close, question, result,
 * title and user result views by id one after another and stops at the first absent one; only a
 * full set reaches the private constructor. Each resultN group from 1 to 6 pairs an
 * AutoLinearLayout with two images, and all eighteen of those views are required. After
 * construction the binding holds no mutable state, and getRoot returns the root passed to bind.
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

import com.ralbetec.jalnoren.verify.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Declared final with only static factories exposed, so every instance comes out of bind with all
 * references filled.
 */
public final class VerifyActivityMultiBinding implements ViewBinding {
  /**
   * The root is private and typed AutoRelativeLayout; bind's cast to this type fixes the class the
   * layout's root must have.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView questionNumber1;

  @NonNull
  public final ImageView questionNumber2;

  /**
   * result1Layout starts the first of six groups, each a layout plus two images. bind looks up
   * each group in the order layout, number1, number2 before moving to the next group.
   */
  @NonNull
  public final AutoLinearLayout result1Layout;

  @NonNull
  public final ImageView result1Number1;

  @NonNull
  public final ImageView result1Number2;

  @NonNull
  public final AutoLinearLayout result2Layout;

  @NonNull
  public final ImageView result2Number1;

  @NonNull
  public final ImageView result2Number2;

  @NonNull
  public final AutoLinearLayout result3Layout;

  @NonNull
  public final ImageView result3Number1;

  @NonNull
  public final ImageView result3Number2;

  @NonNull
  public final AutoLinearLayout result4Layout;

  @NonNull
  public final ImageView result4Number1;

  @NonNull
  public final ImageView result4Number2;

  @NonNull
  public final AutoLinearLayout result5Layout;

  @NonNull
  public final ImageView result5Number1;

  @NonNull
  public final ImageView result5Number2;

  @NonNull
  public final AutoLinearLayout result6Layout;

  @NonNull
  public final ImageView result6Number1;

  @NonNull
  public final ImageView result6Number2;

  /**
   * Typed AutoTextView while the other single views are ImageView, so the title id must resolve to
   * that class or bind fails with ClassCastException.
   */
  @NonNull
  public final AutoTextView title;

  @NonNull
  public final ImageView userResult1;

  @NonNull
  public final ImageView userResult2;

  /**
   * Performs no validation; bind is its only caller and has already confirmed that each argument
   * is non-null.
   */
  private VerifyActivityMultiBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView close, @NonNull ImageView questionNumber1,
      @NonNull ImageView questionNumber2, @NonNull AutoLinearLayout result1Layout,
      @NonNull ImageView result1Number1, @NonNull ImageView result1Number2,
      @NonNull AutoLinearLayout result2Layout, @NonNull ImageView result2Number1,
      @NonNull ImageView result2Number2, @NonNull AutoLinearLayout result3Layout,
      @NonNull ImageView result3Number1, @NonNull ImageView result3Number2,
      @NonNull AutoLinearLayout result4Layout, @NonNull ImageView result4Number1,
      @NonNull ImageView result4Number2, @NonNull AutoLinearLayout result5Layout,
      @NonNull ImageView result5Number1, @NonNull ImageView result5Number2,
      @NonNull AutoLinearLayout result6Layout, @NonNull ImageView result6Number1,
      @NonNull ImageView result6Number2, @NonNull AutoTextView title, @NonNull ImageView userResult1,
      @NonNull ImageView userResult2) {
    this.rootView = rootView;
    this.close = close;
    this.questionNumber1 = questionNumber1;
    this.questionNumber2 = questionNumber2;
    this.result1Layout = result1Layout;
    this.result1Number1 = result1Number1;
    this.result1Number2 = result1Number2;
    this.result2Layout = result2Layout;
    this.result2Number1 = result2Number1;
    this.result2Number2 = result2Number2;
    this.result3Layout = result3Layout;
    this.result3Number1 = result3Number1;
    this.result3Number2 = result3Number2;
    this.result4Layout = result4Layout;
    this.result4Number1 = result4Number1;
    this.result4Number2 = result4Number2;
    this.result5Layout = result5Layout;
    this.result5Number1 = result5Number1;
    this.result5Number2 = result5Number2;
    this.result6Layout = result6Layout;
    this.result6Number1 = result6Number1;
    this.result6Number2 = result6Number2;
    this.title = title;
    this.userResult1 = userResult1;
    this.userResult2 = userResult2;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Returns the stored root typed as AutoRelativeLayout, which narrows the View type that
    // ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static VerifyActivityMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The root is not attached anywhere, and without a
    // parent its layout_ attributes are not turned into layout parameters at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyActivityMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false keeps the return value as
    // the inflated root, while the parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.verify_activity_multi, parent, false);
    // Attaching is done by hand, so a true flag with a null parent throws NullPointerException at
    // addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind inspects only the inflated root, so the binding is the same whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static VerifyActivityMultiBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Leaving this block by break is the failure path; the return inside it is the success path.
    // For example, if result4_number2 is absent, the fourteen lookups before it succeed and id is
    // left as R.id.result4_number2. The remaining lookups for result5, result6, title and the user
    // results are skipped.
    missingId: {
      id = R.id.close;
      // The lookup covers the root's descendants but not the root view itself. The result is cast
      // to ImageView on assignment, so a different view class under this id throws
      // ClassCastException rather than breaking out.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.question_number1;
      ImageView questionNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber1 == null) {
        break missingId;
      }

      id = R.id.question_number2;
      ImageView questionNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber2 == null) {
        break missingId;
      }

      id = R.id.result1_layout;
      AutoLinearLayout result1Layout = ViewBindings.findChildViewById(rootView, id);
      if (result1Layout == null) {
        break missingId;
      }

      id = R.id.result1_number1;
      ImageView result1Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result1Number1 == null) {
        break missingId;
      }

      id = R.id.result1_number2;
      ImageView result1Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result1Number2 == null) {
        break missingId;
      }

      id = R.id.result2_layout;
      AutoLinearLayout result2Layout = ViewBindings.findChildViewById(rootView, id);
      if (result2Layout == null) {
        break missingId;
      }

      id = R.id.result2_number1;
      ImageView result2Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result2Number1 == null) {
        break missingId;
      }

      id = R.id.result2_number2;
      ImageView result2Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result2Number2 == null) {
        break missingId;
      }

      id = R.id.result3_layout;
      AutoLinearLayout result3Layout = ViewBindings.findChildViewById(rootView, id);
      if (result3Layout == null) {
        break missingId;
      }

      id = R.id.result3_number1;
      ImageView result3Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result3Number1 == null) {
        break missingId;
      }

      id = R.id.result3_number2;
      ImageView result3Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result3Number2 == null) {
        break missingId;
      }

      id = R.id.result4_layout;
      AutoLinearLayout result4Layout = ViewBindings.findChildViewById(rootView, id);
      if (result4Layout == null) {
        break missingId;
      }

      id = R.id.result4_number1;
      ImageView result4Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result4Number1 == null) {
        break missingId;
      }

      id = R.id.result4_number2;
      ImageView result4Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result4Number2 == null) {
        break missingId;
      }

      id = R.id.result5_layout;
      AutoLinearLayout result5Layout = ViewBindings.findChildViewById(rootView, id);
      if (result5Layout == null) {
        break missingId;
      }

      id = R.id.result5_number1;
      ImageView result5Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result5Number1 == null) {
        break missingId;
      }

      id = R.id.result5_number2;
      ImageView result5Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result5Number2 == null) {
        break missingId;
      }

      id = R.id.result6_layout;
      AutoLinearLayout result6Layout = ViewBindings.findChildViewById(rootView, id);
      if (result6Layout == null) {
        break missingId;
      }

      id = R.id.result6_number1;
      ImageView result6Number1 = ViewBindings.findChildViewById(rootView, id);
      if (result6Number1 == null) {
        break missingId;
      }

      id = R.id.result6_number2;
      ImageView result6Number2 = ViewBindings.findChildViewById(rootView, id);
      if (result6Number2 == null) {
        break missingId;
      }

      id = R.id.title;
      AutoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_result1;
      ImageView userResult1 = ViewBindings.findChildViewById(rootView, id);
      if (userResult1 == null) {
        break missingId;
      }

      id = R.id.user_result2;
      ImageView userResult2 = ViewBindings.findChildViewById(rootView, id);
      if (userResult2 == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view. The root cast is the last check
      // and throws ClassCastException if the top-level view is another type.
      return new VerifyActivityMultiBinding((AutoRelativeLayout) rootView, close, questionNumber1,
          questionNumber2, result1Layout, result1Number1, result1Number2, result2Layout,
          result2Number1, result2Number2, result3Layout, result3Number1, result3Number2,
          result4Layout, result4Number1, result4Number2, result5Layout, result5Number1,
          result5Number2, result6Layout, result6Number1, result6Number2, title, userResult1,
          userResult2);
    }
    // Turns the int id kept at the break into its resource name, such as
    // <package>:id/result4_number2 in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns with a missing view; the caller gets this exception, naming the resource,
    // instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
