/*
 * View binding for the world_activity_game_download layout. inflate creates the views, bind
 * resolves each required child by id, and the constructor keeps them in public final fields for
 * the caller. The root view is cast to AutoRelativeLayout and doubles as rootLayout. If any child
 * is absent, bind throws a NullPointerException naming the missing id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldActivityGameDownloadBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final AutoLinearLayout descLayout;

  @NonNull
  public final AutoRelativeLayout errorLayout;

  @NonNull
  public final AutoLinearLayout errorRetryLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final GameLoadingView loadingView;

  @NonNull
  public final AutoRelativeLayout rootLayout;

  @NonNull
  public final AutoTextView title;

  private WorldActivityGameDownloadBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView backIv, @NonNull AutoLinearLayout descLayout,
      @NonNull AutoRelativeLayout errorLayout, @NonNull AutoLinearLayout errorRetryLayout,
      @NonNull ImageView icon, @NonNull GameLoadingView loadingView,
      @NonNull AutoRelativeLayout rootLayout, @NonNull AutoTextView title) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.descLayout = descLayout;
    this.errorLayout = errorLayout;
    this.errorRetryLayout = errorRetryLayout;
    this.icon = icon;
    this.loadingView = loadingView;
    this.rootLayout = rootLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldActivityGameDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent; the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldActivityGameDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root, which is then
    // added by hand; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.world_activity_game_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binding either yields every listed child or throws; it never returns a partially filled
   * object.
   */
  @NonNull
  public static WorldActivityGameDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it holds the id that failed; if back_iv,
    // desc_layout and error_layout are found but error_retry_layout is not, the message names
    // error_retry_layout.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      AutoLinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      AutoRelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_retry_layout;
      AutoLinearLayout errorRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading_view;
      GameLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; a root of another type fails the cast
      // with ClassCastException.
      AutoRelativeLayout rootLayout = (AutoRelativeLayout) rootView;

      id = R.id.title;
      AutoTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WorldActivityGameDownloadBinding((AutoRelativeLayout) rootView, backIv, descLayout,
          errorLayout, errorRetryLayout, icon, loadingView, rootLayout, title);
    }
    // Only a break reaches here; getResourceName gives the readable package:type/name form of the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
