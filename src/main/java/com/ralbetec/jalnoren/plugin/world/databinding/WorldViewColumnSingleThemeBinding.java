/*
 * Gives typed, final references to the six required child views of the
 * world_view_column_single_theme layout. inflate adds that layout's views to a caller's parent and
 * hands the parent to bind. bind looks up each view by id and either builds the binding or throws,
 * naming the first id it could not find.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldNormalContentView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.Objects;

/**
 * Instances come only from bind because the constructor is private, so every public field is known
 * to be non-null.
 */
public final class WorldViewColumnSingleThemeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoFrameLayout classifyContentLayout;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final AutoFrameLayout flSwitch;

  @NonNull
  public final AutoRoundImageView ivSwitch;

  private WorldViewColumnSingleThemeBinding(@NonNull View rootView,
      @NonNull WorldNormalContentView classifyContentItem,
      @NonNull AutoFrameLayout classifyContentLayout, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull AutoFrameLayout flSwitch,
      @NonNull AutoRoundImageView ivSwitch) {
    this.rootView = rootView;
    this.classifyContentItem = classifyContentItem;
    this.classifyContentLayout = classifyContentLayout;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.flSwitch = flSwitch;
    this.ivSwitch = ivSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnSingleThemeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return so control falls to
    // the throw; a successful run leaves the block only by returning.
    missingId: {
      id = R.id.classify_content_item;
      // The result is cast to the declared type on assignment, so a view with this id but an
      // incompatible class throws ClassCastException instead of the missing-view error.
      WorldNormalContentView classifyContentItem = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentItem == null) {
        break missingId;
      }

      id = R.id.classify_content_layout;
      AutoFrameLayout classifyContentLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.fl_switch;
      AutoFrameLayout flSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flSwitch == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      AutoRoundImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      return new WorldViewColumnSingleThemeBinding(rootView, classifyContentItem,
          classifyContentLayout, classifyLeftMargin, classifyRightMargin, flSwitch, ivSwitch);
    }
    // Example: if the first two views are found but classify_left_margin is absent, id still holds
    // R.id.classify_left_margin here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorldViewColumnSingleThemeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null root without an attach flag makes LayoutInflater add the inflated views
    // to parent, which is why parent itself, not a returned view, goes to bind.
    inflater.inflate(R.layout.world_view_column_single_theme, parent);
    return WorldViewColumnSingleThemeBinding.bind(parent);
  }
}
