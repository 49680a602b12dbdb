/*
 * Binds the seven required child views of the world_view_column_theme4 layout: three
 * WorldTheme4ItemView, two AutoRoundImageView and two plain View. inflate adds the layout's views
 * to a supplied parent and binds to that parent. bind finds each view by id, building the binding
 * when all exist and otherwise throwing with the first missing id.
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
import com.ralbetec.jalnoren.world.view.WorldTheme4ItemView;

import java.util.Objects;

/**
 * All fields are final and set once, so a binding keeps pointing at the views it found even if the
 * hierarchy later changes.
 */
public final class WorldViewColumnTheme4Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final AutoRoundImageView classifyRightPadding;

  @NonNull
  public final WorldTheme4ItemView item1View;

  @NonNull
  public final WorldTheme4ItemView item2View;

  @NonNull
  public final WorldTheme4ItemView itemBgView;

  @NonNull
  public final AutoRoundImageView ivItemBgIcon;

  /**
   * Parameter order must follow the argument order in bind. The three WorldTheme4ItemView and two
   * AutoRoundImageView parameters could be swapped without a compile error.
   */
  private WorldViewColumnTheme4Binding(@NonNull View rootView, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull AutoRoundImageView classifyRightPadding,
      @NonNull WorldTheme4ItemView item1View, @NonNull WorldTheme4ItemView item2View,
      @NonNull WorldTheme4ItemView itemBgView, @NonNull AutoRoundImageView ivItemBgIcon) {
    this.rootView = rootView;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.classifyRightPadding = classifyRightPadding;
    this.item1View = item1View;
    this.item2View = item2View;
    this.itemBgView = itemBgView;
    this.ivItemBgIcon = ivItemBgIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnTheme4Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // Lookups run in alphabetical order of id name, classify_left_margin first and iv_item_bg_icon
    // last, and the first null stops the search.
    missingId: {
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

      id = R.id.classify_right_padding;
      // The implicit cast checks the declared type, so the view with id classify_right_padding
      // must be an AutoRoundImageView or a subclass of it.
      AutoRoundImageView classifyRightPadding = ViewBindings.findChildViewById(rootView, id);
      if (classifyRightPadding == null) {
        break missingId;
      }

      id = R.id.item_1_view;
      WorldTheme4ItemView item1View = ViewBindings.findChildViewById(rootView, id);
      if (item1View == null) {
        break missingId;
      }

      id = R.id.item_2_view;
      WorldTheme4ItemView item2View = ViewBindings.findChildViewById(rootView, id);
      if (item2View == null) {
        break missingId;
      }

      id = R.id.item_bg_view;
      WorldTheme4ItemView itemBgView = ViewBindings.findChildViewById(rootView, id);
      if (itemBgView == null) {
        break missingId;
      }

      id = R.id.iv_item_bg_icon;
      AutoRoundImageView ivItemBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemBgIcon == null) {
        break missingId;
      }

      return new WorldViewColumnTheme4Binding(rootView, classifyLeftMargin, classifyRightMargin,
          classifyRightPadding, item1View, item2View, itemBgView, ivItemBgIcon);
    }
    // Example: if every view but item_bg_view exists, lookups succeed through item_2_view, id is
    // R.id.item_bg_view when the break happens, and that name goes into the message;
    // iv_item_bg_icon is never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorldViewColumnTheme4Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_column_theme4, parent);
    // The two-argument inflate attaches to parent, so parent is both the view searched here and
    // the one later returned by getRoot.
    return WorldViewColumnTheme4Binding.bind(parent);
  }
}
