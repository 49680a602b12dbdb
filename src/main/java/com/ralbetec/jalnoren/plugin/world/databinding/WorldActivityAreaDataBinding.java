/*
 * View binding for the world_activity_area_data layout. inflate builds the view tree, bind finds
 * each required child by id, and the private constructor stores them in public final fields. The
 * root must be an AutoRelativeLayout and also serves as rootLayout. A missing child stops binding
 * with a NullPointerException that names its id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.widgets.SecVipMenu;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldActivityAreaDataBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final AutoFrameLayout contentLayout;

  @NonNull
  public final AutoRelativeLayout headerLayout;

  @NonNull
  public final AutoRelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AutoTextView titleTv;

  @NonNull
  public final SecVipMenu vipMenu;

  private WorldActivityAreaDataBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView backgroundIv,
      @NonNull AutoFrameLayout contentLayout, @NonNull AutoRelativeLayout headerLayout,
      @NonNull AutoRelativeLayout rootLayout, @NonNull RecyclerView rv,
      @NonNull AutoTextView titleTv, @NonNull SecVipMenu vipMenu) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.backgroundIv = backgroundIv;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.rv = rv;
    this.titleTv = titleTv;
    this.vipMenu = vipMenu;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldActivityAreaDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldActivityAreaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding by hand keeps inflate returning the new root rather than the
    // parent; parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.world_activity_area_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in a fixed order and fails on the first one absent.
   */
  @NonNull
  public static WorldActivityAreaDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id on the view not found; for
    // example, if back_iv exists but background_iv does not, the exception names background_iv.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.background_iv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoFrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      AutoRelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The root itself is rootLayout, so it needs no lookup and cannot be missing; the cast
      // throws ClassCastException if the layout's root has another type.
      AutoRelativeLayout rootLayout = (AutoRelativeLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.vip_menu;
      SecVipMenu vipMenu = ViewBindings.findChildViewById(rootView, id);
      if (vipMenu == null) {
        break missingId;
      }

      return new WorldActivityAreaDataBinding((AutoRelativeLayout) rootView, backIv, backgroundIv,
          contentLayout, headerLayout, rootLayout, rv, titleTv, vipMenu);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
