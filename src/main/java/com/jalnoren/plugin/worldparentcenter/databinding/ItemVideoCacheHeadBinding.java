/*
 * Binds the views of the video-cache header item layout to typed fields. Either inflate overload
 * builds the view tree from R.layout.item_video_cache_head and hands it to bind. bind looks up
 * each required child by id and either returns an instance holding all five children or throws
 * naming the absent one. The root is an AutoRelativeLayout returned by getRoot, and every field is
 * set once in the constructor and never reassigned.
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

public final class ItemVideoCacheHeadBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckAll;

  @NonNull
  public final AutoLinearLayout linTop;

  @NonNull
  public final AutoLinearLayout llCheckAll;

  @NonNull
  public final AutoTextView tvCheckAll;

  @NonNull
  public final AutoTextView tvSdSize;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree.
   */
  private ItemVideoCacheHeadBinding(@NonNull AutoRelativeLayout rootView,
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

  @NonNull
  public static ItemVideoCacheHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCacheHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but attaching is always left to addView
    // below; when attachToParent is true the parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.item_video_cache_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoCacheHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks straight out of this block. id still holds the id just tried, so the
    // exception names the first absent child in lookup order. For example, if iv_check_all exists
    // but lin_top does not, the message ends with the lin_top resource name in package:id/lin_top
    // form.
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

      // The cast requires the inflated root to be an AutoRelativeLayout; any other root type
      // throws ClassCastException here rather than the missing-view exception.
      return new ItemVideoCacheHeadBinding((AutoRelativeLayout) rootView, ivCheckAll, linTop,
          llCheckAll, tvCheckAll, tvSdSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
