/*
 * Builds the startup splash screen: it picks one ad source, draws it, starts any timing, and then
 * sizes every child for the current orientation. setupViews drives the work and runs from the
 * constructor. It first tries the self-hosted media ad (an image, with optional audio, or a
 * video). Without one, it uses either a container from the controller or a cached network image,
 * falling back to the logo alone. Each route decides how the splash ends: by countdown, by audio
 * completion, or by video end or failure. Each of those ends reports back through the
 * StartUpController callback. pause, resume and start forward lifecycle calls to whichever of
 * countdown, audio player and video control exist. onDetachedFromWindow releases them.
 */
package com.jalnoren.plugin.startupview.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.color.app.C
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.gamecore.manager.ProcessController
import com.jalnoren.gamecore.manager.WorldNetImageManager
import com.jalnoren.managers.ThreadManager
import com.jalnoren.managers.WeMediaManager
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.core.CountdownTimer
import com.jalnoren.plugin.startupview.core.StartupReporter
import com.jalnoren.plugin.startupview.helper.AdClickHandler
import com.jalnoren.plugin.startupview.helper.AudioPlayer
import com.jalnoren.plugin.startupview.helper.StartUpController
import com.jalnoren.plugin.startupview.helper.StartupConfig
import com.jalnoren.plugin.startupview.util.BitmapScaler
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.ActivityManager
import com.jalnoren.utils.AppUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerView
import com.ralbetec.android.base.AppContextProvider
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener
import com.ralbetec.jalnoren.videoplayer.core.ExoPlayControl
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 开屏视图，管理广告区域、logo 和版权文字，并按屏幕方向做适配。
 */
class StartupView(context: Context, startupSystem: StartUpController, isFirstLoad: Boolean) : RelativeLayout(context) {

    /**
     * Layout returned by View.inflate with this view as parent; every findViewSafe lookup searches
     * it.
     */
    private val rootView: View
    private val tag = "PluginStartupView"
    private var logoView: ImageView? = null

    private var channelLogo: ImageView? = null

    private var adImage: ImageView? = null

    private var adTipView: ImageView? = null

    private var adContainer: ViewGroup? = null

    private var adFrame: RelativeLayout? = null

    // 是否为首次加载
    var firstLoad = true
    private var playerView: PlayerView? = null
    private var playControl: IPlayControl? = null
    /**
     * Present only when an image-only or logo-only route started the countdown; set back to null
     * when the countdown finishes or the view detaches.
     */
    private var countdown: CountdownTimer? = null
    /**
     * Created only when an image ad carries audio; when playback completes, the audio player
     * releases itself and sets this back to null.
     */
    private var audioPlayer: AudioPlayer? = null
    private var copyrightText: TextView? = null

    /**
     * Receives onDismissed, onCountdownFinished and createAdView calls; every call goes through ?.
     * so a null controller just skips them.
     */
    private var callback: StartUpController? = null

    // 标记是否使用第三方广告
    private var thirdPartAd: Boolean = false

    // 当前是否展示了自有媒体广告
    private var showingMediaAd: Boolean = false


    /**
     * Runs setupViews last, so firstLoad and callback are already set when the countdown and ad
     * routes read them.
     */
    init {
        rootView = View.inflate(context, R.layout.plugin_startupre_main_activity, this)
        firstLoad = isFirstLoad
        callback = startupSystem
        setupViews()
    }

    /**
     * 显示视频广告
     */
    private fun showVideoAd(adMediaBean: ADMediaBean) {
        // Shows the video's first frame as a full-screen still, scaled to the phone size, so the
        // screen is not blank while the player prepares.
        adImage = findViewSafe(R.id.iv_bg)
        if (adImage != null) {
            adImage!!.visibility = View.VISIBLE
            adImage!!.setOnClickListener(View.OnClickListener { AdClickHandler.handleClick("1", adMediaBean, true) })
            val videoImg = BitmapUtil.getBitmapFromPath(adMediaBean.videoFirstFrame)
            if (videoImg != null) {
                adImage!!.setImageBitmap(BitmapScaler.scale(videoImg, AppUtil.getDefault().getPhoneConf().width, AppUtil.getDefault().getPhoneConf().height))
            }
        }

        playerView = findViewSafe(R.id.player_view)
        if (playerView != null) {
            layoutVideo(playerView!!)
            playerView!!.setShutterBackgroundColor(Color.WHITE)
            // The callback ends the splash itself. Playback state 3 reveals the player and starts
            // it, state 4 dismisses only if playWhenReady is still true, and any failure dismisses
            // at once.
            val exo = ExoPlayControl(context, object : IVideoPlayCallback {
                override fun onConnectStateChanged() {
                }

                override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        3 -> {
                            playerView!!.visibility = View.VISIBLE
                            playControl?.playStart()
                        }
                        4 -> if (playWhenReady) {
                            callback?.onDismissed("")
                        }
                        else -> {}
                    }
                }

                override fun onPlayFailed(code: Int, e: VideoException?) {
                    callback?.onDismissed("")
                }

                override fun onLoadingChanged(loading: Boolean) {

                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                }
            })
            // The player is prepared but not started here; playStart runs on state 3, and the
            // public start method calls onStart.
            exo.initPlayer(playerView!!)
            exo.setResizeModeZoom(false)
            exo.playPrepare(adMediaBean.video)
            playControl = exo
        }
    }

    /**
     * 显示图片广告
     */
    private fun showLocalImageAd(adMediaBean: ADMediaBean): Boolean {
        // Returns whether the countdown should run. It returns false when an audio track plays,
        // because audio completion then dismisses the splash; otherwise it returns true.
        adImage = findViewSafe(R.id.iv_bg)
        if (adImage != null) {
            adImage!!.visibility = View.VISIBLE
            val localImage = adMediaBean.localImage
            if (!TextUtils.isEmpty(localImage)) {
                adImage = findViewSafe(R.id.iv_bg)
                adImage!!.visibility = View.VISIBLE
                //加载gif
                if (localImage!!.endsWith(".gif")) {
                    Glide.with(adImage!!).load(localImage).into(adImage!!)
                } else {
                    ImageLoaderManager.getInstance().loadImage(adImage, localImage)
                }
            }
        }
        adImage!!.setOnClickListener(View.OnClickListener { AdClickHandler.handleClick("1", adMediaBean, true) })
        if (!TextUtils.isEmpty(adMediaBean.audio)) {
            audioPlayer = AudioPlayer()
            audioPlayer!!.setListener(object : AudioPlayer.AudioPlayerListener {
                override fun onStart() {
                }

                override fun onComplete() {
                    callback?.onDismissed("")
                    audioPlayer?.release()
                    audioPlayer = null
                }
            })
            audioPlayer!!.play(adMediaBean.audio!!)
            return false
        }
        return true
    }

    /**
     * 横屏布局
     */
    private fun layoutLandscape(isVideoAd: Boolean) {
        // Reserves a 168-unit side content column only when the phone's left/right margin unit is
        // at least 84; otherwise the width is 0.
        val contentWidth = (if (AppUtil.getDefault().getPhoneConf().getMarginLRUnit() >= 84) 168 else 0).toFloat()
        val heightUnit = AppUtil.getDefault().getPhoneConf().heightUnit * 1.0f
        // Ad width scales with screen height; for heightUnit 1080 it is 900 × 1080 / 1920 =
        // 506.25.
        val playerWidth = 900 * heightUnit / 1920F
        //横屏
        if (!ProjectUtil.isInternationalApp() && !isVideoAd) {
            LayoutUtil.adapterView4RL(adFrame, heightUnit, playerWidth, 0f, contentWidth, 0f, 0f)
        } else {
            LayoutUtil.adapterView4RL(adFrame, AppUtil.getDefault().getPhoneConf().heightUnit.toFloat(), AppUtil.getDefault().getPhoneConf().widthUnit.toFloat(), 0f, contentWidth, 0f, 0f)
        }
        //中间logo的位置固定,所以做屏幕适配
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 825f, 335f)
        }
        val scale = (AppUtil.getDefault().getPhoneConf().heightUnit * 1.0f / 1920F)
        LayoutUtil.adapterTextSize(copyrightText, 42) //适配字体大小
        var logoWidth = 54 * scale
        // Width left over after the ad and content column. For example, 1920 − 506.25 − 168 =
        // 1245.75.
        val restWidth = AppUtil.getDefault().getPhoneConf().widthUnit - playerWidth - contentWidth
        if (isVideoAd) {
            LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, logoWidth)
        } else {
            if (restWidth < logoWidth) {
                LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, logoWidth)
            } else {
                LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, 0f)
                logoWidth = restWidth.toFloat()
            }
        }
        // Publishes the computed strip size in the global C.UI.SPLASH_COPY_RIGHT_HEIGHT, so other
        // code reading it sees the value from the last landscape layout.
        C.UI.SPLASH_COPY_RIGHT_HEIGHT = logoWidth
        LayoutUtil.adapterView4RL(copyrightText, 0f, logoWidth, 0f, 0f, 0f, 0f)//屏幕适配逻辑
        if (StartupConfig.instance.isChannelLogoEnabled()) {
            // 左上角渠道logo，尺寸需要动态使用scale
            var logoWidthValue = 180 * scale
            // 事先判断自适应场景
            var align: String
            // The channel logo's base size is 180 × scale. If it fits in the strip, the logo is
            // centred; otherwise it is left-aligned. At scale 0.5625, 101.25 fits any strip of at
            // least that width.
            if (logoWidthValue <= logoWidth) { //模式2:保持logo原始尺寸，距离顶部居中距离
                align = "CENTER"
            } else {        //模式1:logo超出标尺高度，则等比例逆向缩放，距离顶部位置确定
                align = "LEFT"
            }

            val channelBitmap = StartupConfig.instance.getChannelLogo(AppContextProvider.getContext(), align)
            if (channelBitmap != null) {
                channelLogo = findViewSafe<View>(R.id.iv_channel_logo) as ImageView
                channelLogo!!.setImageBitmap(channelBitmap)
                channelLogo!!.visibility = View.VISIBLE
            }
            // The channel logo may still be set from an earlier setupViews run even if no bitmap
            // came back this time.
            if (channelLogo != null) {    //先确定尺寸=应用缩放比例，再确定放置的位置
                var topBottomOffset = 0f
                if (logoWidthValue <= logoWidth) {//模式2:保持logo原始尺寸
                    // In the centred mode the logo grows to about 234 × scale, never past the
                    // strip. At scale 0.5625, 131.6 is used if the strip allows it.
                    logoWidthValue = (233.99998).toFloat() * scale
                    if (logoWidth < logoWidthValue) {//超出拉伸范围，不要动。
                        logoWidthValue = logoWidth
                    }
                }
                // Centres the logo inside the strip. A negative value means the logo is bigger
                // than the strip; the offset then drops to 0 and a fixed 100 inset is used
                // instead.
                topBottomOffset = (logoWidth - logoWidthValue) * 0.5f
                val contentLeftOffset: Float
                if (topBottomOffset < 0) {//模式1:logo超出标尺高度，则等比例逆向缩放
                    topBottomOffset = 0f
                    contentLeftOffset = 100f//距离规则值
                } else {
                    contentLeftOffset = 0f
                }
                // The logo box keeps a 1.56 ratio between its two computed sides.
                LayoutUtil.adapterView4RL(channelLogo, logoWidthValue * 1.56f, logoWidthValue, contentLeftOffset, 0f, 0f, topBottomOffset)
            }
        }
        // The forum logo appears only when the side content column exists. Its width depends on
        // language: 660 for zh, 298 otherwise.
        if (contentWidth > 0) {
            val bbsLogo = findViewSafe<View>(R.id.iv_bbs) as ImageView
            LayoutUtil.adapterView4RL(bbsLogo, if (UIUtil.getLanguage() == "zh") 660f else 298f, 80f, 64f, 44f, 0f, 0f)
            bbsLogo.visibility = View.VISIBLE
            bbsLogo.setImageResource(R.drawable.plugin_startupre_top_logo)
        }
    }

    /**
     * 布局适配
     */
    private fun layoutPortrait(useThirdPartAd: Boolean) {
        val width = AppUtil.getDefault().getPhoneConf().widthUnit
        val scale = (AppUtil.getDefault().getPhoneConf().heightUnit * 1.0f / 1920F)
        //竖屏
        var offset = -((1520 * scale - width) / 2F)
        if (useThirdPartAd) {
            offset = 0f
        }
        val frameHeight = 1800 * scale
        LayoutUtil.adapterView4RL(adFrame, 1520 * scale, frameHeight, offset, 0f, offset, 0f)
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 676f, 356f)
        }
        if (adTipView != null) {
            // Subtracting the negative offset pulls the ad tip back on screen. For example, 25 −
            // (−220) = 245.
            LayoutUtil.adapterView4RL(adTipView, 96f, 52f, 0f, 0f, 25 - offset, 25f)
        }
        val copyrightWidth = 120 * scale
        LayoutUtil.adapterTextSize(copyrightText, 36)
        LayoutUtil.adapterView4RL(copyrightText, width.toFloat(), copyrightWidth)
        if (StartupConfig.instance.isChannelLogoEnabled()) {//左上角
            val channelBitmap = StartupConfig.instance.getChannelLogo(AppContextProvider.getContext(), "LEFT")
            if (channelBitmap != null) {
                channelLogo = findViewSafe<View>(R.id.iv_channel_logo) as ImageView
                channelLogo!!.setImageBitmap(channelBitmap)
                channelLogo!!.visibility = View.VISIBLE
            }
            if (channelLogo != null) {
                val offv = AppUtil.getDefault().getPhoneConf().heightUnit - frameHeight
                val channelLogoHeight = if (offv < copyrightWidth) copyrightWidth else offv
                LayoutUtil.adapterView4RL(channelLogo, 412f, 264f, 27f, 0f, 0f, channelLogoHeight)//屏幕适配逻辑
            }
        }
    }

    /**
     * Generic lookup in the inflated layout. Callers pick T, and the result is not checked for
     * null.
     */
    private fun <T : View> findViewSafe(id: Int): T {
        return rootView.findViewById(id)
    }

    private fun showLogo() {
        logoView = findViewSafe<View>(R.id.iv_logo) as ImageView
        logoView!!.setImageResource(R.drawable.plugin_startupre_logo)
        logoView!!.visibility = View.VISIBLE
    }

    /**
     * Fits a 9:16 player. For width 1080, the video height is 1920. On a 2340-tall screen it is
     * centred vertically with a 210 offset. On a shorter screen, the width becomes height × 0.5625
     * and the player is centred horizontally.
     */
    private fun layoutVideo(playerView: PlayerView) {
        val height = AppUtil.getDefault().getPhoneConf().heightUnit.toFloat()
        var width = AppUtil.getDefault().getPhoneConf().widthUnit.toFloat()
        val videoHeight = width / 0.5625f
        if (videoHeight < height) {//纯粹的比例缩放
            val offset = (height - videoHeight) * 0.5f
            LayoutUtil.adapterView4RL(playerView, videoHeight, width.toFloat(), offset, 0f, 0f, 0f)
        } else {//超过标尺高度时按高度缩放，水平居中
            width = (height * 0.5625f)
            val offset = (AppUtil.getDefault().getPhoneConf().widthUnit - width) * 0.5f
            LayoutUtil.adapterView4RL(playerView, height.toFloat(), width, 0f, offset, 0f, 0f)
        }
    }

    /**
     * Only the objects the chosen ad route created are non-null, so each one is paused
     * independently.
     */
    fun pause() {
        if (countdown != null) {
            countdown!!.pause()
        }
        if (audioPlayer != null) {
            audioPlayer!!.pause()
        }
        if (playControl != null) {
            playControl!!.onPause()
        }
    }

    fun resume() {
        if (countdown != null) {
            // Resumes the countdown by calling start() on the same CountdownTimer; a finished
            // countdown has been set to null and is skipped.
            countdown!!.start()
        }
        if (audioPlayer != null) {
            audioPlayer!!.resume()
        }
        if (playControl != null) {
            playControl!!.onResume()
        }
    }

    /**
     * Only affects video ads; the other routes have no playControl.
     */
    fun start() {
        if (playControl != null) {
            playControl!!.onStart()
        }
    }

    /**
     * Empties and drops the ad frame, cancels the countdown and releases audio and the video
     * player. After this, pause and resume only touch the playControl that remains.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (adFrame != null) {
            adFrame!!.removeAllViews()
        }
        adFrame = null
        countdown?.cancel()
        countdown = null
        audioPlayer?.release()
        audioPlayer = null
        playControl?.releasePlayer()

    }

    /**
     * Called from init and again by dismissAdView. Each run re-reads media data and recomputes
     * thirdPartAd and showingMediaAd, then redoes the orientation layout.
     */
    private fun setupViews() {
        adFrame = findViewSafe<RelativeLayout>(R.id.iv_ad_frame)
        adTipView = findViewById(R.id.iv_ad_tip)
        val countdownTextView = findViewSafe<TextView>(R.id.tv_copyright)
        val config = StartupConfig.instance
        countdownTextView.text = config.copyrightText
        if (ProjectUtil.isInternationalApp()) {
            countdownTextView.visibility = GONE
        }
        copyrightText = countdownTextView
        copyrightText?.setOnClickListener(NoOpClickListener)
        val adMedia = WeMediaManager.get().getData("1")
        var needCountdown = true
        // 视频广告在横屏布局中单独处理
        var isVideoAd = false
        thirdPartAd = false
        // Media data takes priority; controller-supplied ads are considered only when it is
        // absent.
        showingMediaAd = adMedia != null
        if (adMedia == null) {
            thirdPartAd = shouldUseThirdPartAd()
        }
        if (adMedia != null) {

            // AdClickHandler is prepared with the media before any click listener on the ad image
            // can fire.
            AdClickHandler.prepare(adMedia)

            //曝光统计
            ThreadManager.getInstance().run(Runnable {
                WeMediaManager.get().updateShowNum("1", adMedia)
                //请求下一个广告数据
                WeMediaManager.get().handleData("1")
            })

            //显示AD标识
            if (BusinessAdUtil.isHaveToShowMark(adMedia.showMark)) {
                adTipView?.visibility = VISIBLE
            }
            // A local image wins over video when both are set. A media entry with neither shows
            // only the logo and keeps the countdown.
            if (!TextUtils.isEmpty(adMedia.localImage)) {
                needCountdown = showLocalImageAd(adMedia)
            } else if (!TextUtils.isEmpty(adMedia.video)) {
                showVideoAd(adMedia)
                needCountdown = false
                isVideoAd = true
            }
            showLogo()
        } else {
            // Controller-supplied ads skip the countdown entirely; the controller's view is placed
            // in the ad frame under the logo.
            if (thirdPartAd) {
                showLogo()
                adContainer = callback?.createAdView()
                adFrame!!.addView(adContainer)
            } else {
                // Fallback route: report, then show the cached network image if a path exists,
                // else only the logo.
                StartupReporter.reporter.report()
                val imagePath = WorldNetImageManager.getInstance().getImagePath(1)
                val imageId = WorldNetImageManager.getInstance().getImageID(1)
                if (!TextUtils.isEmpty(imagePath)) {
                    adImage = findViewSafe<View>(R.id.iv_bg) as ImageView
                    adImage!!.visibility = View.VISIBLE
                    ImageLoaderManager.getInstance().loadImage(adImage, imagePath, null, object : ImageLoaderListener {
                        override fun onSuccess() {
                            if (!TextUtils.isEmpty(imageId)) {
                            }
                        }

                        override fun onError() {

                        }
                    })
                } else {
                    showLogo()
                }
            }
        }
        //启动倒计时
        if (!thirdPartAd && (needCountdown)) {
            startCountdown()
        }
        if (AppUtil.getDefault().isScreenVertical()) {
            layoutPortrait(thirdPartAd)
        } else {
            layoutLandscape(isVideoAd)
        }
    }

    private fun startCountdown() {
        //如果没有预加载开屏，则提前开始开屏预加载
        if (!AdManagerPao.isOpenScreenReady()) {
            AdManagerPao.preloadOpenScreen()
        }
        countdown = CountdownTimer(object : CountdownTimer.CountdownListener {
            override fun onTick() {
                // Checked on every tick of a later (not first) load. If no media ad is shown and
                // the config now enables third-party ads, the countdown is cancelled. The view is
                // then rebuilt so the controller's ad takes over.
                if (!firstLoad && !showingMediaAd && !isThirdPartAd() && shouldUseThirdPartAd()) {
                    countdown?.cancel()
                    dismissAdView()
                }
            }

            override fun onFinish() {
                // Only the first load advances the process controller; every load clears the
                // countdown and notifies the callback.
                if (firstLoad) {
                    val ac = ActivityManager.getDefault().getCurAct()
                    ProcessController.continueProcess(2, ac)
                }
                countdown = null
                callback?.onCountdownFinished()
            }
        })
        countdown?.start()
    }

    /**
     * 判断是否使用第三方广告。
     */
    private fun shouldUseThirdPartAd(): Boolean {
        return StartupConfig.instance.isThirdPartAdEnabled
    }

    /**
     * 取消计时。
     */
    fun cancelCountdown() {
        countdown?.cancel()
    }

    /**
     * 移除第三方广告视图，并重新初始化开屏视图。
     */
    fun dismissAdView() {
        // Rebuilding is posted to the UI thread through UIUtil.postTaskSafely. It drops the
        // current container first so that setupViews can add a fresh one.
        UIUtil.postTaskSafely {
            if (adContainer != null) {
                adFrame?.removeView(adContainer)
            }
            setupViews()
        }
    }

    /**
     * Only overrides the flag; the next setupViews run recomputes it.
     */
    fun setThirdPartAd(thirdPartAd: Boolean) {
        this.thirdPartAd = thirdPartAd
    }

    fun isThirdPartAd(): Boolean {
        return thirdPartAd
    }
}
