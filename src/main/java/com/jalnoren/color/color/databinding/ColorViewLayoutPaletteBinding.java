/*
 * Binds the palette layout: two indicator views, a background image, a classify list, a frame
 * layout, a pager and two Space views. inflate adds the layout's views into the given parent, and
 * bind then looks up all eight under that parent, keeping the parent as root. Lookups run in a
 * fixed order and stop at the first missing view, which the thrown NullPointerException names. All
 * eight must be found before a binding is created.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.CatchViewPager;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.MaterialIndicatorView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.PaletteIndicatorView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.Objects;

public final class ColorViewLayoutPaletteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PaletteIndicatorView indicatorRv;

  @NonNull
  public final MaterialIndicatorView indicatorView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView paletteClassifyRv;

  @NonNull
  public final AutoFrameLayout paletteLayout;

  @NonNull
  public final CatchViewPager paletteVp;

  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spIndicatorPos;

  private ColorViewLayoutPaletteBinding(@NonNull View rootView,
      @NonNull PaletteIndicatorView indicatorRv, @NonNull MaterialIndicatorView indicatorView,
      @NonNull ImageView ivBg, @NonNull RecyclerView paletteClassifyRv,
      @NonNull AutoFrameLayout paletteLayout, @NonNull CatchViewPager paletteVp,
      @NonNull Space spContent, @NonNull Space spIndicatorPos) {
    this.rootView = rootView;
    this.indicatorRv = indicatorRv;
    this.indicatorView = indicatorView;
    this.ivBg = ivBg;
    this.paletteClassifyRv = paletteClassifyRv;
    this.paletteLayout = paletteLayout;
    this.paletteVp = paletteVp;
    this.spContent = spContent;
    this.spIndicatorPos = spIndicatorPos;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLayoutPaletteBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order indicator_rv, indicator_view, iv_bg, palette_classify_rv,
    // palette_layout, palette_vp, sp_content, sp_indicator_pos. For example, if palette_vp and
    // sp_content are both missing, the break at palette_vp leaves id set to it, so the message
    // names palette_vp.
    missingId: {
      id = R.id.indicator_rv;
      PaletteIndicatorView indicatorRv = ViewBindings.findChildViewById(rootView, id);
      if (indicatorRv == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      MaterialIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.palette_classify_rv;
      RecyclerView paletteClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (paletteClassifyRv == null) {
        break missingId;
      }

      id = R.id.palette_layout;
      AutoFrameLayout paletteLayout = ViewBindings.findChildViewById(rootView, id);
      if (paletteLayout == null) {
        break missingId;
      }

      id = R.id.palette_vp;
      // Each result is cast to its declared type on assignment. A view of another class under
      // palette_vp throws ClassCastException rather than being reported as missing.
      CatchViewPager paletteVp = ViewBindings.findChildViewById(rootView, id);
      if (paletteVp == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_indicator_pos;
      Space spIndicatorPos = ViewBindings.findChildViewById(rootView, id);
      if (spIndicatorPos == null) {
        break missingId;
      }

      // Reaching this line means all eight lookups succeeded. rootView is stored as a plain View
      // with no cast, so any container that holds the eight IDs can be bound.
      return new ColorViewLayoutPaletteBinding(rootView, indicatorRv, indicatorView, ivBg,
          paletteClassifyRv, paletteLayout, paletteVp, spContent, spIndicatorPos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorViewLayoutPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, since the views attach into parent and bind must search
    // it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.color_view_layout_palette, parent);
    return ColorViewLayoutPaletteBinding.bind(parent);
  }
}
