/*
 * Maps the pc_view_product layout onto one holder with twelve typed view references under an
 * AutoRelativeLayout root: three linear containers, two constraint layouts, six text views and a
 * MagicImageView. inflate creates the view tree and passes its root to bind. bind resolves each id
 * in alphabetical order of its resource name and fails fast on the first absent one. Otherwise it
 * passes all twelve views with the root to the private constructor. Every field is final, so a
 * holder keeps the views it was bound with for its whole life.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcViewProductBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoLinearLayout pcProductListLayout;

  @NonNull
  public final AutoTextView pcProductMonthDescTv;

  @NonNull
  public final AutoTextView pcProductMonthTitleTv;

  @NonNull
  public final AutoLinearLayout pcProductMoreLayout;

  @NonNull
  public final AutoTextView pcProductTitleTv;

  @NonNull
  public final AutoTextView pcProductYearDescTv;

  /**
   * Unlike the other text fields, this one is typed AutoRoundTextView. The layout's view with this
   * id must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoRoundTextView pcProductYearMarkTv;

  @NonNull
  public final AutoTextView pcProductYearTitleTv;

  @NonNull
  public final AutoLinearLayout pcProtocolLayout;

  @NonNull
  public final AutoConstraintLayout productMonthLayout;

  /**
   * The layout's view with this id must be a MagicImageView or a subclass of it for bind to
   * succeed.
   */
  @NonNull
  public final MagicImageView productYearAnimIv;

  @NonNull
  public final AutoConstraintLayout productYearLayout;

  private PcViewProductBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoLinearLayout pcProductListLayout, @NonNull AutoTextView pcProductMonthDescTv,
      @NonNull AutoTextView pcProductMonthTitleTv, @NonNull AutoLinearLayout pcProductMoreLayout,
      @NonNull AutoTextView pcProductTitleTv, @NonNull AutoTextView pcProductYearDescTv,
      @NonNull AutoRoundTextView pcProductYearMarkTv, @NonNull AutoTextView pcProductYearTitleTv,
      @NonNull AutoLinearLayout pcProtocolLayout, @NonNull AutoConstraintLayout productMonthLayout,
      @NonNull MagicImageView productYearAnimIv, @NonNull AutoConstraintLayout productYearLayout) {
    this.rootView = rootView;
    this.pcProductListLayout = pcProductListLayout;
    this.pcProductMonthDescTv = pcProductMonthDescTv;
    this.pcProductMonthTitleTv = pcProductMonthTitleTv;
    this.pcProductMoreLayout = pcProductMoreLayout;
    this.pcProductTitleTv = pcProductTitleTv;
    this.pcProductYearDescTv = pcProductYearDescTv;
    this.pcProductYearMarkTv = pcProductYearMarkTv;
    this.pcProductYearTitleTv = pcProductYearTitleTv;
    this.pcProtocolLayout = pcProtocolLayout;
    this.productMonthLayout = productMonthLayout;
    this.productYearAnimIv = productYearAnimIv;
    this.productYearLayout = productYearLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcViewProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcViewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the inflated root rather than the parent, and that root
    // is what bind must receive. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.pc_view_product, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcViewProductBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss. If the layout lacked both
      // pc_product_title_tv and product_year_layout, the search stops at pc_product_title_tv, the
      // fifth lookup, and only that name reaches the exception.
      id = R.id.pc_product_list_layout;
      AutoLinearLayout pcProductListLayout = ViewBindings.findChildViewById(rootView, id);
      if (pcProductListLayout == null) {
        break missingId;
      }

      id = R.id.pc_product_month_desc_tv;
      AutoTextView pcProductMonthDescTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductMonthDescTv == null) {
        break missingId;
      }

      id = R.id.pc_product_month_title_tv;
      AutoTextView pcProductMonthTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductMonthTitleTv == null) {
        break missingId;
      }

      id = R.id.pc_product_more_layout;
      AutoLinearLayout pcProductMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (pcProductMoreLayout == null) {
        break missingId;
      }

      id = R.id.pc_product_title_tv;
      AutoTextView pcProductTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductTitleTv == null) {
        break missingId;
      }

      id = R.id.pc_product_year_desc_tv;
      AutoTextView pcProductYearDescTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductYearDescTv == null) {
        break missingId;
      }

      id = R.id.pc_product_year_mark_tv;
      AutoRoundTextView pcProductYearMarkTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductYearMarkTv == null) {
        break missingId;
      }

      id = R.id.pc_product_year_title_tv;
      AutoTextView pcProductYearTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pcProductYearTitleTv == null) {
        break missingId;
      }

      id = R.id.pc_protocol_layout;
      AutoLinearLayout pcProtocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (pcProtocolLayout == null) {
        break missingId;
      }

      id = R.id.product_month_layout;
      AutoConstraintLayout productMonthLayout = ViewBindings.findChildViewById(rootView, id);
      if (productMonthLayout == null) {
        break missingId;
      }

      id = R.id.product_year_anim_iv;
      MagicImageView productYearAnimIv = ViewBindings.findChildViewById(rootView, id);
      if (productYearAnimIv == null) {
        break missingId;
      }

      id = R.id.product_year_layout;
      AutoConstraintLayout productYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (productYearLayout == null) {
        break missingId;
      }

      // All twelve views were found at this point. The cast still requires the layout root to be
      // an AutoRelativeLayout, or it throws ClassCastException.
      return new PcViewProductBinding((AutoRelativeLayout) rootView, pcProductListLayout,
          pcProductMonthDescTv, pcProductMonthTitleTv, pcProductMoreLayout, pcProductTitleTv,
          pcProductYearDescTv, pcProductYearMarkTv, pcProductYearTitleTv, pcProtocolLayout,
          productMonthLayout, productYearAnimIv, productYearLayout);
    }
    // id holds whichever lookup broke out, so the message names exactly that resource, for example
    // package:id/pc_product_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
