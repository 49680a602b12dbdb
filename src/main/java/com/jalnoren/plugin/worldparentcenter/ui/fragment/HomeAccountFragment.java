/*
 * Renders the account tab of the parent center: login state with a masked email, VIP and
 * store-purchase status, order binding, and a play-card offer. onCreate supplies the layout.
 * initViews looks up the views, registers bus listeners and click handlers, draws the first state,
 * and loads the baby-info child fragment. Account, VIP and purchase events all redraw both the
 * login block and the purchase block together, because updatePurchaseInfo also recolors the
 * header, avatar and login rows shown by updateLoginInfo. onDestroy drops every bus listener that
 * initViews registered.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.analytics.point.account.AioPlayCardPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment;
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter;
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView;
import com.jalnoren.plugin.worldparentcenter.ui.view.ParentCenterProductView;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.event.AccountLogoutEvent;
import com.jalnoren.service.api.account.event.AccountRefreshEvent;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.playcard.PlayCardPao;
import com.jalnoren.service.api.playcard.bean.ActivityLocalData;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.TimeUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.List;

/**
 * 家长中心首页-账号
 */
public class HomeAccountFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> {

    /**
     * These view fields are assigned only in initViews and stay null before that, so none of the
     * update methods may run earlier.
     */
    private View headerBgLayout;
    private ImageView headerBgRightIv;
    private View unLoginLayout;
    private View unLoginBtnTv;
    private View unLoginRegisterTv;
    private View loginLayout;
    private ImageView unLoginAvatarIv;
    private ImageView loginAvatarIv;
    private ImageView loginVipIv;
    private TextView loginVipTv;
    private TextView loginEmailTv;
    private ImageView loginPlatformIv;
    private View passwordModifyLayout;
    private ImageView passwordModifyIv;
    private TextView passwordModifyTv;
    private ImageView passwordModifyArrowIv;
    private View logoutLayout;
    private TextView logoutTv;
    private ImageView logoutArrowIv;
    private TextView bindTv;
    private View purchaseEmptyLayout;
    private View purchaseInfoLayout;
    private View purchaseEmptySubscribeLayout;
    private View purchaseExpireDateLayout;
    private TextView purchaseExpireDateTv;
    private View purchaseInfoProductLayout;
    private TextView purchaseProductTv;
    private View purchaseManageLayout;
    private ViewGroup purchaseBindLayout;
    private ParentCenterProductView purchaseProductLayout;
    private ViewGroup playCardLayout;
    private View playCardIv;
    private TextView playCardNameTv;
    private TextView playCardClaimTv;
    private TextView playCardTimeTv;
    private View topCover;

    @Override
    public BasePresenter<BaseView> initPresenter() {
        // No presenter is used; every piece of state is read directly from the static account, pay
        // and play-card helpers.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here in onCreate, so the views exist when initViews looks them up by
        // id.
        setContentView(R.layout.pc_fragment_home_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every listener that initViews registered with this fragment as owner, so no
        // event callback can touch the views after the fragment is gone.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializationData();
    }

    @Override
    protected void initViews() {
        headerBgLayout = findViewById(R.id.header_bg_layout);
        headerBgRightIv = findViewById(R.id.header_bg_right_iv);
        unLoginLayout = findViewById(R.id.un_login_layout);
        unLoginBtnTv = findViewById(R.id.un_login_btn_tv);
        unLoginRegisterTv = findViewById(R.id.un_login_register_tv);
        loginLayout = findViewById(R.id.login_layout);
        unLoginAvatarIv = findViewById(R.id.un_login_avatar_iv);
        loginAvatarIv = findViewById(R.id.login_avatar_iv);
        loginVipIv = findViewById(R.id.login_vip_iv);
        loginVipTv = findViewById(R.id.login_vip_tv);
        loginEmailTv = findViewById(R.id.login_email_tv);
        loginPlatformIv = findViewById(R.id.login_platform_iv);
        passwordModifyLayout = findViewById(R.id.password_modify_layout);
        passwordModifyIv = findViewById(R.id.password_modify_iv);
        passwordModifyTv = findViewById(R.id.password_modify_tv);
        passwordModifyArrowIv = findViewById(R.id.password_modify_arrow_iv);
        logoutLayout = findViewById(R.id.logout_layout);
        logoutTv = findViewById(R.id.logout_tv);
        logoutArrowIv = findViewById(R.id.logout_arrow_iv);
        bindTv = findViewById(R.id.login_bing_tv);
        purchaseEmptyLayout = findViewById(R.id.purchase_empty_layout);

        purchaseInfoLayout = findViewById(R.id.purchase_info_layout);
        purchaseEmptySubscribeLayout = findViewById(R.id.purchase_empty_subscribe_layout);
        purchaseExpireDateLayout = findViewById(R.id.purchase_expire_date_layout);
        purchaseExpireDateTv = findViewById(R.id.purchase_expire_date_tv);
        purchaseInfoProductLayout = findViewById(R.id.purchase_info_product_layout);
        purchaseProductTv = findViewById(R.id.purchase_product_tv);
        purchaseManageLayout = findViewById(R.id.purchase_manage_layout);
        purchaseBindLayout = findViewById(R.id.purchase_bind_layout);
        purchaseProductLayout = findViewById(R.id.purchase_product_layout);

        playCardLayout = findViewById(R.id.play_card_layout);
        playCardIv = findViewById(R.id.play_card_iv);
        playCardNameTv = findViewById(R.id.play_card_name_tv);
        playCardClaimTv = findViewById(R.id.play_card_claim_tv);
        playCardTimeTv = findViewById(R.id.play_card_time_tv);
        topCover = findViewById(R.id.account_top_cover);

        // Listeners are registered through registerMain because every handler changes views. A
        // login event redraws only when the login succeeded.
        KidsRxBus.registerMain(this, AccountLoginEvent.class, event -> {
            if (event.isLoginSuccess()) {
                updateLoginInfo();
                updatePurchaseInfo();
            }
        });
        // Logout always redraws both blocks and also records the analytics point for a successful
        // logout.
        KidsRxBus.registerMain(this, AccountLogoutEvent.class, event -> {
            updateLoginInfo();
            updatePurchaseInfo();
            AioAccountPoint.logoutSuccess();
        });
        KidsRxBus.registerMain(this, AccountRefreshEvent.class, event -> {
            updateLoginInfo();
            updatePurchaseInfo();
        });
        // Only a successful purchase result triggers a redraw; other result actions are ignored.
        KidsRxBus.registerMain(this, GooglePayPurchaseResultEvent.class, event -> {
            if (event.getAction() == GooglePayPurchaseResultEvent.Action.Success) {
                updateLoginInfo();
                updatePurchaseInfo();
            }
        });
        KidsRxBus.registerMain(this, AccountVipEvent.class, event -> {
            updateLoginInfo();
            updatePurchaseInfo();
        });

        // A play-card update redraws only the play-card block, because that block does not depend
        // on the account colors.
        KidsRxBus.registerMain(this, KidsEvent.PlayCardUpdate, event -> updatePlayCard());

        // Each handler starts with isFastDoubleClick, so a repeated quick tap on the same view is
        // dropped before any navigation happens.
        unLoginBtnTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            WorldSoundManager.getInstance().playClick();
            AccountPao.toLoginByPassword(null);
        });
        unLoginRegisterTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            WorldSoundManager.getInstance().playClick();
            AccountPao.toRegister(null);
        });
        logoutLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            // The logout call runs only from the popup's confirm callback, so tapping the row
            // alone never logs the user out.
            new CommonPopup(getContext()).styleLogout()
                    .setOnConfirmListener(popup -> {
                        AccountPao.logout();
                        return true;
                    }).show();
        });
        // One listener is shared by the bind button and the bound-order row. It shows a toast and
        // stops when there is no network; otherwise it asks the account helper to sync orders with
        // the flag set to false.
        View.OnClickListener bindListener = v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.toastShort(R.string.account_no_network);
                return;
            }
            AccountPao.syncOrder(false);
        };
        bindTv.setOnClickListener(bindListener);
        purchaseBindLayout.setOnClickListener(bindListener);

        passwordModifyLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            AccountPao.toModifyPassword();
        });

        // The empty-purchase row and the product row open the subscribe screen with the same
        // source label.
        purchaseEmptyLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            SubscribeManager.toSubscribeActivity("家长中心立即开通");
        });

        purchaseInfoProductLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            SubscribeManager.toSubscribeActivity("家长中心立即开通");
        });

        // The manage row opens the store's subscription manager instead of the in-app subscribe
        // screen.
        purchaseManageLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            SubscribeManager.toSubscriptionsManager();
        });

        // Draws the initial state once, because the bus listeners fire only on later events.
        updateLoginInfo();
        updatePlayCard();
        updatePurchaseInfo();

        // 宝宝资料子页面（BabyInfoFragment），其选择器打开时通过 showCover 盖住上方
        loadFragment(BabyInfoFragment.Companion.newInstance(), BabyInfoFragment.class.getName());
    }

    /**
     * 宝宝资料的选择器打开时显示顶部蒙版，关闭时隐藏
     */
    public void showCover(boolean isShow) {
        // GONE removes the cover from layout entirely, so nothing under it is blocked while it is
        // hidden.
        topCover.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows either the logged-out block or the logged-in block depending on whether a user bean
     * exists. For a logged-in user it masks the middle of the email's local part.
     */
    private void updateLoginInfo() {
        UserBean userBean = AccountPao.getUserBean();
        if (userBean == null) {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            String email = userBean.getEmail();
            // This is two positions before '@', not the '@' index itself, so the last two
            // characters of the local part stay visible.
            int atIndex = email.indexOf("@") - 2;
            if (atIndex >= 2) {
                String replaceStr = "";
                for (int i = 2; i < atIndex; i++) {
                    replaceStr += "*";
                }
                email = email.substring(0, 2) + replaceStr + email.substring(atIndex);
            }
            loginEmailTv.setText(email);
        }
    }

    /**
     * 更新点卡信息
     */
    private void updatePlayCard() {
        // The card row shows when the card is active, or when it is enabled, unclaimed and the
        // user is not VIP. In both cases local activity data must also exist, which is why
        // activityLocalData can be read without a null check below.
        boolean enable = PlayCardPao.isEnable();
        boolean isActive = PlayCardPao.isActive();
        boolean hasClaimed = PlayCardPao.hasClaimed();
        ActivityLocalData activityLocalData = PlayCardPao.getActivityLocalData();
        //是否展示点卡功能
        boolean showPlayCard;
        if (isActive || (enable && !hasClaimed && !AccountPao.isVip())) {
            showPlayCard = (activityLocalData != null);
        } else {
            showPlayCard = false;
        }

        playCardLayout.setVisibility(showPlayCard ? View.VISIBLE : View.GONE);
        if (showPlayCard) {
            // An active card hides the icon and the claim button and shows its expiry line. An
            // inactive card shows the claim button and hides the expiry line.
            playCardIv.setVisibility(isActive ? View.GONE : View.VISIBLE);
            // The day count from the activity data is turned into a string and placed into the
            // popup title format.
            playCardNameTv.setText(getString(R.string.play_card_popup_title, "" + activityLocalData.activityData.getDay()));
            playCardTimeTv.setVisibility(isActive ? View.VISIBLE : View.GONE);
            playCardClaimTv.setVisibility(isActive ? View.GONE : View.VISIBLE);
            if (isActive) {
                long endTime = activityLocalData.endTime;
                // An end time of zero or less has no date to show, so the expiry text is cleared
                // rather than left with stale content.
                if (endTime > 0) {
                    playCardTimeTv.setText(getString(R.string.account_expiration_date) + ": " + TimeUtil.formatTime(endTime, TimeUtil.FORMAT_YYYY_MM_DD));
                } else {
                    playCardTimeTv.setText("");
                }
            } else {
                // The listener is set again on every redraw. It logs the click with the current
                // login state first, then requires login before it shows the receive popup, and
                // shows a toast otherwise.
                playCardClaimTv.setOnClickListener(v -> {
                    AioPlayCardPoint.accountClick(AccountPao.isLogin());
                    if (!AccountPao.isLogin()) {
                        ToastUtil.toastLong(R.string.account_please_login);
                        return;
                    }
                    PlayCardPao.showReceivePopup();
                });
            }

            //点卡展示事件
            String cardText;
            // The analytics label depends on card state and login state: active, logged in but
            // unclaimed, or logged out and unclaimed.
            if (isActive) {
                cardText = "已领取在有效期内";
            } else {
                if (AccountPao.isLogin()) {
                    cardText = "已登录（未领取）";
                } else {
                    cardText = "未登录（未领取）";
                }
            }
            AioPlayCardPoint.accountShow(cardText);
        }
    }

    /**
     * Hides all three purchase containers first, then shows exactly one that fits the current
     * state, so a redraw never leaves an outdated container visible.
     */
    private void updatePurchaseInfo() {
        purchaseEmptyLayout.setVisibility(View.GONE);
        purchaseInfoLayout.setVisibility(View.GONE);
        purchaseProductLayout.setVisibility(View.GONE);
        if (AccountPao.isVip()) {
            purchaseInfoLayout.setVisibility(View.VISIBLE);
            UserBean userBean = AccountPao.getUserBean();
            // Account VIP with a positive end time shows the expiry date. Any other VIP case is
            // handled as store VIP, which shows the product name instead.
            if (AccountPao.isAccountVip() && userBean != null && userBean.getVipEndTime() > 0) {
                //账号VIP
                purchaseExpireDateLayout.setVisibility(View.VISIBLE);
                GooglePurchaseBean purchasedBean = GooglePayPao.getPurchase(true);
                SpannableStringBuilder expireDateSB = new SpannableStringBuilder("： " + DateUtil.getDateStr(userBean.getVipEndTime(), "yyyy/MM/dd"));
                if (purchasedBean != null && purchasedBean.isAutoRenewing()) {
                    // The span runs from the old length to the new length, so only the appended
                    // auto-renew text is colored and the date is not.
                    int length = expireDateSB.length();
                    expireDateSB.append(BBModuleManager.getContext().getString(R.string.subscribe_product_auto_renewal));
                    expireDateSB.setSpan(new ForegroundColorSpan(0xFF0EAFFB), length, expireDateSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                purchaseExpireDateTv.setText(expireDateSB);
                purchaseInfoProductLayout.setVisibility(View.GONE);
            } else {
                //商店VIP
                purchaseExpireDateLayout.setVisibility(View.GONE);

                // 订单产品名称
                String productName = "";
                GooglePurchaseBean purchaseBean = GooglePayPao.getPurchase(true);
                if (purchaseBean != null) {
                    String productID = purchaseBean.getProductID();
                    // The product name comes from the product map first. If it is missing or
                    // empty, the SKU detail title for the same product id is used instead.
                    GoogleProductBean productBean = GooglePayPao.getAllProductMap().get(productID);
                    if (productBean != null) {
                        productName = productBean.getName();
                    }
                    if (TextUtils.isEmpty(productName)) {
                        GoogleSkuDetail skuBean = GooglePayPao.getAllSkuDetailMap().get(productID);
                        if (skuBean != null) {
                            productName = skuBean.getTitle();
                        }
                    }
                }

                // When neither source gives a name, the whole product row stays hidden instead of
                // showing only the "active" suffix.
                if (TextUtils.isEmpty(productName)) {
                    purchaseInfoProductLayout.setVisibility(View.GONE);
                } else {
                    SpannableStringBuilder purchaseProductSB = new SpannableStringBuilder(productName + BBModuleManager.getContext().getString(R.string.subscribe_product_active));
                    // The span starts at productName.length(), so it colors only the "active"
                    // suffix and leaves the name in the normal color.
                    purchaseProductSB.setSpan(new ForegroundColorSpan(0xFF0EAFFB), productName.length(), purchaseProductSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    purchaseProductTv.setText(purchaseProductSB);
                    purchaseInfoProductLayout.setVisibility(View.VISIBLE);
                }
            }
            //VIP信息显示
            loginVipIv.setImageResource(R.mipmap.pc_ic_account_vip);
            loginVipTv.setTextColor(0xFFBF4818);
            //头部信息
            loginPlatformIv.setImageResource(R.mipmap.pc_ic_account_android);
            // Corner radius and border width are given in layout units and multiplied by
            // AutoLayout's unit size. For example, 48 units at a unit size of 2.0 gives a 96-pixel
            // radius.
            headerBgLayout.setBackground(KidsDrawableUtil.newBuilder()
                    .color(0xFFFCDEB0)
                    .corners((int) (48 * AutoLayout.getUnitSize()))
                    .borderSize((int) (6 * AutoLayout.getUnitSize()))
                    .borderColor(0xFFF0C36B)
                    .build());
            headerBgRightIv.setImageResource(R.mipmap.pc_bg_account_login_vip);
            unLoginAvatarIv.setImageResource(R.mipmap.pc_ic_account_avatar_login_vip);
            loginAvatarIv.setImageResource(R.mipmap.pc_ic_account_avatar_login_vip);
            loginEmailTv.setTextColor(0xFFB26C11);
            //密码修改信息显示
            passwordModifyIv.setColorFilter(0xFFC4812C);
            passwordModifyArrowIv.setColorFilter(0xFFC4812C);
            passwordModifyTv.setTextColor(0xFFC4812C);
            //登出VIP信息显示
            logoutTv.setTextColor(0xFFC4812C);
            logoutArrowIv.setColorFilter(0xFFC4812C);
            //绑定信息显示
            bindTv.setBackgroundColor(0xFFEEA343);
            // The bound-order row replaces the bind button only when a user is logged in and the
            // purchase list is both bound to the account and valid. In every other case the bind
            // button is shown.
            if (AccountPao.isLogin()) {
                List<GooglePurchaseBean> purchaseList = GooglePayPao.getAllPurchaseList();
                if (AccountPao.isOrderBindAccount(purchaseList) && AccountPao.isOrderValid(purchaseList)) {
                    // 应用商店VIP且被当前账号绑定，显示订单绑定信息
                    bindTv.setVisibility(View.GONE);
                    purchaseBindLayout.setVisibility(View.VISIBLE);
                } else {
                    bindTv.setVisibility(View.VISIBLE);
                    purchaseBindLayout.setVisibility(View.GONE);
                }
            } else {
                // 未登录
                bindTv.setVisibility(View.VISIBLE);
                purchaseBindLayout.setVisibility(View.GONE);
            }
        } else {
            //头部信息
            headerBgLayout.setBackgroundColor(0xFFDFF5FF);
            headerBgRightIv.setImageDrawable(null);
            loginVipIv.setImageResource(R.mipmap.pc_ic_account_vip_not);
            loginVipTv.setTextColor(0xFF666666);
            loginPlatformIv.setImageResource(R.mipmap.pc_ic_account_android_un_login);
            // The logged-out avatar view still switches to the logged-in image when a user is
            // logged in, because this runs whether or not a user exists.
            unLoginAvatarIv.setImageResource(AccountPao.isLogin() ? R.mipmap.pc_ic_account_avatar_login : R.mipmap.pc_ic_account_avatar_un_login);
            loginAvatarIv.setImageResource(R.mipmap.pc_ic_account_avatar_login);
            loginEmailTv.setTextColor(0xFF666666);
            //密码修改信息显示
            passwordModifyIv.setColorFilter(0);
            passwordModifyArrowIv.setColorFilter(0);
            passwordModifyTv.setTextColor(0xFF999999);
            //登出VIP信息显示
            logoutTv.setTextColor(0xFF999999);
            logoutArrowIv.setColorFilter(0);
            //绑定信息显示
            bindTv.setBackgroundResource(R.drawable.bg_dialog_confirm);
            bindTv.setVisibility(View.VISIBLE);
            purchaseBindLayout.setVisibility(View.GONE);
            // When the config allows SKUs, load() decides the outcome: if it reports data, the
            // product list is shown; otherwise the empty-purchase row is shown instead.
            if (ConfigInitHelper.getInstance().isOverseasParentCenterSkuShow()) {
                // 先判断 SKU 是否有数据
                if (purchaseProductLayout.load()) {
                    purchaseProductLayout.setVisibility(View.VISIBLE);
                } else {
                    purchaseEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                purchaseEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
