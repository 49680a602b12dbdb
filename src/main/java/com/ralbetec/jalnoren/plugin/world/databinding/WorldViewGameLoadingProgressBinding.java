/*
 * Binds the world_view_game_loading_progress layout, a GameLoadingSeekBar and a MagicImageView
 * under an AutoRelativeLayout root. Both inflate methods end in bind, which finds the two children
 * by id before building the binding, so neither field is ever null.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingSeekBar;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class WorldViewGameLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final GameLoadingSeekBar seekBar;

  @NonNull
  public final MagicImageView thumbIv;

  private WorldViewGameLoadingProgressBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull GameLoadingSeekBar seekBar, @NonNull MagicImageView thumbIv) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.thumbIv = thumbIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewGameLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the result is unattached, and its root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldViewGameLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the layout's own root comes back, then adds it to parent
    // only when asked. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.world_view_game_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldViewGameLoadingProgressBinding bind(@NonNull View rootView) {
    int id;
    // seekBar is looked up before thumb_iv, so if both are missing the exception names seekBar.
    // The break leaves id on the lookup that failed.
    missingId: {
      id = R.id.seekBar;
      GameLoadingSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.thumb_iv;
      MagicImageView thumbIv = ViewBindings.findChildViewById(rootView, id);
      if (thumbIv == null) {
        break missingId;
      }

      // Casting rootView throws a ClassCastException if the layout root is not an
      // AutoRelativeLayout.
      return new WorldViewGameLoadingProgressBinding((AutoRelativeLayout) rootView, seekBar,
          thumbIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
