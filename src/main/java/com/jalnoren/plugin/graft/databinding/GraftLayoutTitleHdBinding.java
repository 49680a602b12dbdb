/*
 * Binds the graft_layout_title_hd layout to typed view references. The inflate methods build the
 * view tree and pass its root to bind. bind looks up the cap menu container and the close button
 * by id, in that order, and returns a holder with final fields. If either view is absent, binding
 * stops with a NullPointerException naming the first missing id's resource. The root
 * RelativeLayout also serves as titleContainer, so no lookup is done for it.
 */
package com.jalnoren.plugin.graft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.graft.R;
import com.jalnoren.plugin.graft.ui.view.CapMenuContainerLinearLayout;

public final class GraftLayoutTitleHdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CapMenuContainerLinearLayout btnCap;

  @NonNull
  public final ImageButton closeIv;

  /**
   * This is the same object as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final RelativeLayout titleContainer;

  private GraftLayoutTitleHdBinding(@NonNull RelativeLayout rootView,
      @NonNull CapMenuContainerLinearLayout btnCap, @NonNull ImageButton closeIv,
      @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.btnCap = btnCap;
    this.closeIv = closeIv;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraftLayoutTitleHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraftLayoutTitleHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent set to false, so the returned View is always the
    // layout root rather than the parent. When attaching is asked for, the root is then added by
    // hand, which lets bind always receive the layout root.
    View root = inflater.inflate(R.layout.graft_layout_title_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraftLayoutTitleHdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cap;
      CapMenuContainerLinearLayout btnCap = ViewBindings.findChildViewById(rootView, id);
      if (btnCap == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageButton closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A layout whose root is not a RelativeLayout fails
      // here with ClassCastException instead of the missing-view error.
      RelativeLayout titleContainer = (RelativeLayout) rootView;

      return new GraftLayoutTitleHdBinding((RelativeLayout) rootView, btnCap, closeIv,
          titleContainer);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
