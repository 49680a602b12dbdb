/*
 * Binds the views of the world_activity_page_data layout to typed fields, so callers reach them
 * without their own lookups. A caller either uses an inflate overload, which inflates the layout
 * and hands the new root to bind, or passes an already inflated root straight to bind. bind looks
 * up each required child by id and throws a NullPointerException naming the first one it cannot
 * find. Otherwise it builds one instance whose final fields keep those views for as long as the
 * binding is held.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Every field is final and set once in the private constructor, which only bind calls, so a
 * binding keeps pointing at the views found at bind time.
 */
public final class WorldActivityPageDataBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AutoRelativeLayout headerLayout;

  /**
   * Holds the same object that getRoot returns; bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final AutoRelativeLayout rootLayout;

  @NonNull
  public final RecyclerView tabRv;

  @NonNull
  public final AutoTextView titleTv;

  @NonNull
  public final ViewPager viewPager;

  private WorldActivityPageDataBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView backIv, @NonNull FrameLayout contentLayout,
      @NonNull AutoRelativeLayout headerLayout, @NonNull AutoRelativeLayout rootLayout,
      @NonNull RecyclerView tabRv, @NonNull AutoTextView titleTv, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.tabRv = tabRv;
    this.titleTv = titleTv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static WorldActivityPageDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldActivityPageDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view. A true attachToParent then adds it explicitly, which needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.world_activity_page_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldActivityPageDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before it searches, so after a break id still names the view that was not
    // found. The checks run in the order below, so if both tab_rv and title_tv are missing, the
    // message names tab_rv.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      AutoRelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AutoRelativeLayout.
      AutoRelativeLayout rootLayout = (AutoRelativeLayout) rootView;

      id = R.id.tab_rv;
      RecyclerView tabRv = ViewBindings.findChildViewById(rootView, id);
      if (tabRv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WorldActivityPageDataBinding((AutoRelativeLayout) rootView, backIv, contentLayout,
          headerLayout, rootLayout, tabRv, titleTv, viewPager);
    }
    // getResourceName returns the full name in the form package:id/entry, for example ending in
    // id/tab_rv, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
