/*
 * Collects typed references to the eight required views of the world_view_column_theme3 layout,
 * six of them WorldTheme3ItemView instances. inflate attaches the layout's views to a given parent
 * and binds against that parent. bind resolves each id in turn and either returns an immutable
 * binding or throws for the first id with no matching child.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldTheme3ItemView;

import java.util.Objects;

public final class WorldViewColumnTheme3Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final WorldTheme3ItemView item1View;

  @NonNull
  public final WorldTheme3ItemView item2View;

  @NonNull
  public final WorldTheme3ItemView item3View;

  @NonNull
  public final WorldTheme3ItemView item4View;

  @NonNull
  public final WorldTheme3ItemView itemBgView;

  @NonNull
  public final WorldTheme3ItemView itemTopView;

  /**
   * Only bind calls this, after checking each argument for null. Six parameters share the type
   * WorldTheme3ItemView, so their order must match the call in bind, because the compiler cannot
   * catch a swap.
   */
  private WorldViewColumnTheme3Binding(@NonNull View rootView, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull WorldTheme3ItemView item1View,
      @NonNull WorldTheme3ItemView item2View, @NonNull WorldTheme3ItemView item3View,
      @NonNull WorldTheme3ItemView item4View, @NonNull WorldTheme3ItemView itemBgView,
      @NonNull WorldTheme3ItemView itemTopView) {
    this.rootView = rootView;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.item1View = item1View;
    this.item2View = item2View;
    this.item3View = item3View;
    this.item4View = item4View;
    this.itemBgView = itemBgView;
    this.itemTopView = itemTopView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // For a binding made by inflate this is the parent that was passed in, since the layout's
    // views were added to it.
    return rootView;
  }

  @NonNull
  public static WorldViewColumnTheme3Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // Ids are tried in alphabetical order of their names, from classify_left_margin to
    // item_top_view, so when several views are missing only the earliest name is reported.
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

      id = R.id.item_1_view;
      // findChildViewById returns a generic type, so the assignment casts; a child with this id
      // that is not a WorldTheme3ItemView raises ClassCastException here.
      WorldTheme3ItemView item1View = ViewBindings.findChildViewById(rootView, id);
      if (item1View == null) {
        break missingId;
      }

      id = R.id.item_2_view;
      WorldTheme3ItemView item2View = ViewBindings.findChildViewById(rootView, id);
      if (item2View == null) {
        break missingId;
      }

      id = R.id.item_3_view;
      WorldTheme3ItemView item3View = ViewBindings.findChildViewById(rootView, id);
      if (item3View == null) {
        break missingId;
      }

      id = R.id.item_4_view;
      WorldTheme3ItemView item4View = ViewBindings.findChildViewById(rootView, id);
      if (item4View == null) {
        break missingId;
      }

      id = R.id.item_bg_view;
      WorldTheme3ItemView itemBgView = ViewBindings.findChildViewById(rootView, id);
      if (itemBgView == null) {
        break missingId;
      }

      id = R.id.item_top_view;
      WorldTheme3ItemView itemTopView = ViewBindings.findChildViewById(rootView, id);
      if (itemTopView == null) {
        break missingId;
      }

      return new WorldViewColumnTheme3Binding(rootView, classifyLeftMargin, classifyRightMargin,
          item1View, item2View, item3View, item4View, itemBgView, itemTopView);
    }
    // Reached only through a break. Example: with item_1_view and item_2_view found but
    // item_3_view absent, id equals R.id.item_3_view and the exception text names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorldViewColumnTheme3Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.world_view_column_theme3, parent);
    return WorldViewColumnTheme3Binding.bind(parent);
  }
}
