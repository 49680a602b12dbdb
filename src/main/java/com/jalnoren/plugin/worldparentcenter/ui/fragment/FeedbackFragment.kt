/*
 * Shows a feedback form where the user picks a problem category from a three-column grid, may
 * enter a description and a contact, and submits it over the network. initViews sets up the
 * dialog, layout and grid, then wires the listeners and the success page. A selection stores the
 * grid position in type, which later picks the category label sent to the server. The submit click
 * checks category, a 30-second throttle and connectivity, then disables the button and calls
 * postFeedback. postFeedback re-enables the button on every exit path and, on a response, swaps
 * the form for the success page.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.FeedBackAdapter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.bean.ContactBean
import com.jalnoren.plugin.worldparentcenter.bean.FeedBackBean
import com.jalnoren.plugin.worldparentcenter.api.FeedbackApi
import com.jalnoren.plugin.worldparentcenter.util.TextCounter
import com.jalnoren.plugin.worldparentcenter.dialog.CustomDialog as LoadingDialog2
import com.jalnoren.plugin.worldparentcenter.interfaces.CourseIntroduceListener
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.manager.ContactHelper
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.AppUtil
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.NetUtil
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.UserUtil
import com.ralbetec.android.base.AppContextProvider
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 描述：意见反馈
 */
class FeedbackFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>(),
    AccountView {
    /**
     * Selected grid position, or -1 while nothing is chosen; it indexes list directly, so it must
     * stay within 0..6.
     */
    var type: Int = -1
    private var progressDialog: LoadingDialog2? = null
    /**
     * Category labels shown by the adapter in this order; the selected label is sent as the
     * feedback type.
     */
    val list: ArrayList<String> = arrayListOf(
        "应用很卡",
        "没有声音",
        "不能播动画",
        "黑屏闪退",
        "下载失败",
        "其他",
        "购买了会员但未生效"
    )
    var contacts: List<ContactBean>? = null
    /**
     * Millis of the last response from the server, 0 until the first one; drives the 30-second
     * resubmit throttle.
     */
    var time: Long = 0
    /**
     * Receives the close request from any of the three close buttons; when null, those buttons do
     * nothing.
     */
    var mListener: CourseIntroduceListener? = null

    /**
     * 隐藏所有输入键盘
     */
    private fun hideInput() {

        val manager =
            AppContextProvider.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val activityManager = ActivityManager.getDefault()
        val curAct = activityManager.curAct
        val v = curAct.window.peekDecorView()
        v?.let {
            manager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

     /**
      * Loads the contact image into the success page, using the bundled group image as placeholder
      * and on error, and keeps the contact's code for the click handler.
      */
     private fun initSuccessfulPage(){
         val contact = ContactHelper.getContact()
         contact?.let {
             ImageLoaderManager.getInstance().loadImage(getHolderFrame().findViewById(R.id.iv_qqgroup),
                 UrlUtil.getUrl4ResourceUrl() + it.image, ImageLoadConfig.Builder() .setPlaceHolderResId(
                     R.mipmap.iv_qqgroup
                 )
                     .setErrorResId(R.mipmap.iv_qqgroup)
                     .build());
             qqCode = it.code
         }
         getHolderFrame().findViewById<ImageView>(R.id.iv_qqgroup).setOnClickListener(object :View.OnClickListener{
             override fun onClick(v: View?) {
                // An empty code falls back to the no-argument join, for example when ContactHelper
                // returned no contact.
                if(TextUtils.isEmpty(qqCode)){
                     UserUtil.joinQQGroup()
                 }else{
                     UserUtil.joinQQGroup(qqCode)
                 }
             }
         })
    }
    /**
     * Code from the contact loaded in initSuccessfulPage; stays empty when there is none.
     */
    var qqCode: String = ""
    /**
     * Validates the form and sends it; the caller has already disabled tv_confirm, so each early
     * return below re-enables it.
     */
    internal fun postFeedback() {
        val accountBean = JalnorenAccountManager.get().userInfo
        // Starts from the account phone, or an empty string without a user, and is replaced below
        // by a non-empty phone field.
        var contact: String? = accountBean?.phone ?: ""
        // Shifts to 1-based, so 6 and 7 below are grid positions 5 and 6, the two categories for
        // which initListener shows the suggestion box.
        var type = type + 1
        val phone = getHolderFrame().findViewById<EditText>(R.id.et_phone)
        var phoneStr = phone.editableText.toString()
        phoneStr=phoneStr.trim()
        val suggest = getHolderFrame().findViewById<EditText>(R.id.et_suggest)
        var suggestStr = suggest.editableText.toString()
        suggestStr=suggestStr.trim()
        // Only these two categories require text; for others the box is hidden and may stay empty.
        if (6 == type || 7 == type) {
            if (TextUtils.isEmpty(suggestStr)) {
                ToastUtil.showToastShort("请输入您的意见")
                getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                return
            } else {
                // TextCounter.countLength may differ from String.length, so the 800 limit is in
                // its units.
                if (TextCounter.countLength(suggestStr) > 800) {
                    ToastUtil.showToastShort("意见字数不能超过800字")
                    getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                    return
                }
            }
        }
        // An empty field is allowed only when the account supplies a phone; a filled field must
        // pass the 200 limit and then wins over the account phone.
        if (TextUtils.isEmpty(phoneStr)) {
            if (TextUtils.isEmpty(contact)) {
                ToastUtil.showToastShort("联系方式不能为空")
                getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                return
            }
        } else {
            if (TextCounter.countLength(phoneStr) > 200) {
                ToastUtil.showToastShort("联系方式字数不能超过200字")
                getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                return
            }
            contact = phoneStr
        }
        progressDialog?.show()
        val api = BBNetwork.getInstance().create(FeedbackApi::class.java)
        // Picks the endpoint by the debug flag; the full URL is passed per call rather than
        // relying on a base URL.
        val url = if (AppUtil.getDefault().isDebug) {
            "https://apiconfig.development.platform.example/FeedBack/SetFeedBack"
        } else {
            "https://api-config.example/FeedBack/SetFeedBack"
        }
        // Uses the field, not the local 1-based copy, so it indexes list from 0.
        val typeStr = list[this.type]
        // An empty description is replaced by the category label, e.g. position 0 with no text
        // sends the first label as both content and type.
        if (TextUtils.isEmpty(suggestStr.trim())) {
            suggestStr = typeStr
        }
        var bean = FeedBackBean(suggestStr, contact, typeStr)
        // Runs the request on the io scheduler and delivers results on the main thread, because
        // both callbacks touch views.
        api.setFeedBack(url, bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<BaseResponse<*>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(res: BaseResponse<*>) {
                    // Sets the throttle start; the click handler then blocks submits for the next
                    // 30 seconds.
                    time = System.currentTimeMillis()
                    getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                    // Swaps the form (lay) for the success page.
                    getHolderFrame().findViewById<AutoRelativeLayout>(R.id.lay_successful_page)
                        .visibility = View.VISIBLE
                    getHolderFrame().findViewById<AutoLinearLayout>(R.id.lay).visibility =
                        View.GONE
                    ToastUtil.showToastShort("提交成功")
                    progressDialog?.dismiss()
                    AiolosAnalysisManager.getInstance()
                        .recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "提交反馈完成")
                }

                // Any failure re-enables the button and closes the dialog, leaving the form and
                // its input as they were, so the user can retry.
                override fun onError(e: Throwable) {
                    getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = true
                    ToastUtil.showToastShort("当前网络不可用")
                    progressDialog?.dismiss()

                }
            })

    }

    /**
     * Creates the category adapter and attaches click handlers to the close buttons, the success
     * page and the submit button.
     */
    fun initListener() {
        val holderFrame = getHolderFrame()
        val mFeedBackAdapter = FeedBackAdapter(requireActivity(), list)
        holderFrame.findViewById<RecyclerView>(R.id.rl_list).adapter = mFeedBackAdapter
        mFeedBackAdapter.setItemSelectedListener(object : FeedBackAdapter.OnItemSelectedListener {
            override fun item(position: Int) {
                type = position
                // Positions 5 and 6 show the suggestion box, matching the check in postFeedback.
                if (5 == position || 6 == position) {
                    holderFrame.findViewById<EditText>(R.id.et_suggest)?.visibility =
                        View.VISIBLE
                } else {
                    holderFrame.findViewById<EditText>(R.id.et_suggest)?.visibility = View.GONE
                }

            }

        })
        getHolderFrame().findViewById<ImageView>(R.id.close_page).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.closeCourseIntroduce(this@FeedbackFragment)
            }
        })
        holderFrame.findViewById<ImageView>(R.id.close_successful_page).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mListener?.closeCourseIntroduce(this@FeedbackFragment)
            }
        })
        holderFrame.findViewById<AutoTextView>(R.id.btn_back_feedback_about).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mListener?.closeCourseIntroduce(this@FeedbackFragment)
            }

        })
        // An empty handler makes the success page consume taps so they do not reach views beneath
        // it.
        getHolderFrame().findViewById<AutoRelativeLayout>(R.id.lay_successful_page)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        holderFrame.findViewById<AutoTextView>(R.id.tv_confirm)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Records the click before any check, so blocked and throttled attempts are
                // counted too.
                AiolosAnalysisManager.getInstance().recordEvent("f76f4860-dd8b-499c-a776-07d044efc72b", "点击提交问题反馈")
                if (ClickUtils.isFastDoubleClick()) {                                                          // 快速點击
                    return;
                }
                // No category picked yet; list[-1] in postFeedback would throw, so submission
                // stops here.
                if (type == -1) {
                    ToastUtil.showToastShort("请选择您要反馈的问题~")
                    return
                }
                // With time = 100000 and now = 120000, 100000 + 30000 >= 120000 so the submit is
                // refused; from now = 130001 it passes.
                if (time != 0L && time + 1000 * 30 >= System.currentTimeMillis()) {
                    ToastUtil.showToastShort("提交过于频繁，请等待30秒再提交")
                } else {
                    if (NetUtil.isNetActive()) {
                        // Disabled before the request to stop repeated submits; postFeedback and
                        // its callbacks turn it back on.
                        getHolderFrame().findViewById<AutoTextView>(R.id.tv_confirm).isEnabled = false
                        postFeedback()
                    } else {
                        ToastUtil.showToastShort("当前网络不可用")
                    }
                }
            }
        })

    }

    /**
     * Order matters: the dialog must exist before postFeedback can show it, and the layout manager
     * is set before initListener attaches the adapter.
     */
    override fun initViews() {
        progressDialog = LoadingDialog2(requireContext())
        // On notched screens, right padding keeps the close button out of the cutout area.
        if (NotchScreenUtil.hasNotch(getHolderFrame().context)) {
            getHolderFrame().findViewById<AutoRelativeLayout>(R.id.close_page_layout)
                .setPadding(
                    0, 0, NotchScreenUtil.getNotchUnitSize(getHolderFrame().context).toInt(), 0
                )

        }
        LayoutUtil.initTs(getHolderFrame().findViewById(R.id.et_suggest), 40)
        LayoutUtil.initTs(getHolderFrame().findViewById(R.id.et_phone), 40)

        val mGridLayoutManager = GridLayoutManager(getLifecycleActivity(), 3)
        // Every item takes one of the three spans, so the seven categories fill three rows.
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }


        }
        getHolderFrame().findViewById<RecyclerView>(R.id.rl_list).layoutManager = mGridLayoutManager
        initListener()
        initSuccessfulPage()
    }

    /**
     * Returns no presenter; the fragment does not use a presenter for its work.
     */
    override fun initPresenter():EmptyPresenter<AccountView>?{
        return null
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initializationData so later view lookups through getHolderFrame
        // find these views.
        setContentView(R.layout.fragment_feedback)
        initializationData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
