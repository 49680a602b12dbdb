/*
 * Shows the end-of-drawing popup: it displays the rendered artwork in a frame sized from its
 * aspect ratio, plays a particle animation and a completion sound, and offers save, publish and
 * back-to-main buttons. initPopup decides once whether publishing is allowed and wires the buttons
 * to match. Publishing collects a repository flow whose states drive the ThemePublishButton.
 * Saving asks for storage permission below Android Q. renderBitmap is shared by display, publish,
 * save and share and is recycled in onDismiss, which is why the background save and share tasks
 * recheck isRecycled.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.complete

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View

import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupDrawCompleteBinding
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
import com.jalnoren.ralbetec.jalnoren.color.ui.view.particle.ParticleView
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ConfigSwitchHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ShareImageUtil
import com.jalnoren.ralbetec.jalnoren.color.util.checkPermission
import com.jalnoren.ralbetec.jalnoren.color.util.fastClickListener
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import com.jalnoren.ralbetec.jalnoren.color.util.safeRecycle
import com.jalnoren.ralbetec.jalnoren.color.util.soundClickListener
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.android.util.PermissionUtils
import com.superdo.magina.autolayout.AutoLayout

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onCompletion

/**
 * 作品完成弹窗
 */
class DrawColorCompletePopup(
    context: Context,
    val themeId: String,
    val drawId: String,
    private val renderRatio: Float,
    private val renderBitmap: Bitmap,
    private val mainCoroutine: CoroutineScope,
    private val paintEventTask: Runnable,
    private val paintComplete: Boolean,
    private var paintChanged: Boolean

) : BaseXPopup(context) {

    /**
     * Set in initPopup; true when the work is incomplete, unchanged, or the community is hidden,
     * which hides the publish buttons and shows the plain home button instead.
     */
    private var disablePublish = false
    /**
     * Resolved lazily on first use in initPopup and used again in onDismiss to cancel the win
     * animation.
     */
    private val particleView: ParticleView by lazy { (getView(R.id.particle_view) as ParticleView) }
    /**
     * Binds to the popup_content_layout subtree rather than the root view; every button and image
     * touched in initPopup comes from this binding.
     */
    private val binding by lazy { ColorPopupDrawCompleteBinding.bind(getView(R.id.popup_content_layout)) }

    private val loadingPopup = LoadingPopup(context)
    /**
     * Holds the latest share job so that a repeated share tap can cancel the previous one before
     * starting again.
     */
    private var shareTask: Job? = null
    /**
     * Set on the first save attempt and never reset here, so later taps only show the success
     * toast instead of saving the album image again.
     */
    private var isSavePicture = false
    override fun getLayoutId() = R.layout.color_popup_draw_complete

    /**
     * No shadow, no dismissal on outside taps and no show animation for this popup.
     */
    init {
        setShowShadow(false)
        canceledOnTouchOutside = false
        popupAnimation = PopupAnimation.NoAnimation
    }

    override fun initPopup(popupView: BaseXPopupView) {
        //替换背景图
        mainCoroutine.launch(Dispatchers.Default) {
            // The background is decoded on the Default dispatcher as RGB_565, which uses two bytes
            // per pixel and no alpha; only assigning it to the ImageView is switched to the main
            // thread.
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.RGB_565
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.color_bg_complete_page,
                options
            )
            withContext(Dispatchers.Main) {
                binding.ivBg.setImageBitmap(bitmap)
            }
        }


        // A drawId with no ThemePublishDrawId entry counts as changed even when paintChanged came
        // in false, so such a work can be published once it is complete.
        if (!SpKeyColor.ThemePublishDrawId.hasKey(drawId)) {
            //历史创作都算作新作品
            paintChanged = true
        }
        //是否可以发布
        disablePublish = !paintComplete || !paintChanged
        //社区不可见时禁止发布
        val communityVisible = CommunityHelper.communityVisible()
        // Example: paintComplete true, paintChanged true, community hidden gives disablePublish
        // true, so only ivHome is shown.
        disablePublish = disablePublish || !communityVisible

        binding.ivSave.fastClickListener {
            handleSave()
        }

        // These are defaults only; the close-publish branch below overrides them, putting home on
        // the left and publish on the right.
        binding.ivHome.setVisible(disablePublish)
        binding.ivPublish.setVisible(!disablePublish)
        binding.ivHomeRight.setVisible(!disablePublish)

        // Shared by whichever home button ends up visible; it reports the click, then runs
        // backToMain.
        val toMain: (View) -> Unit = {
            AioClickPoint.reportDrawCompleteBtn("回到主页", paintComplete)
            PaintSharjahPoint.paintDrawCompleteClick(
                "首页",
                themeId,
                ThemeHelper.getOpenThemeCategoryId().toString()
            )
            backToMain()
        }
        // Three layouts: publishing disabled shows only the home button, close-publish moves
        // publish to the right, and the default shows publish on the left and home on the right.
        if (disablePublish) {
            binding.ivHome.setImageResource(R.drawable.color_ic_btn_to_main)
            binding.ivHome.soundClickListener(block = toMain)
            binding.spRight.setVisible(false)
        } else if (ConfigSwitchHelper.isClosePublish()) {
            //发布按钮显示在右侧
            binding.ivHome.setVisible(true)
            binding.ivHomeRight.setVisible(false)
            binding.ivPublish.setVisible(false)
            binding.ivPublishRight.setVisible(true)
            binding.ivPublishRight.setBackground(R.drawable.color_bg_creation_publish_blue)
            binding.ivPublishRight.soundClickListener {
                handlePublish(binding.ivPublishRight)
            }
            binding.ivHome.soundClickListener(block = toMain)
        } else {
            binding.ivPublish.setVisible(true)
            binding.ivPublishRight.setVisible(false)
            binding.ivPublish.soundClickListener {
                handlePublish(binding.ivPublish)
            }
            binding.ivHomeRight.soundClickListener(block = toMain)
        }

        // If the frame has no layout params, the safe calls leave its size unchanged.
        val layoutParams = binding.photoFrameLayout.layoutParams
        layoutParams?.width = getDrawWidth(renderRatio).toInt()
        layoutParams?.height = getDrawHeight(renderRatio).toInt()

        // The rendered bitmap goes to ivDefaultView, while ivContentView stays hidden.
        binding.ivContentView.setVisible(false)
        binding.ivDefaultView.imageBitmap = renderBitmap

        particleView.playWinAnim()
        SoundManager.getInstance().play(SoundType.DrawComplete)

        if (paintComplete) {
            //点击完成按钮在首页选中的分类
            var categoryId = ThemeHelper.getOpenThemeCategoryId()
            //没有选中分类时，查找作品所在的其他分类
            if (categoryId == 0) {
                // Falls back to the first category containing this theme, or 0 when the theme is
                // in none.
                val categories = ThemeDataHelper.getThemeInCategories(themeId)
                categoryId = categories.firstOrNull() ?: 0
                KidsLogUtil.d(KidsLogTag.Community, "首页发布的作品，查找其他分类的分类id = %s", categoryId)
            }
            // On IO, clears the cached upload image URL for this drawId and stores a local copy
            // only if the publish button is still in State.None, meaning no publish has started.
            mainCoroutine.launch(Dispatchers.IO + globalCoroutineExceptionHandler) {
                //清除图片上传缓存
                SpKeyColor.CacheUploadImageUrl.delete(drawId)
                //尚未发布时保存作品到本地
                if (binding.ivPublish.state == ThemePublishButton.State.None) {
                    SaveImageHandler.saveCreationToFile(themeId, drawId, renderBitmap, categoryId)
                }
            }
        }
    }

    /**
     * Square renders (ratio 1) get 830 units; otherwise height is 52% of screen height, e.g. a
     * 2000 px screen gives 1040 px.
     */
    fun getDrawHeight(renderRatio: Float): Float {
        return if (renderRatio == 1f) AutoLayout.getUnitSize() * 830f
        else KidsUIUtil.getScreenHeight() * 0.52f
    }

    /**
     * For non-square renders, width is derived from getDrawHeight; e.g. height 1040 px and ratio
     * 0.75 gives 780 px.
     */
    fun getDrawWidth(renderRatio: Float): Float {
        return if (renderRatio == 1f) AutoLayout.getUnitSize() * 830f
        else getDrawHeight(renderRatio) * renderRatio
    }

    /**
     * After this the bitmap is recycled, so any save or share task still queued must see
     * isRecycled and skip its work.
     */
    override fun onDismiss() {
        super.onDismiss()
        particleView.cancelWinAnim()
        renderBitmap.safeRecycle()
    }

    /**
     * Runs the caller's paintEventTask first, then finishes the host; context must be an Activity,
     * or the cast throws ClassCastException.
     */
    internal fun backToMain() {
        paintEventTask.run()
        (context as Activity).finish()
    }

    /**
     * 点击发布按钮
     */
    internal fun handlePublish(button: ThemePublishButton) {
        AioClickPoint.reportDrawCompleteBtn("发布到社区", paintComplete)
        PaintSharjahPoint.paintDrawCompleteClick(
            "发布",
            themeId,
            ThemeHelper.getOpenThemeCategoryId().toString()
        )
        // Taps during a pending or running publish are reported but otherwise ignored; a published
        // work only repeats the success toast.
        if (button.state == ThemePublishButton.State.Publishing ||
            button.state == ThemePublishButton.State.PendingPublishing
        ) {
            //已经在发布流程中了
            return
        }
        if (button.state == ThemePublishButton.State.Published) {
            KidsToastUtil.showToastLong(R.string.color_theme_publish_success)
            return
        }
        // PendingPublishing is set synchronously before launching, so a second tap before the flow
        // emits LoadingState is already rejected by the check above.
        button.changeState(ThemePublishButton.State.PendingPublishing)
        SoundManager.getInstance().playClick()
        mainCoroutine.launch(globalCoroutineExceptionHandler) {
            MainCommunityRepository.publishPaintCreation(
                themeId,
                drawId,
                renderBitmap,
                null
            ).onCompletion {
                // A thrown error other than cancellation resets the button so the user can retry;
                // cancellation leaves the current state untouched.
                if (it != null && it !is CancellationException) {
                    button.changeState(ThemePublishButton.State.None)
                    KidsToastUtil.showToastShort(R.string.color_mvp_loadservice_data_error)
                }
            }.collect {
                when (it) {
                    is LoadingState -> {
                        button.changeState(ThemePublishButton.State.Publishing)
                    }

                    is SuccessState -> {
                        // On success the local creation copy is removed on IO, the toast appears
                        // after 1.2 s, and the activity finishes 2 s later through backToMain.
                        SoundManager.getInstance().play(SoundType.PublichCompleted)
                        button.changeState(ThemePublishButton.State.Published)
                        withContext(Dispatchers.IO) {
                            SaveImageHandler.cleanCreation(themeId, drawId)
                        }
                        delay(1200)
                        KidsToastUtil.showToastLong(R.string.color_theme_publish_success)
                        delay(2000)
                        backToMain()
                    }

                    is ErrorState -> {
                        // An emitted ErrorState, unlike a thrown error, shows its own message
                        // before the button resets.
                        KidsToastUtil.showToastLong(it.error)
                        button.changeState(ThemePublishButton.State.None)
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    internal fun handleSave() {
        SoundManager.getInstance().play(SoundType.ClickSave)
        // Below Android Q without write permission, the album save waits for the runtime
        // permission result; a denial only shows a hint toast.
        if (needGrantPermission()) {
            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        saveAlbum()
                    }

                    override fun onDenied() {
                        KidsToastUtil.showToastShort(R.string.color_theme_save_permission_tip)
                    }
                }).request()
        } else {
            saveAlbum()
        }
    }

    /**
     * 分享
     */
    private fun handleShare() {
        AioClickPoint.reportDrawCompleteBtn("分享", paintComplete)
        // Any earlier share job is passed to safeCancel before the new one replaces it in
        // shareTask.
        shareTask.safeCancel()
        shareTask = mainCoroutine.launch(Dispatchers.IO + globalCoroutineExceptionHandler) {
            loadingPopup.withLoading {
                // The bitmap may already have been recycled by onDismiss, in which case nothing is
                // shared.
                if (renderBitmap == null || renderBitmap.isRecycled) return@withLoading
                ShareImageUtil.shareImage(context, renderBitmap)
            }
        }
    }

    /**
     * 保存至相册
     */
    private fun saveAlbum() {
        AioClickPoint.reportDrawCompleteBtn("下载", paintComplete)
        PaintSharjahPoint.paintDrawCompleteClick(
            "下载",
            themeId,
            ThemeHelper.getOpenThemeCategoryId().toString()
        )
        if (isSavePicture) {
            KidsToastUtil.toastLong(R.string.color_theme_save_success)
            return
        }
        // The flag is raised before the IO job runs, so it stays set even if the save fails or is
        // skipped because the bitmap was recycled.
        isSavePicture = true
        mainCoroutine.launch(Dispatchers.IO + globalCoroutineExceptionHandler) {
            loadingPopup.withLoading {
                if (renderBitmap == null || renderBitmap.isRecycled) return@withLoading
                SaveImageHandler.saveAlbum(renderBitmap)
            }
        }
    }


    private fun needGrantPermission(): Boolean {
        // From Android Q on, no WRITE_EXTERNAL_STORAGE check is made and saving goes ahead
        // directly.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && !checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
