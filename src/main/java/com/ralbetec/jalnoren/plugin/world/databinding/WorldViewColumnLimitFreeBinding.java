/*
 * Binds ten named children of the limit-free column layout to typed final fields, so callers reach
 * them without their own lookups. inflate attaches the layout's views straight into the given
 * parent and then passes that parent to bind, so the parent becomes the root rather than a newly
 * inflated view. The constructor is private, so bind is the only way to build an instance, and it
 * either returns a binding with every field set or throws. Callers use getRoot for the container
 * and the public fields for the children.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldNormalContentView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewColumnLimitFreeBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the parent ViewGroup, which may also hold views
   * that are not part of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView boxIv;

  @NonNull
  public final AutoRelativeLayout boxLayout;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoRelativeLayout classifyContentLayout;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final ImageView timeIv;

  @NonNull
  public final AutoRelativeLayout timeLayout;

  @NonNull
  public final AutoTextView timeTv;

  @NonNull
  public final AutoTextView titleTv;

  private WorldViewColumnLimitFreeBinding(@NonNull View rootView, @NonNull KidsImageView boxIv,
      @NonNull AutoRelativeLayout boxLayout, @NonNull WorldNormalContentView classifyContentItem,
      @NonNull AutoRelativeLayout classifyContentLayout, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull ImageView timeIv,
      @NonNull AutoRelativeLayout timeLayout, @NonNull AutoTextView timeTv,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.boxIv = boxIv;
    this.boxLayout = boxLayout;
    this.classifyContentItem = classifyContentItem;
    this.classifyContentLayout = classifyContentLayout;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.timeIv = timeIv;
    this.timeLayout = timeLayout;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnLimitFreeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no third argument, the inflater attaches the new views to parent,
    // which is why the next line binds parent itself.
    inflater.inflate(R.layout.world_view_column_limit_free, parent);
    return bind(parent);
  }

  /**
   * Each lookup searches beneath rootView and casts to the field's type at the assignment, so a
   * view with the right id but another class throws ClassCastException, not the missing-view
   * error.
   */
  @NonNull
  public static WorldViewColumnLimitFreeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // The id is set before each lookup so it still names the absent view after a break; if
      // box_iv exists but box_layout does not, id holds R.id.box_layout when the block ends.
      id = R.id.box_iv;
      KidsImageView boxIv = ViewBindings.findChildViewById(rootView, id);
      if (boxIv == null) {
        break missingId;
      }

      id = R.id.box_layout;
      AutoRelativeLayout boxLayout = ViewBindings.findChildViewById(rootView, id);
      if (boxLayout == null) {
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

      id = R.id.time_iv;
      ImageView timeIv = ViewBindings.findChildViewById(rootView, id);
      if (timeIv == null) {
        break missingId;
      }

      id = R.id.time_layout;
      AutoRelativeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.time_tv;
      AutoTextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new WorldViewColumnLimitFreeBinding(rootView, boxIv, boxLayout, classifyContentItem,
          classifyContentLayout, classifyLeftMargin, classifyRightMargin, timeIv, timeLayout,
          timeTv, titleTv);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form, so the
    // message shows a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
