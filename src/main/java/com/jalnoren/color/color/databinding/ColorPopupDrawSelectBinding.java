/*
 * Binds the color_popup_draw_select layout to a close view, a RecyclerView list and the inner
 * content layout. inflate passes the new root to bind, which looks the children up by id in order.
 * It builds the holder only when all three are present and otherwise throws naming the first
 * missing id.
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
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupDrawSelectBinding implements ViewBinding {

  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Typed as AutoRelativeLayout, so only that type's members are reachable without a cast.
   */
  @NonNull
  public final AutoRelativeLayout closeIv;

  /**
   * The list is only found here; this holder sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView drawListRv;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  private ColorPopupDrawSelectBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout closeIv, @NonNull RecyclerView drawListRv,
      @NonNull AutoRelativeLayout popupContentLayout) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.drawListRv = drawListRv;
    this.popupContentLayout = popupContentLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupDrawSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDrawSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the addView below attaches the
    // view instead of the inflater.
    View root = inflater.inflate(R.layout.color_popup_draw_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDrawSelectBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.close_iv;
      AutoRelativeLayout closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.draw_list_rv;
      RecyclerView drawListRv = ViewBindings.findChildViewById(rootView, id);
      if (drawListRv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // The root must be an AutoRelativeLayout, or this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new ColorPopupDrawSelectBinding((AutoRelativeLayout) rootView, closeIv, drawListRv,
          popupContentLayout);
    }
    // Reached only by a break, so id names whichever of close_iv, draw_list_rv or
    // popup_content_layout was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
