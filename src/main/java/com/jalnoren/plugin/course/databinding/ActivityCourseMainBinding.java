/*
 * Holds typed references to the views of the course main screen layout, so callers do not repeat
 * findViewById calls. Either inflate overload reads R.layout.activity_course_main and hands the
 * root to bind. bind can also be called directly on a view that is already inflated. It resolves
 * each required child ID in a fixed order and builds a binding whose fields are all final. The
 * root must be an AutoRelativeLayout, and a missing child stops binding with a
 * NullPointerException that names that ID.
 */
package com.jalnoren.plugin.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.plugin.course.R;
import com.jalnoren.plugin.course.view.CourseNoNetTipsView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ActivityCourseMainBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final FrameLayout fatherLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg2;

  /**
   * Not a separate child: bind assigns the root view itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final AutoRelativeLayout layout_2;

  @NonNull
  public final CourseNoNetTipsView noNetTipView;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final ViewPager2 tabVp;

  private ActivityCourseMainBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull FrameLayout fatherLayout, @NonNull ImageView ivBack, @NonNull ImageView ivBg1,
      @NonNull ImageView ivBg2, @NonNull AutoRelativeLayout layout2,
      @NonNull CourseNoNetTipsView noNetTipView, @NonNull RecyclerView rvTab,
      @NonNull ViewPager2 tabVp) {
    this.rootView = rootView;
    this.fatherLayout = fatherLayout;
    this.ivBack = ivBack;
    this.ivBg1 = ivBg1;
    this.ivBg2 = ivBg2;
    this.layout_2 = layout2;
    this.noNetTipView = noNetTipView;
    this.rvTab = rvTab;
    this.tabVp = tabVp;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type, and the explicit addView below does any attaching. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_course_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID before the lookup, so breaking out of this block leaves id on the
    // first view not found, checked in the order written here.
    missingId: {
      id = R.id.father_layout;
      FrameLayout fatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatherLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg2;
      ImageView ivBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg2 == null) {
        break missingId;
      }

      // This is a cast with no lookup, so a root of another type throws ClassCastException here
      // rather than the missing-ID exception.
      AutoRelativeLayout layout2 = (AutoRelativeLayout) rootView;

      id = R.id.no_net_tip_view;
      CourseNoNetTipsView noNetTipView = ViewBindings.findChildViewById(rootView, id);
      if (noNetTipView == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.tab_vp;
      ViewPager2 tabVp = ViewBindings.findChildViewById(rootView, id);
      if (tabVp == null) {
        break missingId;
      }

      return new ActivityCourseMainBinding((AutoRelativeLayout) rootView, fatherLayout, ivBack,
          ivBg1, ivBg2, layout2, noNetTipView, rvTab, tabVp);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
