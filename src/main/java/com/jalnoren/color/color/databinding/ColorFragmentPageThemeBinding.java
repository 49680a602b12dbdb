/*
 * Binds the color_fragment_page_theme layout to a typed object with two required children under a
 * frame-layout root. Both inflate overloads pass the inflated root to bind. bind looks up
 * loading_view and then theme_rv, and builds the object only if both exist. If either is missing,
 * it throws a NullPointerException naming the first absent id. The constructor is private, so
 * every public field of a returned instance is set and non-null.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.theme.ThemeRecyclerView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentPageThemeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It holds the view passed to bind, cast to this
   * class.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final ThemeRecyclerView themeRv;

  /**
   * Private, so instances only come from bind after both children have been found.
   */
  private ColorFragmentPageThemeBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ColorLoadingView loadingView, @NonNull ThemeRecyclerView themeRv) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.themeRv = themeRv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentPageThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentPageThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. false keeps the inflater from
    // attaching and makes it return the layout root.
    View root = inflater.inflate(R.layout.color_fragment_page_theme, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentPageThemeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookups run in order and the first failure wins. If both views were missing, the message
    // would name loading_view, because theme_rv is never checked.
    missingId: {
      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.theme_rv;
      ThemeRecyclerView themeRv = ViewBindings.findChildViewById(rootView, id);
      if (themeRv == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new ColorFragmentPageThemeBinding((AutoFrameLayout) rootView, loadingView, themeRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
