/*
 * Connects the color_fragment_main layout to four typed child views under an AutoConstraintLayout
 * root. inflate builds the tree and calls bind, which checks btn_to_my_painting, iv_classify_bg,
 * theme_classify_rv and theme_vp in that order and either returns a binding or throws a
 * NullPointerException with the first absent ID's resource name.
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
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorFragmentMainBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the other four fields are public and non-null once
   * bind succeeds.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnToMyPainting;

  @NonNull
  public final AppCompatImageView ivClassifyBg;

  @NonNull
  public final ClassifyRecyclerView themeClassifyRv;

  @NonNull
  public final ViewPager2 themeVp;

  private ColorFragmentMainBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView btnToMyPainting, @NonNull AppCompatImageView ivClassifyBg,
      @NonNull ClassifyRecyclerView themeClassifyRv, @NonNull ViewPager2 themeVp) {
    this.rootView = rootView;
    this.btnToMyPainting = btnToMyPainting;
    this.ivClassifyBg = ivClassifyBg;
    this.themeClassifyRv = themeClassifyRv;
    this.themeVp = themeVp;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's own root; with a non-null parent its layout params
    // are still generated.
    View root = inflater.inflate(R.layout.color_fragment_main, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // If, say, iv_classify_bg is absent, the break lands on the throw with id equal to
    // R.id.iv_classify_bg, and the two later lookups are skipped.
    missingId: {
      id = R.id.btn_to_my_painting;
      AppCompatImageView btnToMyPainting = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyPainting == null) {
        break missingId;
      }

      id = R.id.iv_classify_bg;
      AppCompatImageView ivClassifyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivClassifyBg == null) {
        break missingId;
      }

      id = R.id.theme_classify_rv;
      ClassifyRecyclerView themeClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (themeClassifyRv == null) {
        break missingId;
      }

      id = R.id.theme_vp;
      ViewPager2 themeVp = ViewBindings.findChildViewById(rootView, id);
      if (themeVp == null) {
        break missingId;
      }

      // rootView is cast only here, so a root of another type raises ClassCastException after all
      // lookups pass.
      return new ColorFragmentMainBinding((AutoConstraintLayout) rootView, btnToMyPainting,
          ivClassifyBg, themeClassifyRv, themeVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
