/*
 * Holds the views of the color_item_sticker layout, an AutoConstraintLayout root with a sticker
 * image, a KidsImageView highlight and a Space. The inflate overloads create the root from the
 * resource and pass it to bind, which resolves the three children and returns them with the root
 * as one set of final fields.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorItemStickerBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSticker;

  @NonNull
  public final KidsImageView kivHighlight;

  @NonNull
  public final Space spContent;

  private ColorItemStickerBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivSticker, @NonNull KidsImageView kivHighlight,
      @NonNull Space spContent) {
    this.rootView = rootView;
    this.ivSticker = ivSticker;
    this.kivHighlight = kivHighlight;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemStickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in order and the first null breaks out; id is reassigned before each
    // lookup, so the exception names the first missing view, e.g. kiv_highlight when iv_sticker
    // was found but the highlight was not, and sp_content is then never searched.
    missingId: {
      id = R.id.iv_sticker;
      AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.kiv_highlight;
      KidsImageView kivHighlight = ViewBindings.findChildViewById(rootView, id);
      if (kivHighlight == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not an
      // AutoConstraintLayout.
      return new ColorItemStickerBinding((AutoConstraintLayout) rootView, ivSticker, kivHighlight,
          spContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
