/*
 * Binds the world_popup_game_loading layout: a back image and a GameLoadingView are looked up
 * under the root, while popupLayout is the root view itself. Inflation goes through bind, which
 * checks the two children in order and throws naming the first one absent. popupLayout and getRoot
 * return the same object, so changes made through either one affect the same view.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class WorldPopupGameLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final GameLoadingView loadingView;

  @NonNull
  public final AutoRelativeLayout popupLayout;

  private WorldPopupGameLoadingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView backIv, @NonNull GameLoadingView loadingView,
      @NonNull AutoRelativeLayout popupLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.loadingView = loadingView;
    this.popupLayout = popupLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML are not turned into layout params,
    // so the caller must supply params when it adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.world_popup_game_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupGameLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.loadingView;
      GameLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // popupLayout is the root itself and is never searched for, so it can never be reported as
      // missing.
      AutoRelativeLayout popupLayout = (AutoRelativeLayout) rootView;

      return new WorldPopupGameLoadingBinding((AutoRelativeLayout) rootView, backIv, loadingView,
          popupLayout);
    }
    // If back_iv is absent, the loading view is never searched and id names back_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
