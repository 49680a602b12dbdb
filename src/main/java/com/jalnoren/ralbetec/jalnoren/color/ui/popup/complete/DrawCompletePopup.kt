/*
 * Shows the finished drawing with a particle win animation and a sound, and offers buttons to save
 * it to the album, publish it to the community or go back to the home page. initPopup uses the
 * constructor flags, a stored publish key and config switches to decide whether publishing is
 * offered, and wires the matching buttons. When the painting is complete, it also renders a
 * publish-size bitmap in the background and archives it, unless publishing has already started.
 * Save, share and publish use renderBitmap or a fresh offscreen render of diyThemeLayout, launched
 * on mainCoroutine. onDismiss recycles renderBitmap, so it belongs to this popup from that point
 * on.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.complete

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.os.Build
import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupDrawCompleteBinding
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.utils.sp.delete
import com.jalnoren.color.utils.sp.hasKey
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.data.state.ErrorState
import com.jalnoren.ralbetec.jalnoren.color.data.state.LoadingState
import com.jalnoren.ralbetec.jalnoren.color.data.state.SuccessState
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemePublishButton
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.DiyThemeLayout
import com.jalnoren.ralbetec.jalnoren.color.ui.view.particle.ParticleView
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ConfigSwitchHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ShareImageUtil
import com.jalnoren.ralbetec.jalnoren.color.util.checkPermission
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import com.jalnoren.ralbetec.jalnoren.color.util.safeRecycle
import com.jalnoren.ralbetec.jalnoren.color.util.soundClickListener
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.android.util.PermissionUtils
import com.superdo.magina.autolayout.AutoLayout
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onCompletion

/**
 * renderRatio is width divided by height; it sets both the on-screen frame size and the height of
 * the publish bitmap. paintChanged is a var because initPopup forces it to true when drawId has no
 * publish record.
 */
class DrawCompletePopup(
    context: Context,
    private val themeId: String,
    private val drawId: String,
    private val diyThemeLayout: DiyThemeLayout,
    private val renderRatio: Float,
    private val renderBitmap: Bitmap,
    private val mainCoroutine: CoroutineScope,
    private val paintEventTask: Runnable,
    private val photoFramePath: String?,
    private val paintComplete: Boolean,
    private var paintChanged: Boolean
) : BaseXPopup(context) {

    /**
     * Resolved lazily, on first use after the layout is inflated; initPopup starts its animation
     * and onDismiss cancels it.
     */
    private val particleView: ParticleView by lazy { getView<ParticleView>(R.id.particle_view) }

    /**
     * Computed once in initPopup; when true, the publish buttons are hidden and only the single
     * home button is shown.
     */
    private var disablePublish = false
    /**
     * Set before the save job runs, so any later tap only shows the success toast, even if the
     * first save is still running or has failed.
     */
    private var isSavePicture = false
    /**
     * Holds the latest share job; it is cancelled before a new one starts, so only one share runs
     * at a time.
     */
    private var shareTask: Job? = null

    /**
     * Bound lazily to the inflated content view, so it can only be used once the popup layout
     * exists.
     */
    private val binding: ColorPopupDrawCompleteBinding by lazy {
        ColorPopupDrawCompleteBinding.bind(getView<View>(R.id.popup_content_layout))
    }

    override fun getLayoutId() = R.layout.color_popup_draw_complete

    /**
     * Shared by the save and share jobs, which always show and dismiss it on the main thread.
     */
    private val loadingPopup = LoadingPopup(context)

    /**
     * No shadow, no dismissal by touching outside and no animation, so the user leaves only
     * through the buttons.
     */
    init {
        setShowShadow(false)
        canceledOnTouchOutside = false
        setPopupAnimation(PopupAnimation.NoAnimation)
    }

    /**
     * renderBitmap is recycled here, so any code that touches it after dismissal sees a recycled
     * bitmap.
     */
    override fun onDismiss() {
        super.onDismiss()
        particleView.cancelWinAnim()
        renderBitmap.safeRecycle()
    }

    override fun initPopup(popupView: BaseXPopupView) {
        // The background is decoded as RGB_565 off the main thread to use less memory than a
        // default ARGB_8888 decode; only the setImageBitmap call runs on Main.
        mainCoroutine.launch(Dispatchers.Default) {
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.color_bg_complete_page, options)
            withContext(Dispatchers.Main) {
                binding.ivBg.setImageBitmap(bitmap)
            }
        }

        // A drawId with no stored publish record counts as changed, so a drawing that was never
        // published can be published even when the caller passed paintChanged = false.
        if (!SpKeyColor.ThemePublishDrawId.hasKey(drawId)) {
            paintChanged = true
        }
        // Publishing needs a complete and changed painting, a visible community and no graft mode.
        // For example, paintComplete true with paintChanged false and the key present gives
        // disablePublish = true.
        disablePublish = !paintComplete || !paintChanged
        val visible = CommunityHelper.communityVisible()
        if (!disablePublish && !visible) {
            disablePublish = true
        }

        if (GraftColoringPao.isGraftMode()) disablePublish = true

        binding.ivSave.soundClickListener {
            handleSave()
        }
        // These are the default visibilities; the branch below may override them when publishing
        // is enabled.
        binding.ivHome.setVisible(disablePublish)
        binding.ivPublish.setVisible(!disablePublish)
        binding.ivHomeRight.setVisible(!disablePublish)
        val backToMainClick: (View) -> Unit = {
            AioClickPoint.reportDrawCompleteBtn("回到主页", paintComplete)
            PaintSharjahPoint.paintDrawCompleteClick(
                "首页",
                themeId,
                ThemeHelper.getOpenThemeCategoryId().toString()
            )
            backToMain()
        }
        // When publishing is disabled, ivHome is the only navigation button and spRight is hidden.
        if (disablePublish) {
            binding.ivHome.setImageResource(R.drawable.color_ic_btn_to_main)
            binding.ivHome.soundClickListener(block = backToMainClick)
            binding.spRight.setVisible(false)
        } else {
            // With the close-publish switch on, home sits on the left and publishing moves to the
            // right button with a blue background; otherwise publish is on the left and home on
            // the right.
            if (ConfigSwitchHelper.isClosePublish()) {
                binding.ivHome.setVisible(true)
                binding.ivHomeRight.setVisible(false)
                binding.ivPublish.setVisible(false)
                binding.ivPublishRight.setVisible(true)
                binding.ivPublishRight.setBackground(R.drawable.color_bg_creation_publish_blue)
                binding.ivPublishRight.soundClickListener {
                    handlePublish(binding.ivPublishRight)
                }
                binding.ivHome.soundClickListener(block = backToMainClick)

            } else {
                binding.ivPublish.setVisible(true)
                binding.ivPublishRight.setVisible(false)
                binding.ivPublish.soundClickListener {
                    handlePublish(binding.ivPublish)
                }
                binding.ivHomeRight.soundClickListener(block = backToMainClick)
            }
        }
        // A square ratio uses 830 layout units on each side. Other ratios use 52% of the screen
        // height, with width = height × ratio; e.g. a 2000 px screen and ratio 0.75 give 1040 ×
        // 780.
        val layoutParams = binding.photoFrameLayout.layoutParams
        layoutParams?.let {
            it.width = getDrawWidth(renderRatio).toInt()
            it.height = getDrawHeight(renderRatio).toInt()
        }
        binding.photoFrameLayout.loadPhotoFramePath(photoFramePath)
        // Without a frame the picture goes into ivDefaultView; with a frame it goes into
        // ivContentView inside the frame layout.
        if (photoFramePath.isNullOrEmpty()) {
            binding.ivContentView.setVisible(false)
            binding.ivDefaultView.imageBitmap = renderBitmap
        } else {
            binding.ivDefaultView.setVisible(false)
            binding.ivContentView.setImageBitmap(renderBitmap)
        }
        particleView.playWinAnim()
        SoundManager.getInstance().play(SoundType.DrawComplete)
        if (paintComplete) {
            var categoryId = ThemeHelper.getOpenThemeCategoryId()
            // A category id of 0 falls back to the first category that contains the theme, or
            // stays 0 if there is none.
            if (categoryId == 0) {
                val themeInCategories = ThemeDataHelper.getThemeInCategories(themeId)
                categoryId = themeInCategories.firstOrNull() ?: 0
                KidsLogUtil.d(
                    KidsLogTag.Community,
                    "首页发布的作品，查找其他分类的分类id = %s",
                    categoryId
                )
            }
            mainCoroutine.launch(Dispatchers.IO) {
                SpKeyColor.CacheUploadImageUrl.delete(drawId)
                // This renders from diyThemeLayout on an IO-dispatched coroutine; a zero-size
                // layout returns a failure, and then nothing is archived.
                val result = generateCreationBitmap()
                if (result.isSuccess) {
                    var bitmap = result.getOrThrow()
                    try {
                        if (!photoFramePath.isNullOrEmpty() && FileUtils.isFileExists(photoFramePath)) {
                            val originalBitmap = bitmap
                            bitmap = BitmapUtil.offscreenRenderThemeWithFrame(originalBitmap, photoFramePath)
                            // The framed render may return the same bitmap, so the original is
                            // recycled only when a new one was produced; otherwise the result
                            // itself would be recycled.
                            if (bitmap != originalBitmap) {
                                originalBitmap.safeRecycle()
                            }
                        }
                        // 只有在没有点击“发布”按钮的时候才进行存档
                        if (binding.ivPublish.state == ThemePublishButton.State.None) {
                            SaveImageHandler.saveCreationToFile(themeId, drawId, bitmap, categoryId)
                        }
                    } finally {
                        // Recycles whichever bitmap ends up final, even if framing or saving
                        // throws.
                        bitmap.safeRecycle()
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun handleSave() {
        SoundManager.getInstance().play(SoundType.ClickSave)
        // Only below API 29 does writing to the album need the storage permission; on a denial a
        // toast is shown and nothing is saved.
        if (needGrantPermission()) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        saveAlbum()
                    }

                    override fun onDenied() {
                        KidsToastUtil.showToastShort(R.string.color_theme_save_permission_tip)
                    }
                })
                .request()
        } else {
            saveAlbum()
        }
    }

    private fun saveAlbum() {
        AioClickPoint.reportDrawCompleteBtn("下载", paintComplete)
        PaintSharjahPoint.paintDrawCompleteClick(
            "下载",
            themeId,
            ThemeHelper.getOpenThemeCategoryId().toString()
        )
        // Any later tap returns here, because the flag is never reset.
        if (isSavePicture) {
            KidsToastUtil.toastLong(R.string.color_theme_save_success)
            return
        }
        isSavePicture = true
        mainCoroutine.launch(Dispatchers.IO + globalCoroutineExceptionHandler) {
            withContext(Dispatchers.Main) {
                loadingPopup.show()
            }
            try {
                // Without a frame file, renderBitmap is saved as it is; otherwise a framed copy is
                // rendered, saved and recycled, and renderBitmap itself is left intact.
                if (!FileUtils.isFileExists(photoFramePath)) {
                    SaveImageHandler.saveAlbum(renderBitmap)
                } else {
                    // Returning here still runs the finally block, so the loading popup is
                    // dismissed.
                    if (renderBitmap.isRecycled) return@launch
                    val offscreenRenderedBitmap =
                        BitmapUtil.offscreenRenderThemeWithFrame(renderBitmap, photoFramePath!!)
                    SaveImageHandler.saveAlbum(offscreenRenderedBitmap)
                    offscreenRenderedBitmap.recycle()
                }
            } finally {
                // NonCancellable makes sure the loading popup is dismissed even when the job was
                // cancelled.
                withContext(NonCancellable + Dispatchers.Main) {
                    loadingPopup.dismiss()
                }
            }
        }
    }

    /**
     * 处理“发布”按钮
     */
    internal fun handlePublish(button: ThemePublishButton) {
        AioClickPoint.reportDrawCompleteBtn("发布到社区", paintComplete)
        PaintSharjahPoint.paintDrawCompleteClick(
            "发布", themeId, ThemeHelper.getOpenThemeCategoryId().toString()
        )
        // Button states: a tap moves None to PendingPublishing, LoadingState moves it to
        // Publishing and SuccessState to Published, while failures go back to None. Taps while
        // pending or publishing are ignored.
        val publishingState = ThemePublishButton.State.Publishing
        val pendingPublishingState = ThemePublishButton.State.PendingPublishing
        if (button.state == publishingState ||
            button.state == pendingPublishingState
        ) {
            return
        }
        if (button.state == ThemePublishButton.State.Published) {
            KidsToastUtil.showToastLong(R.string.color_theme_publish_success)
            return
        }
        button.changeState(pendingPublishingState)
        SoundManager.getInstance().playClick()
        // This runs on the scope's own dispatcher; generateCreationBitmap switches to IO only for
        // the drawing.
        mainCoroutine.launch {

            // A thrown exception or a failure result (such as an unmeasured layout) resets the
            // button to None so the user can retry.
            val data = try {
                generateCreationBitmap()
            } catch (e: Exception) {
                button.changeState(ThemePublishButton.State.None)
                return@launch
            }
            if (data.isFailure) {
                button.changeState(ThemePublishButton.State.None)
                return@launch
            }

            // The bitmap is handed to the repository and is not recycled in this method.
            val frameBitmap2 = data.getOrThrow()
            MainCommunityRepository.publishPaintCreation(
                themeId, drawId, frameBitmap2, photoFramePath
            ).onCompletion { throwable ->
                if (throwable != null && throwable !is CancellationException) {
                    // Cancellation is excluded, so cancelling the scope resets nothing and shows
                    // no error toast.
                    button.changeState(ThemePublishButton.State.None)
                    KidsToastUtil.showToastShort(R.string.color_mvp_loadservice_data_error)
                }
            }.collect {
                when (it) {
                    is LoadingState -> button.changeState(publishingState)
                    is SuccessState -> {
                        SoundManager.getInstance().play(SoundType.PublichCompleted)
                        button.changeState(ThemePublishButton.State.Published)
                        // After a successful publish the archived creation is removed, the success
                        // toast appears after 1.2 s and the popup returns home 2 s later, about
                        // 3.2 s in total.
                        withContext(Dispatchers.IO) {
                            SaveImageHandler.cleanCreation(themeId, drawId)
                        }
                        delay(1200)
                        KidsToastUtil.showToastLong(R.string.color_theme_publish_success)
                        delay(2000)
                        backToMain()
                    }

                    is ErrorState -> {
                        KidsToastUtil.showToastLong(it.error)
                        button.changeState(ThemePublishButton.State.None)
                    }
                }
            }
        }
    }

    private fun handleShare() {
        AioClickPoint.reportDrawCompleteBtn("分享", paintComplete)
        shareTask.safeCancel()
        // Shares renderBitmap directly when there is no frame file, or a framed copy that is
        // recycled after sharing; the loading popup is dismissed in every case.
        shareTask = mainCoroutine.launch(Dispatchers.IO + globalCoroutineExceptionHandler) {
            try {
                withContext(Dispatchers.Main) {
                    loadingPopup.show()
                }
                if (!FileUtils.isFileExists(photoFramePath)) {
                    ShareImageUtil.shareImage(context, renderBitmap)
                } else {
                    if (renderBitmap.isRecycled) return@launch
                    val offscreenRenderedBitmap =
                        BitmapUtil.offscreenRenderThemeWithFrame(renderBitmap, photoFramePath!!)
                    ShareImageUtil.shareImage(context, offscreenRenderedBitmap)
                    offscreenRenderedBitmap.recycle()
                }
            } finally {
                withContext(NonCancellable + Dispatchers.Main) {
                    loadingPopup.dismiss()
                }
            }
        }
    }

    /**
     * 离屏绘制当前主题，生成发布尺寸的作品图片
     */
    private suspend fun generateCreationBitmap(): Result<Bitmap> {
        // Width or height is 0 while the layout is not measured; this returns a failure instead of
        // creating an empty bitmap.
        val bitmapWidth = diyThemeLayout.width
        val bitmapHeight = diyThemeLayout.height
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return Result.failure(Exception("bitmapWidth or bitmapHeight is 0"))
        }
        val developConfigBean = ConfigInitHelper.getInstance().getDevelopConfigBean()
        val clipWidth = developConfigBean.getPostThemeImageWidth()
        // Example: clipWidth 1080 and renderRatio 0.75 give clipHeight 1440; with a layout width
        // of 540 the scale is 2.0, so the layout fills the bitmap.
        val clipHeight = (clipWidth / renderRatio).toInt()
        val scaleRatio: Float = clipWidth * 1.0f / bitmapWidth
        val bitmap = withContext(Dispatchers.IO) {
            val bitmap: Bitmap =
                Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            canvas.drawFilter =
                PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.scale(scaleRatio, scaleRatio)
            // The layout is drawn at its own size under the scale; RGB_565 keeps no alpha, so
            // transparent areas come out opaque.
            diyThemeLayout.draw(canvas)
            bitmap
        }
        return Result.success(bitmap)
    }

    /**
     * 回到主页面
     */
    private fun backToMain() {
        // paintEventTask runs before the host is finished; the cast throws if the popup's context
        // is not an Activity.
        paintEventTask.run()
        (context as Activity).finish()
    }

    /**
     * Matches getDrawWidth: 830 layout units for square art, otherwise 52% of the screen height.
     */
    fun getDrawHeight(renderRatio: Float): Float {
        return if (renderRatio == 1f) {
            AutoLayout.getUnitSize() * 830
        } else {
            (KidsUIUtil.getScreenHeight() * 0.52f)
        }
    }

    fun getDrawWidth(renderRatio: Float): Float {
        return if (renderRatio == 1f) {
            AutoLayout.getUnitSize() * 830
        } else {
            // Width follows from the fixed height and the ratio, so the frame keeps the drawing's
            // aspect.
            val height = (KidsUIUtil.getScreenHeight() * 0.52f)
            height * renderRatio
        }
    }

    private fun needGrantPermission(): Boolean {
        // The permission is requested only below API 29 and only when it has not yet been granted.
        return (Build.VERSION.SDK_INT < 29)
                && !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
