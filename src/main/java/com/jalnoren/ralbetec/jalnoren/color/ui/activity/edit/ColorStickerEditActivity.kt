/*
 * Lets the user place stickers and a photo frame over an already rendered drawing, then saves the
 * result. `open` stores the bitmap and parameters in companion statics and starts the activity
 * with an intent that carries no extras, so every instance reads its theme, drawing and ratio from
 * those statics. Palette callbacks add tags to the diy layout and stamp `lastOptionTime`.
 * `saveStickerInternal` copies that stamp into `saveLastOptionTime`, which lets the auto-save in
 * `onPause` and the back save skip work when nothing changed since the last save. Saving waits
 * briefly for a pending sticker add, draws the layout into a new bitmap on the IO dispatcher and
 * persists its config; on completion it passes the bitmap to the completion popup. `onDestroy`
 * clears the static bitmap and recycles it after the lifecycle scope's job completes.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseActivity
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorActivityStickerEditBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsSoundUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerBean
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.ThemeDiyExitPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.bgm.SelectBgmPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.complete.DrawCompletePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.StickerGuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.StickerSelectGuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyBitmapTagView
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyLayout
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagType
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.EditBgmHelper
import com.jalnoren.ralbetec.jalnoren.color.util.IColorLog
import com.jalnoren.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.jalnoren.ralbetec.jalnoren.color.util.isNotRecycled
import com.jalnoren.ralbetec.jalnoren.color.util.safeRecycle
import com.jalnoren.utils.thread.KidsThreadUtil
import com.lxj.xpopup.interfaces.SimpleCallback
import com.superdo.magina.autolayout.AutoLayout
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ColorStickerEditActivity : BaseActivity(), IColorLog {

    private val binding: ColorActivityStickerEditBinding by lazy {
        ColorActivityStickerEditBinding.inflate(layoutInflater)
    }

    /**
     * Holds the sticker-select guide while it is showing; any previous one is dismissed before a
     * new one is created, and the guide's callback resets this to null.
     */
    internal var guidePopup: BaseXPopup? = null

    override fun mainTag(): KidsLogTag = com.jalnoren.ralbetec.jalnoren.color.util.ColorLogTags.getDrawColorTag(this)

    companion object {
        // Static, so only one render bitmap is held at a time; a second `open` replaces the
        // reference seen by any instance.
        private var sRenderBitmap: Bitmap? = null

        // The getters for `themeId`, `drawId`, `drawCount` and `renderRatio` read this live, so
        // they always reflect the most recent `open` call.
        private var sStickerParam = StickerOpenParam()

        @JvmStatic
        fun open(activity: Activity, generateBitmap: Bitmap, stickerParam: StickerOpenParam) {
            // Nothing is started when the bitmap is already recycled or `validFail` reports the
            // parameters as unusable.
            if (generateBitmap.isRecycled || stickerParam.validFail()) {
                return
            }
            sRenderBitmap = generateBitmap
            sStickerParam = stickerParam
            val intent = Intent(activity, ColorStickerEditActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Read once when the instance is constructed, from whatever parameters the last `open` stored.
     */
    internal var isChanged: Boolean = sStickerParam.hasChanged

    /**
     * Completed by the `addBitmapTag` callback for the latest selected sticker;
     * `saveStickerInternal` awaits it for up to one second so a sticker still being added is
     * included in the save.
     */
    private var diyCompleteDeferred: CompletableDeferred<Unit>? = null

    private val themeId: String
        get() = sStickerParam.themeId
    private val drawId: String
        get() = sStickerParam.drawId
    private val drawCount: Int
        get() = sStickerParam.drawCount

    /**
     * 渲染比例
     */
    private val renderRatio: Float
        get() = sStickerParam.renderRatio

    /**
     * 根据渲染图白色像素比例得出的绘制完成状态
     */
    private var isDrawComplete = false

    /**
     * 是否进入完成状态,点击完成后应该不在触发事件
     */
    private var isInCompleteState = false

    /**
     * Shows the loading view only for heavy layouts; because `&&` binds tighter than `||`, the
     * rule is 5 or more stickers under memory limits, otherwise 20 or more. For example, 6
     * stickers show it only when memory is limited, while 20 always do. A completion click also
     * starts the themed loading animation.
     */
    private fun checkEnableShowLoading(isCompleteClick: Boolean = false) {
        val isLimitMemory = UIUtil.needLimitMemoryUsage()
        val currentStickerCount = binding.diyThemeLayout.stickerCount()
        if (isLimitMemory && currentStickerCount >= 5 || currentStickerCount >= 20) {
            binding.loadingView.resetProgress()
            binding.loadingView.setVisible(true)
            if (isCompleteClick) {
                binding.loadingView.showLoading(themeId)
            }
        }
    }

    override fun subTag(): String = "贴纸页"

    /**
     * 最后操作时间
     */
    private var lastOptionTime: Long? = -1

    /**
     * 上一次保存的时间
     */
    private var saveLastOptionTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a usable static bitmap there is nothing to edit; for example, statics are empty
        // again after the process has been recreated.
        if (sRenderBitmap.isNotRecycled().not()) {
            // 没有可用的渲染图时直接关闭页面
            finish()
            return
        }
        KidsUIUtil.adaptFoldRecreate(this, savedInstanceState)
        setContentView(binding.root)
        HomeBgmManager.getMainHomeBgmManager()?.bindLifecycle(lifecycle)
        initView()
        initListener()
        PaintDrawTimeHelper.attachActivity(this, themeId, drawId)

        // A cached theme icon is used as the loading drawable; without one, the themed loading
        // animation starts instead.
        AppGlobal.getThemeIconBitmap()?.let {
            binding.loadingView.setThemeIconDrawable(it)
        } ?: run {
            binding.loadingView.showLoading(themeId)
        }

        // 进入页面上报
        AioStickerPoint.stickerPageEnter(themeId)
        // The white-pixel check runs on the IO dispatcher; if the completion popup opens before it
        // finishes, the popup receives the initial value false.
        lifecycleScope.launch(Dispatchers.IO) {
            sRenderBitmap?.let {
                isDrawComplete = BitmapUtil.calculateWhitePixelPercentage(it)
            }
        }
        // Test mode only: a debug event with value 4 forces the palette guide to show. The
        // matching unregister in `onDestroy` uses the same condition.
        if (KidsAppUtil.isAppTestMode()) {
            KidsRxBus.registerMain(this, KidsEvent.SHOW_GUIDE_DEBUG) { value: Int? ->
                if (value != null && value == 4) {
                    binding.layoutPalette.forceShowGuide = true
                    KidsToastUtil.showToastShort("设置强制引导成功")
                }
            }
        }
        if (ConfigInitHelper.getInstance().developConfigBean.isSpecialAudioRaw) {
            KidsSoundUtil.getInstance().addSpecialAudioRaw(SoundType.ClickReverseSticker1.rawId)
            KidsSoundUtil.getInstance().addSpecialAudioRaw(SoundType.ClickReverseSticker2.rawId)
        }
    }

    private fun initListener() {
        binding.ivSave.setOnClickListener {
            // Clicks within 800 ms of the previous one on the same view are ignored.
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            onCompleteSave()
        }

        // Selections are dropped while a save or the completion popup is active, so the saved
        // image and the popup match the layout.
        binding.layoutPalette.onStickerSelected = setOnStickerSelected@{ stickerBean ->
            if (isInCompleteState)
                return@setOnStickerSelected

            isChanged = true

            // Saving switches editing off, so every new selection switches it back on.
            if (!binding.diyThemeLayout.isEditable()) {
                binding.diyThemeLayout.setEditable(true)
            }

            AioStickerPoint.stickerItemSelect(StickerBean.getIdName(stickerBean.tagAssetPathName))

            lastOptionTime = System.currentTimeMillis()
            // The field is replaced before the tag is added; the completion callback then
            // completes whatever deferred the field holds and clears it.
            val deferred = CompletableDeferred<Unit>()
            diyCompleteDeferred = deferred

            binding.diyThemeLayout.addBitmapTag(stickerBean.assetPath, stickerBean.tagAssetPathName, true) {
                diyCompleteDeferred?.let {
                    if (!it.isCompleted) {
                        it.complete(Unit) // 完成 Deferred
                        diyCompleteDeferred = null // 清空变量
                    }
                }
            }
        }
        binding.layoutPalette.onPhotoFrameSelected = {
            isChanged = true
            binding.photoFrameLayout.onPhotoFrameBeanSelected(themeId, it, renderRatio)
        }

        // First sticker path: the coroutine shows the select guide and suspends until it is
        // resumed. The guide's callback adds the sticker the same way as a normal selection, but
        // it does not check `isInCompleteState` and sets no deferred.
        binding.layoutPalette.onFirstStickerSelected = { lastView, sticker ->
            lifecycleScope.launch {
                guidePopup?.dismiss()
                suspendCancellableCoroutine<Unit> {
                    guidePopup = StickerSelectGuidePopup(this@ColorStickerEditActivity, lastView) {
                        guidePopup = null
                        isChanged = true

                        if (!binding.diyThemeLayout.isEditable()) {
                            binding.diyThemeLayout.setEditable(true)
                        }

                        AioStickerPoint.stickerItemSelect(StickerBean.getIdName(sticker.tagAssetPathName))

                        lastOptionTime = System.currentTimeMillis()

                        binding.diyThemeLayout.addBitmapTag(sticker.assetPath, sticker.tagAssetPathName, true) {
                            it.takeIf { v -> !v.isCompleted }?.resume(Unit)
                        }
                    }
                    guidePopup?.show()
                }
                // Waits 100 ms before reading `currentEditView`; if no tag is being edited, the
                // second guide is skipped.
                delay(100)
                val currentEditView = binding.diyThemeLayout.currentEditView ?: return@launch
                val anchorView = binding.photoFrameLayout
                StickerGuidePopup(this@ColorStickerEditActivity, anchorView, currentEditView).show()
            }
        }

        // Plays a click sound, opens the music picker and reports the id of the currently selected
        // music.
        binding.ivBgmPlayer.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            SelectBgmPopup(this).show()
            AioClickPoint.reportDrawBgmClick(EditBgmHelper.getCurrentBgmEnum().id)
        }
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            onBackSave()
        }

        // The palette lists load inside a coroutine. The sizing work is posted to
        // `gridBackgroundView` so it runs after that view has been laid out and reports real
        // dimensions.
        lifecycleScope.launch {
            val stickerClassify = PaletteManager.instance.getStickerPaletteBeanList()
            val photoFrameGroups = PaletteManager.instance.getPhotoFramePaletteBeanList()
            binding.layoutPalette.setStickerClassifyList(stickerClassify, photoFrameGroups)
            binding.gridBackgroundView.post {
                //更新编辑区域大小
                val clipWidth = binding.gridBackgroundView.width
                val clipHeight = binding.gridBackgroundView.height
                // `ratio` is the container's width over its height.
                val ratio = (clipWidth * 1.0f) / clipHeight
                val photoFrameLayout = binding.photoFrameLayout
                val layoutParams = photoFrameLayout.layoutParams

                // The frame fits to the height when the container is landscape or narrower in
                // ratio than the render. Example: a 1000×800 container (ratio 1.25) with
                // `renderRatio` 0.75 gives 600×800.
                if (ratio > 1F || renderRatio < ratio) {
                    layoutParams.width = (clipHeight * renderRatio).toInt()
                    layoutParams.height = clipHeight
                } else {
                    layoutParams.width = clipWidth
                    // Otherwise the frame fills the width, with height
                    // clipHeight·ratio/renderRatio, which equals clipWidth/renderRatio. Example:
                    // 600×1000 with `renderRatio` 1.5 gives 600×400. When `renderRatio` is 1, the
                    // frame is a square of side clipWidth.
                    layoutParams.height = if (renderRatio != 1F){
                        (clipHeight * (ratio / renderRatio)).toInt()
                    } else {
                        clipWidth
                    }
                }
                photoFrameLayout.layoutParams = layoutParams

                // The directory and both callbacks are set before `setBgBitmap` and
                // `restoreTheme`, so they are in place when the restore runs.
                binding.diyThemeLayout.setThemeDirectory(ThemePathHelper.getThemeDiyPath(themeId, drawId))
                binding.diyThemeLayout.setTagLayoutCallback(mTagLayoutCallback)
                // 设置编辑区域touch事件
                binding.diyThemeLayout.setOnTagLayoutTouchListener(mTagTouchListener)

                sRenderBitmap.takeIf { it.isNotRecycled() }?.let {
                    binding.diyThemeLayout.setBgBitmap(sRenderBitmap)
                    // The restore callback supplies the saved frame paths, which bring the frame
                    // view and the palette selection in line with the restored layout.
                    binding.diyThemeLayout.restoreTheme {
                        binding.photoFrameLayout.onLocalPhotoFramePathUpdate(it.photoFramePath)
                        binding.layoutPalette.updateLocalPhotoFramePosition(it.photoFrameAssetPath)
                    }
                }
                // Runs even when the bitmap was recycled meanwhile, so the loading progress always
                // reaches its end.
                binding.loadingView.progressToEnd()
            }
        }
    }

    override fun onNotchUpdate(
        notchLeft: Int,
        notchTop: Int,
        notchRight: Int,
        notchBottom: Int,
    ) {
        super.onNotchUpdate(notchLeft, notchTop, notchRight, notchBottom)
        val lp = binding.spTop.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // The top spacer sits 54 layout units plus the notch height below the top edge.
            lp.topMargin = (AutoLayout.getUnitSize() * 54 + notchTop).toInt()
        }
        binding.spTop.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (KidsAppUtil.isAppTestMode()) {
            KidsRxBus.unregisterAll(this)
        }
        // Cancels any exit report still pending from `onStop`.
        KidsThreadUtil.getSubHandler().removeCallbacks(paintDrawExitEvent)
        // The static is cleared immediately. Recycling waits until every coroutine in the
        // lifecycle scope (cancelled on destroy) has finished, such as an in-flight save that
        // draws from it, and then runs on a background executor.
        val bmp = sRenderBitmap
        sRenderBitmap = null
        lifecycleScope.coroutineContext.job.invokeOnCompletion {
            KidsThreadUtil.executeMore({ bmp.safeRecycle() }, "EditBitmapRecycle")
        }
    }

    /**
     * 自动保存
     */
    override fun onPause() {
        super.onPause()
        // Leaving the page, including going to the background, triggers `onAutoSave`.
        onAutoSave()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables editing that a save may have switched off.
        if (!binding.diyThemeLayout.isEditable()) {
            binding.diyThemeLayout.setEditable(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Returning within the delay cancels the exit report posted by `onStop`.
        KidsThreadUtil.getSubHandler().removeCallbacks(paintDrawExitEvent)
    }

    override fun onStop() {
        super.onStop()
        // The exit report fires only if the page stays stopped for 60·5·1000 = 300000 ms, which is
        // five minutes.
        KidsThreadUtil.getSubHandler().postDelayed(paintDrawExitEvent, 60 * 5 * 1000L)
    }

    /**
     * Reports the drawing time, the constant 1, the current sticker count and `drawCount`, then
     * resets the timer. The same runnable is run on confirmed back exit and is also handed to the
     * completion popup.
     */
    private val paintDrawExitEvent = Runnable {
        PaintSharjahPoint.paintDrawExit(
            themeId,
            PaintDrawTimeHelper.paintUseTime,
            1,
            binding.diyThemeLayout.stickerCount(),
            drawCount
        )
        PaintDrawTimeHelper.reset() // 重置绘画时间
    }

    /**
     * The back key only asks for confirmation. Confirming sends the exit report at once and
     * performs the default back action without calling `onBackSave`, so saving on this path
     * depends on the auto-save in `onPause`.
     */
    override fun onBackPressed() {
        val popup = ThemeDiyExitPopup(this)
        popup.setExitListener(object : ThemeDiyExitPopup.IExitListener {
            override fun onExit() {
                paintDrawExitEvent.run()
                super@ColorStickerEditActivity.onBackPressed()
            }

            override fun onCancel() {
            }
        })
        popup.show()
    }

    /**
     * Any touch on the edit area counts as a change and stamps `lastOptionTime`, so the next pause
     * or back press saves.
     */
    private val mTagTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
            lastOptionTime = System.currentTimeMillis()
            isChanged = true
            return true
        }
    }
    private val mTagLayoutCallback = object : DiyLayout.Callback {

        override fun onItemDisSelect(diyTagView: DiyTagView, tagType: DiyTagType) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onItemDisSelect restoreScale=%s", diyTagView.restoreScale)
            // A tag shrunk below a restore scale of 0.09 is removed when it loses selection.
            if (diyTagView.restoreScale < 0.09f) {
                diyTagView.removeSelfView()
            }
        }

        override fun onItemDoubleClick(diyTagView: DiyTagView, tagType: DiyTagType) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onItemDoubleClick ")
        }

        override fun onItemDelete(diyTagView: DiyTagView, tagType: DiyTagType) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onItemDelete ")
            SoundManager.getInstance().play(SoundType.ClickDeleteSticker)
            // A removal is reported only for bitmap tags that have a non-empty tag id.
            if (diyTagView is DiyBitmapTagView && diyTagView.tagId.isNullOrEmpty().not()) {
                AioStickerPoint.stickerItemRemove(StickerBean.getIdName(diyTagView.tagId))
            }
        }

        override fun onSymmetry(tagView: DiyTagView?, type: DiyTagType?, isHor: Boolean) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onSymmetry %s", isHor)
            SoundManager.getInstance().play(if (isHor) SoundType.ClickReverseSticker1 else SoundType.ClickReverseSticker2)
        }
    }

    /**
     * 自动保存
     */
    private fun onAutoSave() {
        log("退后台保存#是否保存 = %s", saveLastOptionTime == lastOptionTime)
        // Equal stamps mean no edit since the last save, so the method returns without saving.
        if (saveLastOptionTime == lastOptionTime) {
            // 走到这里即代表，当前页面什么内容都没有修改，直接返回即可
            KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "sticker 上次保存过后没有改动不再次保存")
            return
        }
        // Saves without a result callback, then clears `isInCompleteState`, which
        // `saveStickerInternal` had set.
        lifecycleScope.launch(globalCoroutineExceptionHandler) {
            saveStickerInternal()
            isInCompleteState = false
        }
    }

    /**
     * 返回保存
     */
    internal fun onBackSave() {
        log("返回保存#是否保存 = %s", saveLastOptionTime == lastOptionTime)
        if (saveLastOptionTime == lastOptionTime) {
            KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "sticker 上次保存过后没有改动不再次保存")
            // Even when nothing is saved, the theme editor is reopened with the change flag before
            // this page finishes.
            ThemeHelper.startThemeEdit(this, themeId, drawId, isChanged)
            finish()
            return
        }
        lifecycleScope.launch(globalCoroutineExceptionHandler) {
            // Shows the loading view for heavy layouts, saves, then opens the theme editor with no
            // transition animation and finishes.
            checkEnableShowLoading()
            saveStickerInternal()
            ThemeHelper.startThemeEdit(
                this@ColorStickerEditActivity, EditPageOpenParam.Builder()
                    .setThemeId(themeId)
                    .setDrawId(drawId)
                    .setStickerChanged(isChanged)
                    .setPageFrom("贴纸页").build()
            )
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * 完成保存
     */
    internal fun onCompleteSave() {
        log("点击完成保存")
        lifecycleScope.launch(globalCoroutineExceptionHandler) {
            checkEnableShowLoading(isCompleteClick = true)
            // `showCompletePopup` receives the rendered bitmap. `invokeOnCompletion` shows an
            // error toast for any failure other than cancellation, including failures the
            // coroutine exception handler also sees.
            saveStickerInternal(::showCompletePopup)
        }.invokeOnCompletion {
            it?.takeIf { e ->
                e !is CancellationException
            }?.apply {
                KidsToastUtil.showToastShort(R.string.color_mvp_loadservice_data_error)
            }
        }
    }

    private suspend fun saveStickerInternal(onReturnResult: (suspend (bitmap: Bitmap, photoFramePath: String?) -> Unit)? = null) {
        // The stamp is taken before saving, so an edit made during the save leaves the stamps
        // different and the next check saves again. Setting `isInCompleteState` blocks new sticker
        // selections.
        saveLastOptionTime = lastOptionTime
        KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "sticker 更新保存时间！")
        isInCompleteState = true
        // 等待贴纸添加完成，最多等待 1 秒
        withTimeoutOrNull(1000L) {
            diyCompleteDeferred?.await()
            diyCompleteDeferred = null
        }

        // 保存时不允许编辑
        binding.diyThemeLayout.setEditable(false)
        val bitmapWidth = binding.diyThemeLayout.width
        val bitmapHeight = binding.diyThemeLayout.height
        // A layout that is not measured yet has nothing to draw; the method returns without saving
        // the config or calling the callback, and `isInCompleteState` stays set.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return
        }

        withContext(Dispatchers.IO) {
            // RGB_565 uses 2 bytes per pixel and has no alpha; for example, 1080×1440 takes
            // 3,110,400 bytes.
            val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // Flag value 3 adds anti-aliasing and bitmap filtering to every draw on this canvas.
            canvas.drawFilter = PaintFlagsDrawFilter(0, 3)
            binding.diyThemeLayout.draw(canvas)
            // The pair holds the config path and the frame path. The draw record is updated only
            // when the config path is non-blank.
            val pair = binding.diyThemeLayout.saveThemeConfig(bitmap, binding.photoFrameLayout.lastFramePath)
            val configPath = pair.first
            val photoFramePath = pair.second
            if (!configPath.isNullOrBlank()) {
                DrawRecordManager.instance.handleSaveSticker(themeId, drawId, configPath, photoFramePath)
            }
            // The watermark is drawn onto the same bitmap before it is handed to the callback.
            BitmapUtil.drawWatermark(canvas, bitmap.width, bitmap.height)
            // The callback is invoked inside the IO context; `showCompletePopup` switches to Main
            // itself.
            onReturnResult?.invoke(bitmap, photoFramePath)
        }
    }

    /**
     * The sticker count is read on Main before the popup is built and is reported with the
     * completion. `onShow` pauses the drawing timer and finishes the loading progress; `onDismiss`
     * resumes the timer, clears `isInCompleteState` and re-enables editing.
     */
    private suspend fun showCompletePopup(bitmap: Bitmap, photoFramePath: String?) {
        withContext(Dispatchers.Main) {
            val value = binding.diyThemeLayout.stickerCount()
            val xPopupImpl = DrawCompletePopup(
                this@ColorStickerEditActivity,
                themeId,
                drawId,
                binding.diyThemeLayout,
                renderRatio,
                bitmap,
                lifecycleScope,
                paintDrawExitEvent,
                photoFramePath,
                isDrawComplete,
                isChanged
            )
            xPopupImpl.setXPopupCallback(object : SimpleCallback() {
                override fun onDismiss() {
                    PaintDrawTimeHelper.resume()
                    isInCompleteState = false
                    if (!binding.diyThemeLayout.isEditable()) {
                        binding.diyThemeLayout.setEditable(true)
                    }
                }

                override fun onShow() {
                    PaintDrawTimeHelper.pause()
                    binding.loadingView.progressToEnd()
                }
            })
            xPopupImpl.show()
            AioClickPoint.reportDrawComplete(themeId, drawCount)
            // The frame name reported comes from the layout's last photo frame asset path.
            val framePath = binding.diyThemeLayout.getLastPhotoFrameAssetPath()
            val photoFrameName = PhotoFrameLayout.getPhotoFrameReportName(framePath)
            PaintSharjahPoint.paintDrawComplete(
                themeId,
                PaintDrawTimeHelper.paintUseTime,
                value,
                photoFrameName,
                drawCount
            )
        }
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }
}
