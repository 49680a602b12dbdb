/*
 * Binds the views of the color_fragment_main_community layout to typed fields. Either inflate
 * overload inflates that layout and passes the new root to bind. bind looks up seven required
 * child views by id and calls the private constructor only after every lookup succeeds, so each
 * public field of a returned object is non-null. If any lookup fails, no object is built and a
 * NullPointerException naming the missing id is thrown instead. All fields are final and set once;
 * the root is reached through getRoot.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.color.R;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentMainCommunityBinding implements ViewBinding {
  /**
   * Private and typed as the layout's root class. bind casts the given root to this type, so a
   * root of any other class makes bind throw ClassCastException.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final RecyclerView classifyRv;

  @NonNull
  public final ColorLoadingView contentLoading;

  @NonNull
  public final AutoFrameLayout flShowCreation;

  @NonNull
  public final AppCompatImageView ivAddCreation;

  @NonNull
  public final AutoRoundImageView ivAvatar;

  @NonNull
  public final AutoRoundImageView ivRedDot;

  @NonNull
  public final ViewPager2 themeVp;

  /**
   * Private, so bind is the only way to build an instance, and each argument has already passed
   * its null check there.
   */
  private ColorFragmentMainCommunityBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull RecyclerView classifyRv, @NonNull ColorLoadingView contentLoading,
      @NonNull AutoFrameLayout flShowCreation, @NonNull AppCompatImageView ivAddCreation,
      @NonNull AutoRoundImageView ivAvatar, @NonNull AutoRoundImageView ivRedDot,
      @NonNull ViewPager2 themeVp) {
    this.rootView = rootView;
    this.classifyRv = classifyRv;
    this.contentLoading = contentLoading;
    this.flShowCreation = flShowCreation;
    this.ivAddCreation = ivAddCreation;
    this.ivAvatar = ivAvatar;
    this.ivRedDot = ivRedDot;
    this.themeVp = themeVp;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is not attached to
   * anything.
   */
  @NonNull
  public static ColorFragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, and false is passed so the call returns the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.color_fragment_main_community, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and in that case parent must be non-null or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainCommunityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing id. The
    // first missing view ends the search, so ids after it are never checked. Only a full pass
    // reaches the return inside the block.
    missingId: {
      id = R.id.classify_rv;
      RecyclerView classifyRv = ViewBindings.findChildViewById(rootView, id);
      if (classifyRv == null) {
        break missingId;
      }

      id = R.id.content_loading;
      ColorLoadingView contentLoading = ViewBindings.findChildViewById(rootView, id);
      if (contentLoading == null) {
        break missingId;
      }

      id = R.id.fl_show_creation;
      AutoFrameLayout flShowCreation = ViewBindings.findChildViewById(rootView, id);
      if (flShowCreation == null) {
        break missingId;
      }

      id = R.id.iv_add_creation;
      AppCompatImageView ivAddCreation = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCreation == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      AutoRoundImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.theme_vp;
      ViewPager2 themeVp = ViewBindings.findChildViewById(rootView, id);
      if (themeVp == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed. If theme_vp were the only missing
      // view, the break would skip this line and the message below would name theme_vp.
      return new ColorFragmentMainCommunityBinding((AutoConstraintLayout) rootView, classifyRv,
          contentLoading, flShowCreation, ivAddCreation, ivAvatar, ivRedDot, themeVp);
    }
    // getResourceName turns the numeric id into its full resource name (package:id/entry) for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
