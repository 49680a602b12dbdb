/*
 * Binds the color_popup_message_new layout. inflate creates the view tree and passes its root to
 * bind. bind finds the background image, the KidsImageView and three text views, then hands them
 * to the private constructor. The root itself serves as popupContentLayout, so that field and
 * getRoot() return the same object. bind stops at the first absent child in lookup order and
 * reports only that one.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorPopupMessageNewBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView ivBg;

  @NonNull
  public final KidsImageView kidsImageView;

  /**
   * This is the same object as rootView, assigned in bind, not a separately looked-up child.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final AutoTextView tvDump;

  @NonNull
  public final AutoTextView tvKeep;

  @NonNull
  public final AutoTextView tvMessage;

  private ColorPopupMessageNewBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivBg, @NonNull KidsImageView kidsImageView,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull AutoTextView tvDump,
      @NonNull AutoTextView tvKeep, @NonNull AutoTextView tvMessage) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.kidsImageView = kidsImageView;
    this.popupContentLayout = popupContentLayout;
    this.tvDump = tvDump;
    this.tvKeep = tvKeep;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root. The
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when attachToParent is true, and is added with addView
    // afterwards. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.color_popup_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMessageNewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.iv_bg;
      AutoRoundImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.kidsImageView;
      // The lookup checks the widget class on assignment, so the view in the XML must be a
      // KidsImageView or a subclass.
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      // The root is cast here instead of looked up. A root that is not an AutoConstraintLayout
      // fails with ClassCastException at this point, before tv_dump and the later ids are checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.tv_dump;
      AutoTextView tvDump = ViewBindings.findChildViewById(rootView, id);
      if (tvDump == null) {
        break missingId;
      }

      id = R.id.tv_keep;
      AutoTextView tvKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvKeep == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ColorPopupMessageNewBinding((AutoConstraintLayout) rootView, ivBg, kidsImageView,
          popupContentLayout, tvDump, tvKeep, tvMessage);
    }
    // For example, if tv_keep is absent, id was last set to R.id.tv_keep. getResourceName turns it
    // into its qualified name, which ends the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
