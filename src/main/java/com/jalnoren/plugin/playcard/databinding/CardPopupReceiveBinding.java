/*
 * View binding for the reward popup layout card_popup_receive. It holds the root
 * AutoConstraintLayout plus six children: two PagView animation views, two text views, a close
 * image and an inner layout. Both inflate overloads funnel into bind. bind resolves every child by
 * id and returns a binding only when all of them exist; otherwise it throws a NullPointerException
 * carrying the missing view's resource name.
 */
package com.jalnoren.plugin.playcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.playcard.R;
import com.jalnoren.widgets.pag.PagView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class CardPopupReceiveBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final PagView boxIv;

  @NonNull
  public final AutoTextView btnTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoConstraintLayout popupLayout;

  @NonNull
  public final PagView starIv;

  @NonNull
  public final AutoTextView titleTv;

  /**
   * Private so that bind stays the only way in; its checks guarantee none of these arguments is
   * null.
   */
  private CardPopupReceiveBinding(@NonNull AutoConstraintLayout rootView, @NonNull PagView boxIv,
      @NonNull AutoTextView btnTv, @NonNull ImageView closeIv,
      @NonNull AutoConstraintLayout popupLayout, @NonNull PagView starIv,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.boxIv = boxIv;
    this.btnTv = btnTv;
    this.closeIv = closeIv;
    this.popupLayout = popupLayout;
    this.starIv = starIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPopupReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPopupReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true the root is added manually, which
    // dereferences parent, so that case needs a real parent.
    View root = inflater.inflate(R.layout.card_popup_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPopupReceiveBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Checks start with box_iv and stop at the first miss. With both box_iv and star_iv absent,
      // only box_iv is reported.
      id = R.id.box_iv;
      PagView boxIv = ViewBindings.findChildViewById(rootView, id);
      if (boxIv == null) {
        break missingId;
      }

      id = R.id.btn_tv;
      AutoTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.popup_layout;
      AutoConstraintLayout popupLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.star_iv;
      PagView starIv = ViewBindings.findChildViewById(rootView, id);
      if (starIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casts the given root instead of searching for it. A root of any other view type throws a
      // ClassCastException even when all six children exist.
      return new CardPopupReceiveBinding((AutoConstraintLayout) rootView, boxIv, btnTv, closeIv,
          popupLayout, starIv, titleTv);
    }
    // id still holds the value set just before the failed lookup, so this resolves the name of
    // exactly the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
