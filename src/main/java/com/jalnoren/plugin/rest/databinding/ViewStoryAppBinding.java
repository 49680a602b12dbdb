/*
 * Gives typed access to the views of the view_story_app layout. Both inflate overloads end in
 * bind, which looks up eleven child ids in a fixed order. If one is missing, it throws a
 * NullPointerException naming the first missing id. Unlike the rest-screen binding, the root is
 * not exposed as a named field. It is only cast to AutoRelativeLayout, and that cast happens when
 * the binding is built, after every lookup has passed.
 */
package com.jalnoren.plugin.rest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.rest.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class ViewStoryAppBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView imgApp;

  @NonNull
  public final ImageView imgAppBg;

  @NonNull
  public final ImageView imgAppPlaceholder;

  @NonNull
  public final ImageView imgBeam;

  @NonNull
  public final ImageView imgHalo;

  @NonNull
  public final ImageView imgStars1;

  @NonNull
  public final ImageView imgStars2;

  @NonNull
  public final ImageView imgStars3;

  @NonNull
  public final ImageView imgStars4;

  @NonNull
  public final RelativeLayout relParticle;

  /**
   * Typed as plain View, so any widget type with the view_bg id satisfies the lookup.
   */
  @NonNull
  public final View viewBg;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only once every child
   * view has been found.
   */
  private ViewStoryAppBinding(@NonNull AutoRelativeLayout rootView, @NonNull ImageView imgApp,
      @NonNull ImageView imgAppBg, @NonNull ImageView imgAppPlaceholder,
      @NonNull ImageView imgBeam, @NonNull ImageView imgHalo, @NonNull ImageView imgStars1,
      @NonNull ImageView imgStars2, @NonNull ImageView imgStars3, @NonNull ImageView imgStars4,
      @NonNull RelativeLayout relParticle, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgApp = imgApp;
    this.imgAppBg = imgAppBg;
    this.imgAppPlaceholder = imgAppPlaceholder;
    this.imgBeam = imgBeam;
    this.imgHalo = imgHalo;
    this.imgStars1 = imgStars1;
    this.imgStars2 = imgStars2;
    this.imgStars3 = imgStars3;
    this.imgStars4 = imgStars4;
    this.relParticle = relParticle;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoryAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoryAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so attaching is done only by the explicit
    // addView. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.view_story_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child still throws even though the root is already
    // attached.
    return bind(root);
  }

  @NonNull
  public static ViewStoryAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id pointing at the view that
    // was missing. Later ids are never checked.
    missingId: {
      id = R.id.img_app;
      ImageView imgApp = ViewBindings.findChildViewById(rootView, id);
      if (imgApp == null) {
        break missingId;
      }

      id = R.id.img_app_bg;
      ImageView imgAppBg = ViewBindings.findChildViewById(rootView, id);
      if (imgAppBg == null) {
        break missingId;
      }

      id = R.id.img_app_placeholder;
      ImageView imgAppPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgAppPlaceholder == null) {
        break missingId;
      }

      id = R.id.img_beam;
      ImageView imgBeam = ViewBindings.findChildViewById(rootView, id);
      if (imgBeam == null) {
        break missingId;
      }

      id = R.id.img_halo;
      ImageView imgHalo = ViewBindings.findChildViewById(rootView, id);
      if (imgHalo == null) {
        break missingId;
      }

      id = R.id.img_stars1;
      ImageView imgStars1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStars1 == null) {
        break missingId;
      }

      id = R.id.img_stars2;
      ImageView imgStars2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStars2 == null) {
        break missingId;
      }

      id = R.id.img_stars3;
      ImageView imgStars3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStars3 == null) {
        break missingId;
      }

      id = R.id.img_stars4;
      ImageView imgStars4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStars4 == null) {
        break missingId;
      }

      id = R.id.rel_particle;
      RelativeLayout relParticle = ViewBindings.findChildViewById(rootView, id);
      if (relParticle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not an AutoRelativeLayout throws
      // ClassCastException, and only when every child lookup has already succeeded.
      return new ViewStoryAppBinding((AutoRelativeLayout) rootView, imgApp, imgAppBg,
          imgAppPlaceholder, imgBeam, imgHalo, imgStars1, imgStars2, imgStars3, imgStars4,
          relParticle, viewBg);
    }
    // Turns the numeric id into its package:type/name resource string so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
