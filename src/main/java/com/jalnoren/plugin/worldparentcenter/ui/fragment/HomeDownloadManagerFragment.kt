/*
 * Shows the downloaded sub-package games in a list and lets the user delete the checked ones.
 * Checking items in the adapter goes through dmInterface, which recounts the selection and slides
 * a bottom delete bar in or out. Pressing delete opens a confirmation dialog, and confirming
 * deletes the files on a worker thread, then reloads the list through the presenter. View changes
 * are posted to handler, and the presenter's results arrive through initPackList and initPackSize.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.base.AppGlobal
import com.jalnoren.gamecore.WorldGameManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.DownloadAdapter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.bean.SonPackageBean
import com.jalnoren.plugin.worldparentcenter.dialog.ConfirmDeleteDialog
import com.jalnoren.plugin.worldparentcenter.dialog.CustomDialog as LoadingDialog2
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface as DeleteActionListener
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerView
import com.jalnoren.plugin.worldparentcenter.ui.presenter.DownloadManagerPresenter
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.SdUtil
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.superdo.magina.autolayout.widget.AutoTextView

class HomeDownloadManagerFragment : BaseFragment<DownloadManagerView, DownloadManagerPresenter>(),
    DownloadManagerView {

    /**
     * Number of checked items, recomputed by updateAkeyToDelete; the delete click does nothing
     * while it is zero.
     */
    var checkedNum = 0
    var mAdapter: DownloadAdapter? = null
    private var progressDialog: LoadingDialog2? = null
    /**
     * Holds the bottom bar's current animation so the next call to moveDeleteView can cancel it.
     */
    var valueAnimator: ValueAnimator? = null
    private var handler = Handler()
    /**
     * Formatted total size of the checked items, shown in the confirmation dialog.
     */
    var checkedSizeText = ""

    /**
     * Passed to the adapter in initViews as its callback for recounting the selection.
     */
    var dmInterface: DeleteActionListener = object : DeleteActionListener {
        override fun updateAkeyToDelete() {
            mAdapter?.run {
                checkedNum = 0
                var checkedSize = 0L
                // Recounts from scratch on every call. For example, two checked beans with
                // packSize 100 and 300 give checkedNum 2 and checkedSize 400.
                this.list.forEachIndexed { _, bean ->
                    if (bean.isChecked()) {
                        checkedNum++
                        checkedSize += bean.packSize
                    }
                }
                checkedSizeText = SdUtil.getFormatSize(checkedSize.toDouble())
                // The label with the count and size is only rewritten when the app is not the
                // international build.
                if (!ProjectUtil.isInternationalApp()) {
                    view!!.findViewById<AutoTextView>(R.id.tv_delete).text =
                        "一键清理(${checkedNum}个，${checkedSizeText})"
                }
                // The bar is shown when at least one item is checked and hidden when none are.
                moveDeleteView(checkedNum != 0)
            }
        }
    }

    /**
     * 删除子包游戏下载文件
     */
    fun deleteSonPackageFile() {
        progressDialog = LoadingDialog2(requireContext())
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        // Deletion runs off the main thread. moveDeleteView and the dialog dismissal are posted to
        // handler, so they still update the UI from there.
        Thread {
            moveDeleteView(false)
            val list = ArrayList<String>()
            mAdapter?.list?.forEach {
                if (it.isChecked()) {
                    list.add(it.gameInfo.ident)
                }
            }
            // Deletes the games first, then drops their download-progress entries, then calls
            // initSonPackageData, the same load that onCreate starts.
            WorldGameManager.getInstance().deleteGameList(list, true)
            AppGlobal.removeDownLoadProgress(list)
            presenter.initSonPackageData()
            handler.post {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }.start()
    }

    /**
     * 展示删除控件
     */
    fun moveDeleteView(isShowView: Boolean) {
        // Runs on handler's thread so rel_bttom.height and translationY are read and changed
        // there.
        handler.post {
            val view = getHolderFrame()
            // Cancelling the previous animator before replacing it stops two animators from driving
            // translationY at once.
            valueAnimator?.cancel()
            val rel_bttom = view.findViewById<View>(R.id.rel_bttom)
            // Showing moves the bar up by its own height, and hiding returns it to 0. For example,
            // with a height of 120 px, showing animates toward -120. Starting from the current
            // translationY lets a reversal mid-animation continue from where the bar is.
            val floatY = if (isShowView) -rel_bttom.height.toFloat() else 0f
            valueAnimator = ValueAnimator.ofFloat(rel_bttom.translationY, floatY)
            valueAnimator?.run {
                addUpdateListener { animation ->
                    val value = (animation.animatedValue as Float)
                    rel_bttom.translationY = value
                }
                duration = 300
                start()
            }
        }
    }

    /**
     * 加载子包数据列表
     */
    override fun initPackList(list: MutableList<SonPackageBean>) {
        handler.post {
            val view = getHolderFrame()
            val pc_recy_view = view.findViewById<View>(R.id.pc_recy_view)
            val rel_bttom = view.findViewById<View>(R.id.rel_bttom)
            val iv_no_data_tip = view.findViewById<View>(R.id.iv_no_data_tip)
            // An empty list hides the list and the bottom bar and shows the no-data tip. The
            // adapter receives the list in either case.
            if (list.isEmpty()) {
                pc_recy_view.visibility = View.GONE
                rel_bttom.visibility = View.GONE
                iv_no_data_tip.visibility = View.VISIBLE
            } else {
                pc_recy_view.visibility = View.VISIBLE
                rel_bttom.visibility = View.VISIBLE
                iv_no_data_tip.visibility = View.GONE
            }
            mAdapter?.setData(list)
        }
    }

    /**
     * 加载剩余空间大小和所有游戏大小
     */
    override fun initPackSize(dataSize: String) {
        // Applied after 500 ms. It sets the used-size text and also re-reads the free space before
        // redrawing.
        handler.postDelayed({
            mAdapter?.let {
                it.hasBeenUsedSize = dataSize
                it.availableSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())// 刷新剩余空间大小
                it.notifyDataSetChanged()
            }
        }, 500)
    }

    /**
     * 创建视图控件
     */
    override fun initViews() {
        val view = getHolderFrame()
        val list = ArrayList<SonPackageBean>()
        // The adapter starts with an empty list until initPackList supplies data.
        mAdapter = DownloadAdapter(view.context, list, dmInterface)

        val recyclerView = getHolderFrame().findViewById<RecyclerView>(R.id.pc_recy_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = mAdapter

        getHolderFrame().findViewById<View>(R.id.pc_recy_view).setOnClickListener {}
        getHolderFrame().findViewById<View>(R.id.rel_delete).setOnClickListener {
            // Ignores rapid repeat taps and does nothing when nothing is checked.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            if (checkedNum <= 0) return@setOnClickListener
            val confirmDeleteDialog = ConfirmDeleteDialog(view.context, checkedNum.toString(), checkedSizeText)
            // Only confirming starts deleteSonPackageFile; cancelling does nothing.
            confirmDeleteDialog.setConfirmListener { deleteSonPackageFile() }
            confirmDeleteDialog.setCancelListener {}
            confirmDeleteDialog.show()
            list.size
        }
    }

    /**
     * 初始化数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initializationData() runs and before the presenter load, whose
        // callbacks look up views in it.
        setContentView(R.layout.pc_fragment_download_manager)
        initializationData()
        presenter.initSonPackageData()
    }

    override fun onResume() {
        super.onResume()
        // The free-space figure is refreshed each time the fragment resumes.
        refreshSDAvailableSizeByte()
    }

    fun refreshSDAvailableSizeByte() {
        mAdapter?.let {
            it.availableSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
            it.notifyDataSetChanged()
        }
    }

    override fun initPresenter(): DownloadManagerPresenter {
        return DownloadManagerPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): HomeDownloadManagerFragment {
            return HomeDownloadManagerFragment()
        }
    }
}
