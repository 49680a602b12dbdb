/*
 * Wraps the world_popup_vip_expired layout. Its root is an AutoRelativeLayout, and it holds two
 * text views and one inner AutoLinearLayout. The two inflate overloads produce the view tree and
 * delegate to bind. bind resolves the three child ids in order and throws on the first one
 * missing.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldPopupVipExpiredBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView btnTv;

  @NonNull
  public final AutoTextView cancelTv;

  @NonNull
  public final AutoLinearLayout popupLayout;

  /**
   * Same object as rootView; bind fills it by casting, not by id lookup.
   */
  @NonNull
  public final AutoRelativeLayout root;

  private WorldPopupVipExpiredBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView btnTv, @NonNull AutoTextView cancelTv,
      @NonNull AutoLinearLayout popupLayout, @NonNull AutoRelativeLayout root) {
    this.rootView = rootView;
    this.btnTv = btnTv;
    this.cancelTv = cancelTv;
    this.popupLayout = popupLayout;
    this.root = root;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupVipExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes are not resolved and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupVipExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attachment happens below, and only if
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.world_popup_vip_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupVipExpiredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id variable tracks the current lookup so the throw after the block can name it; with
      // btn_tv present and cancel_tv absent, the message names cancel_tv.
      id = R.id.btn_tv;
      AutoTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      AutoTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoLinearLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // A ClassCastException results here if the view given to bind is not an AutoRelativeLayout.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      return new WorldPopupVipExpiredBinding((AutoRelativeLayout) rootView, btnTv, cancelTv,
          popupLayout, root);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
