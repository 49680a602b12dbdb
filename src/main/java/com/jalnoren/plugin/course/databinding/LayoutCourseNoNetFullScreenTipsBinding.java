/*
 * Binds the full-screen tip layout, exposing six children under an AutoRelativeLayout root: two
 * AutoLinearLayouts, two AutoTextViews and two ImageViews. The inflate overloads load
 * R.layout.layout_course_no_net_full_screen_tips and pass the root to bind, which resolves the six
 * children in turn. Any absent child stops binding with a NullPointerException naming its
 * resource.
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
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class LayoutCourseNoNetFullScreenTipsBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoLinearLayout btnRetry;

  @NonNull
  public final AutoTextView desc;

  @NonNull
  public final AutoLinearLayout descLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView noNetTipClose;

  @NonNull
  public final AutoTextView title;

  private LayoutCourseNoNetFullScreenTipsBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoLinearLayout btnRetry, @NonNull AutoTextView desc,
      @NonNull AutoLinearLayout descLayout, @NonNull ImageView icon,
      @NonNull ImageView noNetTipClose, @NonNull AutoTextView title) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.desc = desc;
    this.descLayout = descLayout;
    this.icon = icon;
    this.noNetTipClose = noNetTipClose;
    this.title = title;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCourseNoNetFullScreenTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's own layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCourseNoNetFullScreenTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.layout_course_no_net_full_screen_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCourseNoNetFullScreenTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order btn_retry, desc, desc_layout, icon, no_net_tip_close, title, and id
    // is set before each one. The exception therefore names the first of these that is missing,
    // even if later ones are absent too.
    missingId: {
      id = R.id.btn_retry;
      AutoLinearLayout btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.desc;
      AutoTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      AutoLinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.no_net_tip_close;
      ImageView noNetTipClose = ViewBindings.findChildViewById(rootView, id);
      if (noNetTipClose == null) {
        break missingId;
      }

      id = R.id.title;
      AutoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to AutoRelativeLayout only after all six children are found, so a wrong
      // root type surfaces as ClassCastException at this point.
      return new LayoutCourseNoNetFullScreenTipsBinding((AutoRelativeLayout) rootView, btnRetry,
          desc, descLayout, icon, noNetTipClose, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
