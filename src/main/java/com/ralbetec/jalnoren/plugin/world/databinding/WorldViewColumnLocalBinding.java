/*
 * Binds the fourteen named children of the local column layout, covering its background, content,
 * delete-mode and tag views, to typed final fields. inflate attaches the layout's views directly
 * into the given parent and then binds that parent, so getRoot returns the caller's container
 * rather than a new view. Instances come only from bind, because the constructor is private. bind
 * checks the children in a fixed order and either returns a complete binding or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldNormalContentView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewColumnLocalBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; when built through inflate, this is the parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoRelativeLayout classifyContentLayout;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final ImageView deleteCancelView;

  @NonNull
  public final ImageView deleteConfirmView;

  @NonNull
  public final AutoRoundLinearLayout deleteLayout;

  @NonNull
  public final AutoLinearLayout deleteModeLayout;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final AutoLinearLayout tagLayout;

  @NonNull
  public final ImageView tagSplitView;

  @NonNull
  public final AutoTextView tagTitle;

  @NonNull
  public final AutoRelativeLayout tagView;

  /**
   * Private so only bind can create an instance, and only after each of the fourteen lookups
   * returned a view, which keeps every field non-null.
   */
  private WorldViewColumnLocalBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull WorldNormalContentView classifyContentItem,
      @NonNull AutoRelativeLayout classifyContentLayout, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull ImageView deleteCancelView,
      @NonNull ImageView deleteConfirmView, @NonNull AutoRoundLinearLayout deleteLayout,
      @NonNull AutoLinearLayout deleteModeLayout, @NonNull ImageView tagImage,
      @NonNull AutoLinearLayout tagLayout, @NonNull ImageView tagSplitView,
      @NonNull AutoTextView tagTitle, @NonNull AutoRelativeLayout tagView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.classifyContentItem = classifyContentItem;
    this.classifyContentLayout = classifyContentLayout;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.deleteCancelView = deleteCancelView;
    this.deleteConfirmView = deleteConfirmView;
    this.deleteLayout = deleteLayout;
    this.deleteModeLayout = deleteModeLayout;
    this.tagImage = tagImage;
    this.tagLayout = tagLayout;
    this.tagSplitView = tagSplitView;
    this.tagTitle = tagTitle;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnLocalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before the inflater runs.
    Objects.requireNonNull(parent, "parent");
    // Because a non-null parent is given, the inflated views are attached to it, and the following
    // bind searches parent for them.
    inflater.inflate(R.layout.world_view_column_local, parent);
    return bind(parent);
  }

  /**
   * If several children are missing, only the first in this lookup order is reported: a layout
   * lacking both delete_layout and tag_title fails on delete_layout.
   */
  @NonNull
  public static WorldViewColumnLocalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the failed view after a break, since
      // the loop-free block has no other record of which check ended it.
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.classify_content_item;
      WorldNormalContentView classifyContentItem = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentItem == null) {
        break missingId;
      }

      id = R.id.classify_content_layout;
      AutoRelativeLayout classifyContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentLayout == null) {
        break missingId;
      }

      id = R.id.classify_left_margin;
      View classifyLeftMargin = ViewBindings.findChildViewById(rootView, id);
      if (classifyLeftMargin == null) {
        break missingId;
      }

      id = R.id.classify_right_margin;
      View classifyRightMargin = ViewBindings.findChildViewById(rootView, id);
      if (classifyRightMargin == null) {
        break missingId;
      }

      id = R.id.delete_cancel_view;
      ImageView deleteCancelView = ViewBindings.findChildViewById(rootView, id);
      if (deleteCancelView == null) {
        break missingId;
      }

      id = R.id.delete_confirm_view;
      ImageView deleteConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirmView == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      AutoRoundLinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.delete_mode_layout;
      AutoLinearLayout deleteModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteModeLayout == null) {
        break missingId;
      }

      id = R.id.tag_image;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      AutoLinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_split_view;
      ImageView tagSplitView = ViewBindings.findChildViewById(rootView, id);
      if (tagSplitView == null) {
        break missingId;
      }

      id = R.id.tag_title;
      AutoTextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      // The result is cast to AutoRelativeLayout at this assignment, so a view under this id that
      // is another class throws ClassCastException rather than the missing-view error.
      id = R.id.tagView;
      AutoRelativeLayout tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Several parameters share the types View or ImageView, so swapping two of them here would
      // still compile but would wire the wrong view to a field; the order must match the
      // constructor's.
      return new WorldViewColumnLocalBinding(rootView, backgroundView, classifyContentItem,
          classifyContentLayout, classifyLeftMargin, classifyRightMargin, deleteCancelView,
          deleteConfirmView, deleteLayout, deleteModeLayout, tagImage, tagLayout, tagSplitView,
          tagTitle, tagView);
    }
    // Only reached after a break; the full resource name of the missing id is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
