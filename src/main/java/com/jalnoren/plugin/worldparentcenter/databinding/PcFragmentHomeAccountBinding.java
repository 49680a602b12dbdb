/*
 * Binds the views of the pc_fragment_home_account layout to typed, final fields, so callers reach
 * each view through a field instead of looking it up. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each of the forty-three required child ids in a fixed
 * order, then passes them, together with the root cast to AutoRelativeLayout, to the private
 * constructor. Because bind is the only caller of that constructor, every field of a returned
 * object refers to a view that was found. If any id is absent, bind throws instead of returning a
 * partial object.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.view.ParentCenterProductView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * Implements ViewBinding, so shared code can handle any binding through getRoot alone; the public
 * fields are the typed handles to the child views.
 */
public final class PcFragmentHomeAccountBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot; every public field
   * below refers to a descendant of this view.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundRelativeLayout headerBgLayout;

  @NonNull
  public final AutoRoundImageView headerBgRightIv;

  @NonNull
  public final ImageView loginAvatarIv;

  @NonNull
  public final AutoRoundTextView loginBingTv;

  @NonNull
  public final AutoTextView loginEmailTv;

  @NonNull
  public final AutoRoundRelativeLayout loginLayout;

  @NonNull
  public final ImageView loginPlatformIv;

  @NonNull
  public final ImageView loginVipIv;

  @NonNull
  public final AutoTextView loginVipTv;

  @NonNull
  public final ImageView logoutArrowIv;

  @NonNull
  public final AutoLinearLayout logoutLayout;

  @NonNull
  public final AutoTextView logoutTv;

  @NonNull
  public final ImageView passwordModifyArrowIv;

  @NonNull
  public final ImageView passwordModifyIv;

  @NonNull
  public final AutoLinearLayout passwordModifyLayout;

  @NonNull
  public final AutoTextView passwordModifyTv;

  @NonNull
  public final AutoRoundTextView playCardClaimTv;

  @NonNull
  public final ImageView playCardIv;

  @NonNull
  public final AutoRoundLinearLayout playCardLayout;

  @NonNull
  public final AutoTextView playCardNameTv;

  @NonNull
  public final AutoTextView playCardTimeTv;

  @NonNull
  public final AutoRoundLinearLayout purchaseBindLayout;

  @NonNull
  public final AutoRelativeLayout purchaseEmptyLayout;

  @NonNull
  public final AutoRelativeLayout purchaseEmptySubscribeLayout;

  @NonNull
  public final AutoTextView purchaseEmptyTv1;

  @NonNull
  public final AutoTextView purchaseEmptyTv2;

  @NonNull
  public final AutoLinearLayout purchaseExpireDateLayout;

  @NonNull
  public final AutoTextView purchaseExpireDateTv;

  @NonNull
  public final AutoLinearLayout purchaseInfoLayout;

  @NonNull
  public final AutoRelativeLayout purchaseInfoProductLayout;

  @NonNull
  public final AutoRoundLinearLayout purchaseLayout;

  @NonNull
  public final ImageView purchaseManageArrowIv;

  @NonNull
  public final AutoRelativeLayout purchaseManageLayout;

  /**
   * Typed with the module's own ParentCenterProductView class, so the view declared under
   * purchase_product_layout must be that class; a plain view under that id makes the typed lookup
   * in bind throw ClassCastException.
   */
  @NonNull
  public final ParentCenterProductView purchaseProductLayout;

  @NonNull
  public final AutoTextView purchaseProductTv;

  @NonNull
  public final AutoLinearLayout purchaseTitleLayout;

  @NonNull
  public final AutoTextView subscribeTitleTv;

  @NonNull
  public final ImageView unLoginAvatarIv;

  @NonNull
  public final AutoRoundTextView unLoginBtnTv;

  @NonNull
  public final AutoTextView unLoginHelloTv;

  /**
   * The only field typed as AutoConstraintLayout; as with every field, the view under
   * un_login_layout must be of this class or a subclass for bind to succeed.
   */
  @NonNull
  public final AutoConstraintLayout unLoginLayout;

  @NonNull
  public final ImageView unLoginPlatformIv;

  @NonNull
  public final AutoRoundTextView unLoginRegisterTv;

  /**
   * Private, so bind is the single way to obtain an instance; parameters come in the same order as
   * the lookups in bind, which run alphabetically by id.
   */
  private PcFragmentHomeAccountBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundRelativeLayout headerBgLayout, @NonNull AutoRoundImageView headerBgRightIv,
      @NonNull ImageView loginAvatarIv, @NonNull AutoRoundTextView loginBingTv,
      @NonNull AutoTextView loginEmailTv, @NonNull AutoRoundRelativeLayout loginLayout,
      @NonNull ImageView loginPlatformIv, @NonNull ImageView loginVipIv,
      @NonNull AutoTextView loginVipTv, @NonNull ImageView logoutArrowIv,
      @NonNull AutoLinearLayout logoutLayout, @NonNull AutoTextView logoutTv,
      @NonNull ImageView passwordModifyArrowIv, @NonNull ImageView passwordModifyIv,
      @NonNull AutoLinearLayout passwordModifyLayout, @NonNull AutoTextView passwordModifyTv,
      @NonNull AutoRoundTextView playCardClaimTv, @NonNull ImageView playCardIv,
      @NonNull AutoRoundLinearLayout playCardLayout, @NonNull AutoTextView playCardNameTv,
      @NonNull AutoTextView playCardTimeTv, @NonNull AutoRoundLinearLayout purchaseBindLayout,
      @NonNull AutoRelativeLayout purchaseEmptyLayout,
      @NonNull AutoRelativeLayout purchaseEmptySubscribeLayout,
      @NonNull AutoTextView purchaseEmptyTv1, @NonNull AutoTextView purchaseEmptyTv2,
      @NonNull AutoLinearLayout purchaseExpireDateLayout,
      @NonNull AutoTextView purchaseExpireDateTv, @NonNull AutoLinearLayout purchaseInfoLayout,
      @NonNull AutoRelativeLayout purchaseInfoProductLayout,
      @NonNull AutoRoundLinearLayout purchaseLayout, @NonNull ImageView purchaseManageArrowIv,
      @NonNull AutoRelativeLayout purchaseManageLayout,
      @NonNull ParentCenterProductView purchaseProductLayout,
      @NonNull AutoTextView purchaseProductTv, @NonNull AutoLinearLayout purchaseTitleLayout,
      @NonNull AutoTextView subscribeTitleTv, @NonNull ImageView unLoginAvatarIv,
      @NonNull AutoRoundTextView unLoginBtnTv, @NonNull AutoTextView unLoginHelloTv,
      @NonNull AutoConstraintLayout unLoginLayout, @NonNull ImageView unLoginPlatformIv,
      @NonNull AutoRoundTextView unLoginRegisterTv) {
    // Plain stores with no checks of their own; the non-null guarantee rests entirely on bind
    // having found every view before calling here. The this. prefix is needed because each
    // parameter shadows the field of the same name.
    this.rootView = rootView;
    this.headerBgLayout = headerBgLayout;
    this.headerBgRightIv = headerBgRightIv;
    this.loginAvatarIv = loginAvatarIv;
    this.loginBingTv = loginBingTv;
    this.loginEmailTv = loginEmailTv;
    this.loginLayout = loginLayout;
    this.loginPlatformIv = loginPlatformIv;
    this.loginVipIv = loginVipIv;
    this.loginVipTv = loginVipTv;
    this.logoutArrowIv = logoutArrowIv;
    this.logoutLayout = logoutLayout;
    this.logoutTv = logoutTv;
    this.passwordModifyArrowIv = passwordModifyArrowIv;
    this.passwordModifyIv = passwordModifyIv;
    this.passwordModifyLayout = passwordModifyLayout;
    this.passwordModifyTv = passwordModifyTv;
    this.playCardClaimTv = playCardClaimTv;
    this.playCardIv = playCardIv;
    this.playCardLayout = playCardLayout;
    this.playCardNameTv = playCardNameTv;
    this.playCardTimeTv = playCardTimeTv;
    this.purchaseBindLayout = purchaseBindLayout;
    this.purchaseEmptyLayout = purchaseEmptyLayout;
    this.purchaseEmptySubscribeLayout = purchaseEmptySubscribeLayout;
    this.purchaseEmptyTv1 = purchaseEmptyTv1;
    this.purchaseEmptyTv2 = purchaseEmptyTv2;
    this.purchaseExpireDateLayout = purchaseExpireDateLayout;
    this.purchaseExpireDateTv = purchaseExpireDateTv;
    this.purchaseInfoLayout = purchaseInfoLayout;
    this.purchaseInfoProductLayout = purchaseInfoProductLayout;
    this.purchaseLayout = purchaseLayout;
    this.purchaseManageArrowIv = purchaseManageArrowIv;
    this.purchaseManageLayout = purchaseManageLayout;
    this.purchaseProductLayout = purchaseProductLayout;
    this.purchaseProductTv = purchaseProductTv;
    this.purchaseTitleLayout = purchaseTitleLayout;
    this.subscribeTitleTv = subscribeTitleTv;
    this.unLoginAvatarIv = unLoginAvatarIv;
    this.unLoginBtnTv = unLoginBtnTv;
    this.unLoginHelloTv = unLoginHelloTv;
    this.unLoginLayout = unLoginLayout;
    this.unLoginPlatformIv = unLoginPlatformIv;
    this.unLoginRegisterTv = unLoginRegisterTv;
  }

  /**
   * Narrows the ViewBinding return type to AutoRelativeLayout, so callers can use the root's own
   * type without a cast.
   */
  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Returns the same view object that was passed to bind, not a copy or a new lookup.
    return rootView;
  }

  /**
   * Convenience form for when no parent is known yet; the result is never attached to anything.
   */
  @NonNull
  public static PcFragmentHomeAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped and whoever adds the view later must supply params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added to it directly
   * and a null parent throws NullPointerException at that call.
   */
  @NonNull
  public static PcFragmentHomeAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
    // while still returning the layout's own root rather than parent. bind needs that root both as
    // its search root and as its cast target.
    View root = inflater.inflate(R.layout.pc_fragment_home_account, parent, false);
    // Attaching only after inflation keeps both paths identical up to this point, so the attached
    // and detached cases hand the same root view to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Failures from bind propagate unchanged, so a layout without one of the required ids fails
    // here even after the view has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. rootView must be an
   * AutoRelativeLayout whose descendants carry all forty-three ids below.
   */
  @NonNull
  public static PcFragmentHomeAccountBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id set for the error message.
    int id;
    // The success path returns from inside this labeled block, so reaching the code after it can
    // only mean a break after a failed lookup; that code needs no further check.
    missingId: {
      // The lookup order decides which id gets reported when several are absent: with both
      // header_bg_layout and login_layout missing, only header_bg_layout is named, because the
      // first break ends the search.
      id = R.id.header_bg_layout;
      // findChildViewById searches the children of rootView and their subtrees. A view that has a
      // matching id but another class makes this typed assignment throw ClassCastException rather
      // than break out of the block.
      AutoRoundRelativeLayout headerBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerBgLayout == null) {
        break missingId;
      }

      id = R.id.header_bg_right_iv;
      AutoRoundImageView headerBgRightIv = ViewBindings.findChildViewById(rootView, id);
      if (headerBgRightIv == null) {
        break missingId;
      }

      id = R.id.login_avatar_iv;
      ImageView loginAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (loginAvatarIv == null) {
        break missingId;
      }

      id = R.id.login_bing_tv;
      AutoRoundTextView loginBingTv = ViewBindings.findChildViewById(rootView, id);
      if (loginBingTv == null) {
        break missingId;
      }

      id = R.id.login_email_tv;
      AutoTextView loginEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailTv == null) {
        break missingId;
      }

      // The login_ lookups do not depend on each other; each one searches the whole tree under
      // rootView again, so nesting in the layout does not affect the result.
      id = R.id.login_layout;
      AutoRoundRelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_platform_iv;
      ImageView loginPlatformIv = ViewBindings.findChildViewById(rootView, id);
      if (loginPlatformIv == null) {
        break missingId;
      }

      id = R.id.login_vip_iv;
      ImageView loginVipIv = ViewBindings.findChildViewById(rootView, id);
      if (loginVipIv == null) {
        break missingId;
      }

      id = R.id.login_vip_tv;
      AutoTextView loginVipTv = ViewBindings.findChildViewById(rootView, id);
      if (loginVipTv == null) {
        break missingId;
      }

      id = R.id.logout_arrow_iv;
      ImageView logoutArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (logoutArrowIv == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      AutoLinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.logout_tv;
      AutoTextView logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      id = R.id.password_modify_arrow_iv;
      ImageView passwordModifyArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordModifyArrowIv == null) {
        break missingId;
      }

      id = R.id.password_modify_iv;
      ImageView passwordModifyIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordModifyIv == null) {
        break missingId;
      }

      id = R.id.password_modify_layout;
      AutoLinearLayout passwordModifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordModifyLayout == null) {
        break missingId;
      }

      id = R.id.password_modify_tv;
      AutoTextView passwordModifyTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordModifyTv == null) {
        break missingId;
      }

      // The play_card_ views are looked up unconditionally like the rest, so a layout that omits
      // this group fails to bind even if callers never touch these fields.
      id = R.id.play_card_claim_tv;
      AutoRoundTextView playCardClaimTv = ViewBindings.findChildViewById(rootView, id);
      if (playCardClaimTv == null) {
        break missingId;
      }

      id = R.id.play_card_iv;
      ImageView playCardIv = ViewBindings.findChildViewById(rootView, id);
      if (playCardIv == null) {
        break missingId;
      }

      id = R.id.play_card_layout;
      AutoRoundLinearLayout playCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (playCardLayout == null) {
        break missingId;
      }

      id = R.id.play_card_name_tv;
      AutoTextView playCardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (playCardNameTv == null) {
        break missingId;
      }

      id = R.id.play_card_time_tv;
      AutoTextView playCardTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (playCardTimeTv == null) {
        break missingId;
      }

      id = R.id.purchase_bind_layout;
      AutoRoundLinearLayout purchaseBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBindLayout == null) {
        break missingId;
      }

      // purchase_empty_layout and purchase_info_layout are both required here, so the layout must
      // declare both groups at once; the binding itself does not choose between them.
      id = R.id.purchase_empty_layout;
      AutoRelativeLayout purchaseEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEmptyLayout == null) {
        break missingId;
      }

      id = R.id.purchase_empty_subscribe_layout;
      AutoRelativeLayout purchaseEmptySubscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEmptySubscribeLayout == null) {
        break missingId;
      }

      // The ids purchase_empty_tv_1 and purchase_empty_tv_2 lose their underscores before the
      // digit in the field names, giving purchaseEmptyTv1 and purchaseEmptyTv2.
      id = R.id.purchase_empty_tv_1;
      AutoTextView purchaseEmptyTv1 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEmptyTv1 == null) {
        break missingId;
      }

      id = R.id.purchase_empty_tv_2;
      AutoTextView purchaseEmptyTv2 = ViewBindings.findChildViewById(rootView, id);
      if (purchaseEmptyTv2 == null) {
        break missingId;
      }

      id = R.id.purchase_expire_date_layout;
      AutoLinearLayout purchaseExpireDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseExpireDateLayout == null) {
        break missingId;
      }

      id = R.id.purchase_expire_date_tv;
      AutoTextView purchaseExpireDateTv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseExpireDateTv == null) {
        break missingId;
      }

      id = R.id.purchase_info_layout;
      AutoLinearLayout purchaseInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseInfoLayout == null) {
        break missingId;
      }

      id = R.id.purchase_info_product_layout;
      AutoRelativeLayout purchaseInfoProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseInfoProductLayout == null) {
        break missingId;
      }

      id = R.id.purchase_layout;
      AutoRoundLinearLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.purchase_manage_arrow_iv;
      ImageView purchaseManageArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseManageArrowIv == null) {
        break missingId;
      }

      id = R.id.purchase_manage_layout;
      AutoRelativeLayout purchaseManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseManageLayout == null) {
        break missingId;
      }

      id = R.id.purchase_product_layout;
      // The typed local is where a class mismatch for this custom view would surface, as
      // ClassCastException, before any missing-id handling applies.
      ParentCenterProductView purchaseProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProductLayout == null) {
        break missingId;
      }

      id = R.id.purchase_product_tv;
      AutoTextView purchaseProductTv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProductTv == null) {
        break missingId;
      }

      id = R.id.purchase_title_layout;
      AutoLinearLayout purchaseTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTitleLayout == null) {
        break missingId;
      }

      id = R.id.subscribe_title_tv;
      AutoTextView subscribeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTitleTv == null) {
        break missingId;
      }

      // The un_login_ views are required too, so the layout must hold both the login_ and
      // un_login_ groups together; bind does not select a group based on any state.
      id = R.id.un_login_avatar_iv;
      ImageView unLoginAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (unLoginAvatarIv == null) {
        break missingId;
      }

      id = R.id.un_login_btn_tv;
      AutoRoundTextView unLoginBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (unLoginBtnTv == null) {
        break missingId;
      }

      id = R.id.un_login_hello_tv;
      AutoTextView unLoginHelloTv = ViewBindings.findChildViewById(rootView, id);
      if (unLoginHelloTv == null) {
        break missingId;
      }

      id = R.id.un_login_layout;
      AutoConstraintLayout unLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (unLoginLayout == null) {
        break missingId;
      }

      id = R.id.un_login_platform_iv;
      ImageView unLoginPlatformIv = ViewBindings.findChildViewById(rootView, id);
      if (unLoginPlatformIv == null) {
        break missingId;
      }

      // This is the last required id; after it is found, nothing else in the block can break out,
      // and only the root cast below can still fail.
      id = R.id.un_login_register_tv;
      AutoRoundTextView unLoginRegisterTv = ViewBindings.findChildViewById(rootView, id);
      if (unLoginRegisterTv == null) {
        break missingId;
      }

      // rootView is cast only after every child has been found. A root of the wrong type with all
      // ids present therefore fails here with ClassCastException, not with the missing-view
      // exception below.
      return new PcFragmentHomeAccountBinding((AutoRelativeLayout) rootView, headerBgLayout,
          headerBgRightIv, loginAvatarIv, loginBingTv, loginEmailTv, loginLayout, loginPlatformIv,
          loginVipIv, loginVipTv, logoutArrowIv, logoutLayout, logoutTv, passwordModifyArrowIv,
          passwordModifyIv, passwordModifyLayout, passwordModifyTv, playCardClaimTv, playCardIv,
          playCardLayout, playCardNameTv, playCardTimeTv, purchaseBindLayout, purchaseEmptyLayout,
          purchaseEmptySubscribeLayout, purchaseEmptyTv1, purchaseEmptyTv2, purchaseExpireDateLayout,
          purchaseExpireDateTv, purchaseInfoLayout, purchaseInfoProductLayout, purchaseLayout,
          purchaseManageArrowIv, purchaseManageLayout, purchaseProductLayout, purchaseProductTv,
          purchaseTitleLayout, subscribeTitleTv, unLoginAvatarIv, unLoginBtnTv, unLoginHelloTv,
          unLoginLayout, unLoginPlatformIv, unLoginRegisterTv);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // one ending in id/purchase_expire_date_tv when that view is absent. It throws
    // Resources.NotFoundException if rootView's resources hold no entry for the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown in place of returning an object with null fields, so no instance ever has a missing
    // view. A caller that wants to survive a layout lacking one of these ids has to catch this
    // exception around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
