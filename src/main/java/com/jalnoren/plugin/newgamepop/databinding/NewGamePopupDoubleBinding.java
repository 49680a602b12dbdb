/*
 * Binds the new_game_popup_double layout, a popup root holding a content area, a title, a close
 * image and two NewGameItemView entries. The inflate overloads build the tree and pass it to bind.
 * bind looks up each required child in a fixed order and stops at the first one it cannot find,
 * throwing with that view's resource name. The result only holds references to the views, and the
 * caller uses them directly, so nothing is looked up again.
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
import com.jalnoren.plugin.newgamepop.ui.view.NewGameItemView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class NewGamePopupDoubleBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final NewGameItemView itemView1;

  @NonNull
  public final NewGameItemView itemView2;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * Same object as rootView, exposed as a named field next to getRoot. bind fills it by casting
   * the root, not by an id lookup.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView titleTv;

  private NewGamePopupDoubleBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull NewGameItemView itemView1,
      @NonNull NewGameItemView itemView2, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull AutoRelativeLayout root, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.itemView1 = itemView1;
    this.itemView2 = itemView2;
    this.popupContentLayout = popupContentLayout;
    this.root = root;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGamePopupDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGamePopupDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view twice. The addView below then attaches it once, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.new_game_popup_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGamePopupDoubleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.close_iv;
      // findChildViewById casts the match to the declared type. A view with this id but another
      // class therefore throws ClassCastException here rather than reaching the missing-view path.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.itemView1;
      NewGameItemView itemView1 = ViewBindings.findChildViewById(rootView, id);
      if (itemView1 == null) {
        break missingId;
      }

      id = R.id.itemView2;
      NewGameItemView itemView2 = ViewBindings.findChildViewById(rootView, id);
      if (itemView2 == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoConstraintLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      // The cast runs after the first four lookups and before the title lookup. A root of another
      // type throws ClassCastException only when those earlier views were all found.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new NewGamePopupDoubleBinding((AutoRelativeLayout) rootView, closeIv, itemView1,
          itemView2, popupContentLayout, root, titleTv);
    }
    // id still holds the lookup that failed. For example, if close_iv is found but itemView1 is
    // not, the message names itemView1 in the package:id/name form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
