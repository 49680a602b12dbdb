/*
 * Binds the new_game_popup_single layout, a popup whose content area shows a title, a close image,
 * one NewGameItemView and a banner region holding both a BGABanner and a plain single image.
 * inflate creates the tree and hands it to bind. bind resolves seven children by id in a fixed
 * order and takes the root itself by cast. The first id it cannot find aborts with an exception
 * that names it, so a partly valid binding is never returned. Callers then read the public fields
 * directly and own how each view is shown.
 */
package com.jalnoren.plugin.newgamepop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.plugin.newgamepop.ui.view.NewGameItemView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class NewGamePopupSingleBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundLinearLayout bannerLayout;

  @NonNull
  public final BGABanner bannerView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final NewGameItemView itemView;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * Same object as rootView. bind fills it by casting the root, so it is always the view that
   * getRoot returns.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final ImageView singleBannerIv;

  @NonNull
  public final AutoTextView titleTv;

  private NewGamePopupSingleBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundLinearLayout bannerLayout, @NonNull BGABanner bannerView,
      @NonNull ImageView closeIv, @NonNull NewGameItemView itemView,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull AutoRelativeLayout root,
      @NonNull ImageView singleBannerIv, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.bannerView = bannerView;
    this.closeIv = closeIv;
    this.itemView = itemView;
    this.popupContentLayout = popupContentLayout;
    this.root = root;
    this.singleBannerIv = singleBannerIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGamePopupSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGamePopupSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. Attachment happens once, below, when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.new_game_popup_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGamePopupSingleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.banner_layout;
      // findChildViewById casts its result to the declared type. A view with this id but a
      // different class throws ClassCastException here instead of taking the break.
      AutoRoundLinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BGABanner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.itemView;
      NewGameItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoConstraintLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // This cast sits between the content-layout and single-image lookups. A wrongly typed root
      // is detected only once the first five children have been found.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.single_banner_iv;
      ImageView singleBannerIv = ViewBindings.findChildViewById(rootView, id);
      if (singleBannerIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new NewGamePopupSingleBinding((AutoRelativeLayout) rootView, bannerLayout, bannerView,
          closeIv, itemView, popupContentLayout, root, singleBannerIv, titleTv);
    }
    // id is the last one assigned, which is the lookup that failed. For example, if banner_layout
    // and banner_view are found but close_iv is not, the message names close_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
