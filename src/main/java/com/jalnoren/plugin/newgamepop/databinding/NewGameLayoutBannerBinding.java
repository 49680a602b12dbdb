/*
 * Wraps the inflated new_game_layout_banner tree so callers reach its one image view through a
 * typed field instead of repeated lookups. Both inflate overloads build the tree and hand it to
 * bind. bind finds the image view, checks that it exists and returns the binding. bind can also be
 * called directly on a tree that was inflated elsewhere.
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
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class NewGameLayoutBannerBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView bannerIv;

  private NewGameLayoutBannerBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView bannerIv) {
    this.rootView = rootView;
    this.bannerIv = bannerIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGameLayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGameLayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params.
    // Attaching is done below, and only on request, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.new_game_layout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGameLayoutBannerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.banner_iv;
      ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
      if (bannerIv == null) {
        break missingId;
      }

      return new NewGameLayoutBannerBinding((AutoFrameLayout) rootView, bannerIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
