/*
 * Wraps the pc_fragment_home_space_video layout so its root and six required child views are
 * reached through typed final fields. Creation always goes inflate → bind → private constructor.
 * bind resolves each id under the root, then casts the root. Because any absent child aborts bind
 * with an exception, code holding an instance can use every field without null checks. The layout
 * holds a list, a delete row and a no-data image with its container, all found by the same fixed
 * id order.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcFragmentHomeSpaceVideoBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy and the value getRoot returns; the other fields live beneath it.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView imgNodata;

  @NonNull
  public final RecyclerView recyView;

  @NonNull
  public final AutoRelativeLayout relBttom;

  @NonNull
  public final AutoRelativeLayout relDelete;

  /**
   * Container found by rel_nodata; imgNodata is looked up on its own and is not reached through
   * this reference.
   */
  @NonNull
  public final AutoRelativeLayout relNodata;

  @NonNull
  public final AutoTextView tvDelete;

  private PcFragmentHomeSpaceVideoBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView imgNodata, @NonNull RecyclerView recyView,
      @NonNull AutoRelativeLayout relBttom, @NonNull AutoRelativeLayout relDelete,
      @NonNull AutoRelativeLayout relNodata, @NonNull AutoTextView tvDelete) {
    this.rootView = rootView;
    this.imgNodata = imgNodata;
    this.recyView = recyView;
    this.relBttom = relBttom;
    this.relDelete = relDelete;
    this.relNodata = relNodata;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root comes back unattached and without container layout
   * params.
   */
  @NonNull
  public static PcFragmentHomeSpaceVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcFragmentHomeSpaceVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false passed here keeps the inflater from attaching; attachment is done below only when
    // asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.pc_fragment_home_space_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentHomeSpaceVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Six lookups in a fixed order; the first null one decides the reported id. For example, a
    // layout lacking only rel_nodata passes the first four and fails on the fifth.
    missingId: {
      id = R.id.img_nodata;
      ImageView imgNodata = ViewBindings.findChildViewById(rootView, id);
      if (imgNodata == null) {
        break missingId;
      }

      id = R.id.recy_view;
      RecyclerView recyView = ViewBindings.findChildViewById(rootView, id);
      if (recyView == null) {
        break missingId;
      }

      id = R.id.rel_bttom;
      AutoRelativeLayout relBttom = ViewBindings.findChildViewById(rootView, id);
      if (relBttom == null) {
        break missingId;
      }

      id = R.id.rel_delete;
      AutoRelativeLayout relDelete = ViewBindings.findChildViewById(rootView, id);
      if (relDelete == null) {
        break missingId;
      }

      id = R.id.rel_nodata;
      AutoRelativeLayout relNodata = ViewBindings.findChildViewById(rootView, id);
      if (relNodata == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AutoTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // All six children exist at this point; the cast still throws if the root view is not the
      // expected relative-layout type.
      return new PcFragmentHomeSpaceVideoBinding((AutoRelativeLayout) rootView, imgNodata, recyView,
          relBttom, relDelete, relNodata, tvDelete);
    }
    // The id still holds the value that failed, so the message names that view in
    // "package:id/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
