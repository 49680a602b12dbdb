/*
 * Shows a help screen of common questions in an expandable list, where each group is a question
 * title and its child rows are answer strings. A built-in set of five questions plus
 * account-deletion and refund entries is shown first. A network request then replaces that set
 * with the server's first category, adding the deletion and refund entries back only when the
 * server list has none of its own. originalList holds the full set, and typing in the search box
 * filters it into searchList, which the adapter shows instead until the box is empty again.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.CommonHelpAdapter as CommonProblemAdapter
import com.jalnoren.plugin.worldparentcenter.adapter.CommonHelpAdapter.Answer as ProblemGroup
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.worldparentcenter.bean.QuestionInfoBean
import com.jalnoren.plugin.worldparentcenter.api.PCService
import com.jalnoren.plugin.worldparentcenter.util.TextCounter
import com.jalnoren.plugin.worldparentcenter.dialog.QqGroupDialog
import com.jalnoren.plugin.worldparentcenter.dialog.QrCodeDialog
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.manager.ContactHelper
import com.jalnoren.plugin.worldparentcenter.manager.FifoDialogManager as DialogManager
import com.jalnoren.utils.AppUtil
import com.jalnoren.color.utils.BusinessMarketUtil
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.KidsLogUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.util.ProjectHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.superdo.magina.autolayout.util.ScreenUtil

/**
 * @Desc: 首页常见问题
 */
class HomeCommonProblemFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>(), AccountView {

    /**
     * The full, unfiltered list. It is also the list passed to the adapter's constructor, so the
     * built-in entries show until a response or a search replaces them.
     */
    internal var originalList = mutableListOf<ProblemGroup>()
    var mAdapter: CommonProblemAdapter? = null
    /**
     * Reused on every keystroke. It is cleared before each filter pass so results from earlier
     * input do not pile up.
     */
    var searchList = mutableListOf<ProblemGroup>()

    companion object {
        const val TYPE_UNJUMP = "jalnoren://World"
        const val TYPE_APPLY_REFUND = "jalnoren://Account/applyRefund"
        const val TYPE_APPLY_REFUND_UNOPEN = "jalnoren://Account/applyRefundUnOpen"
        const val TYPE_DELETE_ACCOUNT = "jalnoren://Account/applyDeleteAccount"
    }

    /**
     * initExpandable must come first because it creates mAdapter. getExpandable's callback only
     * updates the adapter through mAdapter?, so without an adapter the response would be dropped
     * silently. initContact is called here with an empty callback; the contact button calls it
     * again with a callback that shows the dialog.
     */
    override fun initViews() {
        initExpandable()
        getExpandable()
        ContactHelper.initContact {}
        initListener()
    }

    /**
     * 初始值
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_common_problem)
        initializationData()
    }

    /**
     * 初始化
     */
    override fun initPresenter(): EmptyPresenter<AccountView>? {
        // Returning null attaches no presenter; this screen calls the network and its views
        // directly.
        return null
    }

    /**
     * 销毁View
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 获取Expandable数据
     */
    private fun getExpandable() {
        // The endpoint is picked by AppUtil's debug flag and sent with the argument 1. Work runs
        // on the io scheduler and results arrive on the main thread, so the adapter is only
        // touched from the UI thread.
        BBNetwork.getInstance().create(PCService::class.java).getFrequentQuestionInfos(
            if (AppUtil.getDefault().isDebug()) "https://helpcenter-dev.example/api/Question/GetCategoryInfos"
            else "https://helpcenter.example/api/Question/GetCategoryInfos", 1
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<QuestionInfoBean>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseResponse<QuestionInfoBean>) {
                    if (response.isSuccess()) {
                        val data = response.data
                        // If the call is not successful, or data or its category list is null or
                        // empty, nothing changes and the built-in list stays on screen.
                        if (data != null && data.categoryInfos != null && data.categoryInfos.isNotEmpty()) {
                            // Only the first category is used; any further categories are ignored.
                            val categoryInfosData = data.categoryInfos[0]
                            // Clearing drops the built-in entries and any earlier response, so a
                            // repeated response does not duplicate groups.
                            originalList.clear()
                            categoryInfosData.questionInfos.forEach {
                                // Each server question becomes a group with a single answer row,
                                // its subTitle, and keeps its contentUrl.
                                originalList.add(ProblemGroup(it.title, arrayListOf(it.subTitle), it.contentUrl))
                            }
                            var hasDeleteOperation = false
                            //退款
                            var hasRefundOperation = false
                            // Both flags come from the server entries' contentUrl. For example, if
                            // the server sends four questions, one with TYPE_APPLY_REFUND and none
                            // with TYPE_DELETE_ACCOUNT, only the deletion entry is appended,
                            // giving five groups.
                            originalList.forEach {
                                if (TYPE_DELETE_ACCOUNT == it.contentUrl) {
                                    hasDeleteOperation = true
                                }
                                if (TYPE_APPLY_REFUND == it.contentUrl ||
                                    TYPE_APPLY_REFUND_UNOPEN == it.contentUrl
                                ) {
                                    hasRefundOperation = true
                                }
                            }
                            //注销
                            if (!hasDeleteOperation) {
                                addCancellationAccount(originalList)
                            }
                            //退款
                            if (!hasRefundOperation) {
                                addProblemRefund(originalList)
                            }
                            // This swaps whatever list the adapter showed, including current
                            // search results, for the full list.
                            mAdapter?.list = originalList
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                // Failures are only logged; the built-in list remains.
                override fun onError(e: Throwable) {
                    KidsLogUtil.printStackTrace(e)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 初始化Expandable
     */
    private fun initExpandable() {
        originalList.add(
            ProblemGroup(
                UIUtil.getString(R.string.problem1), arrayListOf(
                    """1.请先登录应用商店查看当前应用是否更新到最新版本；
2.如果已经是最新版本，请重新打开应用试试。"""
                )
            )
        )
        originalList.add(
            ProblemGroup(
                UIUtil.getString(R.string.problem2), arrayListOf(
                    """•若使用安卓设备：可能是同时开启的应用数量太多，请先退出其他。
•若使用苹果设备：请登录苹果商店，更新应用到最新版本或重新下载。"""
                )
            )
        )
        originalList.add(
            ProblemGroup(
                UIUtil.getString(R.string.problem3), arrayListOf(
                    """1.请先确保您的设备正常连接WiFi或流量网络；
2.部分视频内容在服务器繁忙状态下会出现无法播放的情况，请换个时段再次尝试。"""
                )
            )
        )
        originalList.add(
            ProblemGroup(
                UIUtil.getString(R.string.problem4), arrayListOf(
                    """1.请先确认使用的手机号没有欠费停机；
2.请确认手机没有设置短信拦截功能；
3.请确保手机信号良好可以正常接收短信。"""
                )
            )
        )
        originalList.add(
            ProblemGroup(
                UIUtil.getString(R.string.problem5), arrayListOf(
                    """•若使用华为的手机/平板，请点击“设置”-“权限管理”，找到您希望自动登录帐号的星星乐园产品，打开“存储”选项。
•若使用其他品牌的手机/平板，请将您的手机信息反馈给我们。"""
                )
            )
        )
        // The deletion and refund entries are appended last, so the built-in list has seven
        // groups.
        addCancellationAccount(originalList)
        addProblemRefund(originalList)
        // The list is passed as parent only for layout parameters; attachToRoot is false because
        // addFooterView attaches the footer.
        val customFooter: View = LayoutInflater.from(lifecycleActivity).inflate(R.layout.item_bottom_view, holderFrame.findViewById(R.id.lv_help), false)
        val tvVersion = customFooter.findViewById<TextView?>(R.id.tv_version)
        // The text is the label, the version name of the running package, a space, and the value
        // of ProjectHelper.getChCode().
        tvVersion?.text = "版本号" + TextCounter.getVersionName(BBModuleManager.getContext().packageName) + " " + ProjectHelper.getChCode()
        customFooter.findViewById<TextView>(R.id.btn_feedback_about).setOnClickListener {
            // Fast repeated taps are ignored so one tap posts one event.
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // This fragment does not switch screens itself; it posts a tagged RxBus event naming
            // the feedback fragment to load.
            RxBus.get().post("LOAD_FRAGMENT_FRAGMENT", LoadFramgentBean("FEEDBACK_FRAGMENT"))
        }

        customFooter.findViewById<TextView>(R.id.btn_feedback_qq).setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            AiolosAnalysisManager.getInstance().recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "点击QQ群在线咨询")
            DialogManager.showDialog(QqGroupDialog(holderFrame.context))
        }
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        holderFrame.findViewById<ExpandableListView>(R.id.lv_help).addFooterView(customFooter)
        mAdapter = CommonProblemAdapter(requireActivity(), originalList)
        holderFrame.findViewById<ExpandableListView>(R.id.lv_help).setAdapter(mAdapter)
        // A null indicator removes the default expand arrow; the adapter's rows supply any
        // visuals.
        holderFrame.findViewById<ExpandableListView>(R.id.lv_help).setGroupIndicator(null)
        holderFrame.findViewById<ExpandableListView>(R.id.lv_help).setVerticalScrollBarEnabled(false)
        // Only one group stays open at a time. Expanding group 2 while group 0 is open collapses
        // group 0, along with every other index that is already collapsed.
        holderFrame.findViewById<ExpandableListView>(R.id.lv_help).setOnGroupExpandListener { groupPosition: Int ->
            for (i in 0 until mAdapter!!.groupCount) {
                if (groupPosition != i) {
                    holderFrame.findViewById<ExpandableListView>(R.id.lv_help).collapseGroup(i)
                }
            }
        }
    }

    /**
     * 添加注销帐号
     */
    private fun addCancellationAccount(originalList: MutableList<ProblemGroup>) {
        val mHelpInfo2Bean = ProblemGroup(
            UIUtil.getString(R.string.cancellation_account_problem), arrayListOf(
                UIUtil.getString(R.string.cancellation_account_answer)
            )
        )
        // This marker lets getExpandable's scan recognise the deletion entry among the server
        // data.
        mHelpInfo2Bean.contentUrl = TYPE_DELETE_ACCOUNT
        originalList.add(mHelpInfo2Bean)
    }

    /**
     * 添加退款模板
     */
    private fun addProblemRefund(originalList: MutableList<ProblemGroup>) {
        val mHelpInfo2Bean = ProblemGroup(
            UIUtil.getString(R.string.refund_problem), arrayListOf(
                UIUtil.getString(R.string.refund_answer)
            )
        )
        // The template is tagged TYPE_APPLY_REFUND_UNOPEN. The scan in getExpandable counts either
        // refund constant as a refund entry already present.
        mHelpInfo2Bean.contentUrl = TYPE_APPLY_REFUND_UNOPEN
        originalList.add(mHelpInfo2Bean)
    }

    /**
     * 监听初始化
     */
    private fun initListener() {
        holderFrame.findViewById<ImageView>(R.id.img_contact).setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The dialog is built inside the initContact callback, so it gets
            // ContactHelper.contacts as they stand when that callback runs.
            ContactHelper.initContact {
                AiolosAnalysisManager.getInstance().recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "点击群二维码")
                DialogManager.showDialog(
                    QrCodeDialog(
                        holderFrame.context,
                        ContactHelper.contacts
                    )
                )
            }
        }
        holderFrame.findViewById<ImageView?>(R.id.iv_score)?.setOnClickListener {
            // Without an active network a toast is shown and the store page is not opened.
            if (!NetUtil.isNetActive()) {
                ToastUtil.toastShort("网络不给力！请检查网络设置")
                return@setOnClickListener
            }
            BusinessMarketUtil.openGoogleMarket(BBModuleManager.getContext().packageName)
        }
        holderFrame.findViewById<EditText>(R.id.et_search).setOnClickListener {
            AiolosAnalysisManager.getInstance().recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "点击搜索")
        }
        // The size is in raw pixels: 36 times the screen unit size, so text scales with the layout
        // unit.
        holderFrame.findViewById<EditText>(R.id.et_search).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getUnitSize() * 36)
        holderFrame.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val etSearch: EditText = holderFrame.findViewById(R.id.et_search)
                // The text is read from the field rather than from s. Trimming means input of only
                // spaces counts as empty and restores the full list.
                val content = etSearch.text.toString().trim()

                // 如果搜索框为空，显示全部数据
                if (TextUtils.isEmpty(content)) {
                    mAdapter?.list = originalList
                } else {
                    // 过滤数据
                    searchList.clear()

                    // 对原始问题进行遍历，如果title或者content数据包含了用户输入的文字就添加到searchList数据里
                    originalList.forEach { group ->
                        if (group.title.indexOf(content) != -1) {
                            searchList.add(group)
                        } else {
                            group.answer.forEach {
                                if (it.indexOf(content) != -1) {
                                    searchList.add(group)
                                }
                            }
                        }
                    }
                    mAdapter?.list = searchList
                    // The search event is recorded only for non-empty input, once per text change,
                    // not once per finished query.
                    AiolosAnalysisManager.getInstance().recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "完成搜索")
                }
                // The refresh runs after both branches, so clearing the box and filtering both
                // redraw the list.
                mAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
