/*
 * Hosts a parent-center screen where a left RadioGroup menu swaps five fragments in and out of one
 * container. initView reads the starting menu type from the launching intent, loads that tab, sets
 * up the optional rate and contact entries, and starts a queued popup chain. After that, each menu
 * selection is reported to analytics and passed through initFragmentByIndex to loadFragment.
 * loadFragment adds each tab's fragment once and later only shows or hides it, tracked through
 * menuIndex and mCurrentFragment. The back key and the back icon both go through exit, which asks
 * for confirmation before finishing, and notch or rotation insets are applied to the menu and
 * forwarded to eligible fragments.
 */
package com.jalnoren.plugin.worldparentcenter.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment;
import com.jalnoren.plugin.worldparentcenter.dialog.ExitDialog;
import com.jalnoren.plugin.worldparentcenter.interfaces.view.ConfirmView;
import com.jalnoren.plugin.worldparentcenter.manager.FifoDialogManager;
import com.jalnoren.plugin.worldparentcenter.ui.fragment.HomeAccountFragment;
import com.jalnoren.plugin.worldparentcenter.ui.fragment.HomeContactFragment;
import com.jalnoren.plugin.worldparentcenter.ui.fragment.HomeFaqFragment;
import com.jalnoren.plugin.worldparentcenter.ui.fragment.HomeSettingFragment;
import com.jalnoren.plugin.worldparentcenter.ui.fragment.HomeSpaceFragment;
import com.jalnoren.plugin.worldparentcenter.widget.BBRadioButton;
import com.jalnoren.plugin.xpopup.core.chain.PopupChain;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.developkit.DevelopKitHelper;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.List;

/**
 * 家长中心Activity
 */
public class WorldParentCenterActivity extends BaseAppActivity implements IPageStatus {
    /**
     * 登录入口
     */
    public static final String INTENT_LOGIN = "Login";
    /**
     * 索引入口
     */
    public static final String INTENT_INDEX = "Index";

    /**
     * The fragment currently visible in fl_fragment; loadFragment compares against it to skip
     * redundant work and hides it before showing another.
     */
    private Fragment mCurrentFragment = null;
    private SparseArray<BaseFragment> fragmentMap;

    /**
     * One popup instance is reused by showPageLoadingView and hidePageLoadingView, so dismiss
     * always closes the same popup that show opened.
     */
    private final LoadingPopup loadingPopup = new LoadingPopup();
    /**
     * Kept so exit can tell whether a confirmation dialog is already on screen and not stack a
     * second one.
     */
    private Dialog mExitDialog = null;

    private BBRadioButton accountBtn;
    private BBRadioButton settingBtn;
    private BBRadioButton contactBtn;
    private BBRadioButton feedbackBtn;
    private BBRadioButton rateBtn;
    /**
     * Last selected MenuType value; starts at ACCOUNT, is overwritten from the intent in initView
     * and is reassigned on every initFragmentByIndex call.
     */
    private int menuIndex = MenuType.ACCOUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The verify type set here on create is persisted again by the exit dialog's confirm
        // through UserManager.saveVerifyType.
        super.onCreate(savedInstanceState);
        // 初始化验证方式
        UserManager.setCurrentVerifyType(UserManager.getVerifyType());
        // 自动登录
        AccountPao.loginAuto(false);
        DevelopKitHelper.attachView(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Lets a new intent carrying the Login extra start the login flow again; the boolean
        // result is not used on this path.
        autoShowLogin(intent);
    }

    /**
     * 直接拉起登录
     */
    private boolean autoShowLogin(final Intent intent) {
        // Requires both a non-null intent and the Login extra set to true; a missing extra counts
        // as false.
        boolean autoLogin = intent != null && intent.getBooleanExtra(INTENT_LOGIN, false);
        if (autoLogin && !AccountPao.isLogin()) {
            // Login opens on the main thread after a 300 ms delay. The method returns true only
            // when login was scheduled, and false when no login was requested or the user is
            // already logged in.
            KidsThreadUtil.executeMainDelay(AccountPao::toLogin, 300);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view under the activity-level label; the tab listener reports a
        // second-level label for each tab.
        AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3");
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.pc_activity_parent_center, null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back icon takes the same confirmation path as the hardware back key.
        findViewById(R.id.iv_back).setOnClickListener(v -> exit());
        RadioGroup group = findViewById(R.id.rg_left);
        // Each check change plays a click sound, maps the checked id to a MenuType, reports a page
        // view and a tab-click event, then loads that tab. An id not matched below leaves index at
        // the current menuIndex, so the current tab is simply reloaded.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            WorldSoundManager.getInstance().play(SoundType.OptionClick);
            int index = menuIndex;
            if (checkedId == R.id.rb_account) {
                AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3", "\u5e10\u53f7");
                index = MenuType.ACCOUNT;
                new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                        .addParam1("\u8d26\u53f7")
                        .report();
            } else if (checkedId == R.id.rb_setting) {
                index = MenuType.SETTING;
                AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3", "\u8bbe\u7f6e");
                new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                        .addParam1("\u8bbe\u7f6e")
                        .report();
            } else if (checkedId == R.id.rb_download) {
                index = MenuType.SPACE;
                AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3", "\u7a7a\u95f4\u7ba1\u7406");
                new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                        .addParam1("\u7a7a\u95f4\u7ba1\u7406")
                        .report();
            } else if (checkedId == R.id.rb_contact) {
                index = MenuType.CONTACT;
                AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3", "\u8054\u7cfb\u6211\u4eec");
                new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                        .addParam1("\u8054\u7cfb\u6211\u4eec")
                        .report();
            } else if (checkedId == R.id.rb_feedback) {
                index = MenuType.FEEDBACK;
                AiolosSingleThread.viewActivating("\u5bb6\u957f\u4e2d\u5fc3", "\u5e2e\u52a9\u53cd\u9988");
                new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                        .addParam1("faq")
                        .report();
            }
            initFragmentByIndex(index);
        });
    }

    @Override
    protected void initView() {
        super.initView();
        accountBtn = findViewById(R.id.rb_account);
        settingBtn = findViewById(R.id.rb_setting);
        contactBtn = findViewById(R.id.rb_contact);
        feedbackBtn = findViewById(R.id.rb_feedback);
        rateBtn = findViewById(R.id.rb_rate);
        View mFloatingImageView = findViewById(R.id.rate_floating_iv);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra opens the ACCOUNT tab. For example Index=3 opens SPACE and checks
            // rb_download. A value outside 1 to 5 reaches the default case of initFragmentByIndex,
            // which returns without loading any fragment.
            menuIndex = intent.getIntExtra(INTENT_INDEX, MenuType.ACCOUNT);
        }
        initFragmentByIndex(menuIndex);

        // One config switch controls both rate entries, the menu button and the floating image,
        // together.
        if (AppGlobal.commonConfig.rateGuideSwitch) {
            mFloatingImageView.setVisibility(View.VISIBLE);
            // The padding is 15 layout units scaled by AutoLayout's unit size and truncated by the
            // int cast; a unit size of 1.5 gives 22 px on every side.
            int padding = (int) (15 * AutoLayout.getUnitSize());
            mFloatingImageView.setPadding(padding, padding, padding, padding);
            rateBtn.setVisibility(View.VISIBLE);
            // Shared by both rate entries. Both play the sound and open the rate flow, but only a
            // tap on rateBtn reports the tab-click event.
            View.OnClickListener onClickListener = v -> {
                WorldSoundManager.getInstance().play(this, SoundType.MenuClick);
                WorldPao.showRate("\u5bb6\u957f\u4e2d\u5fc3");
                if (v == rateBtn) {
                    new AiolosPoint(AiolosEvent.PARENT_TAB_CLICK)
                            .addParam1("\u8bc4\u4ef7\u6211\u4eec")
                            .report();
                }
            };
            rateBtn.setOnClickListener(onClickListener);
            mFloatingImageView.setOnClickListener(onClickListener);
        } else {
            mFloatingImageView.setVisibility(View.GONE);
            rateBtn.setVisibility(View.GONE);
        }
        // 联系我们按钮显示控制
        contactBtn.setVisibility(ConfigInitHelper.getInstance().getContactUsConfigBean() == null ? View.GONE : View.VISIBLE);

        // The three steps are queued in this order and started immediately: login from the
        // launching intent, the insert picture with argument 1, then the rate check with argument
        // 2.
        PopupChain popupChain = new PopupChain(this);
        popupChain.addChain(null, () -> autoShowLogin(getIntent()))
                .addChain(null, () -> ParentCenterPao.showInsertPicture(1))
                .addChain(null, () -> WorldPao.checkAndShowRate(this, 2))
                .start();
    }

    /**
     * The first switch picks the tag, which is the fragment class name, and checks the matching
     * menu button. An unknown index returns before any transaction, though menuIndex has already
     * been set to it.
     */
    private void initFragmentByIndex(int index) {
        this.menuIndex = index;
        Fragment fragment = null;
        String name = null;
        switch (index) {
            case MenuType.ACCOUNT:
                name = HomeAccountFragment.class.getName();
                // Checking the button from code keeps the menu in step when a tab is chosen
                // without a tap, such as from the intent index.
                setChecked(R.id.rb_account, true);
                break;
            case MenuType.SETTING:
                name = HomeSettingFragment.class.getName();
                setChecked(R.id.rb_setting, true);
                break;
            case MenuType.SPACE:
                name = HomeSpaceFragment.class.getName();
                setChecked(R.id.rb_download, true);
                break;
            case MenuType.CONTACT:
                name = HomeContactFragment.class.getName();
                setChecked(R.id.rb_contact, true);
                break;
            case MenuType.FEEDBACK:
                name = HomeFaqFragment.class.getName();
                setChecked(R.id.rb_feedback, true);
                break;
            default:
                return;
        }

        // Looking up by tag reuses one instance per tab across switches, including fragments the
        // fragment manager already holds after recreation.
        fragment = getSupportFragmentManager().findFragmentByTag(name);
        boolean isNew = false;
        if (fragment == null) {
            isNew = true;
            // Reached only when no fragment has that tag: a new instance is created and isNew
            // makes loadFragment add it instead of showing it. For SPACE the name chosen by the
            // first switch is kept.
            switch (index) {
                case MenuType.ACCOUNT:
                    fragment = new HomeAccountFragment();
                    name = HomeAccountFragment.class.getName();
                    setChecked(R.id.rb_account, true);
                    break;
                case MenuType.SETTING:
                    fragment = new HomeSettingFragment();
                    name = HomeSettingFragment.class.getName();
                    setChecked(R.id.rb_setting, true);
                    break;
                case MenuType.SPACE:
                    fragment = new HomeSpaceFragment();
                    break;
                case MenuType.CONTACT:
                    fragment = new HomeContactFragment();
                    name = HomeContactFragment.class.getName();
                    setChecked(R.id.rb_contact, true);
                    break;
                case MenuType.FEEDBACK:
                    fragment = new HomeFaqFragment();
                    name = HomeFaqFragment.class.getName();
                    setChecked(R.id.rb_feedback, true);
                    break;
                default:
                    return;
            }
        }
        loadFragment(fragment, name, isNew);
    }

    private void setChecked(@IdRes int checkedId, boolean selected) {
        ((BBRadioButton) findViewById(checkedId)).setChecked(selected);
    }

    /**
     * When the fragment differs from the current one, it is added if new or shown if existing, the
     * previous one is hidden, and mCurrentFragment moves to it. If it is the same fragment, an
     * empty transaction is committed. A null fragment returns null with no transaction. Committing
     * while allowing state loss lets a switch go through even after state was saved, but that
     * change may not survive a restore.
     */
    public synchronized Fragment loadFragment(Fragment fragment, String tag, boolean isNew) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != mCurrentFragment) {
                if (isNew) {
                    transaction.add(R.id.fl_fragment, fragment, tag);
                } else {
                    transaction.show(fragment);
                }
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment = fragment;
            }
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    protected boolean registerOrientationEventListener() {
        // Returning true opts this activity into the orientation and notch callbacks that deliver
        // onNotchUpdate.
        return true;
    }

    /**
     * 屏幕旋转或刘海儿屏手机有刘海儿状态回调该方法
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        super.onNotchUpdate(left, top, right, bottom);
        // Only a positive left inset changes layout here. setPaddingRelative also zeroes the other
        // three paddings of each view. The top bar becomes 421 units plus the inset wide; with a
        // unit size of 1.0 and left 80 it is 501 px.
        if (left > 0) {
            View mTopLayout = findViewById(R.id.rl_top);
            mTopLayout.setPaddingRelative(left, 0, 0, 0);
            accountBtn.setPaddingRelative(left, 0, 0, 0);
            settingBtn.setPaddingRelative(left, 0, 0, 0);
            contactBtn.setPaddingRelative(left, 0, 0, 0);
            feedbackBtn.setPaddingRelative(left, 0, 0, 0);
            rateBtn.setPaddingRelative(left, 0, 0, 0);
            View downloadBtn = findViewById(R.id.rb_download);
            downloadBtn.setPaddingRelative(left, 0, 0, 0);
            int dimen421 = (int) (421 * AutoLayout.getUnitSize() + left);
            ViewGroup.LayoutParams lp = mTopLayout.getLayoutParams();
            lp.width = dimen421;
            mTopLayout.setLayoutParams(lp);
        }
        // 旋转屏幕的回调，告知当前的所有fragment，避免子类fragment无回调
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // getFragments includes hidden tabs, so every added fragment is checked. Only BaseFragment
        // subclasses under the two listed package prefixes that opt in through
        // registerOrientationEventListener receive the insets; the rest are skipped.
        for (Fragment fragment : fragments) {
            if ((fragment.getClass().getName().startsWith("com.ralbetec")
                    || fragment.getClass().getName().startsWith("com.jalnoren"))
                    && fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if (baseFragment.registerOrientationEventListener()) {
                    baseFragment.onNotchUpdate(left, top, right, bottom);
                }
            }
        }
    }

    private void exit() {
        // A second tap within the fast-click window is dropped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // A new dialog is built only when none exists or the last one is not showing. Confirm
        // saves the verify type and finishes the activity, while cancel leaves it open.
        if (null == mExitDialog || !mExitDialog.isShowing()) {
            mExitDialog = new ExitDialog(this, new ConfirmView() {
                @Override
                public void confirm() {
                    // 保存验证方式
                    UserManager.saveVerifyType();
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
            // The cast holds because mExitDialog was assigned an ExitDialog just above; display
            // goes through the first-in, first-out dialog queue.
            FifoDialogManager.INSTANCE.showDialog((ExitDialog) mExitDialog, null);
        }
    }

    @Override
    public void showPageLoadingView(String tag) {
        // The caller's tag is used as the popup title.
        loadingPopup.setTitle(tag);
        loadingPopup.show(this);
    }

    @Override
    public void hidePageLoadingView() {
        loadingPopup.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; it always goes through the exit confirmation.
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every bus subscription registered against this activity so events stop reaching
        // it after destruction.
        KidsRxBus.unregisterAll(this);
        // Drops the references to the visible fragment and the fragment map once teardown has run.
        if (mCurrentFragment != null) {
            mCurrentFragment = null;
        }
        if (fragmentMap != null) {
            fragmentMap.clear();
            fragmentMap = null;
        }
    }

    /**
     * 主菜单类型
     */
    public interface MenuType {
        // 默认是账号
        int ACCOUNT = 1;
        /**
         * These values are both the switch keys in initFragmentByIndex and the accepted values of
         * the Index intent extra, 1 through 5.
         */
        int SETTING = 2;
        int SPACE = 3;
        int CONTACT = 4;
        //帮助反馈
        int FEEDBACK = 5;
    }
}
