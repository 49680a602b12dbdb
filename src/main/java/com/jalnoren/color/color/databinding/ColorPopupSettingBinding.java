/*
 * Binds the ten views of the color_popup_setting layout under a relative-layout root: four
 * AutoTextViews, two SwitchButtons, two AutoLinearLayouts and two AutoRelativeLayouts. Callers
 * inflate through one of the two inflate methods, which end in bind, or call bind on a view they
 * already hold. bind searches for every child id in declaration order and returns a holder only
 * when all ten are found, so a caller never receives a partly filled instance.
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
import com.jalnoren.ralbetec.jalnoren.color.ui.view.SwitchButton;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Desc 设置页
 */
public final class ColorPopupSettingBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView agreementTv;

  /**
   * This field is a layout container, not an image view, so bind requires the view with id
   * close_iv to be an AutoRelativeLayout.
   */
  @NonNull
  public final AutoRelativeLayout closeIv;

  @NonNull
  public final SwitchButton colorSwtBtnMusic;

  @NonNull
  public final SwitchButton colorSwtBtnVibrate;

  @NonNull
  public final AutoTextView contactUsTv;

  @NonNull
  public final AutoLinearLayout musicLayout;

  /**
   * Unlike the root, this layout is looked up by id among rootView's children.
   */
  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  @NonNull
  public final AutoTextView privacyTv;

  @NonNull
  public final AutoLinearLayout shockLayout;

  @NonNull
  public final AutoTextView versionTv;

  private ColorPopupSettingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView agreementTv, @NonNull AutoRelativeLayout closeIv,
      @NonNull SwitchButton colorSwtBtnMusic, @NonNull SwitchButton colorSwtBtnVibrate,
      @NonNull AutoTextView contactUsTv, @NonNull AutoLinearLayout musicLayout,
      @NonNull AutoRelativeLayout popupContentLayout, @NonNull AutoTextView privacyTv,
      @NonNull AutoLinearLayout shockLayout, @NonNull AutoTextView versionTv) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.closeIv = closeIv;
    this.colorSwtBtnMusic = colorSwtBtnMusic;
    this.colorSwtBtnVibrate = colorSwtBtnVibrate;
    this.contactUsTv = contactUsTv;
    this.musicLayout = musicLayout;
    this.popupContentLayout = popupContentLayout;
    this.privacyTv = privacyTv;
    this.shockLayout = shockLayout;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root. Without a parent, the layout attributes declared on the root in XML
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so attachment stays under the caller's flag, while a non-null
    // parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.color_popup_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.agreement_tv;
      AutoTextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      // Assigning the generic result to AutoRelativeLayout means a close_iv view of another type
      // throws ClassCastException instead of the missing-view error.
      AutoRelativeLayout closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.color_swt_btn_music;
      SwitchButton colorSwtBtnMusic = ViewBindings.findChildViewById(rootView, id);
      if (colorSwtBtnMusic == null) {
        break missingId;
      }

      id = R.id.color_swt_btn_vibrate;
      SwitchButton colorSwtBtnVibrate = ViewBindings.findChildViewById(rootView, id);
      if (colorSwtBtnVibrate == null) {
        break missingId;
      }

      id = R.id.contact_us_tv;
      AutoTextView contactUsTv = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTv == null) {
        break missingId;
      }

      id = R.id.music_layout;
      AutoLinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      AutoTextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.shock_layout;
      AutoLinearLayout shockLayout = ViewBindings.findChildViewById(rootView, id);
      if (shockLayout == null) {
        break missingId;
      }

      id = R.id.version_tv;
      AutoTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The root cast requires an AutoRelativeLayout. Any other root throws ClassCastException
      // even after all ten lookups succeed.
      return new ColorPopupSettingBinding((AutoRelativeLayout) rootView, agreementTv, closeIv,
          colorSwtBtnMusic, colorSwtBtnVibrate, contactUsTv, musicLayout, popupContentLayout,
          privacyTv, shockLayout, versionTv);
    }
    // For example, if the first five ids are found but music_layout is not, id equals
    // R.id.music_layout and the message names a resource ending in id/music_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
