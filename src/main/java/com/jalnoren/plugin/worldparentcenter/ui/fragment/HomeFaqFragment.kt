/*
 * Shows the help-center FAQ as an expandable list, with at most one group open at a time. The list
 * is filled from a cached response, a remote request, or a single built-in default entry.
 * getExpandable picks the endpoint, builds a cache key from it and the UI language, and shows any
 * cached copy first. When online it then fetches in remote-first cache mode. Failures fall back to
 * the cache, and then to the default. Every source writes into originalList, the same list the
 * adapter was built with, and then notifies the adapter.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.ExpandableListView
import com.jalnoren.net.KidsNetwork
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.CommonHelpAdapter
import com.jalnoren.plugin.worldparentcenter.api.PCService
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.bean.QuestionInfoBean
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.CacheClient
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 常见问题
 */
class HomeFaqFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), BaseView {
    /**
     * Created in initExpandable; the show methods use null-safe calls, so results that arrive
     * before it exists are only stored.
     */
    var mAdapter: CommonHelpAdapter? = null

    /**
     * Shared with the adapter and refilled in place rather than replaced.
     */
    internal var originalList: MutableList<CommonHelpAdapter.Answer> = mutableListOf()

    var searchList: MutableList<CommonHelpAdapter.Answer> = mutableListOf()

    val loadingDialog by lazy { LoadingPopup() }

    companion object {
        // 申请退款
        const val TYPE_APPLY_REFUND = "jalnoren://Account/applyRefund"

        const val TYPE_UNJUMP = "jalnoren://World"

        // 无法开通会员申请退款
        const val TYPE_APPLY_REFUND_UNOPEN = "jalnoren://Account/applyRefundUnOpen"

        // 注销账号
        const val TYPE_DELETE_ACCOUNT = "jalnoren://Account/applyDeleteAccount"
    }

    /**
     * No presenter: this fragment makes its own cache and network calls.
     */
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_home_faq)
        //初始化数据
        initializationData()
    }

    /**
     * The adapter must exist before getExpandable, so that cache or network results that arrive at
     * once are shown.
     */
    override fun initViews() {
        initExpandable()
        getExpandable()
    }


    /**
     * 获取帮助中心数据
     */
    private fun getExpandable() {
        val service: PCService = KidsNetwork.getInstance().create(
            PCService::class.java
        )
        val url = if (KidsAppUtil.isDomainDebug())
            "https://apphelpcenter.development.platform.jalnoren.com/api/Question/GetCategoryInfos"
        else
            "https://apphelpcenter.jalnoren.com/api/Question/GetCategoryInfos"
        // For example, if getLanguage returns "en", the key is the chosen URL followed by "-en".
        // Each language and environment therefore has its own cache entry.
        val key: String = url + "-" + UIUtil.getLanguage()
        // Offline: only the cache or the default entry is shown, and no request is made.
        if (!isNetActive()) {
            showLocalProblem(key, true)
            return
        }
        // Online: a cached copy is shown if present; otherwise the loading popup appears until the
        // request finishes.
        showLocalProblem(key, false)
        //获取帮助中心数据
        service.getFrequentQuestionInfos(url, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(
                Transformer.switchCache(
                    CacheMode.FIRSTREMOTEWITHCACHECHECK,
                    key,
                    object : TypeToken<BaseResponse<QuestionInfoBean?>?>() {}.type
                )
            )
            .subscribe(object : Observer<BaseResponse<QuestionInfoBean>> {
                // RxJava does not call onComplete after onError, so it is called here to hide the
                // loading popup.
                override fun onError(e: Throwable) {
                    showLocalProblem(key, true)
                    onComplete()
                    KidsLogUtil.printStackTrace(e)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    hideLoading()
                }

                override fun onNext(value: BaseResponse<QuestionInfoBean>) {
                    // An unsuccessful or empty response falls back to the cache, then to the
                    // default.
                    if (!value.isSuccess || value.data == null) {
                        showLocalProblem(key, true)
                        return
                    }
                    // A response carrying this code leaves the list already shown from the cache
                    // unchanged.
                    if (TextUtils.equals(value.code, "__RemoteDataNotChange__")) {
                        return
                    }
                    showResponseProblem(value.data!!)
                }
            })
    }

    /**
     * 初始化答案的列表
     */
    private fun initExpandable() {
        //初始化内容
        val view = getHolderFrame()
        mAdapter = CommonHelpAdapter(requireActivity(), originalList)
        // If the view is missing, the adapter still exists but the list is not configured.
        val lv_help = view.findViewById<ExpandableListView>(R.id.lv_help)
        if (null != lv_help) {
            lv_help.setAdapter(mAdapter)
            lv_help.setGroupIndicator(null)
            lv_help.isVerticalScrollBarEnabled = false
            //设置分组展开事件
            lv_help.setOnGroupExpandListener { groupPosition -> //这里相当于判断第i个group展开了，就关闭其余的group
                val count: Int = mAdapter!!.getGroupCount()
                val tempList: MutableList<Int> = ArrayList()
                for (i in 0 until count) {
                    if (groupPosition != i) {
                        tempList.add(i)
                    }
                }
                for (integer in tempList) {
                    lv_help.collapseGroup(integer)
                }
            }
        }
    }

    /**
     * 展示缓存到本地的帮助中心内容，若没有缓存则按需展示默认内容或加载框
     */
    private fun showLocalProblem(key: String, isShowDefault: Boolean) {
        CacheClient.getInstance().rxCache
            .load<BaseResponse<QuestionInfoBean>>(
                object : TypeToken<BaseResponse<QuestionInfoBean?>?>() {}.type, key, -1L
            )
            .subscribe(object : Observer<BaseResponse<QuestionInfoBean>> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                // Nothing could be loaded from the cache. Show the default when offline or after a
                // failed request, or the loading popup before a request.
                override fun onError(e: Throwable) {
                    if (isShowDefault) {
                        showDefaultProblem()
                    } else {
                        showLoading()
                    }
                }

                override fun onNext(value: BaseResponse<QuestionInfoBean>) {
                    if (value.isSuccess) {
                        val bean: QuestionInfoBean? = value.data
                        if (null != bean) {
                            showResponseProblem(bean)
                            return
                        }
                    }
                    // A cached response that is unsuccessful or has no data is treated the same as
                    // a cache miss.
                    if (isShowDefault) {
                        showDefaultProblem()
                    } else {
                        showLoading()
                    }
                }
            })
    }

    /**
     * 展示本地默认内容
     */
    private fun showDefaultProblem() {
        // The default is added only to an empty list, so repeated fallbacks never duplicate it or
        // overwrite real content.
        if (originalList.size <= 0) {
            originalList
                .add(
                    CommonHelpAdapter.Answer(
                        UIUtil.getString(R.string.problem1),
                        arrayListOf(UIUtil.getString(R.string.answer1))
                    )
                )
            mAdapter?.list = originalList
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 展示网络请求的帮助中心内容
     */
    private fun showResponseProblem(bean: QuestionInfoBean) {
        // The list is cleared first, so a response without categories empties it. Only the first
        // category's questions are used; each subtitle becomes the answer and the content URL is
        // passed along.
        originalList.clear()
        if (null != bean.categoryInfos && bean.categoryInfos.isNotEmpty()) {
            for (info: QuestionInfoBean.QuestionInfo in bean.categoryInfos[0].questionInfos) {
                originalList
                    .add(
                        CommonHelpAdapter.Answer(
                            info.title,
                            arrayListOf(info.subTitle),
                            info.contentUrl
                        )
                    )
            }
        }
        mAdapter?.list = originalList
        mAdapter?.notifyDataSetChanged()
    }

    fun showLoading() {
        // Skips showing when the fragment is detached or its activity is finishing or destroyed.
        if (context != null && activity?.isFinishing != true && activity?.isDestroyed != true) {
            loadingDialog.show(requireActivity())
        }
    }

    fun hideLoading() {
        try {
            // Any exception from dismissing the popup is printed and ignored.
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNetActive(): Boolean {
        // The device counts as offline only when the reported network type equals this exact
        // string.
        return !TextUtils.equals("无网络", KidsNetUtil.getNetworkType())
    }
}
