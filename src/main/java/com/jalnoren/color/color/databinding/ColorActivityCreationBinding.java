/*
 * Binds the color_activity_creation layout. bind looks up nineteen child views by ID under the
 * inflated root and keeps them, with the root, as final fields. The inflate overloads build the
 * view tree and then call bind, so every instance comes through bind, which either finds all
 * nineteen views or throws. Because the constructor is private, a caller holding a binding can use
 * each field without null checks.
 */
package com.jalnoren.color.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.EditColorButton;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.like.RoundLikeView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class ColorActivityCreationBinding implements ViewBinding {
  /**
   * The root view, typed as AutoConstraintLayout and handed out by getRoot; bind casts the passed
   * view to this type.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarLayout avatarLayout1;

  @NonNull
  public final AvatarLayout avatarLayout2;

  @NonNull
  public final AvatarLayout avatarLayout3;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final EditColorButton editButton;

  @NonNull
  public final AutoFrameLayout flPageBack;

  @NonNull
  public final AutoRoundImageView ivHead;

  @NonNull
  public final AutoRoundImageView ivHead1;

  @NonNull
  public final AutoRoundImageView ivHead2;

  @NonNull
  public final AutoRoundImageView ivHead3;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final Space spAvatar;

  @NonNull
  public final Space spBottomContent;

  @NonNull
  public final AutoTextView tvMessage;

  @NonNull
  public final AutoTextView tvNickname;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vNotch;

  @NonNull
  public final RoundLikeView vRoundLike;

  @NonNull
  public final View vTop;

  /**
   * Private so that only bind, after every lookup has succeeded, can create a binding.
   */
  private ColorActivityCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout avatarLayout1, @NonNull AvatarLayout avatarLayout2,
      @NonNull AvatarLayout avatarLayout3, @NonNull AppCompatImageView btnShare,
      @NonNull EditColorButton editButton, @NonNull AutoFrameLayout flPageBack,
      @NonNull AutoRoundImageView ivHead, @NonNull AutoRoundImageView ivHead1,
      @NonNull AutoRoundImageView ivHead2, @NonNull AutoRoundImageView ivHead3,
      @NonNull AppCompatImageView ivImage, @NonNull Space spAvatar, @NonNull Space spBottomContent,
      @NonNull AutoTextView tvMessage, @NonNull AutoTextView tvNickname, @NonNull View vBottom,
      @NonNull View vNotch, @NonNull RoundLikeView vRoundLike, @NonNull View vTop) {
    this.rootView = rootView;
    this.avatarLayout1 = avatarLayout1;
    this.avatarLayout2 = avatarLayout2;
    this.avatarLayout3 = avatarLayout3;
    this.btnShare = btnShare;
    this.editButton = editButton;
    this.flPageBack = flPageBack;
    this.ivHead = ivHead;
    this.ivHead1 = ivHead1;
    this.ivHead2 = ivHead2;
    this.ivHead3 = ivHead3;
    this.ivImage = ivImage;
    this.spAvatar = spAvatar;
    this.spBottomContent = spBottomContent;
    this.tvMessage = tvMessage;
    this.tvNickname = tvNickname;
    this.vBottom = vBottom;
    this.vNotch = vNotch;
    this.vRoundLike = vRoundLike;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into LayoutParams until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and then added by hand. This way root
    // is the layout's own top view (inflate with true would return the parent), and the parent
    // still supplies its LayoutParams. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_activity_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityCreationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each search, so after a break it holds the ID of the first view not found, in the order
    // below. For example, if btn_share is absent, the three avatar layouts are found, id becomes
    // R.id.btn_share, and the thrown message names that ID.
    missingId: {
      id = R.id.avatar_layout_1;
      // The result is cast to the variable's type at assignment, so a view with this ID but
      // another class fails with ClassCastException rather than the missing-ID error.
      AvatarLayout avatarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout1 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_2;
      AvatarLayout avatarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout2 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_3;
      AvatarLayout avatarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout3 == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.edit_button;
      EditColorButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fl_page_back;
      AutoFrameLayout flPageBack = ViewBindings.findChildViewById(rootView, id);
      if (flPageBack == null) {
        break missingId;
      }

      id = R.id.iv_head;
      AutoRoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_head_1;
      AutoRoundImageView ivHead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead1 == null) {
        break missingId;
      }

      id = R.id.iv_head_2;
      AutoRoundImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.iv_head_3;
      AutoRoundImageView ivHead3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead3 == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sp_avatar;
      // Space views are looked up like the others, so removing one from the layout also makes bind
      // throw.
      Space spAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spAvatar == null) {
        break missingId;
      }

      id = R.id.sp_bottom_content;
      Space spBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (spBottomContent == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      // The plain View variables accept any view class, so only absence, not type, can fail these
      // lookups.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_notch;
      View vNotch = ViewBindings.findChildViewById(rootView, id);
      if (vNotch == null) {
        break missingId;
      }

      id = R.id.v_round_like;
      RoundLikeView vRoundLike = ViewBindings.findChildViewById(rootView, id);
      if (vRoundLike == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; a root that is not an
      // AutoConstraintLayout fails here with ClassCastException.
      return new ColorActivityCreationBinding((AutoConstraintLayout) rootView, avatarLayout1,
          avatarLayout2, avatarLayout3, btnShare, editButton, flPageBack, ivHead, ivHead1, ivHead2,
          ivHead3, ivImage, spAvatar, spBottomContent, tvMessage, tvNickname, vBottom, vNotch,
          vRoundLike, vTop);
    }
    // getResourceName gives the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: <package>:id/btn_share". For an ID unknown to the resources
    // it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
