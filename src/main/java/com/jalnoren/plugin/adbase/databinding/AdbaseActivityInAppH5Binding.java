/*
 * Binds the views of the adbase_activity_in_app_h5 layout to typed fields. inflate builds the view
 * tree and passes its root to bind, which looks up each required child by ID and hands them all to
 * the private constructor. The first ID not found stops the lookups and raises a
 * NullPointerException naming that ID. rlRoot is not looked up but is the root view itself, so it
 * and getRoot() return the same object.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.widgets.WorldLoadingView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class AdbaseActivityInAppH5Binding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoConstraintLayout browserToolbarLayout;

  @NonNull
  public final Guideline glTitleLeft;

  @NonNull
  public final Guideline glTitleRight;

  @NonNull
  public final AppCompatImageView ivPageClose;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final WorldLoadingView layLoading;

  @NonNull
  public final LinearLayout layWebview;

  @NonNull
  public final AutoRelativeLayout rlRoot;

  @NonNull
  public final AutoFrameLayout toolbarBack;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private AdbaseActivityInAppH5Binding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoConstraintLayout browserToolbarLayout, @NonNull Guideline glTitleLeft,
      @NonNull Guideline glTitleRight, @NonNull AppCompatImageView ivPageClose,
      @NonNull AppCompatImageView ivTag, @NonNull LinearLayout layError,
      @NonNull WorldLoadingView layLoading, @NonNull LinearLayout layWebview,
      @NonNull AutoRelativeLayout rlRoot, @NonNull AutoFrameLayout toolbarBack,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.browserToolbarLayout = browserToolbarLayout;
    this.glTitleLeft = glTitleLeft;
    this.glTitleRight = glTitleRight;
    this.ivPageClose = ivPageClose;
    this.ivTag = ivTag;
    this.layError = layError;
    this.layLoading = layLoading;
    this.layWebview = layWebview;
    this.rlRoot = rlRoot;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, which lets parent supply the layout
    // params, then adds the view by hand; passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.adbase_activity_in_app_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseActivityInAppH5Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id still holding the ID that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing the message names only the
      // first of them.
      id = R.id.browser_toolbar_layout;
      AutoConstraintLayout browserToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserToolbarLayout == null) {
        break missingId;
      }

      id = R.id.gl_title_left;
      Guideline glTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (glTitleLeft == null) {
        break missingId;
      }

      id = R.id.gl_title_right;
      Guideline glTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (glTitleRight == null) {
        break missingId;
      }

      id = R.id.iv_page_close;
      AppCompatImageView ivPageClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPageClose == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.lay_error;
      LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      WorldLoadingView layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.lay_webview;
      LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step cannot break to the error path; a root that is
      // not an AutoRelativeLayout fails with ClassCastException instead.
      AutoRelativeLayout rlRoot = (AutoRelativeLayout) rootView;

      id = R.id.toolbar_back;
      AutoFrameLayout toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AdbaseActivityInAppH5Binding((AutoRelativeLayout) rootView,
          browserToolbarLayout, glTitleLeft, glTitleRight, ivPageClose, ivTag, layError, layLoading,
          layWebview, rlRoot, toolbarBack, toolbarTitle);
    }
    // For example, if the lookups succeed through iv_page_close but iv_tag is absent, id is
    // R.id.iv_tag here and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
