/*
 * Lists cached video packages largest first, lets the user tick entries, and deletes the ticked
 * ones in one action. initViews builds the adapter with dmInterface as its callback, and then
 * fills it through initPackList. Each time the adapter reports a change, updateAkeyToDelete
 * recounts the checked items and their total size, updates the button label, and slides the bottom
 * bar in or out through moveDeleteView. Deletion runs on a worker thread, which posts back through
 * handler to reload the list and dismiss the loading dialog. checkedNum and checkedSizeText are
 * shared between that recount and the delete confirmation dialog.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.service.api.video.bean.VideoCacheBean
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.VideoCacheAdapter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.dialog.ConfirmDeleteDialog
import com.jalnoren.plugin.worldparentcenter.dialog.CustomDialog as LoadingDialog2
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface as DeleteActionListener
import com.jalnoren.plugin.worldparentcenter.util.TabLayoutUtils
import com.jalnoren.service.api.video.VideoOlPao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.SdUtil
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.util.Collections

/**
 * Describe：视频下载管理
 */
class VideoManagerFragment : BaseFragment<AccountView?, EmptyPresenter<AccountView?>?>() {
    /**
     * Null until initViews runs, which is why every method here checks it before use.
     */
    var mAdapter: VideoCacheAdapter? = null

    /** 选中的视频总数量  */
    var checkedNum = 0
    var valueAnimator: ValueAnimator? = null
    /**
     * Handler() with no argument binds to the looper of the thread that constructs the fragment,
     * so Runnables posted from the delete worker thread run there.
     */
    private var handler = Handler()
    private var progressDialog: LoadingDialog2? = null
    /**
     * Formatted total size of the checked packages, set by the last recount and shown in the
     * confirmation dialog.
     */
    var checkedSizeText = ""

    /** 接口：更新一键删除按钮的title狀態  */
    var dmInterface: DeleteActionListener = object : DeleteActionListener {
        // Recounts from scratch on every call rather than adjusting by one, so repeated callbacks
        // cannot drift; for example, checked packages of 100 and 250 bytes give checkedNum 2 and
        // checkSize 350.
        override fun updateAkeyToDelete() {
            if (mAdapter != null) {
                checkedNum = 0
                var checkSize: Long = 0
                val list = mAdapter!!.list
                for (bean in list) {
                    if (bean.isChecked()) {
                        checkedNum++
                        checkSize += bean.getPackSize()
                    }
                }
                checkedSizeText = SdUtil.getFormatSize(checkSize.toDouble())
                // International builds skip the label text, but the count, size and bar animation
                // are still updated.
                if (!ProjectUtil.isInternationalApp()) {
                    val tv_delete = view!!.findViewById<View>(R.id.tv_delete) as AutoTextView
                    tv_delete.text = "一键清理(" + checkedNum + "个，" + checkedSizeText + ")"
                }
                // The bar slides into view while at least one item is checked and slides back out
                // at zero.
                moveDeleteView(checkedNum != 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_video_manager)
        initializationData()
    }

    override fun onResume() {
        super.onResume()
        // Free space can change while the fragment is hidden, so it is re-read on every resume.
        refreshSDAvailableSizeByte()
    }

    /**
     * @function:刷新sd卡剩余容量
     */
    fun refreshSDAvailableSizeByte() {
        if (mAdapter != null) {
            val size = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
            mAdapter!!.availableSize = size
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 删除子包文件
     */
    private fun deleteSonPackageFile() {
        progressDialog = LoadingDialog2(context!!)
        // Not cancelable, so the user cannot dismiss it and act on the list while files are being
        // deleted.
        progressDialog!!.setCancelable(false)
        if (progressDialog != null) {
            progressDialog!!.show()
        }
        Thread(object : Runnable {
            override fun run() {
                // Called from the worker thread; moveDeleteView posts its work to handler, so the
                // animation itself runs on the handler's thread.
                moveDeleteView(false)
                // Collects the checked beans first, and then hands the whole list to
                // deleteVideoCache in one call.
                val deleteList: MutableList<VideoCacheBean> = ArrayList()
                if (mAdapter != null && mAdapter!!.list != null) {
                    for (packageBean in mAdapter!!.list) {
                        if (packageBean.isChecked()) {
                            deleteList.add(packageBean)
                        }
                    }
                }
                VideoOlPao.deleteVideoCache(deleteList)
                // The list reload and dialog dismissal touch views, so they are posted back to the
                // handler rather than run on the worker.
                handler.post(object : Runnable {
                    override fun run() {
                        // Re-reads the cache from VideoOlPao, so deleted packages drop out of the
                        // list and the used-size figure.
                        initPackList()
                        if (progressDialog != null) {
                            progressDialog!!.dismiss()
                        }
                        progressDialog = null
                    }
                })
            }
        }).start()
    }

    /**
     * 一键清理View动画处理
     */
    private fun moveDeleteView(isShowAnim: Boolean) {
        // Posting keeps every animator start on the handler's thread, even when the caller is the
        // delete worker.
        handler.post(object : Runnable {
            override fun run() {
                val frame = holderFrame
                // A running or finished animator is cancelled before a new one replaces it; the new
                // one starts from the bar's current translationY, so repeated toggles never jump.
                if (valueAnimator != null) {
                    valueAnimator!!.cancel()
                }
                var moveDistance = 0f
                // The target is minus the bar's height; a 120-pixel bar animates to -120 and moves
                // up into view, while false animates back to 0.
                if (isShowAnim) {
                    moveDistance = -(frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).height.toFloat()
                }
                valueAnimator = ValueAnimator.ofFloat((frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).translationY, moveDistance)
                valueAnimator!!.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    (frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).translationY = value
                }
                // Each slide lasts 300 milliseconds.
                valueAnimator!!.duration = 300
                valueAnimator!!.start()
            }
        })
    }

    /**
     * 初始化
     */
    fun initPackList() {
        var packList = VideoOlPao.getVideoCacheList()
        // A null result is treated as an empty cache.
        if (null == packList) {
            packList = ArrayList()
        }
        // 按照视频包大小排序
        Collections.sort(packList, object : Comparator<VideoCacheBean?> {
            // Returns 1 when A is smaller, so larger packages sort first; sizes 10, 30, 20 become
            // 30, 20, 10.
            override fun compare(packA: VideoCacheBean?, packB: VideoCacheBean?): Int {
                return if (packA!!.getPackSize() < packB!!.getPackSize()) {
                    1
                } else if (packA.getPackSize() > packB.getPackSize()) {
                    -1
                } else {
                    0
                }
            }
        })
        for (bean in packList) {
            // The description shows the formatted size and use time; only the non-international
            // text adds a size label in front.
            if (ProjectUtil.isInternationalApp()) {
                bean!!.setDescribe(SdUtil.getFormatSize(bean.getPackSize().toDouble()) + " " + TabLayoutUtils.getTimeStr(bean.getUseTime()))
            } else {
                bean!!.setDescribe("大小: " + SdUtil.getFormatSize(bean.getPackSize().toDouble()) + " " + TabLayoutUtils.getTimeStr(bean.getUseTime()))
            }
        }
        val frame = holderFrame
        // An empty cache hides both the list and the bottom bar, and shows the no-data view
        // instead.
        if (packList.size == 0) {
            (frame.findViewById<View>(R.id.recy_view) as RecyclerView).visibility = View.GONE
            (frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).visibility = View.GONE
            (frame.findViewById<View>(R.id.rel_nodata) as AutoRelativeLayout).visibility = View.VISIBLE
        } else {
            (frame.findViewById<View>(R.id.recy_view) as RecyclerView).visibility = View.VISIBLE
            (frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).visibility = View.VISIBLE
            (frame.findViewById<View>(R.id.rel_nodata) as AutoRelativeLayout).visibility = View.GONE
        }
        // Does nothing if the adapter is not yet built; initViews creates the adapter before
        // calling this.
        mAdapter?.setData(packList)
        // Sums every cached package, not only the checked ones, to give the total space used.
        var useSize: Long = 0
        for (bean in packList) {
            useSize += bean!!.getPackSize()
        }
        if (mAdapter != null) {
            val size = SdUtil.getFormatSize(useSize.toDouble())
            mAdapter!!.hasBeenUsedSize = size
        }
        if (mAdapter != null) {
            val size = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
            mAdapter!!.availableSize = size
        }
    }

    /**
     * 初始化控件
     */
    override fun initViews() {
        val frame = holderFrame
        // Starts empty; dmInterface lets the adapter trigger the recount when items are ticked.
        mAdapter = VideoCacheAdapter(frame.context, ArrayList(), dmInterface)
        (frame.findViewById<View>(R.id.recy_view) as RecyclerView).layoutManager = LinearLayoutManager(frame.context)
        (frame.findViewById<View>(R.id.recy_view) as RecyclerView).adapter = mAdapter
        (frame.findViewById<View>(R.id.rel_bttom) as AutoRelativeLayout).setOnClickListener(object : View.OnClickListener {
            // Setting a listener, even an empty one, makes the bar clickable, so taps on it are
            // consumed instead of reaching the list underneath.
            override fun onClick(v: View) {}
        })
        (frame.findViewById<View>(R.id.rel_delete) as AutoRelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores rapid repeated taps so that only one confirmation dialog opens.
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                // With nothing checked there is nothing to delete, so no dialog appears.
                if (checkedNum <= 0) {
                    return
                }
                // The dialog shows the count and size from the most recent recount.
                val dialog = ConfirmDeleteDialog(frame.context, checkedNum.toString(), checkedSizeText)
                dialog.setConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        deleteSonPackageFile()
                    }
                })
                dialog.setCancelListener(object : View.OnClickListener {
                    // Cancelling only closes the dialog; the checked items stay checked.
                    override fun onClick(v: View) {}
                })
                dialog.show()
            }
        })

        // Runs after the adapter is attached, so the loaded list is pushed into it.
        initPackList()
    }

    override fun initPresenter(): EmptyPresenter<AccountView?>? {
        // This screen uses no presenter.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * 获取Fragment实例对象
         */
        fun newInstance(): VideoManagerFragment {
            return VideoManagerFragment()
        }
    }
}
