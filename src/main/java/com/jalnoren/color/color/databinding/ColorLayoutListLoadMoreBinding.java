/*
 * Holds the views of the color_layout_list_load_more layout, whose AutoFrameLayout root is also
 * exposed as loadMoreLoadingView and contains a ProgressBar. inflate builds the root and bind
 * resolves the progress bar beneath it, throwing if it is absent.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorLayoutListLoadMoreBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to it instead of searching.
   */
  @NonNull
  public final AutoFrameLayout loadMoreLoadingView;

  @NonNull
  public final ProgressBar loadingProgress;

  private ColorLayoutListLoadMoreBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoFrameLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorLayoutListLoadMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken by cast rather than looked up, because findChildViewById searches the
      // root's children and would not match the root's own id; a root that is not an
      // AutoFrameLayout throws ClassCastException here.
      AutoFrameLayout loadMoreLoadingView = (AutoFrameLayout) rootView;
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new ColorLayoutListLoadMoreBinding((AutoFrameLayout) rootView, loadMoreLoadingView,
          loadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorLayoutListLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorLayoutListLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; with attachToParent true the
    // root is added to parent afterwards, which then must be non-null.
    View root = inflater.inflate(R.layout.color_layout_list_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
