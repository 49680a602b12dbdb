/*
 * Shows the account management page: set or change the password, rebind the phone, log out and,
 * for some members, manage auto-renewal. Clicks are first filtered against fast repeats, then
 * matched to their views. Each match opens the matching account dialog and reports an event. In
 * onCreate the fragment sets its layout and subscribes to logout and password-set events on RxBus,
 * and onDestroy unregisters both. Every close, whether from the close button, a logout event or
 * finding the user logged out on resume, goes through the listener, so the page only closes when a
 * listener is set.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.view.View

import com.jalnoren.base.AppGlobal
import com.jalnoren.managers.PurchaseManager
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.analytics.BabyInfoReporter
import com.jalnoren.plugin.worldparentcenter.interfaces.CourseIntroduceListener
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.utils.ChannelUtil
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.RxBus
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.baseservice.impl.AccountManager
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 描述：账号管理
 */
class AccountManagerFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>(), View.OnClickListener {

    /**
     * Kept so that onDestroy can unregister the same observable from RxBus.
     */
    private var logoutObservable: Observable<Boolean>? = null
    private var setPwdObservable: Observable<Boolean>? = null

    /**
     * Set by the host; when it is null, closePage does nothing.
     */
    var listener: CourseIntroduceListener? = null

    private fun closePage() {
        listener?.closeCourseIntroduce(this)
    }


    /**
     * Returns null, so this page uses no presenter.
     */
    override fun initPresenter(): EmptyPresenter<AccountView>? {
        return null
    }

    /**
     * 初始自动续费管理栏目显示隐藏
     */
    private fun initAutoRenewalManager() {
        // isWorldVip, a Huawei-group channel code and isMembers must all be true; if any one is
        // false, the row is hidden.
        if (AppGlobal.isWorldVip() && ChannelUtil.isHuaweiGroup(ProjectHelper.getChCode()) && AccountManager.get().isMembers) {
            //国际版华为渠道的会员才显示该栏目
            requireView().findViewById<AutoRelativeLayout>(R.id.rel_auto_renewal_manager).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AutoRelativeLayout>(R.id.rel_auto_renewal_manager).visibility = View.GONE
        }
    }

    private fun initSetPwdName() {
        val userBean = AccountPao.getUserBean()
        // An isPassword of 1 means a password exists; a null user or any other value is treated as
        // having no password.
        if (userBean != null && userBean.isPassword == 1) {
            //是否有密码   有密码
            requireView().findViewById<AutoTextView>(R.id.tv_set_pwd).text = "更改登录密码"
        } else {
            //是否有密码   没密码
            requireView().findViewById<AutoTextView>(R.id.tv_set_pwd).text = "设置登录密码"
        }
    }

    private fun resetPasswordAndSetPassword() {
        val userBean = AccountPao.getUserBean()
        // Uses the same check as initSetPwdName, so the dialog that opens matches the row label.
        if (userBean != null && userBean.isPassword == 1) {
            //是否有密码   有密码
            context?.let { JalnorenAccountManager.get().getModifyPasswordDialog(it) }
            BabyInfoReporter.reportEvent("修改密码")
        } else {
            //是否有密码   没密码
            context?.let { JalnorenAccountManager.get().getSetupPasswordDialog(it) }
            BabyInfoReporter.reportEvent("设置密码")
        }
    }

    override fun initViews() {
        initSetPwdName()

        initAutoRenewalManager()
        // An empty listener makes the root layout consume taps, so they do not reach the views
        // behind it.
        requireView().findViewById<AutoRelativeLayout>(R.id.layout).setOnClickListener {  }
        requireView().findViewById<AutoRelativeLayout>(R.id.rel_close).setOnClickListener(this)

        requireView().findViewById<AutoRelativeLayout>(R.id.rel_auto_renewal_manager).setOnClickListener(this)

        requireView().findViewById<AutoTextView>(R.id.tv_logout).setOnClickListener(this)

        requireView().findViewById<AutoRelativeLayout>(R.id.rel_set_pwd).setOnClickListener(this)

        requireView().findViewById<AutoRelativeLayout>(R.id.rel_change_phone).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Returns early when isFastDoubleClick is true, so a quick repeat tap opens nothing.
        if (ClickUtils.isFastDoubleClick()) {
            return
        }

        // Compares the clicked view with each registered view by looking it up again in the root;
        // a view that matches none does nothing.
        if (v == requireView().findViewById<View>(R.id.rel_close)) {
            closePage()
        } else if (v == requireView().findViewById<View>(R.id.rel_auto_renewal_manager)) {
            //点击的时候显示订阅界面
            PurchaseManager.showSubscription()
            BabyInfoReporter.reportEvent("自动续费管理")
        } else if (v == requireView().findViewById<View>(R.id.rel_set_pwd)) {
            resetPasswordAndSetPassword()
        } else if (v == requireView().findViewById<View>(R.id.rel_change_phone)) {
            //改绑手机号
            context?.let { JalnorenAccountManager.get().getChangePhoneDialog(it) }
            BabyInfoReporter.reportEvent("更改绑定手机号")
        } else if (v == requireView().findViewById<View>(R.id.tv_logout)) {
            //账号登出
            context?.let { JalnorenAccountManager.get().getLogoutDialog(it) }
            BabyInfoReporter.reportEvent("退出登录")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account_manager)

        logoutObservable = RxBus.get().register(AccountRxBusEventConstant.ACCOUNT_LOGOUT, Boolean::class.java).also { observable ->
            observable?.subscribe(object : Consumer<Boolean> {
                override fun accept(logout: Boolean) {
                    // Only a true logout clears the extended user info and closes the page; a
                    // false value is ignored.
                    if (logout) {
                        AccountUserExtendInfoUtil.instance().clearUserInfo()
                        closePage()
                    }
                }
            })
        }

        setPwdObservable = RxBus.get().register(AccountRxBusEventConstant.ACCOUNT_SET_PWD, Boolean::class.java).also { observable ->
            observable?.subscribe(object : Consumer<Boolean> {
                override fun accept(isSet: Boolean) {
                    // The view check guards the requireView call in initSetPwdName, which would
                    // throw if the event arrived while no view exists.
                    if (isSet && view != null) {
                        initSetPwdName()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same keys used in onCreate; a null observable is skipped.
        logoutObservable?.let { RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_LOGOUT, it) }
        setPwdObservable?.let { RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_SET_PWD, it) }
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so if the user was logged out while the page was
        // hidden, the page closes when it returns.
        if (!AccountManager.get().isLogin) {
            closePage()
        }
        BabyInfoReporter.reportPageEnter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializationData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
