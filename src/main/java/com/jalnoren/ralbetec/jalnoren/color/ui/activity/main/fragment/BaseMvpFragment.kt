/*
 * Builds the view binding once in onCreate, keeps it inside a single FrameLayout and returns that
 * same container from every onCreateView. The presenter is created lazily, observes the fragment
 * lifecycle and is attached to the view in onCreate, then removed and detached in onDestroy. Page
 * states go through a LoadService that onBindViewAttachedRoot registers on the binding root. Until
 * that registration, the content, loading and error show methods do nothing. The retry button on
 * the error page calls loadData, which subclasses override.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jalnoren.color.base.activity.mvp.BaseView
import com.jalnoren.color.base.activity.mvp.BaseViewActions
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.widgets.pagestate.ColorErrorCallback
import com.jalnoren.color.widgets.pagestate.CommonLoadingCallBack
import com.jalnoren.color.widgets.pagestate.PageStateInit
import com.ralbetec.android.mvp.BasePresenter
import com.ralbetec.android.mvp.ifs.IBaseView
import com.ralbetec.android.mvp.ifs.IFetchData
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadService
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir
import com.ralbetec.jalnoren.network.bean.ErrorEntity

abstract class
BaseMvpFragment<VB : ViewBinding, V : IBaseView, P : BasePresenter<V>> : Fragment(),
    BaseView,
    IFetchData {
    /**
     * 设置PageState
     */
    private var loadService: LoadService<*>? = null

    /**
     * 需要初始化在onCreate函数体内
     */
    protected lateinit var binding: VB
    // Created on first access with requireContext, which happens in onCreate after attachment. It
    // is held as a field, so the binding outlives each destroyed view.
    private val rootContainer: ViewGroup by lazy { FrameLayout(requireContext()) }

    protected val presenter by lazy {
        createPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard stops an existing binding from being rebuilt and added again if onCreate runs
        // again on this instance.
        if (!this::binding.isInitialized) {
            binding = createBinding(rootContainer, savedInstanceState)
            rootContainer.addView(binding.root)
            onBindViewAttachedRoot()
        }
        lifecycle.addObserver(presenter)
        presenter.attachView(createView())
    }

    // A View can have only one parent, so the cached container is removed from any previous parent
    // before it is returned. Otherwise adding it to the new container would throw.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 当外部容器缓存会移除
        if (rootContainer.parent != null) {
            (rootContainer.parent as ViewGroup).removeView(rootContainer)
        }
        return rootContainer
    }

    protected open fun onBindViewAttachedRoot() {
        initLoadSir(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
        presenter.detachView()
        // Clearing the load layout and nulling loadService turns any later show call into a no-op.
        loadService?.run {
            loadLayout?.removeAllViews()
            loadService = null
        }
    }


    /**
     * ###################MVP##############################
     */
    protected abstract fun createPresenter(): P

    protected abstract fun createView(): V

    override fun showContentView() {
        loadService?.showSuccess()
    }

    override fun showLoadingView() {
        loadService?.showCallback(CommonLoadingCallBack::class.java)
    }

    override fun showErrorView() {
        showErrorView(null)
    }

    // The error text is msg, or the default data-error string when msg is null or empty. A missing
    // network connection overrides both with the network error string. Retry calls loadData.
    override fun showErrorView(msg: String?) {
        loadService?.setCallBack(ColorErrorCallback::class.java
        ) { c: Context?, view: View ->
            val infoTv = view.findViewById<TextView>(R.id.net_err_info)
            if (infoTv != null) {
                infoTv.text = if (TextUtils.isEmpty(msg)) getString(
                    R.string.color_mvp_loadservice_data_error
                ) else msg
                if (!KidsNetUtil.isConnect()) {
                    infoTv.setText(R.string.color_mvp_net_error)
                }
            }
            val tryAgain = view.findViewById<View>(R.id.net_try_again)
            if (tryAgain != null) {
                tryAgain.setOnClickListener { loadData() }
            }
        }
        loadService?.showCallback(ColorErrorCallback::class.java)
    }

    override fun showEmptyView(code: Int, msg: String?) {
        BaseViewActions.showEmptyStatusWithMessage(this, code, msg)
    }

    override fun showEmptyView(code: Int) {
        BaseViewActions.showEmptyStatus(this, code)
    }

    /**
     * @param error 错误显示的原始数据
     */
    override fun showErr(error: ErrorEntity) {
        BaseViewActions.showNetworkError(this, error)
    }

    /**
     * 在界面显示 loading框
     */
    override fun showLoadingDialog(msg: String?) {
        BaseViewActions.showLoadingMessage(this, msg)
    }

    /**
     * 隐藏 loading框
     */
    override fun hideLoadingDialog() {
        BaseViewActions.dismissLoadingDialog(this)
    }


    /**
     * ###################不是MVP##############################
     */
    override fun loadData() {}

    // onCreate adds the returned root to container itself, so the root must not already be
    // attached to it, or addView would throw.
    protected abstract fun createBinding(container: ViewGroup, savedInstanceState: Bundle?): VB

    /**
     * 设置根布局初始化PageState
     */
    protected fun initLoadSir(view: View) {
        // The page state setup is initialised before the view is registered, and every show method
        // acts through the resulting service.
        PageStateInit.getInstance().init()
        loadService = LoadSir.getDefault().register(view, null)
    }

}
