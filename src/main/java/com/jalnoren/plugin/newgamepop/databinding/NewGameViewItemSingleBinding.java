/*
 * Binds new_game_view_item_single, an item made of a banner area and a bottom area. The bottom
 * area holds an icon, a name text, a lock image, a discount text in its own container, a button
 * made of a layout, an image and a text, and a WorldMainWaveView. inflate builds the tree and
 * passes it to bind. bind looks up eleven children by id in field order and takes the root by cast
 * between the tenth and eleventh. The first id it cannot find aborts the whole bind with an
 * exception naming that view, so callers either get every field filled or no binding at all.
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

import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.widgets.WorldMainWaveView;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class NewGameViewItemSingleBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Declared as plain View, so any view type with the banner_layout id is accepted. Callers get
   * only View methods unless they cast it.
   */
  @NonNull
  public final View bannerLayout;

  @NonNull
  public final AutoRelativeLayout bottomLayout;

  @NonNull
  public final ImageView btnIv;

  @NonNull
  public final AutoLinearLayout btnLayout;

  @NonNull
  public final AutoTextView btnTv;

  @NonNull
  public final AutoRelativeLayout discountLayout;

  @NonNull
  public final AutoTextView discountTv;

  @NonNull
  public final MagicImageView iconIv;

  @NonNull
  public final ImageView lockIv;

  @NonNull
  public final AutoTextView nameTv;

  /**
   * Same object as rootView, filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final WorldMainWaveView waveView;

  private NewGameViewItemSingleBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull View bannerLayout, @NonNull AutoRelativeLayout bottomLayout,
      @NonNull ImageView btnIv, @NonNull AutoLinearLayout btnLayout, @NonNull AutoTextView btnTv,
      @NonNull AutoRelativeLayout discountLayout, @NonNull AutoTextView discountTv,
      @NonNull MagicImageView iconIv, @NonNull ImageView lockIv, @NonNull AutoTextView nameTv,
      @NonNull AutoRelativeLayout root, @NonNull WorldMainWaveView waveView) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.bottomLayout = bottomLayout;
    this.btnIv = btnIv;
    this.btnLayout = btnLayout;
    this.btnTv = btnTv;
    this.discountLayout = discountLayout;
    this.discountTv = discountTv;
    this.iconIv = iconIv;
    this.lockIv = lockIv;
    this.nameTv = nameTv;
    this.root = root;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGameViewItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGameViewItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only gives the root matching layout params. The single addView below
    // does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.new_game_view_item_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGameViewItemSingleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.banner_layout;
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      // findChildViewById returns its match cast to the declared type. A view with this id but
      // another class throws ClassCastException here instead of reaching the break.
      AutoRelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_iv;
      ImageView btnIv = ViewBindings.findChildViewById(rootView, id);
      if (btnIv == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      AutoLinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_tv;
      AutoTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.discount_layout;
      AutoRelativeLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      AutoTextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      MagicImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.lock_iv;
      ImageView lockIv = ViewBindings.findChildViewById(rootView, id);
      if (lockIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      AutoTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast comes after the ten lookups above and before the wave view lookup. A root of the
      // wrong type is therefore caught only when those ten children were all found.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.waveView;
      WorldMainWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      return new NewGameViewItemSingleBinding((AutoRelativeLayout) rootView, bannerLayout,
          bottomLayout, btnIv, btnLayout, btnTv, discountLayout, discountTv, iconIv, lockIv, nameTv,
          root, waveView);
    }
    // id is the last id assigned, which is the one that failed. For example, if every lookup
    // through name_tv succeeds but waveView is absent, the message names waveView in the
    // package:id/name form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
