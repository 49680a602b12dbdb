/*
 * Binds the pc_item_game_son_package_head layout: its root plus five required child views, two
 * linear containers, an image and two text views, held as final typed references. Both inflate
 * overloads delegate to bind. bind checks every id before calling the private constructor and then
 * casts the root. Any absent id ends binding with an exception that names that id, so a built
 * instance always has all five views.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcItemGameSonPackageHeadBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; the two linear containers below are descendants, not
   * the root.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckAll;

  @NonNull
  public final AutoLinearLayout linTop;

  /**
   * Container found by ll_check_all; ivCheckAll and tvCheckAll are looked up on their own,
   * whatever their place in the tree.
   */
  @NonNull
  public final AutoLinearLayout llCheckAll;

  @NonNull
  public final AutoTextView tvCheckAll;

  @NonNull
  public final AutoTextView tvSdSize;

  private PcItemGameSonPackageHeadBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView ivCheckAll, @NonNull AutoLinearLayout linTop,
      @NonNull AutoLinearLayout llCheckAll, @NonNull AutoTextView tvCheckAll,
      @NonNull AutoTextView tvSdSize) {
    this.rootView = rootView;
    this.ivCheckAll = ivCheckAll;
    this.linTop = linTop;
    this.llCheckAll = llCheckAll;
    this.tvCheckAll = tvCheckAll;
    this.tvSdSize = tvSdSize;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is created without container layout params and comes back detached.
   */
  @NonNull
  public static PcItemGameSonPackageHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcItemGameSonPackageHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the branch below does, and it requires a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.pc_item_game_son_package_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcItemGameSonPackageHeadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Five ordered lookups with early exit. If both lin_top and tv_sd_size are absent, only
    // lin_top is reported, because it is checked first.
    missingId: {
      id = R.id.iv_check_all;
      ImageView ivCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAll == null) {
        break missingId;
      }

      id = R.id.lin_top;
      AutoLinearLayout linTop = ViewBindings.findChildViewById(rootView, id);
      if (linTop == null) {
        break missingId;
      }

      id = R.id.ll_check_all;
      AutoLinearLayout llCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (llCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      AutoTextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_sd_size;
      AutoTextView tvSdSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSdSize == null) {
        break missingId;
      }

      // All five children are present here; the root cast throws if the root is not the expected
      // relative-layout class.
      return new PcItemGameSonPackageHeadBinding((AutoRelativeLayout) rootView, ivCheckAll, linTop,
          llCheckAll, tvCheckAll, tvSdSize);
    }
    // id still holds the failed lookup, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
