/*
 * Binds new_game_view_item_double, an item with a round icon, a name text, a lock image, a
 * discount text in its own container, a button built from a layout, an image and a text, and a
 * WorldMainWaveView. inflate builds the tree and passes it to bind. bind finds nine children by
 * id, in the same order as the fields, and returns the binding only when all nine exist. The first
 * one that is absent ends the search with an exception naming it. This binding has no separate
 * root field, so getRoot is the only way to reach the top view.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class NewGameViewItemDoubleBinding implements ViewBinding {
  /**
   * The top view of the layout. It is stored only after bind casts it to AutoRelativeLayout, so a
   * layout whose top element has another type never produces a binding.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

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
  public final AutoRoundImageView iconIv;

  @NonNull
  public final ImageView lockIv;

  @NonNull
  public final AutoTextView nameTv;

  @NonNull
  public final WorldMainWaveView waveView;

  private NewGameViewItemDoubleBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView btnIv, @NonNull AutoLinearLayout btnLayout, @NonNull AutoTextView btnTv,
      @NonNull AutoRelativeLayout discountLayout, @NonNull AutoTextView discountTv,
      @NonNull AutoRoundImageView iconIv, @NonNull ImageView lockIv, @NonNull AutoTextView nameTv,
      @NonNull WorldMainWaveView waveView) {
    this.rootView = rootView;
    this.btnIv = btnIv;
    this.btnLayout = btnLayout;
    this.btnTv = btnTv;
    this.discountLayout = discountLayout;
    this.discountTv = discountTv;
    this.iconIv = iconIv;
    this.lockIv = lockIv;
    this.nameTv = nameTv;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGameViewItemDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGameViewItemDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. The view is attached once, below, when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.new_game_view_item_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGameViewItemDoubleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_iv;
      // The lookup result is cast to the declared type. A view with this id but a different class
      // throws ClassCastException rather than breaking out to the missing-view message.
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
      AutoRoundImageView iconIv = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.waveView;
      WorldMainWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups succeed. A missing child is therefore
      // reported before any problem with the root's type.
      return new NewGameViewItemDoubleBinding((AutoRelativeLayout) rootView, btnIv, btnLayout, btnTv,
          discountLayout, discountTv, iconIv, lockIv, nameTv, waveView);
    }
    // id holds the lookup that failed. For example, with btn_iv, btn_layout and btn_tv present and
    // discount_layout absent, the exception text carries the resource name of discount_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
