/*
 * Runs the coloring screen. It reads its open parameters from the saved bundle or the intent, asks
 * the loading view to load the theme, and on success fills the palette and the drawing surface and
 * picks at most one startup guide. Each toolbar button plays a sound, reports a click and then
 * calls a method on the drawing surface. The surface calls back with its undo/redo stack state and
 * its scale state, and the buttons refresh from those. The paintDrawExitEvent runnable reports the
 * session and resets the draw timer; it runs on an explicit exit, or is posted five minutes after
 * onStop and cancelled in onStart and onDestroy. Flags in SpKeyColor record which guides were
 * shown and gate the later ones.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseActivity
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorActivityEditBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.imageloader.KidsPagViewHelper
import com.jalnoren.color.utils.kt.removeSelf
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.core.scale.ScaleState
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeSilentDownHelper
import com.jalnoren.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.PaintClearPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.bgm.SelectBgmPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.BrightnessGuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.EffectGuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.GuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide.ScaleGuidePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ThemeLoadingView
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.OnTextureChangeListener
import com.jalnoren.ralbetec.jalnoren.color.util.EditBgmHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ConfigSwitchHelper
import com.jalnoren.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.jalnoren.ralbetec.jalnoren.color.util.ui.DrawCompleteTopAnimatorHelper
import com.jalnoren.utils.thread.KidsThreadUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.superdo.magina.autolayout.AutoLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ColorEditActivity : BaseActivity() {

    /**
     * Animates the save button while the surface's next-flow emits true. Each true emission
     * cancels the old instance and creates a new one, and a false emission cancels it.
     */
    var drawCompleteTopAnimatorHelper: DrawCompleteTopAnimatorHelper? = null
    // 引导弹窗
    private var guidePopup: GuidePopup? = null
    /**
     * Last state reported by the surface's scaleStateListener, starting at Small. It picks the
     * scale button's sound and the report flag, and feeds the scale-guide check.
     */
    private var curScaleState = ScaleState.Small
    /**
     * The default instance is replaced in onCreate from the bundle or the intent. The getters
     * below read through it, so they are only meaningful after that assignment.
     */
    private var openParam = EditPageOpenParam()

    /**
     * Inflated on first access. onCreate passes its root to setContentView, so every later view
     * lookup uses this same tree.
     */
    internal val binding by lazy {
        ColorActivityEditBinding.inflate(layoutInflater)
    }

    /**
     * Each getter reads openParam live, so it reflects whatever instance is currently assigned.
     */
    internal val themeId get() = openParam.themeId
    private val tab get() = openParam.tab
    internal val label get() = openParam.label
    internal val order get() = openParam.order
    internal val sort get() = openParam.sort
    internal val cover get() = openParam.cover
    internal val drawId get() = openParam.drawId
    val stickerChanged get() = openParam.stickerChanged //标记贴纸页是否被编辑过
    internal val themeAssets get() = openParam.themeAssets

    //是否从贴纸页进入的
    private fun isFromSticker() = openParam.pageFrom == "贴纸页"

    /**
     * Registers bus listeners tied to this activity, and onDestroy removes them all with
     * unregisterAll. This is called at the end of onCreate, after the surface listeners are in
     * place.
     */
    private fun initListener() {
        //收到重复涂同一颜色事件，判断是否展示可放大引导
        KidsRxBus.registerMain<Any>(this, KidsEvent.DRAW_SAME_COLOR) {
            // A repeated same-colour stroke shows the scale guide only if it was never shown and
            // the next scale level is not Small.
            if (getScanShowScaleGuide()) {
                showScaleGuide()
            }
        }
        // Test-mode-only hook that forces a guide by number: 1 fill colour, 2 brightness, 3
        // effect, 8 undo bubble, 9 scale. Any other value does nothing.
        if (KidsAppUtil.isAppTestMode()) {
            KidsRxBus.registerMain<Int>(
                this,
                KidsEvent.SHOW_GUIDE_DEBUG
            ) {
                lifecycleScope.launch {
                    // The wait runs inside a lifecycleScope coroutine, so it is cancelled if the
                    // activity is destroyed before it ends.
                    delay(500)
                    when (it) {
                        1 -> {
                            showFillColorGuide()
                        }

                        2 -> {
                            showBrightnessGuide()
                        }

                        3 -> {
                            showEffectGuide()
                        }

                        8 -> {
                            // The bubble animation suspends for about five and a half seconds, so
                            // it runs in its own child coroutine.
                            lifecycleScope.launch {
                                animateShowRevokePopTips()
                            }
                        }

                        9 -> {
                            showScaleGuide()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the session's paint time and operation count, passing the two zero arguments as they
     * are, then resets the timer. The back button and onBackPressed run it directly,
     * showCompletePopup receives it, and onStop posts it with a delay.
     */
    private val paintDrawExitEvent = Runnable {
        //关闭涂色页后再发送上一次涂色事件
        PaintSharjahPoint.paintDrawExit(
            themeId,
            PaintDrawTimeHelper.paintUseTime,
            0,
            0,
            binding.glSurfaceView.onceOptionCount
        )
        // The reset means a later run of this runnable starts from a fresh timer instead of
        // reporting the same time again.
        PaintDrawTimeHelper.reset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before any content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Saved state takes precedence, so a recreated activity keeps the parameters that
        // onSaveInstanceState wrote instead of rereading the intent.
        openParam = if (savedInstanceState != null) {
            EditPageOpenParam.parseBundle(savedInstanceState)
        } else {
            EditPageOpenParam.parseIntent(intent)
        }
        KidsUIUtil.adaptFoldRecreate(this, savedInstanceState)
        setContentView(binding.root)
        // Needs the themeId and drawId that were just parsed, so it must stay after the openParam
        // assignment.
        PaintDrawTimeHelper.attachActivity(this, themeId, drawId)
        HomeBgmManager.getMainHomeBgmManager()?.bindLifecycle(lifecycle)
        binding.ivBack.setOnClickListener {
            SoundManager.getInstance().playClick()
            // Reports the session before finishing, because this path does not go through
            // onBackPressed.
            paintDrawExitEvent.run()
            finish()
        }
        //涂色缩放按钮
        binding.ivScale.setOnClickListener {
            // The sound depends on the level after the current one: if that is Small it plays
            // ScaleIn, otherwise ScaleOut. The report flag is true whenever the current state is
            // not Small. The surface performs the actual change and reports it back through
            // scaleStateListener.
            val nextLevel = ScaleState.getNextScaleLevel(curScaleState)
            if (nextLevel == ScaleState.Small) {
                SoundManager.getInstance().play(SoundType.ClickScaleIn)
            } else {
                SoundManager.getInstance().play(SoundType.ClickScaleOut)
            }
            AioClickPoint.reportBigBtnClick(curScaleState != ScaleState.Small, themeId)
            binding.glSurfaceView.onTouchScaleButton()
        }
        //根据画布缩放状态切换缩放按钮图标
        binding.glSurfaceView.scaleStateListener = { scaleState ->
            curScaleState = scaleState
            if (ScaleState.getNextScaleLevel(scaleState) == ScaleState.Small) {
                // Uses the same next-level test as the click handler, so the icon shows what the
                // next press will do.
                binding.ivScale.setImageResource(R.drawable.color_ic_btn_scale_small)
            } else {
                binding.ivScale.setImageResource(R.drawable.color_ic_btn_scale_big)
            }
        }
        // Runs before any content is loaded. It may insert the tap animation view at index 1 of
        // contentLayout and install the canvas click handler.
        checkAndSetClickAnim()
        //涂色后动态刷新是否能前进和后退
        binding.glSurfaceView.setColorListener { drawColorStack ->
            val canRevoke = drawColorStack.drawStackIsEmpty.not()//撤回栈是否有内容：没有：不可用
            val canForward = drawColorStack.popBackStackIsEmpty.not()//前进栈是否有内容：没有：不可用
            // Clear and save appear only while the undo stack has entries. Undo and redo stay
            // visible if either stack has content, but each button is enabled by its own stack.
            // Example: after undoing every step, the undo stack is empty and the redo stack is
            // not, so clear and save hide, undo shows disabled and redo shows enabled.
            val showClear = canRevoke
            binding.ivClear.setVisible(showClear)
            binding.ivSave.setVisible(showClear)
            binding.ivgRevoke.setVisible(canRevoke || canForward)
            binding.ivForward.setVisible(canRevoke || canForward)
            //根据栈内容设置按钮是否可用
            binding.ivgRevoke.isEnabled = canRevoke
            binding.ivForward.isEnabled = canForward
        }

        binding.ivSave.setOnClickListener {
            // The 800 ms debounce keeps a double tap from starting two save flows.
            if (ClickUtils.isFastDoubleClick(it, 800)) return@setOnClickListener
            lifecycleScope.launch(globalCoroutineExceptionHandler) {
                // The progress is reset before the view is shown, so every save starts its bar
                // from the beginning.
                binding.loadingView.resetProgress()
                binding.loadingView.setVisible(true)
                PaintSharjahPoint.paintComplete(
                    themeId,
                    PaintDrawTimeHelper.paintUseTime,
                    binding.glSurfaceView.onceOptionCount
                )
                // With the sticker page switched off, completion stays on this page and the
                // loading view hides when the popup's callback runs. Otherwise the sticker editor
                // opens and this activity finishes.
                if (ConfigSwitchHelper.closeStickerPage()) {
                    // 给一个到90的进度
                    binding.loadingView.progressToLoad(90)
                    binding.glSurfaceView.showCompletePopup(this@ColorEditActivity, paintDrawExitEvent) {
                        binding.loadingView.setVisible(false)
                    }
                    // 短暂延迟后加载完成
                    delay(200)
                    binding.loadingView.progressToEnd()
                } else {
                    // The finish() override also releases the shared PAG view and pauses silent
                    // downloads.
                    binding.glSurfaceView.openEditStickerPage(this@ColorEditActivity)
                    finish()
                }
            }
        }
        //涂色撤回按钮
        binding.ivgRevoke.setOnClickListener { handleRevoke() }
        //涂色前进按钮
        binding.ivForward.setOnClickListener { handleForward() }
        //涂色清除按钮
        binding.ivClear.setOnClickListener { handleClear() }
        //涂色随机填色按钮
        binding.ivRandomFill.setOnClickListener {
            SoundManager.getInstance().play(SoundType.ClickRandom)
            AioClickPoint.reportPageBtnClick("随机颜色", themeId)
            //随机填色留痕
            binding.glSurfaceView.onRandomPicker()
            //如果没展示过填色撤回引导
            if (!SpKeyColor.isGuidePaintRevokeShowed) {
                SpKeyColor.isGuidePaintRevokeShowed = true
                lifecycleScope.launch {
                    animateShowRevokePopTips()
                }
            }

        }
        //面板纹理切换交互
        binding.layoutPalette.onTextureChangeListener = (object : OnTextureChangeListener {
            override fun onTextureChange(texture: Texture) {
                binding.glSurfaceView.onSelected(texture)
            }
        })

        //面板背景音选择
        binding.ivBgmPlayer.setOnClickListener {
            // Same 800 ms debounce as the save button, which prevents stacked popups.
            if (ClickUtils.isFastDoubleClick(it, 800)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            SelectBgmPopup(this).show()
            // 涂色页背景音按钮点击
            AioClickPoint.reportDrawBgmClick(EditBgmHelper.getCurrentBgmEnum().id)
        }

        // Loading is asynchronous. The palette and the surface are filled only in the success
        // callback.
        loadThemeData()
        // Collects while the lifecycle is at least created. A true value restarts the save-button
        // animation with a new helper bound to lifecycleScope, and false stops it.
        lifecycleScope.launchWhenCreated {
            binding.glSurfaceView.getNextFlow().collect {
                if (it) {
                    // Cancels first so the previous helper's animation does not keep running next
                    // to the new one.
                    this@ColorEditActivity.drawCompleteTopAnimatorHelper?.cancel()
                    this@ColorEditActivity.drawCompleteTopAnimatorHelper = DrawCompleteTopAnimatorHelper(binding.ivSave,lifecycleScope)
                    this@ColorEditActivity.drawCompleteTopAnimatorHelper?.start()
                }else{
                    this@ColorEditActivity.drawCompleteTopAnimatorHelper?.cancel()
                }
            }
        }


        initListener()
    }

    private fun loadThemeData() {
        binding.loadingView.load(openParam, object : ThemeLoadingView.CallBack {
            override fun onLoadingSuccess(loadingView: ThemeLoadingView?) {
                // The callback can arrive after the user has left, so it returns instead of
                // touching views of a finishing activity.
                if (isFinishing || isDestroyed) return
                // On low-end devices the Glide memory cache is cleared before the theme content
                // loads.
                if (UIUtil.isLowDevice()) {
                    KidsGlideImageLoader.clearMemory(this@ColorEditActivity)
                }
                lifecycleScope.launchWhenCreated {
                    try {
                        // If the palette or the surface load throws, the catch block finishes the
                        // page and reports the failure result.
                        val spColor = PaletteManager.instance.getPaletteBeanList()
                        this@ColorEditActivity.binding.layoutPalette.setPaletteList(spColor)
                        this@ColorEditActivity.binding.glSurfaceView.load(themeId, drawId, themeAssets)
                        // Adds the theme to the opened list only once. The list's size gates the
                        // effect guide, and a new list is assigned back so the property setter
                        // receives it.
                        if (SpKeyColor.openThemeList.contains(themeId).not()) {
                            SpKeyColor.openThemeList = ArrayList(SpKeyColor.openThemeList + themeId)
                        }
                        loadingView?.progressToEnd()
                        // 切换到请求出来的参数数据，加载动画
                        this@ColorEditActivity.binding.glSurfaceView.enterScale()
                        this@ColorEditActivity.binding.contentLayout.setVisible(true)
                        // The start result is reported only when the open parameters carried a
                        // non-empty sort.
                        if (TextUtils.isEmpty(sort).not()) {
                            AioClickPoint.reportItemClickResult("正常启动", themeId)
                            MainSharjahPoint.clickPaintResult(
                                sort,
                                cover,
                                "正常启动",
                                themeId,
                                label,
                                order
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                        AioClickPoint.reportItemClickResult("其他", themeId)
                        MainSharjahPoint.clickPaintResult(
                            sort,
                            cover,
                            "其他",
                            themeId,
                            label,
                            order
                        )
                    }
                    //判断是否显示填色引导
                    try {
                        // Priority order: the fill-colour guide first; if it is not eligible,
                        // brightness, then effect. Only when none applies can the developer config
                        // show a palette guide view, so at most one of these branches runs per
                        // load.
                        if (getCanShowColorGuide()) {
                            showFillColorGuide()
                        } else {
                            //判断是否显示明亮度引导
                            if (getCanShowBrightnessGuide()) {
                                showBrightnessGuide()
                            }
                            //判断是否显示效果引导
                            else if (getCanShowEffectGuide()) {
                                showEffectGuide()
                            } else {
                                //加载面板时直接展示对应的设计引导
                                val mTabIndex =
                                    ConfigInitHelper.getInstance().getDevelopConfigBean()
                                        .getColorEditTabIndex()
                                val mColorPosition =
                                    ConfigInitHelper.getInstance().getDevelopConfigBean()
                                        .getColorEditColorPosition()
                                // Runs only when both values are non-negative and they are not
                                // both zero. For example (0,2) runs, while (0,0) and (-1,3) skip.
                                if (!(mTabIndex == 0 && mColorPosition == 0) && !(mTabIndex < 0 || mColorPosition < 0)) {
                                    binding.layoutPalette.getGuideView(
                                        mTabIndex,
                                        mColorPosition,
                                        null
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Guide errors are only logged, so a failed guide never closes the page
                        // the way a load error does.
                        KidsLogUtil.printStackTrace(e)
                    }
                    //在子线程中初始化静默下载的主题列表
                    KidsThreadUtil.exeSubLoop {
                        ThemeSilentDownHelper.initSilentDownThemeList(themeId)
                    }
                }
                //获取主题的icon
                try {
                    // Runs right away in the callback, outside the coroutine. A theme with no item
                    // returns silently. When Glide delivers the icon it is stored globally, and
                    // cleared or failed loads are ignored.
                    val themeItem = ThemeDataHelper.getThemeItem(themeId) ?: return
                    Glide.with(binding.loadingView).load(themeItem.picUrl)
                        .into(object : CustomTarget<Drawable>() {

                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?,
                            ) {
                                AppGlobal.setThemeIconBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLoadingFail() {
                // A failed load closes the page without any guides or reports.
                finish()
            }

        })
    }

    /**
     * 检查并设置点击表情动画
     */
    private fun checkAndSetClickAnim() {
        // The tap animation is used only when the developer config enables it and PAG is
        // supported. It reuses the shared guide page view, and returns early if there is none.
        if (ConfigInitHelper.getInstance().getDevelopConfigBean().isClickAnimEnable() && KidsGlideImageLoader.isSupportPag()) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A fixed square size in auto-layout units, multiplied by the unit size to get pixels.
            layoutParams.width = (158 * AutoLayout.getUnitSize()).toInt()
            layoutParams.height = (158 * AutoLayout.getUnitSize()).toInt()

            // 放到容器里
            val guideView = KidsPagViewHelper.getGuidePageView() ?: return

            // Below Android 7.0 the content layout is shown here. Otherwise it becomes visible
            // only after loading succeeds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                // 7.0 以下提前显示内容布局
                binding.contentLayout.visibility = View.VISIBLE
            }
            // A View can have only one parent, so it is detached from any earlier parent before
            // addView.
            guideView.removeSelf()
            guideView.addObserver(this)

            // Index 1 puts it in front of the first child and behind the later ones in drawing
            // order.
            binding.contentLayout.addView(guideView, 1, layoutParams)

            // 设置画布点击
            binding.glSurfaceView.onClickListener = { x, y ->
                // 有弹窗的情况下，不执行动画
                if (!(guidePopup != null && guidePopup!!.isShowing)) {
                    // Centres the animation on the tap by subtracting half the view's size.
                    // Example: a tap at (300,500) on a 158-pixel view gives translations of
                    // (221,421). Each tap rewinds to frame 0 and replays.
                    guideView.pause()
                    guideView.translationX = x - guideView.width / 2f
                    guideView.translationY = y - guideView.height / 2f
                    guideView.setCurrentFrame(0)
                    guideView.play()
                }
            }

        }
    }

    /**
     * 是否可显示明亮度引导
     */
    internal fun getCanShowBrightnessGuide(): Boolean {
        // Logs every input so the decision below can be traced.
        KidsLogUtil.d(KidsLogTag.DrawColor, "明亮度引导：填色展示过=%s, 使用过=%s, 展示过=%s, 配置=%s",
            SpKeyColor.fillColorGuideIsShow,
            SpKeyColor.useBrightness,
            SpKeyColor.brightnessGuideIsShow,
            ConfigInitHelper.getInstance().guideSwitchConfig.brightnessEnable()
        )
        // Never shown when the page was opened from the sticker page.
        if (isFromSticker()) {
            return false
        }
        // Requires the switch to be on, the fill guide already shown, brightness never used and
        // this guide never shown.
        return ConfigInitHelper.getInstance().guideSwitchConfig.brightnessEnable() //开关
                && SpKeyColor.fillColorGuideIsShow
                && !SpKeyColor.useBrightness
                && !SpKeyColor.brightnessGuideIsShow
    }

    /**
     * 是否可显示填色引导
     */
    internal fun getCanShowColorGuide(): Boolean {
        KidsLogUtil.d(KidsLogTag.DrawColor, "填色引导：使用过=%s, 配置=%s",
            SpKeyColor.fillColorGuideIsShow,
            ConfigInitHelper.getInstance().guideSwitchConfig.fillColorEnable()
        )
        // Only needs the switch to be on and the fill guide not yet shown. It is checked first at
        // load.
        return ConfigInitHelper.getInstance().guideSwitchConfig.fillColorEnable() //开关
                && !SpKeyColor.fillColorGuideIsShow
    }

    /**
     * 是否可显示效果引导
     * * 条件：填色引导展示过，且打开过多个主题
     */
    internal fun getCanShowEffectGuide(): Boolean {
        KidsLogUtil.d(KidsLogTag.DrawColor, "效果引导：填色展示过=%s, 使用过=%s, 打开主题数=%s, 展示过=%s, 配置=%s",
            SpKeyColor.fillColorGuideIsShow,
            SpKeyColor.useOtherEffect,
            SpKeyColor.openThemeList.size,
            SpKeyColor.effectGuideIsShow,
            ConfigInitHelper.getInstance().getGuideSwitchConfig().effectEnable());
        if (isFromSticker()) {
            return false
        }

        // Also requires more than one opened theme. For example, on the very first theme the list
        // size is 1, so this returns false even when every flag allows it.
        return ConfigInitHelper.getInstance().getGuideSwitchConfig().effectEnable() //开关
                && SpKeyColor.fillColorGuideIsShow
                && !SpKeyColor.useOtherEffect
                && SpKeyColor.openThemeList.size > 1
                && !SpKeyColor.effectGuideIsShow
    }

    /**
     * 是否可显示缩放引导
     */
    private fun getScanShowScaleGuide(): Boolean {
        // True only when the guide was never shown and the next scale level is not Small.
        val nextScaleState = ScaleState.getNextScaleLevel(curScaleState)
        KidsLogUtil.d(KidsLogTag.DrawColor,"缩放引导：展示过=%s, 当前缩放=%s, 下次缩放=%s",SpKeyColor.isScaleGuideIsShowed,curScaleState,nextScaleState)
        return !SpKeyColor.isScaleGuideIsShowed &&
                nextScaleState != ScaleState.Small
    }


    /**
     * 动态展示填色引导
     */
    private fun showFillColorGuide() {
        // Without PAG the guide is marked as shown without being displayed, which unlocks the
        // brightness and effect guides that require this flag.
        if (!KidsGlideImageLoader.enablePagView) {
            SpKeyColor.fillColorGuideIsShow = true
        } else {
            // Here the flag is set inside the callback, so it is recorded only once the popup has
            // actually been shown.
            binding.layoutPalette.getGuideView(0, 1) {
                GuidePopup(this,
                    it, binding.glSurfaceView, binding.ivgRevoke).show()
                SpKeyColor.fillColorGuideIsShow = true
            }
        }
    }

    /**
     * 动态展示效果引导
     */
    private suspend fun showEffectGuide() {
        // The same fixed index is used to find the guide view and to select the effect when the
        // popup's action runs.
        val index = 3
        val it = binding.layoutPalette.getEffectGuideView(index)
        // The flags are set before the null check, so a missing view still marks the guide as
        // shown and the effect as used.
        SpKeyColor.effectGuideIsShow = true
        SpKeyColor.useOtherEffect = true
        it?.let {
            EffectGuidePopup(this, it) {
                binding.layoutPalette.selectEffectWithIndex(index)
            }.show()
        }
    }

    /**
     * 展示明亮度引导
     */
    private suspend fun showBrightnessGuide() {
        val it = binding.layoutPalette.getBrightnessGuideView()
        // Same pattern as the effect guide: the flags are set even when no guide view is returned.
        SpKeyColor.brightnessGuideIsShow = true
        SpKeyColor.useBrightness = true
        it?.let {
            BrightnessGuidePopup(this, it).show()
        }
    }

    /**
     * 展示缩放引导
     */
    private fun showScaleGuide() {
        // The popup's action triggers the same scale step as pressing the scale button.
        SpKeyColor.isScaleGuideIsShowed = true
        ScaleGuidePopup(this, binding.ivScale) {
            binding.glSurfaceView.onTouchScaleButton()
        }.show()
    }

    /**
     * 展示填色撤回引导
     */
    internal suspend fun animateShowRevokePopTips() {
        // The bubble offset is applied once after the next layout. The listener removes itself so
        // it does not run on every layout pass.
        binding.tvMsgBubble.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                binding.tvMsgBubble.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.tvMsgBubble.setOffsetRight(270f.getPx())
            }
        })
        // Fades in over 500 ms, and the view is made visible at the start so the alpha change can
        // be seen.
        val animatorIn = ObjectAnimator.ofFloat(binding.tvMsgBubble, "alpha", 0f, 1f)
        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                binding.tvMsgBubble.setVisible(true)
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        animatorIn.setDuration(500).start()
        //显示气泡5秒
        delay(5000)
        val animatorOut = ObjectAnimator.ofFloat(binding.tvMsgBubble, "alpha", 1f, 0f)
        animatorOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                binding.tvMsgBubble.setVisible(false)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        animatorOut.setDuration(500).start()
    }

    /**
     * 处理撤回逻辑
     */
    private fun handleRevoke() {
        SoundManager.getInstance().play(SoundType.ClickRevoke)
        AioClickPoint.reportPageBtnClick("撤回", themeId)
        // The button states refresh through setColorListener once the surface updates its stacks.
        binding.glSurfaceView.onRevoke()
    }

    /**
     * 处理前进逻辑
     */
    private fun handleForward() {
        // Reuses the random-fill sound.
        SoundManager.getInstance().play(SoundType.ClickRandom)
        AioClickPoint.reportPageBtnClick("前进", themeId)
        binding.glSurfaceView.onForward()
    }

    /**
     * 处理清除逻辑
     */
    private fun handleClear() {
        // A sound plays when the popup opens and again on confirm. The surface is cleared only
        // after confirmation.
        SoundManager.getInstance().play(SoundType.ClickDelete)
        PaintClearPopup(this)
            .apply {
                setDeleteListener {
                    SoundManager.getInstance().play(SoundType.ClickDelete)
                    AioClickPoint.reportPageBtnClick("清除", themeId)
                    binding.glSurfaceView.onClear()
                }
            }
            .show()
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        val ivBackParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Places the top bar below the notch inset plus a fixed margin in auto-layout units.
        ivBackParams.topMargin = top + (54 * AutoLayout.getUnitSize()).toInt()
        binding.topLayout.requestLayout()
    }

    override fun finish() {
        // After finishing, it releases the shared PAG view and pauses silent downloads on the
        // background loop. Both the save flow and the back button reach this.
        super.finish()
        //释放pag
        KidsPagViewHelper.getGuidePageView().removeSelf()
        KidsThreadUtil.exeSubLoop {
            // 在子线程中暂停初始化的静默下载任务
            ThemeSilentDownHelper.pauseSilentDownThemeList()
        }
    }

    override fun onBackPressed() {
        // super may finish the activity through the default back handling, and then the session is
        // reported.
        super.onBackPressed()
        paintDrawExitEvent.run()
        KidsThreadUtil.exeSubLoop {
            // 在子线程中暂停初始化的静默下载任务
            ThemeSilentDownHelper.pauseSilentDownThemeList()
        }
    }

    override fun onDestroy() {
        // Drops the bus listeners, the PAG view and any pending delayed report, so nothing fires
        // after the activity is destroyed.
        super.onDestroy()
        KidsRxBus.unregisterAll(this)
        KidsPagViewHelper.getGuidePageView().removeSelf()
        KidsThreadUtil.getSubHandler().removeCallbacks(paintDrawExitEvent)
    }

    override fun onStop() {
        super.onStop()
        //如果涂色页在5min已经退出了, 发送上次涂色的所有事件
        KidsThreadUtil.getSubHandler().postDelayed(paintDrawExitEvent, 300000)
    }

    override fun onStart() {
        super.onStart()
        // Returning to the page cancels the pending report, so the same session continues.
        KidsThreadUtil.getSubHandler().removeCallbacks(paintDrawExitEvent)
    }

    override fun onPause() {
        // Autosaves on every pause. If the drawing changed, the option count is reported and then
        // zeroed, so the next pause counts only new operations; an unchanged drawing still reports
        // its count when the page is finishing.
        binding.glSurfaceView.autoSave()
        if (binding.glSurfaceView.isChanged()) {
            KidsLogUtil.d(
                KidsLogTag.RELEASE_TAG,
                "画作退出时，填色操作次数 aiolosEvent=%s",
                binding.glSurfaceView.onceOptionCount
            )
            AioThemePoint.reportPageExitOptionCount(
                themeId,
                binding.glSurfaceView.onceOptionCount
            )
            binding.glSurfaceView.onceOptionCount = 0
        } else if (isFinishing) {
            AioThemePoint.reportPageExitOptionCount(
                themeId,
                binding.glSurfaceView.onceOptionCount
            )
        }
        super.onPause()
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the parameters into the bundle that onCreate reads back with parseBundle when the
        // activity is recreated.
        openParam.setupBundle(outState)
    }

}
