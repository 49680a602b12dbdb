/*
 * Binds the sticker palette layout: a background image, a classify RecyclerView, a ViewPager2 and
 * a Space. inflate attaches the layout's views into the given parent, and bind then finds the four
 * views under it, so the parent serves as root. The first missing ID, in the order iv_bg,
 * palette_classify_rv, palette_vp, sp_content, aborts with a NullPointerException naming it.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.color.R;

import java.util.Objects;

public final class ColorViewLayoutStickerPaletteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final RecyclerView paletteClassifyRv;

  @NonNull
  public final ViewPager2 paletteVp;

  @NonNull
  public final Space spContent;

  private ColorViewLayoutStickerPaletteBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBg, @NonNull RecyclerView paletteClassifyRv,
      @NonNull ViewPager2 paletteVp, @NonNull Space spContent) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.paletteClassifyRv = paletteClassifyRv;
    this.paletteVp = paletteVp;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLayoutStickerPaletteBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if iv_bg is found but palette_classify_rv is not, id stays at
    // R.id.palette_classify_rv. The message then reads "Missing required view with ID: " followed
    // by its package:id/palette_classify_rv name.
    missingId: {
      id = R.id.iv_bg;
      // The result is cast to AppCompatImageView on assignment. A plain ImageView under iv_bg
      // would throw ClassCastException instead of being treated as missing.
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.palette_classify_rv;
      RecyclerView paletteClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (paletteClassifyRv == null) {
        break missingId;
      }

      id = R.id.palette_vp;
      ViewPager2 paletteVp = ViewBindings.findChildViewById(rootView, id);
      if (paletteVp == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      // rootView is not cast, so any View containing all four IDs can be bound.
      return new ColorViewLayoutStickerPaletteBinding(rootView, ivBg, paletteClassifyRv, paletteVp,
          spContent);
    }
    // Converts the last ID tried into its full resource name, so the exception identifies exactly
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorViewLayoutStickerPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the layout is inflated directly into it, and bind then
    // searches it as the root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.color_view_layout_sticker_palette, parent);
    return ColorViewLayoutStickerPaletteBinding.bind(parent);
  }
}
