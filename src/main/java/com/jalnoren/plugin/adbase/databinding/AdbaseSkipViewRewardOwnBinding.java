/*
 * Wraps a layout with a single required child, time, and exposes it alongside the root. inflate
 * builds the tree, and bind resolves the child, throwing with its resource name when it is absent,
 * and casts the root to AutoLinearLayout.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AdbaseSkipViewRewardOwnBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoTextView time;

  private AdbaseSkipViewRewardOwnBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoTextView time) {
    this.rootView = rootView;
    this.time = time;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams. When attachToParent is true the root is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.adbase_skip_view_reward_own, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.time;
      // There is only one lookup, so the exception, when thrown, always names the time id.
      AutoTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // A root that is not an AutoLinearLayout makes this cast throw ClassCastException.
      return new AdbaseSkipViewRewardOwnBinding((AutoLinearLayout) rootView, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
