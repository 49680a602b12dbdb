/*
 * Binds the course tab item layout, exposing its single ImageView alongside the AutoRelativeLayout
 * root. Both inflate overloads load R.layout.item_course_tab and defer to bind, which throws a
 * NullPointerException with the resource name when iv_course_tab is absent.
 */
package com.jalnoren.plugin.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.course.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ItemCourseTabBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivCourseTab;

  private ItemCourseTabBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView ivCourseTab) {
    this.rootView = rootView;
    this.ivCourseTab = ivCourseTab;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the item root is created detached and without layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here, so parent only supplies layout params; the optional addView
    // below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_course_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_course_tab;
      ImageView ivCourseTab = ViewBindings.findChildViewById(rootView, id);
      if (ivCourseTab == null) {
        break missingId;
      }

      // The cast has no guard, so binding a root that is not an AutoRelativeLayout throws
      // ClassCastException.
      return new ItemCourseTabBinding((AutoRelativeLayout) rootView, ivCourseTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
