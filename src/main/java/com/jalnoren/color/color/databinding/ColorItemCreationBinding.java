/*
 * Wraps one inflated color_item_creation layout and gives typed access to its six child views.
 * Both inflate overloads funnel into bind. bind looks each child up by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. The root itself is
 * reachable only through getRoot.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;

public final class ColorItemCreationBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView ivImage;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final Space spContent;

  @NonNull
  public final View vSelect;

  @NonNull
  public final View vUnselect;

  private ColorItemCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivImage, @NonNull AppCompatImageView ivSelect,
      @NonNull ColorLoadingView loadingView, @NonNull Space spContent, @NonNull View vSelect,
      @NonNull View vUnselect) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivSelect = ivSelect;
    this.loadingView = loadingView;
    this.spContent = spContent;
    this.vSelect = vSelect;
    this.vUnselect = vUnselect;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. Adding happens next, only on request, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.color_item_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemCreationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order matters: if iv_image exists but iv_select does not, id still holds
      // R.id.iv_select at the break, so the message names it and later ids are never checked.
      id = R.id.iv_image;
      AutoRoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.v_select;
      View vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      id = R.id.v_unselect;
      View vUnselect = ViewBindings.findChildViewById(rootView, id);
      if (vUnselect == null) {
        break missingId;
      }

      // Requires the layout root to be an AutoConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ColorItemCreationBinding((AutoConstraintLayout) rootView, ivImage, ivSelect,
          loadingView, spContent, vSelect, vUnselect);
    }
    // Reached only by break; getResourceName turns the numeric id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
