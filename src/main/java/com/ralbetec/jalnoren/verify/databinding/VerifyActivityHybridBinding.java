/*
 * Gives typed, non-null access to the views of the verify_activity_hybrid layout. Both inflate
 * overloads build the view tree from that layout and pass its root to bind. bind finds each
 * required child by resource id in a fixed order and hands them all to the private constructor, so
 * bind is the only way to get an instance. Nothing changes after construction: every field is
 * final, and getRoot returns the same AutoRelativeLayout that bind was given. If any listed id is
 * missing, or the root is of another type, bind throws instead of returning a partial binding.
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
 * Meets the ViewBinding contract by returning the stored root from getRoot, and exposes every
 * child view as a public final field that callers read directly.
 */
public final class VerifyActivityHybridBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the exact View passed to bind, narrowed
   * by a cast.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Each numberN image from 0 to 9 comes with a numberNLayout container. bind requires both views
   * of every pair and looks up the image before its container.
   */
  @NonNull
  public final ImageView number0;

  @NonNull
  public final AutoLinearLayout number0Layout;

  @NonNull
  public final ImageView number1;

  @NonNull
  public final AutoLinearLayout number1Layout;

  @NonNull
  public final ImageView number2;

  @NonNull
  public final AutoLinearLayout number2Layout;

  @NonNull
  public final ImageView number3;

  @NonNull
  public final AutoLinearLayout number3Layout;

  @NonNull
  public final ImageView number4;

  @NonNull
  public final AutoLinearLayout number4Layout;

  @NonNull
  public final ImageView number5;

  @NonNull
  public final AutoLinearLayout number5Layout;

  @NonNull
  public final ImageView number6;

  @NonNull
  public final AutoLinearLayout number6Layout;

  @NonNull
  public final ImageView number7;

  @NonNull
  public final AutoLinearLayout number7Layout;

  @NonNull
  public final ImageView number8;

  @NonNull
  public final AutoLinearLayout number8Layout;

  @NonNull
  public final ImageView number9;

  @NonNull
  public final AutoLinearLayout number9Layout;

  @NonNull
  public final ImageView questionNumber1;

  @NonNull
  public final ImageView questionNumber2;

  @NonNull
  public final ImageView questionNumber3;

  @NonNull
  public final AutoTextView title;

  @NonNull
  public final ImageView userResult1;

  @NonNull
  public final ImageView userResult2;

  /**
   * Private and free of checks: it only stores what bind passes and relies on bind having rejected
   * every null before calling it.
   */
  private VerifyActivityHybridBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView close, @NonNull ImageView number0,
      @NonNull AutoLinearLayout number0Layout, @NonNull ImageView number1,
      @NonNull AutoLinearLayout number1Layout, @NonNull ImageView number2,
      @NonNull AutoLinearLayout number2Layout, @NonNull ImageView number3,
      @NonNull AutoLinearLayout number3Layout, @NonNull ImageView number4,
      @NonNull AutoLinearLayout number4Layout, @NonNull ImageView number5,
      @NonNull AutoLinearLayout number5Layout, @NonNull ImageView number6,
      @NonNull AutoLinearLayout number6Layout, @NonNull ImageView number7,
      @NonNull AutoLinearLayout number7Layout, @NonNull ImageView number8,
      @NonNull AutoLinearLayout number8Layout, @NonNull ImageView number9,
      @NonNull AutoLinearLayout number9Layout, @NonNull ImageView questionNumber1,
      @NonNull ImageView questionNumber2, @NonNull ImageView questionNumber3,
      @NonNull AutoTextView title, @NonNull ImageView userResult1, @NonNull ImageView userResult2) {
    this.rootView = rootView;
    this.close = close;
    this.number0 = number0;
    this.number0Layout = number0Layout;
    this.number1 = number1;
    this.number1Layout = number1Layout;
    this.number2 = number2;
    this.number2Layout = number2Layout;
    this.number3 = number3;
    this.number3Layout = number3Layout;
    this.number4 = number4;
    this.number4Layout = number4Layout;
    this.number5 = number5;
    this.number5Layout = number5Layout;
    this.number6 = number6;
    this.number6Layout = number6Layout;
    this.number7 = number7;
    this.number7Layout = number7Layout;
    this.number8 = number8;
    this.number8Layout = number8Layout;
    this.number9 = number9;
    this.number9Layout = number9Layout;
    this.questionNumber1 = questionNumber1;
    this.questionNumber2 = questionNumber2;
    this.questionNumber3 = questionNumber3;
    this.title = title;
    this.userResult1 = userResult1;
    this.userResult2 = userResult2;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower AutoRelativeLayout return type, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static VerifyActivityHybridBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment. With a null parent the inflater has no container to build
    // layout parameters from, so the root's own layout_ attributes take effect only once it is
    // later added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyActivityHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but with attachToParent fixed to false. The parent still shapes the
    // root's layout parameters, and the inflater returns the new root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.verify_activity_hybrid, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a required view is missing, the root is already
    // inside the parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static VerifyActivityHybridBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The labeled block is the only way to reach the return, because each null lookup breaks out
    // past it to the throw below. For example, if R.id.number3 is absent, id holds R.id.number3 at
    // the break, the lookups after it never run, and the message names that id.
    missingId: {
      id = R.id.close;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when nothing matches. The result is cast to the declared type on
      // assignment, so a view of another class under the same id throws ClassCastException here
      // instead of breaking out.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.number0;
      ImageView number0 = ViewBindings.findChildViewById(rootView, id);
      if (number0 == null) {
        break missingId;
      }

      id = R.id.number0_layout;
      AutoLinearLayout number0Layout = ViewBindings.findChildViewById(rootView, id);
      if (number0Layout == null) {
        break missingId;
      }

      id = R.id.number1;
      ImageView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number1_layout;
      AutoLinearLayout number1Layout = ViewBindings.findChildViewById(rootView, id);
      if (number1Layout == null) {
        break missingId;
      }

      id = R.id.number2;
      ImageView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number2_layout;
      AutoLinearLayout number2Layout = ViewBindings.findChildViewById(rootView, id);
      if (number2Layout == null) {
        break missingId;
      }

      id = R.id.number3;
      ImageView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number3_layout;
      AutoLinearLayout number3Layout = ViewBindings.findChildViewById(rootView, id);
      if (number3Layout == null) {
        break missingId;
      }

      id = R.id.number4;
      ImageView number4 = ViewBindings.findChildViewById(rootView, id);
      if (number4 == null) {
        break missingId;
      }

      id = R.id.number4_layout;
      AutoLinearLayout number4Layout = ViewBindings.findChildViewById(rootView, id);
      if (number4Layout == null) {
        break missingId;
      }

      id = R.id.number5;
      ImageView number5 = ViewBindings.findChildViewById(rootView, id);
      if (number5 == null) {
        break missingId;
      }

      id = R.id.number5_layout;
      AutoLinearLayout number5Layout = ViewBindings.findChildViewById(rootView, id);
      if (number5Layout == null) {
        break missingId;
      }

      id = R.id.number6;
      ImageView number6 = ViewBindings.findChildViewById(rootView, id);
      if (number6 == null) {
        break missingId;
      }

      id = R.id.number6_layout;
      AutoLinearLayout number6Layout = ViewBindings.findChildViewById(rootView, id);
      if (number6Layout == null) {
        break missingId;
      }

      id = R.id.number7;
      ImageView number7 = ViewBindings.findChildViewById(rootView, id);
      if (number7 == null) {
        break missingId;
      }

      id = R.id.number7_layout;
      AutoLinearLayout number7Layout = ViewBindings.findChildViewById(rootView, id);
      if (number7Layout == null) {
        break missingId;
      }

      id = R.id.number8;
      ImageView number8 = ViewBindings.findChildViewById(rootView, id);
      if (number8 == null) {
        break missingId;
      }

      id = R.id.number8_layout;
      AutoLinearLayout number8Layout = ViewBindings.findChildViewById(rootView, id);
      if (number8Layout == null) {
        break missingId;
      }

      id = R.id.number9;
      ImageView number9 = ViewBindings.findChildViewById(rootView, id);
      if (number9 == null) {
        break missingId;
      }

      id = R.id.number9_layout;
      AutoLinearLayout number9Layout = ViewBindings.findChildViewById(rootView, id);
      if (number9Layout == null) {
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

      id = R.id.question_number3;
      ImageView questionNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber3 == null) {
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

      // The root cast comes only after every lookup has succeeded; a layout whose top view is not
      // an AutoRelativeLayout fails here with ClassCastException.
      return new VerifyActivityHybridBinding((AutoRelativeLayout) rootView, close, number0,
          number0Layout, number1, number1Layout, number2, number2Layout, number3, number3Layout,
          number4, number4Layout, number5, number5Layout, number6, number6Layout, number7,
          number7Layout, number8, number8Layout, number9, number9Layout, questionNumber1,
          questionNumber2, questionNumber3, title, userResult1, userResult2);
    }
    // getResourceName returns the full package:type/entry form, so for the example above the
    // message ends in <package>:id/number3.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view stops binding here instead of surfacing later as a null read through one of
    // the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
