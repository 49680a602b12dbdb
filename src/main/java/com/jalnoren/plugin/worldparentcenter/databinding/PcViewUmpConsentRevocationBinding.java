/*
 * Gives typed access to the pc_view_ump_consent_revocation layout, whose only bound view is its
 * AutoLinearLayout root. inflate builds the tree and passes the root to bind, which performs no id
 * lookups and just wraps the root.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.worldparentcenter.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

public final class PcViewUmpConsentRevocationBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  private PcViewUmpConsentRevocationBinding(@NonNull AutoLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcViewUmpConsentRevocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcViewUmpConsentRevocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the returned view is the layout root and not the parent. When attaching
    // is requested, parent must be non-null.
    View root = inflater.inflate(R.layout.pc_view_ump_consent_revocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcViewUmpConsentRevocationBinding bind(@NonNull View rootView) {
    // A null cast succeeds silently, so this check is what stops a null argument from producing a
    // holder whose getRoot returns null. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PcViewUmpConsentRevocationBinding((AutoLinearLayout) rootView);
  }
}
