/*
 * Wraps the pc_popup_product_protocol layout in a holder of typed references to its root and four
 * inner views: an ImageView, a rounded layout, a ScrollView and a text view. inflate creates the
 * tree and passes its root to bind. bind finds the four views by id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcPopupProductProtocolBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundRelativeLayout popupLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AutoTextView titleTv;

  private PcPopupProductProtocolBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull AutoRoundRelativeLayout popupLayout,
      @NonNull ScrollView scrollView, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.popupLayout = popupLayout;
    this.scrollView = scrollView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcPopupProductProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcPopupProductProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's own root, which bind expects.
    // The parent still supplies layout params, and attaching is done separately just below.
    View root = inflater.inflate(R.layout.pc_popup_product_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcPopupProductProtocolBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first missing view, so only one id is ever
      // reported even when several are absent.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be an AutoRelativeLayout. Any other root
      // type raises ClassCastException here, even when all four views were found.
      return new PcPopupProductProtocolBinding((AutoRelativeLayout) rootView, closeIv, popupLayout,
          scrollView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
