/*
 * Binds the color_item_community_classify layout to a typed object with one required image view
 * under a frame-layout root. Both inflate overloads end in bind. bind finds theme_img by id, then
 * casts the root and builds the object through the private constructor. If theme_img is absent, it
 * throws a NullPointerException naming that id instead.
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

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemCommunityClassifyBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. bind sets it by casting the given view, so a root of any
   * other class throws ClassCastException.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AppCompatImageView themeImg;

  /**
   * Only bind calls this, after checking themeImg for null.
   */
  private ColorItemCommunityClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AppCompatImageView themeImg) {
    this.rootView = rootView;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false. Attaching,
    // when requested, is done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.color_item_community_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // With a single lookup, any break means theme_img was not found, so the message always names
    // it.
    missingId: {
      id = R.id.theme_img;
      AppCompatImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      // The root is cast only after the child lookup succeeds.
      return new ColorItemCommunityClassifyBinding((AutoFrameLayout) rootView, themeImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
