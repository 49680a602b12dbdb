/*
 * Turns the pc_fragment_home_space layout into an object holding its root and three child views as
 * typed, final references. Both inflate overloads end in bind, which looks up each child by id and
 * only then calls the private constructor, so an instance never holds a missing view. If the
 * layout lacks one of these ids, the failure happens when binding, not later when the view is
 * first used.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.google.android.material.tabs.TabLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class PcFragmentHomeSpaceBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; callers attach this view, while the public fields
   * are descendants of it.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final TabLayout rgTitleTop;

  @NonNull
  public final AutoLinearLayout videoCleanableLayout;

  private PcFragmentHomeSpaceBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull TabLayout rgTitleTop,
      @NonNull AutoLinearLayout videoCleanableLayout) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.rgTitleTop = rgTitleTop;
    this.videoCleanableLayout = videoCleanableLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static PcFragmentHomeSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcFragmentHomeSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater build layout params matching parent's
    // type without adding the view; the addView below does the attaching, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pc_fragment_home_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentHomeSpaceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.rg_titleTop;
      TabLayout rgTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (rgTitleTop == null) {
        break missingId;
      }

      id = R.id.video_cleanable_layout;
      AutoLinearLayout videoCleanableLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoCleanableLayout == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root of any other type throws
      // ClassCastException here.
      return new PcFragmentHomeSpaceBinding((AutoRelativeLayout) rootView, flFragment, rgTitleTop,
          videoCleanableLayout);
    }
    // getResourceName returns the full "package:id/entry" form, so a missing tab view gives a
    // message ending in "id/rg_titleTop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
