/*
 * Binds the color_item_page_sticker_palette layout to its root, exposed both as rootView and as
 * paletteLayout, and to one required RecyclerView. inflate creates the tree unattached and hands
 * it to bind. bind casts the root and throws if panel_rv is absent.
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
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class ColorItemPageStickerPaletteBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout paletteLayout;

  @NonNull
  public final RecyclerView panelRv;

  /**
   * bind passes the same root object for both layout arguments.
   */
  private ColorItemPageStickerPaletteBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout paletteLayout, @NonNull RecyclerView panelRv) {
    this.rootView = rootView;
    this.paletteLayout = paletteLayout;
    this.panelRv = panelRv;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the view passed to bind is the sticker
    // palette root, not parent.
    View root = inflater.inflate(R.layout.color_item_page_sticker_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding bind(@NonNull View rootView) {
    // The cast precedes the lookup, so a root of another type throws ClassCastException before
    // panel_rv is checked.
    AutoLinearLayout paletteLayout = (AutoLinearLayout) rootView;

    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.panel_rv;
      RecyclerView panelRv = ViewBindings.findChildViewById(rootView, id);
      if (panelRv == null) {
        break missingId;
      }

      return new ColorItemPageStickerPaletteBinding((AutoLinearLayout) rootView, paletteLayout,
          panelRv);
    }
    // With a single lookup, the only name this can report is panel_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
