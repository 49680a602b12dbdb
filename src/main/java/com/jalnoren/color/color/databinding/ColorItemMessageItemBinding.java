/*
 * Binds the color_item_message_item layout to thirteen named child views plus its root, so callers
 * read fields instead of searching the tree for each row. Both inflate overloads build the view
 * tree and delegate to bind. bind checks every child in a fixed order and throws on the first one
 * that is absent. The Space spacers are checked like any other child, so removing one from the
 * layout breaks binding, not just spacing.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorItemMessageItemBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarLayout avatarLayout1;

  @NonNull
  public final AvatarLayout avatarLayout2;

  @NonNull
  public final AvatarLayout avatarLayout3;

  @NonNull
  public final AutoRoundImageView ivHead1;

  @NonNull
  public final AutoRoundImageView ivHead2;

  @NonNull
  public final AutoRoundImageView ivHead3;

  @NonNull
  public final AutoRoundImageView ivTheme;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final Space spCenter;

  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spLeft;

  @NonNull
  public final AutoTextView tvMessage;

  @NonNull
  public final AutoTextView tvTime;

  /**
   * Only bind calls this, after each of the thirteen lookups returned non-null, so no field of a
   * constructed binding is null.
   */
  private ColorItemMessageItemBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout avatarLayout1, @NonNull AvatarLayout avatarLayout2,
      @NonNull AvatarLayout avatarLayout3, @NonNull AutoRoundImageView ivHead1,
      @NonNull AutoRoundImageView ivHead2, @NonNull AutoRoundImageView ivHead3,
      @NonNull AutoRoundImageView ivTheme, @NonNull ImageView ivTime, @NonNull Space spCenter,
      @NonNull Space spContent, @NonNull Space spLeft, @NonNull AutoTextView tvMessage,
      @NonNull AutoTextView tvTime) {
    this.rootView = rootView;
    this.avatarLayout1 = avatarLayout1;
    this.avatarLayout2 = avatarLayout2;
    this.avatarLayout3 = avatarLayout3;
    this.ivHead1 = ivHead1;
    this.ivHead2 = ivHead2;
    this.ivHead3 = ivHead3;
    this.ivTheme = ivTheme;
    this.ivTime = ivTime;
    this.spCenter = spCenter;
    this.spContent = spContent;
    this.spLeft = spLeft;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
  }

  /**
   * Returns the root typed as AutoConstraintLayout, narrower than the View that ViewBinding
   * declares, so callers need no cast.
   */
  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build LayoutParams for the root's layout attributes; use
    // the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row's own root rather than parent,
    // which is what bind must receive; parent is used only to produce LayoutParams.
    View root = inflater.inflate(R.layout.color_item_message_item, parent, false);
    // Adding the view here gives the same tree as attaching during inflation; a true flag with a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMessageItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar_layout_1;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its result is
      // cast to the local variable's type, so a view of another class with this id throws
      // ClassCastException instead of reaching the null check.
      AvatarLayout avatarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout1 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_2;
      AvatarLayout avatarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout2 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_3;
      AvatarLayout avatarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout3 == null) {
        break missingId;
      }

      // Lookups stop at the first null. Example: if iv_head_2 were absent, the three avatar
      // layouts and iv_head_1 are found, id becomes iv_head_2, and the break skips the remaining
      // eight lookups.
      id = R.id.iv_head_1;
      AutoRoundImageView ivHead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead1 == null) {
        break missingId;
      }

      id = R.id.iv_head_2;
      AutoRoundImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.iv_head_3;
      AutoRoundImageView ivHead3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead3 == null) {
        break missingId;
      }

      id = R.id.iv_theme;
      AutoRoundImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      // The three Space views are required exactly like the visible ones; a layout without
      // sp_center fails binding here.
      id = R.id.sp_center;
      Space spCenter = ViewBindings.findChildViewById(rootView, id);
      if (spCenter == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_left;
      Space spLeft = ViewBindings.findChildViewById(rootView, id);
      if (spLeft == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AutoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's top
      // element to be an AutoConstraintLayout.
      return new ColorItemMessageItemBinding((AutoConstraintLayout) rootView, avatarLayout1,
          avatarLayout2, avatarLayout3, ivHead1, ivHead2, ivHead3, ivTheme, ivTime, spCenter,
          spContent, spLeft, tvMessage, tvTime);
    }
    // id still holds the value assigned just before the failing lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
