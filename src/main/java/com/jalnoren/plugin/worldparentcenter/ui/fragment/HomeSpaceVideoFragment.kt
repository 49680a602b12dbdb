/*
 * Shows the cached videos in a list with used and free storage totals, lets the user check
 * entries, and deletes the checked ones after a confirmation. initViews builds the adapter with
 * dmInterface as its callback and loads the list through initPackList. Each dmInterface call
 * recounts the checked entries and their size, then slides the bottom delete bar in or out through
 * moveDeleteView. Confirming the delete dialog runs deleteSonPackageFile on a worker thread, which
 * posts initPackList back through handler to rebuild the list.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.VideoCacheAdapter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.dialog.DeleteConfirmDialog
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface
import com.jalnoren.plugin.worldparentcenter.util.TabLayoutUtils
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup
import com.jalnoren.service.api.video.VideoOlPao
import com.jalnoren.service.api.video.bean.VideoCacheBean
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.sound.WorldSoundManager

/**
 * Describe:我的空间模块——视频缓存页面
 *
 */
class HomeSpaceVideoFragment : BaseFragment<BaseView, BasePresenter<BaseView>?>() {
    companion object {
        fun newInstance(): HomeSpaceVideoFragment {
            return HomeSpaceVideoFragment()
        }
    }

    /**
     * Number of checked entries from the last dmInterface run; the delete button does nothing
     * while this is zero.
     */
    var checkedNum = 0
    var mAdapter: VideoCacheAdapter? = null
    private var progressDialog: LoadingPopup? = null
    /**
     * Holds the last bar animation so moveDeleteView can reverse it before starting the next one.
     */
    var valueAnimator: ValueAnimator? = null
    /**
     * Created with no looper argument, so it posts to the thread that builds the fragment; the
     * worker thread uses it to reach the views.
     */
    private var handler = Handler()
    /**
     * Formatted total size of the checked entries, passed to the confirmation dialog.
     */
    var checkedSizeText = ""

    /**
     * Recounts from scratch on every call: checked entries of 100 and 250 bytes give checkedNum 2
     * and a formatted total of 350 bytes, and the bar slides in; with nothing checked it slides
     * out.
     */
    var dmInterface = DownloadManagerInterface {
        if (mAdapter != null) {
            var total: Long = 0
            checkedNum = 0
            for (bean in mAdapter!!.list) {
                if (bean.isChecked) {
                    checkedNum++
                    total += bean.packSize
                }
            }
            checkedSizeText = SdUtil.getFormatSize(total)
            moveDeleteView(checkedNum != 0)
        }
    }

    /**
     * 删除子包文件
     */
    private fun deleteSonPackageFile() {
        // The loading popup stays up until the posted block below has reloaded the list.
        progressDialog = LoadingPopup()
        progressDialog?.show(requireActivity())
        Thread {
            // Callable from the worker thread because moveDeleteView posts its view work to
            // handler.
            moveDeleteView(false)
            // Only checked entries are collected and passed to deleteVideoCache.
            val list = ArrayList<VideoCacheBean>()
            mAdapter?.list?.forEach {
                if (it.isChecked) {
                    list.add(it)
                }
            }
            VideoOlPao.deleteVideoCache(list)
            // View updates must run on the UI thread, so the reload and popup dismissal are posted
            // back.
            handler.post {
                initPackList()
                progressDialog?.dismiss()
                progressDialog = null
            }
        }.start()
    }

    /**
     * 初始化数据
     */
    fun initPackList() {
        // A null result is treated as an empty list, which leads to the no-data view below.
        val cacheList = VideoOlPao.getVideoCacheList() ?: mutableListOf()
        // Sorts by size, largest first. Equal sizes compare as equal, so their relative order
        // is kept.
        cacheList.sortWith(kotlin.Comparator { o1, o2 -> o2.packSize.compareTo(o1.packSize) })
        cacheList.forEach {
            // Row text is the formatted size, a space, then the time string built from useTime.
            it.describe = SdUtil.getFormatSize(it.packSize) + " " + TabLayoutUtils.getTimeStr(it.useTime)
        }
        val root = getHolderFrame()
        // An empty list shows only rel_nodata; otherwise the list and bottom bar are shown and
        // rel_nodata is hidden.
        if (cacheList.size == 0) {
            root.findViewById<View?>(R.id.recy_view)?.visibility = View.GONE
            root.findViewById<View?>(R.id.rel_bttom)?.visibility = View.GONE
            root.findViewById<View>(R.id.rel_nodata).visibility = View.VISIBLE
        } else {
            root.findViewById<View>(R.id.recy_view).visibility = View.VISIBLE
            root.findViewById<View>(R.id.rel_bttom).visibility = View.VISIBLE
            root.findViewById<View>(R.id.rel_nodata).visibility = View.GONE
        }
        mAdapter?.setData(cacheList)
        // Sum of every entry's packSize, shown as the used size; the free size comes from the SD
        // card's available bytes.
        var total: Long = 0
        cacheList.forEach {
            total += it.packSize
        }
        mAdapter?.hasBeenUsedSize = SdUtil.getFormatSize(total)
        mAdapter?.availableSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte())
    }

    override fun initViews() {
        val root = getHolderFrame()
        val list = ArrayList<VideoCacheBean>()
        mAdapter = VideoCacheAdapter(root.context, list, dmInterface)
        val videoCacheView = root.findViewById<RecyclerView>(R.id.recy_view)
        videoCacheView?.let {
            it.layoutManager = LinearLayoutManager(root.context)
            it.adapter = mAdapter
            // An empty listener makes the bar take clicks, so taps on it do not pass to the list
            // beneath.
            root.findViewById<View>(R.id.rel_bttom).setOnClickListener { }
            root.findViewById<View>(R.id.rel_delete).setOnClickListener {
                // Rapid repeat taps are dropped before the click sound and before the
                // checked-count test.
                if (ClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                WorldSoundManager.getInstance().playClick()
                if (checkedNum <= 0) {
                    return@setOnClickListener
                }
                DeleteConfirmDialog(root.context, checkedSizeText, false).apply {
                    confirmListener = View.OnClickListener {
                        deleteSonPackageFile()
                    }
                    cancelListener = View.OnClickListener {

                    }
                }.show()
            }
            // The list is only loaded when recy_view is found in the layout.
            initPackList()
        }
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_home_space_video)
        initializationData()
    }

    override fun onResume() {
        super.onResume()
        // Free space can change while the page is hidden, so it is refreshed on every resume.
        refreshSDAvailableSizeByte()
    }

    /**
     * 刷新剩余空间
     */
    fun refreshSDAvailableSizeByte() {
        mAdapter?.apply {
            val modifyAvailableSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte())
            availableSize = modifyAvailableSize
            // Rebinds all rows so the new free-space text is shown.
            notifyDataSetChanged()
        }
    }

    /**
     * 移动删除布局
     */
    private fun moveDeleteView(isShow: Boolean) {
        handler.post {
            getHolderFrame().findViewById<View?>(R.id.rel_bttom)?.let { view ->
                valueAnimator?.apply { reverse() }
                // Showing moves the bar up by its own height, e.g. 120 px gives a move from the
                // current translationY to -120 over 300 ms; hiding returns it to 0.
                val end: Float = (if (isShow) -view.height else 0).toFloat()
                valueAnimator = ValueAnimator.ofFloat(view.translationY, end)
                valueAnimator?.apply {
                    addUpdateListener {
                        val currentValue = it.animatedValue as Float
                        view.translationY = currentValue
                    }
                    duration = 300
                    start()
                }
            }
        }
    }
}
