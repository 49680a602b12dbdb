/*
 * Binds the world_popup_guide_finger layout, exposing a GuideBackgroundView anchor, a PagView
 * point and a plain View anchor under a relative-layout root. Both inflate overloads reach bind,
 * which finds each child by id in the order iv_anchor, pv_point, spec_anchor. The first absent
 * child aborts the lookup with a NullPointerException carrying its resource name.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.widgets.pag.PagView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.anim.GuideBackgroundView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class WorldPopupGuideFingerBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final GuideBackgroundView ivAnchor;

  @NonNull
  public final PagView pvPoint;

  @NonNull
  public final View specAnchor;

  private WorldPopupGuideFingerBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull GuideBackgroundView ivAnchor, @NonNull PagView pvPoint, @NonNull View specAnchor) {
    this.rootView = rootView;
    this.ivAnchor = ivAnchor;
    this.pvPoint = pvPoint;
    this.specAnchor = specAnchor;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupGuideFingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupGuideFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.world_popup_guide_finger, parent, false);
    if (attachToParent) {
      // attachToParent true calls addView directly on parent, so parent must be non-null then. The
      // root is added after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupGuideFingerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_anchor;
      GuideBackgroundView ivAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchor == null) {
        break missingId;
      }

      id = R.id.pv_point;
      PagView pvPoint = ViewBindings.findChildViewById(rootView, id);
      if (pvPoint == null) {
        break missingId;
      }

      id = R.id.spec_anchor;
      // specAnchor is typed as a plain View, so a view of any class with this id satisfies the
      // lookup.
      View specAnchor = ViewBindings.findChildViewById(rootView, id);
      if (specAnchor == null) {
        break missingId;
      }

      // Casting here means a root of another type fails with ClassCastException even when all
      // three children exist.
      return new WorldPopupGuideFingerBinding((AutoRelativeLayout) rootView, ivAnchor, pvPoint,
          specAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
