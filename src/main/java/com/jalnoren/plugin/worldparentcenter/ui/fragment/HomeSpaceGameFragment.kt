/*
 * Lists downloaded game packages in a RecyclerView and lets the user delete the checked ones. The
 * presenter loads data through initSonPackageData and reports back through initPackList and
 * initPackSize. The adapter is given dmInterface, and updateAkeyToDelete recounts the checked rows
 * and slides the bottom delete bar in or out. The delete button opens a confirmation dialog, and
 * deleteGameFile then removes the files on a worker thread and reloads the list. A single Handler
 * moves every view change back to the thread that created the fragment.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.gamecore.WorldGameManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.adapter.DownloadAdapter
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.bean.SonPackageBean
import com.jalnoren.plugin.worldparentcenter.dialog.DeleteConfirmDialog
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerInterface
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerView
import com.jalnoren.plugin.worldparentcenter.ui.presenter.DownloadManagerPresenter
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.sound.WorldSoundManager

class HomeSpaceGameFragment : BaseFragment<DownloadManagerView, DownloadManagerPresenter>(),
    DownloadManagerView {

    companion object {
        fun newInstance(): HomeSpaceGameFragment {
            val manageFragment = HomeSpaceGameFragment()
            return manageFragment
        }
    }

    /**
     * Recomputed by updateAkeyToDelete; the delete button does nothing while this count is zero.
     */
    var checkedNum: Int = 0
    var checkedSizeText: String = ""
    var mAdapter: DownloadAdapter? = null
    var valueAnimator: ValueAnimator? = null
    private var progressDialog: LoadingPopup? = null
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so posts from the
     * worker thread run there.
     */
    private val handler = Handler()
    /**
     * Called from onResume, so returning to the page shows the current free space.
     */
    fun refreshSDAvailableSizeByte() {
        mAdapter?.let {
            val sdAvailableSize = SdUtil.getSDAvailableSizeByte()
            val formatSize = SdUtil.getFormatSize(sdAvailableSize)
            it.availableSize = formatSize
            it.notifyDataSetChanged()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_home_space_game)
        initializationData()
        presenter.initSonPackageData()
    }

    override fun onResume() {
        super.onResume()
        refreshSDAvailableSizeByte()
    }

    override fun initViews() {

        // The list starts empty and is filled later by initPackList through setData.
        val pcFragmentList = ArrayList<SonPackageBean>()
        mAdapter = DownloadAdapter(
            holderFrame.context,
            pcFragmentList, dmInterface
        )
        val pcRecyView: RecyclerView = getHolderFrame().findViewById(R.id.pc_recy_view)
        pcRecyView.layoutManager = LinearLayoutManager(holderFrame.context)
        pcRecyView.adapter = mAdapter
        // An empty listener makes the bar consume taps, so they do not fall through to the list
        // behind it.
        getHolderFrame().findViewById<View>(R.id.rel_bttom).setOnClickListener { }
        val relDelete = getHolderFrame().findViewById<View>(R.id.rel_delete)
        relDelete.setOnClickListener {
            // Taps that come too fast are dropped. The click sound still plays when nothing is
            // checked, but no dialog opens.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            WorldSoundManager.getInstance().playClick()
            if (checkedNum <= 0) {
                return@setOnClickListener
            }
            // The dialog receives the formatted checked size and containUnopenGame's result, or
            // false if there is no adapter.
            val builder = DeleteConfirmDialog(
                holderFrame.context, checkedSizeText,
                mAdapter?.containUnopenGame() ?: false
            )
            builder.confirmListener = View.OnClickListener {
                deleteGameFile()
            }
            builder.cancelListener = View.OnClickListener {

            }
            builder.show()
        }
    }


    private fun deleteGameFile() {
        // The popup is shown on the calling thread before the worker starts and is dismissed by
        // the worker's final post.
        progressDialog = LoadingPopup()
        progressDialog?.show(requireActivity())
        Thread {
            // Runs on the worker, which works only because moveDeleteView posts its animation to
            // the handler.
            moveDeleteView(false)
            val ids = ArrayList<String>()
            //未安装了的可删文件列表
            val md5List = ArrayList<String>()
            mAdapter?.list?.let {
                for (info in it) {
                    if (info.isChecked) {
                        val installStatus =
                            WorldGameManager.getInstance().isInstall(info.gameInfo.ident)
                        // 未安装的需要把可是频删除
                        if (!installStatus) {
                            // An exception here stops collecting hashes for this item, but its
                            // ident is still added below.
                            try {
                                md5List.add(info.gameInfo.gameAndVideoBean.md5Hash)
                                val audio = info.gameInfo.gameAndVideoBean.audio
                                if (audio != null) {
                                    for (i in audio) {
                                        md5List.add(i.md5Hash)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        ids.add(info.gameInfo.ident)
                    }
                }
            }
            // md5列表，id列表
            WorldGameManager.getInstance().deleteUnInstallGame(md5List)
            WorldGameManager.getInstance().deleteGameList(ids, true)
            // Reloading makes the presenter call initPackList and initPackSize again, which
            // refreshes the rows after deletion.
            presenter.initSonPackageData()
            handler.post {
                try {
                    progressDialog?.dismiss()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Cleared after dismissal so a later delete creates a fresh popup.
                progressDialog = null
            }
        }.start()
    }


    var dmInterface: DownloadManagerInterface = object : DownloadManagerInterface {
        override fun updateAkeyToDelete() {
            mAdapter?.let {
                // The count and size are rebuilt from zero on every call. For example, two checked
                // rows of 100 and 250 bytes give checkedNum 2 and the formatted text for 350, and
                // the bar slides up.
                checkedNum = 0
                var checkedSize = 0L
                for (info in it.list) {
                    if (info.isChecked) {
                        checkedNum++
                        checkedSize += info.packSize
                    }
                }
                checkedSizeText = SdUtil.getFormatSize(checkedSize)
                moveDeleteView(checkedNum != 0)
            }
        }
    }

    /**
     * Passes this fragment as the presenter's view, so the presenter can call initPackList and
     * initPackSize.
     */
    override fun initPresenter(): DownloadManagerPresenter {
        return DownloadManagerPresenter(this)
    }

    /**
     * A true argument slides the bar up by its own height, and false returns it to 0. The previous
     * animator is cancelled first and the new one starts from the current translationY, so repeated
     * calls continue from where the bar is.
     */
    private fun moveDeleteView(invisble: Boolean) {
        // Posting lets this be called from deleteGameFile's worker thread, with the animator
        // created and run on the handler's thread.
        handler.post {
            valueAnimator?.cancel()
            val relBttom = getHolderFrame().findViewById<View>(R.id.rel_bttom)
            val temp: Float = if (invisble) -relBttom.height.toFloat() else 0f
            valueAnimator = ValueAnimator.ofFloat(relBttom.translationY, temp)
            valueAnimator?.addUpdateListener {
                val data = it.animatedValue as Float
                relBttom.translationY = data

            }
            valueAnimator?.duration = 300
            valueAnimator?.start()
        }
    }

    override fun initPackList(list: MutableList<SonPackageBean>) {
        // Posted because the presenter may call this off the main thread. An empty list hides the
        // list and the bar, shows the no-data image, and still passes the empty list to the
        // adapter.
        handler.post {
            val pcRecyView = getHolderFrame().findViewById<View>(R.id.pc_recy_view)
            val relBttom = getHolderFrame().findViewById<View>(R.id.rel_bttom)
            val noData = getHolderFrame().findViewById<View>(R.id.iv_no_data_tip)
            if (list.size == 0) {
                pcRecyView.visibility = View.GONE
                relBttom.visibility = View.GONE
                noData.visibility = View.VISIBLE
            } else {
                pcRecyView.visibility = View.VISIBLE
                relBttom.visibility = View.VISIBLE
                noData.visibility = View.GONE
            }
            mAdapter?.setData(list)
        }

    }

    override fun initPackSize(dataSize: String) {
        // The used size and a fresh available size are applied 500 ms later in one refresh; until
        // then the adapter keeps its previous values.
        handler.postDelayed({
            mAdapter?.let {
                it.hasBeenUsedSize = dataSize
                val sdAvailableSize = SdUtil.getSDAvailableSizeByte()
                val formatSize = SdUtil.getFormatSize(sdAvailableSize)
                it.availableSize = formatSize
                it.notifyDataSetChanged()
            }
        }, 500)

    }
}
