/*
 * Account screen of the parent center. It shows login state, phone number, VIP status and a
 * bind/unbind button for a Huawei or Xiaomi account, and links to the QR dialog, QQ group, account
 * manager, agreements and subscription page. onCreate sets the layout and records the login
 * snapshot; initViews wires listeners; onViewCreated caches the third-party icons and subscribes
 * to RxBus login and logout events; each onResume redraws the user section through initUserInfo,
 * which calls initVip and initThirdLoginInfo. The bind flow shares thirdLoginTypeMode, the
 * checkBindInfo gate and the cached LoginManager.thirdBindList, which is also saved as JSON in the
 * key chain.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.base.AppGlobal
import com.jalnoren.managers.WeMediaManager
import com.jalnoren.service.api.webview.WebViewManager
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.analytics.BabyInfoReporter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.worldparentcenter.dialog.AdMediaDialog
import com.jalnoren.plugin.worldparentcenter.dialog.CustomDialog as LoadingDialog2
import com.jalnoren.plugin.worldparentcenter.dialog.WarningDialog
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.widget.AccountQrDialog
import com.jalnoren.plugins.pao.AccountPao
import com.jalnoren.plugins.pao.WorldPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.ChannelUtil
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UserUtil
import com.google.gson.Gson
import com.ralbetec.android.base.log.AppLogger
import com.ralbetec.android.privacy.library.BBPrivacy
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IBindThirdAccountLinstener
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IUnBindThirdAccountLinstener
import com.ralbetec.jalnoren.account.jalnoren.manager.ThirdLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant
import com.ralbetec.jalnoren.newaccount.callback.BaseThirdProcessCallBack
import com.ralbetec.jalnoren.newaccount.repository.ThirdProcessHelper
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import io.reactivex.Observable
import java.io.File

class AccountFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>() {

    /**
     * Ad dialog last built by showRecommend; onResume dismisses it only when it reports
     * isAutoDismiss.
     */
    private var dialog: AdMediaDialog? = null
    /**
     * Subscriptions created in onViewCreated and unregistered in onDestroyView; null until the
     * view exists.
     */
    private var logoutObservable: Observable<Boolean?>? = null
    private var loginObservable: Observable<String?>? = null
    /**
     * Login state captured in onCreate. A login event shows the recommendation only while this is
     * false, then clears it. Example: already logged in at creation means true, so the first login
     * event skips the recommendation and later ones show it.
     */
    var isFirst = false

    //绑定的第三方登录的类型
    //        11 小米
    //        7 华为
    private val DEFATUT_BIND_THIRDLOGIN = 0
    /**
     * Set only when the server answer arrives while neither Huawei nor Xiaomi login is available;
     * initThirdLoginInfo then draws a bind button.
     */
    private val DEFATUT_UNBIND_THIRDLOGIN = -1
    /**
     * Starts at 0, meaning the bind state is unknown, which makes initThirdLoginInfo ask the
     * server; 7 and 11 mark a known Huawei or Xiaomi binding.
     */
    private var thirdLoginTypeMode = DEFATUT_BIND_THIRDLOGIN
    /**
     * Gate that lets initThirdLoginInfo do its work once; it is set back to true after bind,
     * unbind, login and logout so the button is rebuilt.
     */
    private var checkBindInfo = true
    /**
     * Shared by the bind and unbind flows; each flow dismisses the old dialog before assigning a
     * new one.
     */
    var warningDialog: WarningDialog? = null
    /**
     * Created lazily on first need and reused for later bind and unbind requests.
     */
    var progressDialog: LoadingDialog2? = null
    /**
     * Found in onViewCreated; when null, initThirdLoginByAccount returns and the button for that
     * vendor is never set up.
     */
    var iv_icon_mi: View? = null
    var iv_icon_hw: View? = null
    private val MSG_SHOW_RECOMMOND = 1001

    /**
     * No presenter is used; the screen talks to managers directly.
     */
    override fun initPresenter(): EmptyPresenter<AccountView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_account)
        // Snapshot taken before any login event can arrive, so the login subscriber can tell a
        // fresh login from one already present.
        isFirst = AccountPao.isLogin()
    }

    override fun initViews() {
        // Both steps call requireView, so they need the fragment's view to exist already.
        getAdActivityInfo()
        initListener()
    }

    /**
     * Keeps the cached bind flags in step with a finished bind or unbind. The cache is created
     * lazily, only the flag for the matching plugin path changes, and any other path still writes
     * the unchanged cache. The whole cache is then saved as Gson JSON under the key-chain entry.
     */
    fun bindThirdAccountActionResult(pluginName: String, isBindThird: Boolean) {

        if (LoginManager.thirdBindList == null) {
            LoginManager.thirdBindList = ThirdBindInfoBean()
        }

        if (pluginName.equals("/Plugin_HuaweiAccount/HuaweiAccount")) {
            LoginManager.thirdBindList?.setHuaweiIsBinded(isBindThird)
        } else if (pluginName.equals("/Plugin_XiaomiUnion/XiaomiUnion")) {
            LoginManager.thirdBindList?.setXiaomiIsBinded(isBindThird)
        }
        val json = Gson().toJson(LoginManager.thirdBindList)
        PCKeyChainUtils.setKeyData("PC_ThirdAccountBindData", json)
    }

    /**
     * Only MSG_SHOW_RECOMMOND triggers work; returning true marks every message as handled.
     */
    private val handler = Handler(Handler.Callback {
        if (it.what == MSG_SHOW_RECOMMOND) {
            showRecommend()
        }
        true
    })

    /**
     * 设置会员中心顶部的广告标题
     */
    private fun getAdActivityInfo() {
        val frame = holderFrame

        // The title is replaced only when it is non-empty and its period is valid; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(ConfigInitHelper.getInstance().showTitleConfigBean?.adsTitle)
            && ConfigInitHelper.getInstance().showTitleConfigBean.isValidPeriod()
        ) {
            val tv_member_center_content = requireView().findViewById<AutoTextView>(R.id.tv_member_center_content)
            tv_member_center_content.text = ConfigInitHelper.getInstance().showTitleConfigBean?.adsTitle ?: null
        }
    }

    /**
     * Turns the shared third-account row into a bind button. setOnClickListener replaces whatever
     * listener the unbind setup left on the row, so the row always acts on its latest label.
     */
    private fun initBindThirdAccountBtn(pluginName: String, accountTag: String) {

        var frame = holderFrame
        var tv_third_account = requireView().findViewById<AutoTextView>(R.id.tv_third_account)
        tv_third_account.text = "绑定"
        var ll_third_account = requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)
        ll_third_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtils.isFastDoubleClick()) return
                // The progress dialog is shown only outside the Huawei channel group.
                if (ChannelUtil.isHuaweiGroup(ProjectHelper.getChCode()) == false) {
                    if (progressDialog == null) {
                        progressDialog = LoadingDialog2(frame!!.context)
                    }
                    progressDialog?.show()
                }

                // Fallback that closes the progress dialog after 10000 ms in case neither callback
                // arrives.
                Utils.runOnUiThreadDelayed(
                    Runnable {
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    },
                    10000
                )

                ThirdLoginManager.bindThirdAccount(
                    ActivityManager.getDefault().getCurAct(),
                    object : IBindThirdAccountLinstener {
                        // Updates the cache first, so it is saved even when no user bean is
                        // present and the method stops before showing the success dialog.
                        override fun onSuccess(bean: ThirdBindInfoBean?) {
                            bindThirdAccountActionResult(pluginName, true)
                            progressDialog?.dismiss()
                            warningDialog?.dismiss()

                            if (AccountPao.getUserBean() == null) return
                            warningDialog = WarningDialog(
                                frame!!.context!!,
                                "绑定${accountTag}帐号成功",
                                true,
                                "好的",
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        warningDialog?.dismiss()
                                    }
                                })
                            warningDialog?.show()
                            // Huawei is preferred over Xiaomi. Trace: Huawei available gives mode
                            // 7; initThirdLoginInfo then skips the server query, computes 7 != -1
                            // as true and redraws the row as an unbind button.
                            if (HuaweiLoginManager.isAvailable()) {
                                thirdLoginTypeMode = 7
                            } else if (XiaomiLoginManager.isAvailable()) {
                                thirdLoginTypeMode = 11
                            }
                            // The gate must be reopened here, or initThirdLoginInfo would return
                            // at once and keep the old label.
                            Utils.runOnUiThread {
                                checkBindInfo = true
                                initThirdLoginInfo()
                            }
                        }

                        // On failure the mode and cache stay as they were, and an empty message
                        // shows no toast.
                        override fun onFail(errMsg: String?) {
                            progressDialog?.dismiss()
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtil.showToastShort(errMsg)
                            }

                        }
                    })
            }
        })
    }

    private fun initListener() {
        val wechat_qr_layout = requireView().findViewById<AutoRelativeLayout>(R.id.wechat_qr_layout)
        wechat_qr_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 如果单击的速度小于我们设定的速度，就会返回true
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                // The QR dialog needs the network, so it opens only when NetUtil reports an active
                // connection.
                if (!NetUtil.isNetActive()) {
                    ToastUtil.toastShort("网络不给力！请检查网络设置")
                    return
                }

                AccountQrDialog(lifecycleActivity, "myAccount").show()
            }
        })


        val qqgroup_layout = requireView().findViewById<AutoRelativeLayout>(R.id.qqgroup_layout)
        qqgroup_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UserUtil.joinQQGroup()
            }
        })
        val tv_login = requireView().findViewById<AutoTextView>(R.id.tv_login)
        tv_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                login()
            }
        })

        val tv_account_manager = requireView().findViewById<AutoTextView>(R.id.tv_account_manager)
        tv_account_manager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Navigation is asked for over RxBus with the "ACCOUNT_MANAGER" key rather than by
                // a direct fragment transaction.
                RxBus.get().post("LOAD_FRAGMENT_FRAGMENT", LoadFramgentBean("ACCOUNT_MANAGER"))
                BabyInfoReporter.reportAccountManagerClick()
            }
        })


        val tv_privacy_agreement = requireView().findViewById<AutoTextView>(R.id.tv_privacy_agreement)
        // Assigning flags sets the whole flag set to underline alone rather than adding it to
        // existing flags.
        tv_privacy_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<AutoTextView>(R.id.tv_privacy_agreement)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    // 如果单击的速度小于我们设定的速度，就会返回true
                    if (ClickUtils.isFastDoubleClick()) {
                        return
                    }
                    // A downloaded privacy page wins when its file exists; otherwise the copy
                    // bundled in assets opens. The analytics event fires in both cases.
                    if (File(BBPrivacy.getDefault().localH5PrivacyPath()).exists()) {
                        WebViewManager.get().openPbcBrowser("file://" + BBPrivacy.getDefault().localH5PrivacyPath())
                    } else WebViewManager.get().openPbcBrowser("file:///android_asset/web/privacy_agreement.html")

                    //埋点---隐私协议
                    AiolosAnalysisManager.getInstance().viewActivating("隐私协议")
                }
            })
        val tv_user_agreement = requireView().findViewById<AutoTextView>(R.id.tv_user_agreement)
        tv_user_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<AutoTextView>(R.id.tv_user_agreement)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // 如果单击的速度小于我们设定的速度，就会返回true
                    if (ClickUtils.isFastDoubleClick()) {
                        return
                    }

                    // Same local-file-first rule as the privacy link, without an analytics event.
                    if (File(BBPrivacy.getDefault().localH5UserProtocolPath()).exists()) {
                        WebViewManager.get().openPbcBrowser("file://" + BBPrivacy.getDefault().localH5UserProtocolPath())
                    } else WebViewManager.get().openPbcBrowser("file:///android_asset/web/user_agreement.html")
                }
            })
        val layMemberCenter = requireView().findViewById<AutoRelativeLayout>(R.id.lay_member_center)
        layMemberCenter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 如果单击的速度小于我们设定的速度，就会返回true
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                // Both the member-center row and the expired-VIP renew text lead to the same
                // subscription page with the same source label.
                WorldPao.get().gotoSubscribeDetail("家长中心")
            }
        })
        val tv_world_not_vip_time = requireView().findViewById<AutoTextView>(R.id.tv_world_not_vip_time)
        tv_world_not_vip_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 如果单击的速度小于我们设定的速度，就会返回true
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                WorldPao.get().gotoSubscribeDetail("家长中心")
            }
        })
    }

    /**
     * Null icon means no button. The icon is made visible, and only isBind == true gives an unbind
     * button; false and null both give a bind button.
     */
    fun initThirdLoginByAccount(pluginName: String, icon: View?, accountTag: String, isBind: Boolean?) {
        if (icon == null) return
        icon?.visibility = View.VISIBLE
        if (isBind == true) {
            initUnBindThirdAccountBtn(pluginName, accountTag)
        } else {
            initBindThirdAccountBtn(pluginName, accountTag)
        }
    }


    /**
     * Turns the shared row into an unbind button that first asks for confirmation. The confirm
     * handler runs the request, and the cancel handler only closes the dialog.
     */
    private fun initUnBindThirdAccountBtn(pluginName: String, accountTag: String) {
        var frame = holderFrame
        var tv_third_account = requireView().findViewById<AutoTextView>(R.id.tv_third_account)
        tv_third_account.text = "取消绑定"
        var ll_third_account = requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)
        ll_third_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 如果单击的速度小于我们设定的速度，就会返回true
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                warningDialog?.dismiss()

                warningDialog = WarningDialog(
                    frame!!.context,
                    "确认要解除${accountTag}帐号绑定吗？",
                    false,
                    "确认",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (ClickUtils.isFastDoubleClick()) {
                                return
                            }
                            // Same channel rule and lazily reused progress dialog as the bind
                            // flow.
                            if (ChannelUtil.isHuaweiGroup(ProjectHelper.getChCode()) == false) {
                                if (progressDialog == null) {
                                    progressDialog = LoadingDialog2(frame!!.context)
                                }
                                progressDialog?.show()
                            }
                            // Same 10000 ms fallback close as the bind flow.
                            Utils.runOnUiThreadDelayed(
                                Runnable {
                                    if (progressDialog != null && progressDialog!!.isShowing) {
                                        progressDialog!!.dismiss()
                                    }
                                },
                                10000
                            )
                            ThirdLoginManager.unBindThirdAccount(ActivityManager.getDefault().getCurAct(),
                                object : IUnBindThirdAccountLinstener {
                                    override fun onSuccess(msg: String) {
                                        progressDialog?.dismiss()
                                        warningDialog?.dismiss()
                                        // Unlike the bind flow, the cache is updated only when a
                                        // user bean is still present.
                                        if (AccountPao.getUserBean() == null) return
                                        bindThirdAccountActionResult(pluginName, false)
                                        warningDialog = WarningDialog(
                                            frame!!.context!!,
                                            "解绑${accountTag}帐号成功",
                                            true,
                                            "好的",
                                            object : View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    warningDialog?.dismiss()
                                                }
                                            })
                                        warningDialog?.show()
                                        // Trace: the mode goes back to 0 and both cached flags now
                                        // read false, so initThirdLoginInfo keeps mode 0 and asks
                                        // the server again before redrawing the row.
                                        thirdLoginTypeMode = DEFATUT_BIND_THIRDLOGIN
                                        Utils.runOnUiThread {
                                            checkBindInfo = true
                                            initThirdLoginInfo()
                                        }
                                    }

                                    // Both dialogs close on failure, and the bind state is left as
                                    // it was.
                                    override fun onFail(errMsg: String?) {
                                        progressDialog?.dismiss()
                                        warningDialog?.dismiss()
                                        if (!TextUtils.isEmpty(errMsg)) {
                                            ToastUtil.showToastShort(errMsg)
                                        }
                                    }
                                })
                        }
                    },
                    "取消",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            warningDialog?.dismiss()
                        }
                    })
                warningDialog?.show()
            }
        })
    }

    /**
     * Decides whether the row shows a bind or an unbind button. It reads the cached flags first
     * and asks the server only while the mode is still 0; a known mode redraws the button
     * directly.
     */
    fun initThirdLoginInfo() {

        // This check runs before the gate, so hiding the row does not use up checkBindInfo.
        if (!HuaweiLoginManager.isAvailable() && !XiaomiLoginManager.isAvailable()) {
            //华为、小米登录都不可用时，隐藏绑定/解绑的按钮
            val ll_third_account = requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)
            ll_third_account.visibility = View.GONE
            return
        }

        if (!checkBindInfo) return
        // Closed before any async work, so repeated onResume calls don't send duplicate queries
        // while one is pending.
        checkBindInfo = false

        //先读取本地保存的绑定信息，没有时再查询该帐号是否绑定了第三方登录
        var bindHistroy = LoginManager.thirdBindList

        // A cached Huawei binding wins over a cached Xiaomi binding; with no cache, or with
        // neither flag set, the mode stays as it was.
        if (bindHistroy != null) {
            if (bindHistroy.isHuaweiBinded()) {
                thirdLoginTypeMode = 7
            } else if (bindHistroy.isXiaomiBinded()) {
                thirdLoginTypeMode = 11
            }
        }
        if (thirdLoginTypeMode == DEFATUT_BIND_THIRDLOGIN) {
            ThirdProcessHelper.get().getBindLoginInfo(object :
                BaseThirdProcessCallBack() {
                // Runs its UI work on the UI thread. The try block catches failures such as
                // requireView throwing when the view is gone before the answer arrives.
                override fun getBindLoginInfoSuccess(infos: MutableList<Int>?) {
                    super.getBindLoginInfoSuccess(infos)
                    Utils.runOnUiThread {
                        try {
                            requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)?.visibility =
                                View.VISIBLE
                            if (LoginManager.thirdBindList == null) {
                                LoginManager.thirdBindList = ThirdBindInfoBean()
                            }

                            // Availability is checked again here. Huawei comes first, and the
                            // returned list is read only for the type that is available. Example:
                            // infos [7] with Huawei available gives mode 7 and an unbind button.
                            if (HuaweiLoginManager.isAvailable()) {
                                var isBindHuawei = false;
                                if (infos != null && infos.contains(7)) {
                                    thirdLoginTypeMode = 7
                                    isBindHuawei = true
                                }
                                LoginManager.thirdBindList?.setHuaweiIsBinded(isBindHuawei)

                                iv_icon_hw?.let {
                                    initThirdLoginByAccount("/Plugin_HuaweiAccount/HuaweiAccount",
                                        it,
                                        "华为",
                                        isBindHuawei)
                                }

                            } else if (XiaomiLoginManager.isAvailable()) {

                                // Same rule for Xiaomi, where type 11 in the list means bound.
                                var isBindXiaomi = false
                                if (infos != null && infos.contains(11)) {
                                    thirdLoginTypeMode = 11
                                    isBindXiaomi = true
                                }
                                LoginManager.thirdBindList?.setXiaomiIsBinded(isBindXiaomi)

                                iv_icon_mi?.let {
                                    initThirdLoginByAccount("/Plugin_XiaomiUnion/XiaomiUnion",
                                        it,
                                        "小米",
                                        isBindXiaomi)
                                }
                            } else {
                                // Neither vendor is available, so the row is hidden and the mode
                                // records that no binding applies.
                                thirdLoginTypeMode = DEFATUT_UNBIND_THIRDLOGIN
                                val ll_third_account = requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)
                                ll_third_account?.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // The mode is reset, but checkBindInfo stays false, so no new query is made until
                // a bind, unbind, login or logout reopens the gate.
                override fun fail(failCode: String?, failMsg: String?) {
                    super.fail(failCode, failMsg)
                    thirdLoginTypeMode = DEFATUT_BIND_THIRDLOGIN
                }
            })
        } else {
            // Any known mode except -1 counts as bound; the row's visibility is not changed on
            // this path.
            var conditon = thirdLoginTypeMode != DEFATUT_UNBIND_THIRDLOGIN
            if (HuaweiLoginManager.isAvailable()) {
                iv_icon_hw?.let {
                    initThirdLoginByAccount("/Plugin_HuaweiAccount/HuaweiAccount",
                        it,
                        "华为",
                        conditon)
                }
            } else if (XiaomiLoginManager.isAvailable()) {
                iv_icon_mi?.let {
                    initThirdLoginByAccount("/Plugin_XiaomiUnion/XiaomiUnion",
                        it,
                        "小米",
                        conditon)
                }
            }

        }

    }


    fun initUserInfo() {
        AppLogger.log("====AccountFragment=====更新用户信息！")
        // Returns before touching views while holderFrame is null.
        holderFrame ?: return
        val userInfo = AccountPao.getUserBean()

        AppLogger.log("====AccountFragment=====更新用户信息！userInfo $userInfo")

        // The logged-in branch shows the phone and logout rows and hides the login row, then
        // redraws VIP status and, if the gate is open, the third-account row.
        if (userInfo != null) {
            val iv_baby_head = requireView().findViewById<ImageView>(R.id.iv_baby_head)
            iv_baby_head?.setImageResource(R.mipmap.icon_default_head)
            val tv_phone = requireView().findViewById<AutoTextView>(R.id.tv_phone)
            tv_phone.text = userInfo.phone
            requireView().findViewById<AutoLinearLayout>(R.id.lay_login)?.visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.lay_phone)?.visibility = View.VISIBLE
            requireView().findViewById<AutoLinearLayout>(R.id.lay_logout)?.visibility = View.VISIBLE
            initVip()

            // Gated so that each onResume does not rebuild the bind button or query the server
            // again.
            if (checkBindInfo) initThirdLoginInfo()


        } else {
            //头像加载
            val iv_baby_head = requireView().findViewById<ImageView>(R.id.iv_baby_head)
            // The no-login picture also serves as placeholder and error image, so a failed load
            // still shows the same head.
            ImageLoaderManager
                .getInstance()
                .loadImage(iv_baby_head,
                    R.mipmap.icon_no_login_head,
                    ImageLoadConfig.Builder()
                        .setPlaceHolderResId(R.mipmap.icon_no_login_head)
                        .setErrorResId(R.mipmap.icon_no_login_head)
                        .build())
            // The logged-out branch hides every logged-in view, including the VIP badge and the
            // third-account row.
            requireView().findViewById<AutoLinearLayout>(R.id.lay_login)?.visibility = View.VISIBLE
            requireView().findViewById<AutoLinearLayout>(R.id.lay_phone)?.visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.lay_logout)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_baby_head_vip)?.visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.ll_third_account)?.visibility = View.GONE

        }
    }

    private fun initVip() {
        // Reads the account manager's user info rather than AccountPao's bean; when it is null,
        // the VIP views keep whatever they showed before.
        val userInfo = JalnorenAccountManager.get().userInfo ?: return
        // vipType 0 means no VIP; vipExpiry 1 means the VIP has expired.
        var isVip = userInfo.vipType != 0
        var isExpiry = userInfo.vipExpiry == 1
        var endTime: Long = 0
        val vipList = userInfo.vipTypeList
        // Finds the latest end time, where -1 means permanent and ends the loop at once. Example:
        // 1000, 3000, -1 gives -1 and "永久"; 1000, 3000 gives 3000. An empty list leaves 0, which
        // is still formatted as a date.
        for (vipBean in vipList) {
            // Checked before the max test because -1 is smaller than any real time and would
            // otherwise be skipped.
            if (-1L == vipBean.vipEndTime) {
                endTime = vipBean.vipEndTime
                break
            }
            if (endTime < vipBean.vipEndTime) {
                endTime = vipBean.vipEndTime
            }

        }
        // The validity text is written in all three cases, including when the user is not a VIP.
        val tv_world_vip_time = requireView().findViewById<AutoTextView>(R.id.tv_world_vip_time)
        tv_world_vip_time.text =
            if (-1L == endTime) "有效期:永久"
            else "有效期:" + DateUtil.millsToDate("yyyy-MM-dd", endTime.toString()) + "到期"
        // These two rows are always hidden, whatever the VIP state.
        var lin_jalnoren_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_jalnoren_vip)
        lin_jalnoren_vip.visibility = View.GONE
        var lin_jalnoren_not_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_jalnoren_not_vip)
        lin_jalnoren_not_vip.visibility = View.GONE
        // Three outcomes: active VIP shows the VIP row, expired VIP shows the renew row, and no
        // VIP shows only the tip. Only the active case sets the global flag to true.
        if (isVip) {
            if (!isExpiry) {
                // 世界  普通会员（未过期版）
                var lin_world_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_vip)
                lin_world_vip.visibility = View.VISIBLE
                var lin_world_not_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_not_vip)
                lin_world_not_vip.visibility = View.GONE
                AppGlobal.setWorldVip(true)
            } else {
                // 世界  普通会员（过期版）
                var lin_world_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_vip)
                lin_world_vip.visibility = View.GONE
                var lin_world_not_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_not_vip)
                lin_world_not_vip.visibility = View.VISIBLE
                var tv_world_not_vip_time = requireView().findViewById<AutoTextView>(R.id.tv_world_not_vip_time)
                tv_world_not_vip_time.text = "已到期，立即续期 >"
                AppGlobal.setWorldVip(false)
            }
            var tv_no_vip_tip = requireView().findViewById<AutoTextView>(R.id.tv_no_vip_tip)
            tv_no_vip_tip.visibility = View.GONE
        } else {
            // 未开通
            var tv_no_vip_tip = requireView().findViewById<AutoTextView>(R.id.tv_no_vip_tip)
            // The tip is shown only here; both VIP branches hide it.
            tv_no_vip_tip.text = "暂未开通VIP"
            var lin_world_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_vip)
            lin_world_vip.visibility = View.GONE
            var lin_world_not_vip = requireView().findViewById<AutoLinearLayout>(R.id.lin_world_not_vip)
            lin_world_not_vip.visibility = View.GONE
            var tv_no_vip_tip_ = requireView().findViewById<AutoTextView>(R.id.tv_no_vip_tip)
            tv_no_vip_tip_.visibility = View.VISIBLE
            AppGlobal.setWorldVip(false)
        }

        // 世界会员管理图标
        var iv_baby_head_vip = requireView().findViewById<ImageView>(R.id.iv_baby_head_vip)
        // The head badge is always hidden after the VIP state is drawn.
        iv_baby_head_vip.visibility = View.GONE
    }


    private fun login() {
        if (ClickUtils.isFastDoubleClick()) return
        // The result comes back through the ACCOUNT_LOGIN RxBus event handled in onViewCreated.
        JalnorenAccountManager.get().login().start(lifecycleActivity)
    }


    override fun onResume() {
        super.onResume()
        // Redraws user info on each resume; the checkBindInfo gate keeps this from repeating the
        // bind query.
        initUserInfo()
        // An exception from dismiss is caught and only printed.
        if (dialog != null && dialog?.isAutoDismiss()!!) {
            try {
                dialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        // Both subscriptions are released here, because they were created in onViewCreated and
        // reference this view.
        logoutObservable?.let { RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_LOGOUT, it) }
        loginObservable?.let { RxBus.get().unregister(AccountRxBusEventConstant.ACCOUNT_LOGIN, it) }
        // The login observable is also unregistered under the "account_login" tag, and the login
        // snapshot is refreshed for the next view.
        loginObservable?.let {
            isFirst = AccountPao.isLogin()
            RxBus.get().unregister("account_login", it)
        }
        // Pending messages are removed so no queued message reaches showRecommend after the view
        // is gone.
        if (handler != null) {
            handler?.removeMessages(MSG_SHOW_RECOMMOND)
            handler?.removeCallbacksAndMessages(null)
        }
        super.onDestroyView()
        AppLogger.log("======AccountFragment==== ondestroyview")

    }

    private fun showRecommend() {
        if (ClickUtils.isFastDoubleClick()) return
        if (!NetUtil.isNetActive()) return
        // Guards in order: rapid repeat tap, no network, international build, not logged in. Any
        // one of them stops the recommendation.
        if (ProjectUtil.isInternationalApp()) {
            return
        }
        if (!AccountPao.isLogin()) {
            return
        }
        // When no data comes back for this slot, no dialog is made and the dialog field keeps its
        // old value.
        val data = WeMediaManager.get().getData("32")
        if (data != null) {
            // A new dialog is built for each call and stored so onResume can dismiss it later.
            dialog = context?.let { AdMediaDialog(it, data) }
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    return
                }
                dialog?.show()
                // The show count is updated only after the dialog has been shown.
                WeMediaManager.get().updateShowNum("32", data)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cached before anything else so initThirdLoginInfo can find the vendor icons.
        iv_icon_hw = view.findViewById<View>(R.id.iv_icon_hw)
        iv_icon_mi = view.findViewById<View>(R.id.iv_icon_mi)

        initializationData()
        //注销
        logoutObservable =
            RxBus.get().register(AccountRxBusEventConstant.ACCOUNT_LOGOUT, Boolean::class.java)
        // A logout event carrying true clears extended info, user info and the bind cache, and
        // resets the mode to unknown. The reopened gate and refresh run on the UI thread and draw
        // the logged-out branch.
        logoutObservable?.subscribe { t: Boolean? ->
            AppLogger.log("======AccountFragment====收到退出消息" + t)
            if (t!!) {
                AccountUserExtendInfoUtil.getInstance().clear()

                //清空用户信息
                AccountPao.updateUserInfo("loginOut", null)
                // Dropping the cache makes the next account's bind state come from the server
                // rather than from the previous user.
                LoginManager.thirdBindList = null
                thirdLoginTypeMode = DEFATUT_BIND_THIRDLOGIN
                AppLogger.log("======AccountFragment====已清空用户信息")
                Utils.runOnUiThread {
                    checkBindInfo = true
                    initUserInfo()
                }
            }
        }

        //监听登录状态
        loginObservable =
            RxBus.get().register(AccountRxBusEventConstant.ACCOUNT_LOGIN, String::class.java)
        // Each login event reopens the bind gate and redraws the user section on the UI thread.
        loginObservable?.subscribe { t: String? ->
            AppLogger.log("======AccountFragment====收到登录消息" + t)
            val lay_phone = requireView().findViewById<AutoLinearLayout>(R.id.lay_phone)
            if (lay_phone == null) {
                AppLogger.log("======AccountFragment==== lay_phone为空")
            }
            lay_phone.visibility
            Utils.runOnUiThread {
                checkBindInfo = true
                initUserInfo()
            }
            // The recommendation is shown only for a login that happens after creation (see
            // isFirst), and is never shown again for the one login that was already present at
            // creation.
            if (!isFirst) {
                Utils.runOnUiThread {
                    showRecommend()
                }
            }
            isFirst = false
        }

    }


}
