/*
 * Binds the pc_fragment_home_space_game layout: it inflates or receives a root view, finds five
 * required descendants by id, and exposes them as public final fields next to the root. The
 * inflate overloads delegate to bind, and bind is the only path to the private constructor, so
 * every field is set to a found view. Callers can change the state of these views but cannot swap
 * them for other views.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcFragmentHomeSpaceGameBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns this same object, typed as the layout's actual
   * root class.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoDataTip;

  /**
   * The list view from the layout, held here only as a reference; any adapter or layout manager
   * has to be supplied by the caller.
   */
  @NonNull
  public final RecyclerView pcRecyView;

  @NonNull
  public final AutoRelativeLayout relBttom;

  @NonNull
  public final AutoRelativeLayout relDelete;

  @NonNull
  public final AutoTextView tvDelete;

  private PcFragmentHomeSpaceGameBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AppCompatImageView ivNoDataTip, @NonNull RecyclerView pcRecyView,
      @NonNull AutoRelativeLayout relBttom, @NonNull AutoRelativeLayout relDelete,
      @NonNull AutoTextView tvDelete) {
    this.rootView = rootView;
    this.ivNoDataTip = ivNoDataTip;
    this.pcRecyView = pcRecyView;
    this.relBttom = relBttom;
    this.relDelete = relDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach, so the returned root has no parent yet.
   */
  @NonNull
  public static PcFragmentHomeSpaceGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcFragmentHomeSpaceGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater; parent only supplies layout
    // params, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pc_fragment_home_space_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcFragmentHomeSpaceGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss, so if both rel_bttom and
    // tv_delete are absent the message names only rel_bttom.
    missingId: {
      id = R.id.iv_no_data_tip;
      AppCompatImageView ivNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDataTip == null) {
        break missingId;
      }

      id = R.id.pc_recy_view;
      RecyclerView pcRecyView = ViewBindings.findChildViewById(rootView, id);
      if (pcRecyView == null) {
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

      id = R.id.tv_delete;
      AutoTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root must really be the expected layout
      // class, or the cast throws.
      return new PcFragmentHomeSpaceGameBinding((AutoRelativeLayout) rootView, ivNoDataTip,
          pcRecyView, relBttom, relDelete, tvDelete);
    }
    // Turns the int id into a readable resource name for the exception text, e.g.
    // "package:id/pc_recy_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
