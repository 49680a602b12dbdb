/*
 * Binds the color_popup_draw_complete layout, the largest holder here, with fourteen typed views.
 * They are background, content and default preview images, home and publish views each paired with
 * a Right variant, a save image, a title image, a particle view, two photo frame views, the
 * content layout and a spacer. Inflation hands the root to bind, which looks children up by id one
 * after another and returns only when all are found. The content layout field is the root itself
 * rather than a looked-up child.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.DrawCompletePreviewView;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemePublishButton;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.particle.ParticleView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorPopupDrawCompleteBinding implements ViewBinding {

  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivContentView;

  @NonNull
  public final DrawCompletePreviewView ivDefaultView;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivHomeRight;

  /**
   * Both publish fields use ThemePublishButton, while the home pair uses AppCompatImageView.
   */
  @NonNull
  public final ThemePublishButton ivPublish;

  @NonNull
  public final ThemePublishButton ivPublishRight;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ParticleView particleView;

  @NonNull
  public final PhotoFrameLayout photoFrameLayout;

  @NonNull
  public final AppCompatImageView photoFrameView;

  /**
   * This is the same object as rootView, since bind assigns the root to it without a lookup.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * A Space child, which takes up room in the layout without drawing anything.
   */
  @NonNull
  public final Space spRight;

  private ColorPopupDrawCompleteBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivContentView,
      @NonNull DrawCompletePreviewView ivDefaultView, @NonNull AppCompatImageView ivHome,
      @NonNull AppCompatImageView ivHomeRight, @NonNull ThemePublishButton ivPublish,
      @NonNull ThemePublishButton ivPublishRight, @NonNull AppCompatImageView ivSave,
      @NonNull ImageView ivTitle, @NonNull ParticleView particleView,
      @NonNull PhotoFrameLayout photoFrameLayout, @NonNull AppCompatImageView photoFrameView,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull Space spRight) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivContentView = ivContentView;
    this.ivDefaultView = ivDefaultView;
    this.ivHome = ivHome;
    this.ivHomeRight = ivHomeRight;
    this.ivPublish = ivPublish;
    this.ivPublishRight = ivPublishRight;
    this.ivSave = ivSave;
    this.ivTitle = ivTitle;
    this.particleView = particleView;
    this.photoFrameLayout = photoFrameLayout;
    this.photoFrameView = photoFrameView;
    this.popupContentLayout = popupContentLayout;
    this.spRight = spRight;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupDrawCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDrawCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so when attachToParent is true the parent must be non-null for
    // the addView call below.
    View root = inflater.inflate(R.layout.color_popup_draw_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDrawCompleteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Lookups follow field order from iv_bg to sp_right, and the first absent child is reported.
    // If both iv_save and sp_right are missing, the message names iv_save and the views already
    // found are dropped.
    missingId: {
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_content_view;
      AppCompatImageView ivContentView = ViewBindings.findChildViewById(rootView, id);
      if (ivContentView == null) {
        break missingId;
      }

      id = R.id.iv_default_view;
      DrawCompletePreviewView ivDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultView == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_home_right;
      AppCompatImageView ivHomeRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeRight == null) {
        break missingId;
      }

      id = R.id.iv_publish;
      ThemePublishButton ivPublish = ViewBindings.findChildViewById(rootView, id);
      if (ivPublish == null) {
        break missingId;
      }

      id = R.id.iv_publish_right;
      ThemePublishButton ivPublishRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPublishRight == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.particle_view;
      ParticleView particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      // The ids photoFrameLayout and photoFrameView are camelCase in the layout, unlike the
      // snake_case ids above, and the field names match them directly.
      id = R.id.photoFrameLayout;
      PhotoFrameLayout photoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameLayout == null) {
        break missingId;
      }

      id = R.id.photoFrameView;
      AppCompatImageView photoFrameView = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameView == null) {
        break missingId;
      }

      // This cast does not touch id, so a later failure still reports the right child. A root that
      // is not an AutoConstraintLayout throws ClassCastException here.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_right;
      Space spRight = ViewBindings.findChildViewById(rootView, id);
      if (spRight == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through popupContentLayout.
      return new ColorPopupDrawCompleteBinding((AutoConstraintLayout) rootView, ivBg, ivContentView,
          ivDefaultView, ivHome, ivHomeRight, ivPublish, ivPublishRight, ivSave, ivTitle,
          particleView, photoFrameLayout, photoFrameView, popupContentLayout, spRight);
    }
    // popup_content_layout can never appear in this message, because it is never looked up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
