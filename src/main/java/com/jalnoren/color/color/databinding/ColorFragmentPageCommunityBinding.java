/*
 * Binds the color_fragment_page_community layout, whose root is a frame layout, to a typed object
 * holding one required child. inflate loads the layout and hands the root to bind. bind finds the
 * single child by id, or throws a NullPointerException naming that id, before the private
 * constructor stores both views.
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
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentPageCommunityBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ColorLoadingView loadingView;

  private ColorFragmentPageCommunityBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ColorLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentPageCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentPageCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root. Attaching, if requested, happens on
    // the next lines, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.color_fragment_page_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentPageCommunityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // With only one lookup, a break here always means loading_view was not found, so the message
    // can only name that id.
    missingId: {
      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast is done only after the child is found, so a missing child is reported before a
      // wrong root type.
      return new ColorFragmentPageCommunityBinding((AutoFrameLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
