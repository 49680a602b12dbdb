/*
 * Shows one community creation and its likes. It parses the open parameters from the intent, sets
 * up the views and click handlers, then collects the creation detail flow from
 * MainCommunityRepository through CreationStateCollector. That collector calls initDataView,
 * loadCreationImage and checkGuidePopup in that order. Like state stays in step through
 * CommunityLikeEvent on KidsRxBus, and onDestroy drops every bus subscription. The ratio field is
 * written by loadCreationImage and read by the edit button. handleShare sends whatever bitmap the
 * image view holds at that moment. Small helper classes serve as the callbacks for the share popup
 * and for the view post.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.color.databinding.ColorActivityCreationBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.ralbetec.jalnoren.color.api.DomainRequestManager
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.jalnoren.ralbetec.jalnoren.color.manager.CreationManager
import com.jalnoren.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.creation.CreationSharePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.AvatarLayout
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.ShareImageUtil
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ColorCreationActivity : BaseInitActivity() {

    private val binding: ColorActivityCreationBinding by lazy { ColorActivityCreationBinding.inflate(layoutInflater) }

    /**
     * Replaced by the parsed intent value in onActivityCreated; the three getters below read
     * through it, so they always reflect the current parameters.
     */
    private var openParam = CreationOpenParam()

    private val categoryId get() = openParam.categoryId
    private val creationId get() = openParam.creationId
    private val themeId get() = openParam.themeId

    /**
     * Indexed by how many liked users are shown. initDataView takes entry index + 1 for the last
     * avatar filled, so two liked users give 91 and three give 135; entry 0 applies when nobody
     * liked it.
     */
    private val leadingMargins = arrayOf(0, 62, 91, 135)

    /**
     * Width over height of the loaded cover bitmap; stays 1f until loadCreationImage succeeds, so
     * an edit tap before that passes 1f.
     */
    private var ratio = 1f

    override fun useTaskHolder(): Boolean = true

    override fun getContentHolderView(): View = ColorLoadingView(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        HomeBgmManager.getMainHomeBgmManager()?.apply { bindLifecycle(this@ColorCreationActivity.lifecycle) }
        openParam = CreationOpenParam.CREATOR.parseIntent(intent)
        // An empty parameter set finishes the page before any view, flow collection or bus
        // subscription is set up.
        if (openParam.isEmpty()) {
            finish()
            return
        }
        initCommonView()
        // Collected in lifecycleScope, so it is cancelled with the activity; the collector handles
        // each state in turn and suspends while the image loads.
        lifecycleScope.launch {
            MainCommunityRepository
                .getCreateDetail(
                    creationId = creationId,
                    themeId = openParam.themeId,
                    categoryId = openParam.categoryId
                )
                .collect(CreationStateCollector(this@ColorCreationActivity))
        }
        // Only events for this creation id update the like button, which is the shown path by
        // which the button's like state and count change after a tap.
        KidsRxBus.registerMain(this, CommunityLikeEvent::class.java) {
            if (it.creationId == creationId) {
                binding.vRoundLike.setLike(it.isLike)
                binding.vRoundLike.setLikeCount(it.likeNum)
            }
        }
        // debug
        if (KidsAppUtil.isAppTestMode()) {
            // Test-mode hook: only the value 7 opens the share popup, and it does so without the
            // once-only check in checkGuidePopup.
            KidsRxBus.registerMain<Int>(this, KidsEvent.SHOW_GUIDE_DEBUG) {
                if (it == 7) {
                    CreationSharePopup(this, ShowGuideShareRef(this)).show()
                }
            }
        }
    }

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes both bus registrations made in onActivityCreated.
        KidsRxBus.unregisterAll(this)
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        val vNotch = binding.vNotch
        if (vNotch.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = vNotch.layoutParams as ViewGroup.MarginLayoutParams
            // The notch spacer takes the top inset as its height so content sits below the cutout;
            // skipped unless the params are margin params.
            params.height = top
            vNotch.layoutParams = params
        }
    }

    /**
     * 初始化通用视图
     *
     * 步骤：
     * 1. 设置布局文件
     * 2. 设置返回按钮点击事件
     * 3. 设置图片点击事件
     * 4. 设置昵称点击事件
     * 5. 设置编辑按钮点击事件
     * 6. 设置分享按钮点击事件
     */
    private fun initCommonView() {
        // binding is lazy, so the layout is inflated here on first access, only after the open
        // parameters passed their check.
        setContentView(binding.root)
        // 返回按钮
        binding.flPageBack.setOnClickListener {
            // Taps within 800 ms of the last one on this view are ignored.
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            finish()
        }
        // 图片
        binding.ivImage.setOnClickListener {
            // Image and nickname taps only report analytics; they open nothing.
            AioClickPoint.communityDetailClick("点击图片")
            MainSharjahPoint.communityDetailClick("点击图片", themeId, creationId, categoryId.toString())
        }
        // 名字
        binding.tvNickname.setOnClickListener {
            AioClickPoint.communityDetailClick("点击名字")
            MainSharjahPoint.communityDetailClick("点击名字", themeId, creationId, categoryId.toString())
        }
        // 编辑按钮
        binding.editButton.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            AioClickPoint.communityDetailClick("我也要画")
            MainSharjahPoint.communityDetailClick("我也要画", themeId, creationId, categoryId.toString())
            // Opens the theme editor with the cover's aspect ratio, which is still 1f if the image
            // has not loaded yet.
            MainThemeListHelper.openTheme(
                this,
                ratio,
                EditPageOpenParam.Builder()
                    .setThemeId(themeId)
                    .setCategoryId(categoryId)
                    .setPageFrom("作品详情")
                    .setTab("")
            )
        }
        // 分享
        binding.btnShare.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            AioClickPoint.communityDetailClick("分享")
            MainSharjahPoint.communityDetailClick("分享", themeId, creationId, categoryId.toString())
            handleShare()
        }
    }

    /**
     * Shares a web link to this creation, with the on-screen bitmap attached when there is one;
     * also reached from both popup callbacks.
     */
    fun handleShare() {
        val context = this
        lifecycleScope.launch(globalCoroutineExceptionHandler) {
            // Null when the image has not loaded yet or the drawable is not a BitmapDrawable; the
            // link is still shared in that case.
            val bitmap = (binding.ivImage.drawable as? BitmapDrawable)?.bitmap
            val domain = DomainRequestManager.getDomain()
            // Without a domain a network error toast is shown and nothing is shared.
            if (domain.isNullOrEmpty()) {
                KidsToastUtil.showToastShort(com.jalnoren.color.color.R.string.color_mvp_net_error)
                return@launch
            }

            // The creation id goes in as picId and the fetched domain as areaInfo on the H5 share
            // URL.
            val baseUrl = UrlUtil.getH5ShareUrl() + "?picId=${creationId}&areaInfo=$domain"
            ShareImageUtil.shareUrl(context, baseUrl, bitmap)
        }
    }


    /**
     * Fills the author header, like button and liked-user row from the detail response; the cover
     * image is loaded separately by loadCreationImage.
     */
    fun initDataView(resp: CommunityDetailResp) {
        KidsGlideImageLoader.get()
            .loadImage(
                binding.ivHead,
                AvatarDataEnum.getAvatarData(resp.headerID).assetPath
            )
        binding.tvNickname.text = resp.nickName

        // 读取喜欢状态
        val sp = KidsSpUtil.get(SpKeyColor.CommunityLickState, resp.id) as Boolean


        binding.vRoundLike.apply {
            // The click only sends the toggled value to the repository and reports it; the view is
            // not changed here.
            isSelected = sp; setLikeCount(resp.likeNum); setOnClickListener {
                if (ClickUtils.isFastDoubleClick(it, 500L)) {
                    return@setOnClickListener
                }
                val isLike = !binding.vRoundLike.isLike
                MainCommunityRepository.handleLikeAction(resp.id, isLike)
                MainSharjahPoint.communityPageAction(themeId, "点赞", resp.id)
                AioClickPoint.communityDetailClick("点赞")
                MainSharjahPoint.communityDetailClick(
                    "点赞",
                    themeId,
                    creationId,
                    categoryId.toString()
                )
            }
        }

        // 设置头像布局和文本
        val avatarLayouts = listOf(
            binding.avatarLayout1,
            binding.avatarLayout2,
            binding.avatarLayout3
        )
        val avatarImages = listOf(binding.ivHead1, binding.ivHead2, binding.ivHead3)


        var marginStart = 0
        val likeNames = arrayListOf<String>()
        // At most three avatars are filled; users past the third find no image view, so their
        // entries are skipped.
        resp.likeUsers.forEachIndexed { index, bean ->
            avatarLayouts.getOrNull(index)?.setVisible(true)
            avatarImages.getOrNull(index)?.let { ivHead ->
                marginStart = leadingMargins.getOrElse(index + 1) { 0 }
                val avatarData = AvatarDataEnum.getAvatarData(bean.headerID)
                likeNames.add(bean.nickName)
                KidsGlideImageLoader.get()
                    .loadImage(ivHead, avatarData.assetPath)
            }
        }
        binding.tvMessage.setAutoLineSpacing(0f, 1.3f)
        // The message line is hidden when no one has liked the creation.
        if (resp.likeUsers.isEmpty()) {
            binding.tvMessage.setVisible(false)
        } else {
            binding.tvMessage.setVisible(true)
        }
        // The text is built from likeUsers with likeNum as the count; its size comes from
        // marginStart, so it is 0 when the list is empty.
        binding.tvMessage.text = with(CommunityHelper) { resp.likeUsers.createSpannableText(
            textSize = marginStart.toAutoSize(),
            color = 0,
            count = resp.likeNum
        ) }
    }

    /**
     * Loads the cover, sizes the image view to the cover's aspect ratio, then removes the loading
     * holder and reports the result.
     */
    suspend fun loadCreationImage(coverUrl: String) {
        try {
            // Decodes on the IO dispatcher with a blocking submit().get(), using RGB_565 when the
            // image loader asks for it.
            val bitmap = withContext(Dispatchers.IO) {
                Glide.with(this@ColorCreationActivity)
                    .asBitmap()
                    .load(coverUrl)
                    .let { if (KidsGlideImageLoader.isLoadRGB_565()) it.format(DecodeFormat.PREFER_RGB_565) else it }
                    .submit()
                    .get()
            }
            // For example, an 800 x 400 cover gives ratio 2.
            ratio = bitmap.width * 1f / bitmap.height
            // 等待视图测量，确保宽高获取正确
            suspendCancellableCoroutine { continuation ->
                binding.ivImage.post(ResumeOnPostRunnable(continuation))
            }
            // 自适应宽高比例
            val width = binding.ivImage.width
            val height = binding.ivImage.height
            val viewRatio = width * 1f / height
            binding.ivImage.let { ivImage ->
                if (ivImage.layoutParams is ConstraintLayout.LayoutParams) {
                    val params = ivImage.layoutParams as ConstraintLayout.LayoutParams
                    // A view of 1000 x 1500 (viewRatio 0.667) with a 400 x 800 cover (ratio 0.5)
                    // takes this branch: height stays 1500 and width becomes 750.
                    if (viewRatio > 1 || ratio < viewRatio) {
                        // 纵向铺满 且 等比例计算宽度
                        params.width = (height * ratio).toInt()
                        params.height = height
                    } else {
                        // 横向铺满 且 等比例计算高度
                        params.width = width
                        // Same view with an 800 x 400 cover (ratio 2): 0.667 / 2 * 1500 gives 500,
                        // which is width / ratio; a square cover uses the width directly.
                        params.height = if (ratio != 1f) {
                            (viewRatio / ratio * height).toInt()
                        } else {
                            width
                        }
                    }
                    ivImage.layoutParams = params
                }
            }
            // 设置到 ImageView
            binding.ivImage.setImageBitmap(bitmap)
            // Success path: drop the loading holder and report a normal start.
            activityCreateInitHandler.removeHolderView()
            reportOpenPaint("正常启动")
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
            reportOpenPaint("图片错误")
            finish()
        }
    }

    /**
     * Reports the open result only when the page was opened from the main screen; any other source
     * sends nothing.
     */
    fun reportOpenPaint(result: String) {
        if (!openParam.isFromMain()) {
            return
        }
        MainSharjahPoint.clickPaintResult(
            ThemeDataHelper.getCategoryString(categoryId),
            "静态图",
            result,
            themeId,
            "",
            ""
        )
    }

    /**
     * Shows the share guide popup at most once, and only when CreationManager reports that this
     * creation exists.
     */
    suspend fun checkGuidePopup() {
        if (SpKeyColor.shareCreationPopupShowed) {
            return
        }
        val exists = CreationManager.checkCreationExists(creationId)
        if (!exists) {
            return
        }
        CreationSharePopup(this, ShareCallbackRef(this)).show()
        // The flag is set after show, so later calls return at the first check.
        SpKeyColor.shareCreationPopupShowed = true
    }
}
