/*
 * Shows a bottom popup where the user picks finished drawings and publishes them in one batch.
 * initPopup wires the views and starts loadPaint, which on a background coroutine lists saved
 * creations, shows the ready ones, and may render preview-only records into images and append them
 * one by one. Selection changes from CreationAdapter switch the publish button between Gray and
 * Light, and only Light starts handlePublish, which collects the repository flow and drives the
 * button, mask and close icon. Every coroutine runs in one scope that onDismiss cancels, so
 * loading, publishing and pending delays all stop once the popup closes.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupPublishCreationBinding
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.PageUiState
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.jalnoren.ralbetec.jalnoren.color.ui.view.BatchPublishButton
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.enums.PopupAnimation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onCompletion
import timber.log.Timber

/**
 * Lifecycle: the base popup calls getLayoutId to inflate, then initPopup, and onDismiss when it
 * closes.
 */
class PublishCreationPopup(context: Context) : BaseXPopup(context) {
    /**
     * Bound in initPopup, so nothing may touch it before that call; the lazy views and callbacks
     * below rely on this.
     */
    lateinit var binding: ColorPopupPublishCreationBinding

    /**
     * Built only the first time an empty state is needed; its action image posts NAVIGATION_HOME
     * and closes the popup, throttled to one click per 800 ms.
     */
    private val adapterEmptyView: ContentEmptyView by lazy {
        ContentEmptyView(context).apply {
            binding.ivAction.setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
                KidsRxBus.post(KidsEvent.NAVIGATION_HOME)
                dismiss()
            }
            showCreationEmpty()
        }
    }
    /**
     * Shown as the adapter's state view from initPopup until loadPaint replaces or clears it.
     */
    private val loadingView: ColorLoadingView by lazy {
        ColorLoadingView(context)
    }
    /**
     * The adapter reports the current selection through onSelectedChanged, which keeps the publish
     * button in step.
     */
    private val creationAdapter = CreationAdapter(::onSelectedChanged)

    /**
     * Main dispatcher by default; SupervisorJob keeps one failed child from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + globalCoroutineExceptionHandler)

    init {
        // Outside taps are ignored, so a running publish is not cut off by a stray touch.
        canceledOnTouchOutside = false
        setPopupAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun initPopup(popupView: BaseXPopupView) {
        binding = ColorPopupPublishCreationBinding.bind(getView(R.id.popup_content_layout))
        val spTop = binding.spTop
        // The top spacer is pushed down by the notch height so the header clears the cutout;
        // layout params are reassigned so the change is applied.
        if (spTop.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = spTop.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = NotchScreenUtil.getNotchSize(context)
            spTop.layoutParams = params
        }
        binding.flClose.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            dismiss()
        }
        binding.publishButton.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) return@setOnClickListener
            // Light is set only by onSelectedChanged for a non-empty selection, so Gray, None,
            // Publishing and Published states ignore taps.
            if (binding.publishButton.state == BatchPublishButton.State.Light) {
                handlePublish(creationAdapter.getSelectedList())
            }
        }
        // An empty listener makes the mask consume touches, blocking the list and buttons beneath
        // it while a publish runs.
        binding.vMask.setOnClickListener { }
        binding.paintList.run {
            adapter = creationAdapter
            layoutManager = MainStaggeredGridLayoutManager()
            setPadding(10.getPx(), 27.getPx(), 10.getPx(), 27.getPx())
            addItemDecoration(CreationItemDecoration())
        }

        binding.vBg.background = DrawableCache.getWhitePanelNoRoundDrawable()
        creationAdapter.setStateView(loadingView)
        // Must run after the adapter and state view are set, because loadPaint replaces that state
        // view.
        loadPaint()
    }

    /**
     * 处理批量发布画作
     * */
    private fun handlePublish(list: List<DrawCreationItem>) {
        // Without a connection nothing changes on screen; only a toast is shown.
        if (!KidsNetUtil.isConnect()) {
            KidsToastUtil.showToastShort(R.string.color_mvp_net_error)
            return
        }
        // The mask, white back arrow and Publishing state stay until handlePageState receives a
        // result or the flow fails.
        binding.vMask.setVisible(true)
        binding.ivClose.setImageResource(R.drawable.color_ic_arrow_left_white)
        binding.publishButton.changeState(BatchPublishButton.State.Publishing)
        coroutineScope.launch {
            // Failures other than cancellation show a generic error toast and re-enable the
            // button; cancellation from dismiss is silent.
            MainCommunityRepository.batchPublishCreation(list)
                .onCompletion { cause ->
                    if (cause != null && cause !is CancellationException) {
                        KidsToastUtil.showToastShort(R.string.color_mvp_loadservice_data_error)
                        binding.publishButton.changeState(BatchPublishButton.State.Light)
                    }
                }
                .collect {
                    handlePageState(it)
                }
        }
    }

    /**
     * Suspends for success, so the collect waits here; dismissing during the delays cancels the
     * scope and skips the rest.
     */
    private suspend fun handlePageState(state: PageUiState) {
        when (state) {
            is SuccessState -> {
                // Success sequence: sound and Published state, toast after 1.2 s, dismiss 2 s
                // later, so the popup closes about 3.2 s after success.
                SoundManager.getInstance().play(SoundType.PublichCompleted)
                binding.publishButton.changeState(BatchPublishButton.State.Published)
                delay(1200L)
                KidsToastUtil.showToastLong(R.string.color_publish_creation_share_success)
                delay(2000L)
                dismiss()
            }

            is ErrorState -> {
                // Restores the normal arrow, hides the mask and re-enables publishing so the user
                // can retry the same selection.
                KidsToastUtil.showToastLong(state.error)
                binding.ivClose.setImageResource(R.drawable.color_ic_arrow_left)
                binding.vMask.setVisible(false)
                binding.publishButton.changeState(BatchPublishButton.State.Light)
            }

            else -> {}
        }
    }

    private fun loadPaint() {
        // Shared with the completion handler: it stays true only while nothing, empty view
        // included, has been shown, and tells the handler whether to show the empty view.
        var needShowEmpty = true
        val job = coroutineScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default; each UI change below switches to Main.
            val result = DrawRecordManager.instance
                .getCreationItemList()
                .sortedByDescending {
                    it.updateTime
                }
            // With no records at all, the empty view is shown here and the flag is cleared so the
            // completion handler does not show it a second time.
            if (result.isEmpty()) {
                needShowEmpty = false
                withContext(Dispatchers.Main) {
                    creationAdapter.setStateView(adapterEmptyView)
                    binding.publishButton.changeState(BatchPublishButton.State.None)
                }
                return@launch
            }

            val json = result.filter { it.isCreationType }
            // Preview holds every record that is not creation type; subtraction uses equality
            // against the set of creation items.
            val preview = result - json.toSet()

            KidsLogUtil.d(KidsLogTag.Community, "【作品】作品列表: %s", json.map { it.themeId + "_" + it.drawId })
            KidsLogUtil.d(KidsLogTag.Community, "【作品】预览列表: %s", preview.map { it.themeId + "_" + it.drawId })

            withContext(Dispatchers.Main) {
                // The list is submitted even when empty, but the loading view is cleared only when
                // there is something to show.
                if (json.isNotEmpty()) {
                    creationAdapter.setStateView(null)
                    binding.publishButton.changeState(BatchPublishButton.State.Gray)
                    needShowEmpty = false
                }
                creationAdapter.submitList(json)
            }
            // 检测预览图缓存标记
            if (!KidsSpUtil.get<Boolean>(SpKeyColor.OldCreationCache, object : TypeToken<Boolean>() {}.type) || preview.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.Community, "【作品】预览图缓存已处理过或者无预览图，跳过")
                return@launch
            }
            val fit = arrayListOf<DrawCreationItem>()
            val start = System.currentTimeMillis()
            try {
                // 每个主题取最新的一个合适作品
                preview.groupBy { it.themeId }.forEach {
                    val themeId = it.key
                    for (item in it.value.sortedByDescending { item -> item.updateTime }) {
                        val p = checkPercentage(item)
                        if (p) {
                            KidsLogUtil.d(KidsLogTag.Community, "【作品】选中预览合适作品 %s_%s", themeId, item.drawId)
                            fit.add(item)
                            break
                        }
                    }
                }
            } catch (oom: OutOfMemoryError) {
                System.gc()
                return@launch
            } catch (t: Throwable) {
                KidsLogUtil.d(KidsLogTag.Community, "【作品】完成度判断出现问题，当前已完成判断的列表数量 = %s", fit.size)
                KidsLogUtil.printStackTrace(t)
            }

            KidsLogUtil.d(KidsLogTag.Community, "【作品】取图片计算图片完成度耗时 = %s", System.currentTimeMillis() - start)

            if (fit.isEmpty()) {
                return@launch
            }
            // The count is capped by the develop config, and the fit list keeps the order of its
            // themes.
            val previewCreationList = fit.take(ConfigInitHelper.getInstance().developConfigBean.maxHandlePreviewImageSize)
            KidsLogUtil.d(KidsLogTag.Community, "【作品】选中最大20条预览作品 %s", previewCreationList.map { it.themeId + "_" + it.drawId })
            // Decode target: 900 px wide with height from the aspect ratio, e.g. a 1200x1600 file
            // gives 900 / 0.75 = 1200 px.
            val width = 900
            for (creation in previewCreationList) {
                val start = System.currentTimeMillis()
                try {
                    val wh = BitmapUtil.getBitmapFileWH(creation.creationPath)
                    val height = width / (wh.first / wh.second.toFloat())
                    var drawBitmap: Bitmap = BitmapUtil.decodeBitmapFromFileWithSize(
                        creation.creationPath,
                        width,
                        height.toInt()
                    )
                    if (!creation.photoFramePath.isNullOrEmpty()) {
                        // The framed render may return the same bitmap; the original is recycled
                        // only when a new one came back, so the bitmap still in use is kept.
                        BitmapUtil.offscreenRenderThemeWithFrame(drawBitmap, creation.photoFramePath!!).let { screenShotBitmap ->
                            if (screenShotBitmap != drawBitmap) {
                                drawBitmap.recycle()
                            }
                            drawBitmap = screenShotBitmap
                        }
                    }
                    SaveImageHandler.saveCreationToFile(
                        creation.themeId,
                        creation.drawId,
                        drawBitmap,
                        creation.categoryId
                    )
                    drawBitmap.recycle()

                    // The record is read again after saving; if it cannot be found, this creation
                    // is skipped and nothing is added.
                    val item = DrawRecordManager.instance.getCreationItem(creation.themeId, creation.drawId) ?: continue
                    // Items are appended one at a time as they finish, so the list grows while
                    // loading continues.
                    withContext(Dispatchers.Main) {
                        binding.publishButton.changeState(BatchPublishButton.State.Gray)
                        needShowEmpty = false
                        creationAdapter.setStateView(null)
                        creationAdapter.add(item)
                    }
                } catch (oom: OutOfMemoryError) {
                    System.gc()
                    return@launch
                } catch (t: Throwable) {
                    KidsLogUtil.d(KidsLogTag.Community, "【作品】计算图片完成度出错, 跳过这个作品 %s", creation)
                    KidsLogUtil.printStackTrace(t)
                }
                KidsLogUtil.d(KidsLogTag.Community, "【作品】处理一次预览图片耗时 %s", System.currentTimeMillis() - start)
            }
        }
        // Runs however the job ends, possibly off the main thread, hence the launch on Main for
        // view changes.
        job.invokeOnCompletion { cause ->
            val pre = KidsSpUtil.get<Boolean>(SpKeyColor.OldCreationCache, object : TypeToken<Boolean>() {}.type)
            if (pre) {
                KidsSpUtil.set(SpKeyColor.OldCreationCache, false)
            }
            // After dismiss the job is cancelled and the empty view is not shown; otherwise it
            // appears if no item or empty view came up, e.g. when every preview failed the check.
            if (cause !is CancellationException) {
                KidsLogUtil.printStackTrace(cause)
                coroutineScope.launch(Dispatchers.Main) {
                    if (needShowEmpty) {
                        creationAdapter.setStateView(adapterEmptyView)
                        binding.publishButton.changeState(BatchPublishButton.State.None)
                    }
                }
            }
        }
    }

    /**
     * 获取图片的完成度信息
     * */
    private fun checkPercentage(item: DrawCreationItem): Boolean {
        var bitmap: Bitmap? = null
        val start = System.currentTimeMillis()
        try {
            val imgPath = item.creationPath
            // First pass reads only the dimensions, without allocating pixels.
            val options =  BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imgPath, options)
            val width = options.outWidth
            val height = options.outHeight
            val reqWidth = 128
            // Works out to the height itself, e.g. 1200x1600 gives 1200 / 0.75 = 1600.
            val size = width / (width.toFloat() / height)
            options.apply {
                inJustDecodeBounds = false
                // A sample size aimed at 128 px wide keeps the check cheap; RGB_565 uses 2 bytes
                // per pixel instead of 4.
                inSampleSize = BitmapUtil.calculateInSampleSize(this, reqWidth, size.toInt())
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            bitmap = BitmapFactory.decodeFile(imgPath, options)

            return BitmapUtil.calculateWhitePixelPercentage(bitmap)
        } catch (t: Exception) {
            KidsLogUtil.printStackTrace(t)
        } finally {
            Timber.tag("BAAA").d("处理一个图片耗时 = %s", System.currentTimeMillis() - start)
            // The finally block recycles the bitmap on success as well as failure, after its
            // result has been computed.
            bitmap?.recycle()
        }
        return false
    }

    /**
     * Called by the adapter on each selection change; only a non-empty selection makes the button
     * tappable.
     */
    private fun onSelectedChanged(list: List<DrawCreationItem>) {
        if (list.isEmpty()) {
            binding.publishButton.changeState(BatchPublishButton.State.Gray)
        } else {
            binding.publishButton.changeState(BatchPublishButton.State.Light)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancels loading, any publish collection and pending delays; the scope cannot be reused,
        // so the popup is not meant to be shown again after dismiss.
        coroutineScope.cancel()
    }

    /**
     * Inflated by the base popup; initPopup binds the popup_content_layout view inside it.
     */
    override fun getLayoutId(): Int {
        return R.layout.color_popup_publish_creation
    }
}
