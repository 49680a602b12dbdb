/*
 * Binds the world_popup_rate layout, which holds two panels. The rating panel has a title, a
 * subtitle, a RecyclerView of stars and a close image. The advice panel has an edit text, a submit
 * text and a close container. bind looks up all eleven children by id in the order of the fields
 * and stops at the first absent one, throwing a NullPointerException that names it. The instance
 * keeps every reference, so callers reach both panels through one binding.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoEditText;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldPopupRateBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * This field is typed as a relative layout, not an image view, and bind looks it up with that
   * type.
   */
  @NonNull
  public final AutoRelativeLayout adviceCloseIv;

  @NonNull
  public final AutoRelativeLayout adviceContentLayout;

  @NonNull
  public final AutoEditText adviceEt;

  @NonNull
  public final AutoRelativeLayout adviceLayout;

  @NonNull
  public final AutoTextView adviceSubmitTv;

  @NonNull
  public final ImageView rateCloseIv;

  @NonNull
  public final AutoRelativeLayout rateContentLayout;

  @NonNull
  public final AutoRelativeLayout rateLayout;

  @NonNull
  public final RecyclerView rateStarRv;

  @NonNull
  public final AutoTextView rateSubtitleTv;

  @NonNull
  public final AutoTextView rateTitleTv;

  /**
   * Parameter order must match the call in bind, which passes the views in lookup order. Several
   * parameters share the type AutoRelativeLayout, so swapping two of them would still compile.
   */
  private WorldPopupRateBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout adviceCloseIv,
      @NonNull AutoRelativeLayout adviceContentLayout, @NonNull AutoEditText adviceEt,
      @NonNull AutoRelativeLayout adviceLayout, @NonNull AutoTextView adviceSubmitTv,
      @NonNull ImageView rateCloseIv, @NonNull AutoRelativeLayout rateContentLayout,
      @NonNull AutoRelativeLayout rateLayout, @NonNull RecyclerView rateStarRv,
      @NonNull AutoTextView rateSubtitleTv, @NonNull AutoTextView rateTitleTv) {
    this.rootView = rootView;
    this.adviceCloseIv = adviceCloseIv;
    this.adviceContentLayout = adviceContentLayout;
    this.adviceEt = adviceEt;
    this.adviceLayout = adviceLayout;
    this.adviceSubmitTv = adviceSubmitTv;
    this.rateCloseIv = rateCloseIv;
    this.rateContentLayout = rateContentLayout;
    this.rateLayout = rateLayout;
    this.rateStarRv = rateStarRv;
    this.rateSubtitleTv = rateSubtitleTv;
    this.rateTitleTv = rateTitleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives layout params to the root, and attaching happens below. So a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.world_popup_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupRateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.advice_close_iv;
      // Lookup order decides which id is reported: when several children are absent, only the
      // earliest in this sequence appears in the error.
      AutoRelativeLayout adviceCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (adviceCloseIv == null) {
        break missingId;
      }

      id = R.id.advice_content_layout;
      AutoRelativeLayout adviceContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (adviceContentLayout == null) {
        break missingId;
      }

      id = R.id.advice_et;
      AutoEditText adviceEt = ViewBindings.findChildViewById(rootView, id);
      if (adviceEt == null) {
        break missingId;
      }

      id = R.id.advice_layout;
      AutoRelativeLayout adviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (adviceLayout == null) {
        break missingId;
      }

      id = R.id.advice_submit_tv;
      AutoTextView adviceSubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (adviceSubmitTv == null) {
        break missingId;
      }

      id = R.id.rate_close_iv;
      ImageView rateCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (rateCloseIv == null) {
        break missingId;
      }

      id = R.id.rate_content_layout;
      AutoRelativeLayout rateContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateContentLayout == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      AutoRelativeLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.rate_star_rv;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // throws ClassCastException here rather than reaching the null check.
      RecyclerView rateStarRv = ViewBindings.findChildViewById(rootView, id);
      if (rateStarRv == null) {
        break missingId;
      }

      id = R.id.rate_subtitle_tv;
      AutoTextView rateSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (rateSubtitleTv == null) {
        break missingId;
      }

      id = R.id.rate_title_tv;
      AutoTextView rateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (rateTitleTv == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, and this cast runs only after all eleven children
      // are found.
      return new WorldPopupRateBinding((AutoRelativeLayout) rootView, adviceCloseIv,
          adviceContentLayout, adviceEt, adviceLayout, adviceSubmitTv, rateCloseIv,
          rateContentLayout, rateLayout, rateStarRv, rateSubtitleTv, rateTitleTv);
    }
    // Example: if the first six lookups succeed but rate_content_layout is absent, id holds
    // R.id.rate_content_layout. The remaining four children are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
