/*
 * Binds the pc_item_game_son_package layout, giving typed access to its root and eight child
 * views: several images, a rounded background image, an inner container and three text views. The
 * inflate overloads both end in bind. bind resolves all eight ids before building the instance
 * through the private constructor, so no field is ever null. A layout missing any of these ids
 * makes bind throw, and that exception names the first id that could not be found.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcItemGameSonPackageBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout; rlItem is a separate descendant found by id, not this root.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Typed as a plain ImageView even though its id is cb_son_package; callers should treat it as an
   * image, not a checkable widget.
   */
  @NonNull
  public final ImageView cbSonPackage;

  @NonNull
  public final ImageView imgApp;

  /**
   * Uses the rounded image view class, so code touching imgBg can use that class's own methods,
   * not just the ImageView ones.
   */
  @NonNull
  public final AutoRoundImageView imgBg;

  @NonNull
  public final ImageView ivUnopen;

  @NonNull
  public final AutoRelativeLayout rlItem;

  @NonNull
  public final AutoTextView tvDescribe;

  @NonNull
  public final AutoTextView tvHidden;

  @NonNull
  public final AutoTextView tvName;

  private PcItemGameSonPackageBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView cbSonPackage, @NonNull ImageView imgApp,
      @NonNull AutoRoundImageView imgBg, @NonNull ImageView ivUnopen,
      @NonNull AutoRelativeLayout rlItem, @NonNull AutoTextView tvDescribe,
      @NonNull AutoTextView tvHidden, @NonNull AutoTextView tvName) {
    this.rootView = rootView;
    this.cbSonPackage = cbSonPackage;
    this.imgApp = imgApp;
    this.imgBg = imgBg;
    this.ivUnopen = ivUnopen;
    this.rlItem = rlItem;
    this.tvDescribe = tvDescribe;
    this.tvHidden = tvHidden;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root has no parent and no container-specific layout params
   * until the caller adds it.
   */
  @NonNull
  public static PcItemGameSonPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcItemGameSonPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below; parent is only used for layout params here, and
    // attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.pc_item_game_son_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcItemGameSonPackageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Eight lookups in a fixed order; bind stops at the first miss. If only tv_name is missing,
    // the seven earlier lookups succeed and the error names tv_name.
    missingId: {
      id = R.id.cb_son_package;
      ImageView cbSonPackage = ViewBindings.findChildViewById(rootView, id);
      if (cbSonPackage == null) {
        break missingId;
      }

      id = R.id.img_app;
      ImageView imgApp = ViewBindings.findChildViewById(rootView, id);
      if (imgApp == null) {
        break missingId;
      }

      id = R.id.img_bg;
      AutoRoundImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.iv_unopen;
      ImageView ivUnopen = ViewBindings.findChildViewById(rootView, id);
      if (ivUnopen == null) {
        break missingId;
      }

      id = R.id.rl_item;
      AutoRelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      AutoTextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_hidden;
      AutoTextView tvHidden = ViewBindings.findChildViewById(rootView, id);
      if (tvHidden == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only once all eight views are found; the root is then cast, which throws if it is not
      // the expected relative-layout class.
      return new PcItemGameSonPackageBinding((AutoRelativeLayout) rootView, cbSonPackage, imgApp,
          imgBg, ivUnopen, rlItem, tvDescribe, tvHidden, tvName);
    }
    // Resolves the failing int id to its "package:id/entry" name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
