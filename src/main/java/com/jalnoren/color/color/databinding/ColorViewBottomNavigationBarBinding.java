/*
 * Binds the bottom bar layout's RecyclerView to a typed field. inflate adds the layout's views
 * straight into the given parent, and bind then looks the list up under that parent. The parent,
 * not a newly created view, therefore becomes the root that getRoot returns.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;

import java.util.Objects;

public final class ColorViewBottomNavigationBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvBottomBar;

  private ColorViewBottomNavigationBarBinding(@NonNull View rootView,
      @NonNull RecyclerView rvBottomBar) {
    this.rootView = rootView;
    this.rvBottomBar = rvBottomBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewBottomNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path while id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.rv_bottom_bar;
      RecyclerView rvBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomBar == null) {
        break missingId;
      }

      return new ColorViewBottomNavigationBarBinding(rootView, rvBottomBar);
    }
    // getResourceName turns the numeric ID into its full name, for example
    // package:id/rv_bottom_bar, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ColorViewBottomNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached into parent during inflation, so a null parent is rejected here with
    // a clear message.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.color_view_bottom_navigation_bar, parent);
    return ColorViewBottomNavigationBarBinding.bind(parent);
  }
}
