/*
 * Holds the views of the color_item_sticker_palette_classify layout: inflate builds the
 * AutoFrameLayout root from the resource, and bind finds the single required classify_iv image
 * beneath it and keeps both in final fields reachable through getRoot and classifyIv.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemStickerPaletteClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AppCompatImageView classifyIv;

  private ColorItemStickerPaletteClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AppCompatImageView classifyIv) {
    this.rootView = rootView;
    this.classifyIv = classifyIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemStickerPaletteClassifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing classify_iv breaks to the code after the block, which turns the id into its
    // resource name and throws NullPointerException with it.
    missingId: {
      id = R.id.classify_iv;
      AppCompatImageView classifyIv = ViewBindings.findChildViewById(rootView, id);
      if (classifyIv == null) {
        break missingId;
      }

      return new ColorItemStickerPaletteClassifyBinding((AutoFrameLayout) rootView, classifyIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorItemStickerPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemStickerPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToRoot stays false so the returned view is
    // the layout root that bind expects, and a true attachToParent then adds it to parent, which
    // must not be null.
    View root = inflater.inflate(R.layout.color_item_sticker_palette_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
