/*
 * Connects the color_activity_main layout to four typed child views under an AutoConstraintLayout
 * root. inflate builds the tree and passes its root to bind, which looks up background_view,
 * bottom_navigation_bar_layout, graft_layout and vp_page in that order and either returns a
 * binding holding all of them or throws a NullPointerException naming the first absent ID.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.MainBackgroundView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to AutoConstraintLayout, so a layout whose
   * root is another class fails at that cast.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final ColorNavigationBarLayout bottomNavigationBarLayout;

  @NonNull
  public final RelativeLayout graftLayout;

  @NonNull
  public final ViewPager2 vpPage;

  private ColorActivityMainBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView,
      @NonNull ColorNavigationBarLayout bottomNavigationBarLayout,
      @NonNull RelativeLayout graftLayout, @NonNull ViewPager2 vpPage) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomNavigationBarLayout = bottomNavigationBarLayout;
    this.graftLayout = graftLayout;
    this.vpPage = vpPage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, while a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.color_activity_main, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // A missing view breaks to the throw with id still set to that view's ID; for example, if
    // graft_layout is absent, vp_page is never checked and graft_layout is reported.
    missingId: {
      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_bar_layout;
      ColorNavigationBarLayout bottomNavigationBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBarLayout == null) {
        break missingId;
      }

      id = R.id.graft_layout;
      RelativeLayout graftLayout = ViewBindings.findChildViewById(rootView, id);
      if (graftLayout == null) {
        break missingId;
      }

      id = R.id.vp_page;
      ViewPager2 vpPage = ViewBindings.findChildViewById(rootView, id);
      if (vpPage == null) {
        break missingId;
      }

      return new ColorActivityMainBinding((AutoConstraintLayout) rootView, backgroundView,
          bottomNavigationBarLayout, graftLayout, vpPage);
    }
    // Uses the resource name rather than the raw int, so the message identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
