/*
 * Wraps the pc_item_game_son_package_bottom layout, whose root is the only view it exposes,
 * because no child views are bound by id.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class PcItemGameSonPackageBottomBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Holds only the root; there are no child fields to fill.
   */
  private PcItemGameSonPackageBottomBinding(@NonNull AutoRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcItemGameSonPackageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcItemGameSonPackageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached below, and only when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.pc_item_game_son_package_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcItemGameSonPackageBottomBinding bind(@NonNull View rootView) {
    // With no ids to check, a null root is the only failure tested, and it is reported under the
    // name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups run; the only remaining failure is a root that is not the expected
    // relative-layout type, which throws ClassCastException.
    return new PcItemGameSonPackageBottomBinding((AutoRelativeLayout) rootView);
  }
}
