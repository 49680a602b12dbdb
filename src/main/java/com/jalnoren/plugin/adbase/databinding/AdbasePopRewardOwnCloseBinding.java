/*
 * Binds the adbase_pop_reward_own_close popup layout to typed fields for its title, scrolling
 * content text, cancel and confirm texts, close icon and inner popup container. inflate builds the
 * tree and calls bind, which finds each child by ID in order and builds the binding through the
 * private constructor. The first missing ID stops the lookups and raises a NullPointerException
 * naming it. The root field is the root view itself, the same object getRoot() returns.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.plugin.xpopup.ui.view.MaxHeightScrollView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AdbasePopRewardOwnCloseBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundTextView cancelTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundTextView confirmTv;

  @NonNull
  public final MaxHeightScrollView contentScrollView;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final AutoRoundRelativeLayout popupLayout;

  /**
   * Not a looked-up child: bind fills it from the same cast as rootView.
   */
  @NonNull
  public final AutoRelativeLayout root;

  @NonNull
  public final AutoTextView titleTv;

  /**
   * Private, so a binding is made only after bind has found all seven looked-up children.
   */
  private AdbasePopRewardOwnCloseBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundTextView cancelTv, @NonNull ImageView closeIv,
      @NonNull AutoRoundTextView confirmTv, @NonNull MaxHeightScrollView contentScrollView,
      @NonNull AutoTextView contentTv, @NonNull AutoRoundRelativeLayout popupLayout,
      @NonNull AutoRelativeLayout root, @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.closeIv = closeIv;
    this.confirmTv = confirmTv;
    this.contentScrollView = contentScrollView;
    this.contentTv = contentTv;
    this.popupLayout = popupLayout;
    this.root = root;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Returns the outer AutoRelativeLayout, not the inner popupLayout.
    return rootView;
  }

  @NonNull
  public static AdbasePopRewardOwnCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbasePopRewardOwnCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually when attachToParent is true; that path needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.adbase_pop_reward_own_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbasePopRewardOwnCloseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id left at the ID that
    // failed.
    missingId: {
      id = R.id.cancel_tv;
      AutoRoundTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      AutoRoundTextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      MaxHeightScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoRoundRelativeLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      // Placed between the popup_layout and title_tv lookups, this cast needs no lookup and leaves
      // id unchanged; a root of another type throws ClassCastException here, before title_tv is
      // checked.
      AutoRelativeLayout root = (AutoRelativeLayout) rootView;

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new AdbasePopRewardOwnCloseBinding((AutoRelativeLayout) rootView, cancelTv, closeIv,
          confirmTv, contentScrollView, contentTv, popupLayout, root, titleTv);
    }
    // For example, with every view present except title_tv, id is R.id.title_tv here and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
