/*
 * Binds the views of the color_fragment_main_setting layout to typed fields. inflate loads the
 * layout and passes its root to bind. bind looks up twenty child views by id in a fixed order.
 * Only when every one is found does it call the private constructor, which stores the root
 * privately and each child in a public final field. A missing id stops bind with a
 * NullPointerException that names the first id not found, and no object is returned.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.SwitchButton;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorFragmentMainSettingBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot. It is set from the view handed to bind,
   * cast to this class.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoTextView agreementTv;

  @NonNull
  public final SwitchButton colorSwtBtnMusic;

  @NonNull
  public final SwitchButton colorSwtBtnVibrate;

  @NonNull
  public final AutoLinearLayout contactLayout;

  /**
   * Has the same class as the root but is a separate child, found by its own id below, so it is
   * never the same object as rootView.
   */
  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final AvatarLayout flAvatar;

  @NonNull
  public final AutoFrameLayout flEditNickname;

  @NonNull
  public final AutoRoundImageView ivAvatar;

  @NonNull
  public final ImageView ivEditNickname;

  /**
   * line1 to line3 are typed only as View, so any view class in the layout satisfies their
   * lookups.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final AutoLinearLayout musicLayout;

  @NonNull
  public final AutoTextView privacyTv;

  @NonNull
  public final AutoLinearLayout shockLayout;

  /**
   * The two Space fields are looked up and required like every other field. A layout without them
   * fails bind even though they draw nothing.
   */
  @NonNull
  public final Space spNicknameRight;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvNickname;

  @NonNull
  public final AutoTextView versionTv;

  /**
   * Takes the root plus one argument per field, in the same order bind finds them. bind is its
   * only caller, so all twenty arguments are already checked for null.
   */
  private ColorFragmentMainSettingBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoTextView agreementTv, @NonNull SwitchButton colorSwtBtnMusic,
      @NonNull SwitchButton colorSwtBtnVibrate, @NonNull AutoLinearLayout contactLayout,
      @NonNull AutoConstraintLayout contentLayout, @NonNull AvatarLayout flAvatar,
      @NonNull AutoFrameLayout flEditNickname, @NonNull AutoRoundImageView ivAvatar,
      @NonNull ImageView ivEditNickname, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull AutoLinearLayout musicLayout, @NonNull AutoTextView privacyTv,
      @NonNull AutoLinearLayout shockLayout, @NonNull Space spNicknameRight, @NonNull Space spTop,
      @NonNull AutoTextView tvNickname, @NonNull AutoTextView versionTv) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.colorSwtBtnMusic = colorSwtBtnMusic;
    this.colorSwtBtnVibrate = colorSwtBtnVibrate;
    this.contactLayout = contactLayout;
    this.contentLayout = contentLayout;
    this.flAvatar = flAvatar;
    this.flEditNickname = flEditNickname;
    this.ivAvatar = ivAvatar;
    this.ivEditNickname = ivEditNickname;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.musicLayout = musicLayout;
    this.privacyTv = privacyTv;
    this.shockLayout = shockLayout;
    this.spNicknameRight = spNicknameRight;
    this.spTop = spTop;
    this.tvNickname = tvNickname;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with no parent and no attaching.
   */
  @NonNull
  public static ColorFragmentMainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the call returns the layout root itself. When parent is
    // given, it only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.color_fragment_main_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Every lookup below follows the same pattern: set id, look the view up under rootView, and
    // break to the error path on null. Because id is written before each lookup, after a break it
    // holds exactly the id that failed.
    missingId: {
      id = R.id.agreement_tv;
      // findChildViewById is generic, so the declared type of each variable decides the cast. If a
      // view with this id exists but has another class, the assignment throws ClassCastException
      // rather than breaking to the error path.
      AutoTextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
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

      id = R.id.contact_layout;
      AutoLinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // flAvatar and flEditNickname are looked up independently. Finding one never skips the
      // other, and each must be present.
      id = R.id.fl_avatar;
      AvatarLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.fl_edit_nickname;
      AutoFrameLayout flEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (flEditNickname == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_edit_nickname;
      ImageView ivEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivEditNickname == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.music_layout;
      AutoLinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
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

      // If the lookups for agreement_tv through shock_layout succeeded and sp_nickname_right is
      // absent, the search stops here. The message then names sp_nickname_right, and sp_top,
      // tv_nickname and version_tv are not checked.
      id = R.id.sp_nickname_right;
      Space spNicknameRight = ViewBindings.findChildViewById(rootView, id);
      if (spNicknameRight == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.version_tv;
      AutoTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only after all twenty lookups return non-null. The root cast here is the last
      // check that can fail.
      return new ColorFragmentMainSettingBinding((AutoConstraintLayout) rootView, agreementTv,
          colorSwtBtnMusic, colorSwtBtnVibrate, contactLayout, contentLayout, flAvatar,
          flEditNickname, ivAvatar, ivEditNickname, line1, line2, line3, musicLayout, privacyTv,
          shockLayout, spNicknameRight, spTop, tvNickname, versionTv);
    }
    // Reads the name of the id left over from the failed lookup, so the message points to one
    // specific view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
