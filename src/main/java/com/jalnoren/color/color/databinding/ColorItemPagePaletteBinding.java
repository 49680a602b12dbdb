/*
 * Binds the color_item_page_palette layout, whose root linear layout is itself exposed as
 * paletteLayout, together with a RecyclerView and a ColorSlider found beneath it. inflate always
 * routes its result through bind. bind casts the root first, then requires both children and
 * throws on the first missing id.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.ColorSlider;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class ColorItemPagePaletteBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout paletteLayout;

  @NonNull
  public final RecyclerView panelRv;

  @NonNull
  public final ColorSlider panelSliderView;

  private ColorItemPagePaletteBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout paletteLayout, @NonNull RecyclerView panelRv,
      @NonNull ColorSlider panelSliderView) {
    this.rootView = rootView;
    this.paletteLayout = paletteLayout;
    this.panelRv = panelRv;
    this.panelSliderView = panelSliderView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPagePaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPagePaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the returned view, which bind casts to
    // AutoLinearLayout.
    View root = inflater.inflate(R.layout.color_item_page_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPagePaletteBinding bind(@NonNull View rootView) {
    // paletteLayout and rootView are the same object. This cast runs before any lookup, so a root
    // of another type fails with ClassCastException before any child is checked.
    AutoLinearLayout paletteLayout = (AutoLinearLayout) rootView;

    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.panel_rv;
      // findChildViewById searches only beneath the root, so paletteLayout is taken from the cast
      // rather than looked up, while panel_rv must be a descendant.
      RecyclerView panelRv = ViewBindings.findChildViewById(rootView, id);
      if (panelRv == null) {
        break missingId;
      }

      id = R.id.panel_slider_view;
      ColorSlider panelSliderView = ViewBindings.findChildViewById(rootView, id);
      if (panelSliderView == null) {
        break missingId;
      }

      return new ColorItemPagePaletteBinding((AutoLinearLayout) rootView, paletteLayout, panelRv,
          panelSliderView);
    }
    // Names panel_rv or panel_slider_view, whichever id was set when the block broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
