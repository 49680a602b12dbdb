/*
 * Converts server and stored data into items the screens can show. A page response becomes
 * classify items through convertClassifyList, which calls handleDataBean for each area's themes;
 * that step filters themes, rewrites image URLs for narrow screens and attaches local preview
 * paths from DrawRecordManager. The community and creation converters copy bean fields, scale the
 * cover to the main list item width, and read the per-creation like flag from KidsSpUtil. The
 * sticker helpers build sticker classify items and pad custom stickers up to six slots.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.text.TextUtils
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.jalnoren.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeStyleFieldDataBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.IStickerClassify
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerClassifyBean
import com.jalnoren.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.jalnoren.ralbetec.jalnoren.color.data.item.StickerItem
import com.jalnoren.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.jalnoren.ralbetec.jalnoren.color.manager.DefaultPageManager
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.ralbetec.android.engine.bean.AreaDataBean
import com.ralbetec.android.engine.bean.DataBean
import java.io.File

/**
 * 数据转换相关
 *
 * 不同来源的数据，转换为界面可显示的数据
 */
object DataConvertHelper {

    /**
     * Theme IDs dropped by handleDataBean only when the default page is used, the language is "ar"
     * and the domain is not in debug mode.
     */
    private val arLanguageHiddenSet = mutableSetOf("21", "22", "24", "29", "30", "31")

    @JvmStatic
    fun convertClassifyList(pageServerBean: ColorPageDataResp): ColorThemeClassifyList {
        val classifyList = ColorThemeClassifyList()
        // Areas are added in response order, and an area with no style fieldData is skipped
        // entirely.
        pageServerBean.areaData.forEach { areaData ->
            val classify = ColorThemeClassifyItem()
            val styleFieldDataBean = areaData.style?.fieldData ?: return@forEach
            classify.areaID = areaData.areaID
            classify.title = styleFieldDataBean.title
            classify.defaultIcon = styleFieldDataBean.defaultIcon
            classify.selectIcon = styleFieldDataBean.selectIcon
            classify.defaultWebpIcon = styleFieldDataBean.defaultWebpIcon
            classify.categoryId = styleFieldDataBean.categoryID
            // Themes for this area come from handleDataBean, so its filters and URL changes apply
            // to every classify.
            classify.themeBeanList = handleDataBean(areaData)
            classifyList.add(classify)
        }
        return classifyList
    }

    private fun handleDataBean(areaDataBean: AreaDataBean<ColorThemeFieldDataBean, ColorThemeStyleFieldDataBean>): java.util.ArrayList<ColorThemeItem> {
        // Capacity is the raw data count, but entries can be skipped, so the result may be
        // shorter.
        val themeList = java.util.ArrayList<ColorThemeItem>(areaDataBean.data.size)
        areaDataBean.data.forEach { dataBean: DataBean<ColorThemeFieldDataBean> ->
            val fieldDataBean = dataBean.fieldData ?: return@forEach
            val themeItem = ColorThemeItem()
            themeItem.themeId = dataBean.id
            themeItem.title = dataBean.title
            var picUrl = dataBean.picUrl
            // 当使用默认App包时，阿语隐藏部分页面
            if (DefaultPageManager.instance.isUseDefaultPage) {
                // The language check runs only for each theme when the default page is in use.
                if (TextUtils.equals("ar", UIUtil.getLanguage(false))
                    && !KidsAppUtil.isDomainDebug()
                ) {
                    // 隐藏阿语内置包的特定页面
                    if (arLanguageHiddenSet.contains(themeItem.themeId)) {
                        return@forEach
                    }
                }
            }
            // ============== 如果手机屏幕宽度过小，大图追加处理 ==============
            val screenWidth = KidsUIUtil.getScreenWidth()
            // Only screens at most 800 wide get the resize suffix, and only for URLs starting with
            // "http"; local paths are left alone.
            if (screenWidth <= 800) {
                if (picUrl.startsWith("http")) {
                    var process = ConfigInitHelper.getInstance().developConfigBean.bigImageProcess
                    // An empty configured process falls back to the built-in resize parameter.
                    if (TextUtils.isEmpty(process)) {
                        process = "x-bce-process=image/resize,m_mfit,w_350"
                    }
                    val question = if (picUrl.indexOf("?") > 0) "&" else "?"
                    picUrl = picUrl + question + process
                }
            }
            // ====================================
            themeItem.picUrl = picUrl
            themeItem.publicDate = dataBean.publicDate
            themeItem.version = fieldDataBean.themeVersion
            themeItem.fileUrlData = fieldDataBean.fileUrlData
            themeItem.coverDynamicUrl = fieldDataBean.coverDynamicUrl
            themeItem.markTag = dataBean.markTag
            // 存在绘画预览记录时，才加载本地图片
            val themeRecordBean =
                DrawRecordManager.instance.getDrawRecord(themeItem.themeId)
            // Local preview and photo frame paths are set only when a draw record with a last
            // preview exists; otherwise they keep the item's defaults.
            themeRecordBean?.getLastPreviewRecord()?.let { previewRecord ->
                themeItem.localPicPath = previewRecord.getAvailablePreviewPathWithFile()
                themeItem.photoFramePath = previewRecord.getPhotoFramePathWithFile()
            }

            themeList.add(themeItem)
        }
        return themeList
    }

    /**
     * 转换为页面显示需要的贴纸分类实体
     */
    fun convertStickerClassifyItem(
        classify: IStickerClassify,
    ): StickerClassifyItem? {
        // Only sticker and photo frame classifies are mapped; any other IStickerClassify yields
        // null, which callers must handle.
        return when (classify) {
            is StickerClassifyBean -> StickerClassifyItem(
                classify.name,
                classify.stickers.map { StickerItem(it) }
            )
            is PhotoFrameClassifyBean -> StickerClassifyItem(
                classify.name,
                classify.frames.map { StickerItem(it) }
            )
            else -> null
        }
    }

    /**
     * 自定义贴纸只支持6张，用空位占位以方便显示
     */
    fun createStickerHolder(count: Int): List<StickerClassifyItem> {
        // With 6 or more stickers nothing is padded; for example a count of 4 gives 2 holder
        // items.
        if (count >= 6) return emptyList()
        // 获取空缺位数
        val leftCount = 6 - count
        // 占位次数按实际空缺数
        return ArrayList<StickerClassifyItem>(leftCount).apply {
            repeat(leftCount) {
                // Holders have an empty name, no stickers and isHolder set so the view can draw
                // empty slots.
                add(StickerClassifyItem("", emptyList(), isHolder = true))
            }
        }
    }

    fun CommunityPublishPaintBean.toCommunityItem(): ColorCommunityItem {
        return ColorCommunityItem().also { item ->
            item.creationId = id
            item.themeId = paintID.toString()
            item.categoryId = categoryID
            item.themeUrl = coverUrl
            item.sourceThemeUrl = sourceCoverUrl
            item.userNickname = nickName
            item.userAvatar = AvatarDataEnum.getAvatarData(headerID)
            // The image is scaled to the list item width while keeping the cover aspect ratio:
            // width 300, cover 600 by 900 gives t of 0.5 and height 450.
            val targetSize = MainThemeListHelper.getMainItemWidth()
            // A zero cover size falls back to the target size, which avoids dividing by zero and
            // yields a square item.
            val rawWidth = coverWidth.ifZeroElse(targetSize)
            val rawHeight = coverHeight.ifZeroElse(targetSize)
            val t = (targetSize * 1F / rawWidth)
            item.imageWidth = targetSize
            item.imageHeight = (rawHeight * t).toInt()
            item.isLike = KidsSpUtil.get(SpKeyColor.CommunityLickState, id) as Boolean
            item.likeCount = likeNum
            item.score = score
            item.createTime = createTime
        }
    }

    /**
     * Null drawId and localImage are stored as empty strings; remainTime defaults to -1 and
     * isCloudDrawing is always false here.
     */
    fun CommunityPublishPaintBean.toCreationEntity(
        drawId: String?,
        localImage: String?,
        remainTime: Long = -1,
    ): PublishedCreationEntity {
        return PublishedCreationEntity(
            creationId = id,
            categoryId = categoryID,
            themeId = paintID.toString(),
            drawId = drawId ?: "",
            localImage = localImage ?: "",
            remoteImage = coverUrl,
            imageWidth = coverWidth,
            imageHeight = coverHeight,
            likeNum = likeNum,
            createTime = createTime,
            remainTime = remainTime,
            isCloudDrawing = false,
        )
    }

    fun PublishedCreationEntity.toCreationItem(): MyPublishedCreationItem {
        // The local file is preferred when it is on disk, otherwise the remote URL is shown.
        val image = if (File(localImage).exists()) localImage else remoteImage
        // Same scaling as toCommunityItem, with zero sizes replaced by the target width.
        val targetSize = MainThemeListHelper.getMainItemWidth()
        val rawWidth = imageWidth.ifZeroElse(targetSize)
        val rawHeight = imageHeight.ifZeroElse(targetSize)
        val t = (targetSize * 1F / rawWidth)
        val isLick = KidsSpUtil.get(SpKeyColor.CommunityLickState, creationId) as Boolean
        return MyPublishedCreationItem(
            creationId,
            categoryId,
            themeId,
            drawId,
            image,
            targetSize,
            (rawHeight * t).toInt(),
            likeNum,
            createTime,
            remainTime,
            isLick,
        )
    }

    /**
     * Unlike toCreationItem, drawId is always empty here and the fallback image is the bean's
     * coverUrl.
     */
    fun CommunityPublishPaintBean.toMyPublishedCreationItem(localImage: String?): MyPublishedCreationItem {
        val localPath = localImage ?: ""
        val image = if (File(localPath).exists()) localPath else coverUrl
        val targetSize = MainThemeListHelper.getMainItemWidth()
        val rawWidth = coverWidth.ifZeroElse(targetSize)
        val rawHeight = coverHeight.ifZeroElse(targetSize)
        val t = (targetSize * 1F / rawWidth)
        val isLick = KidsSpUtil.get(SpKeyColor.CommunityLickState, id) as Boolean
        return MyPublishedCreationItem(
            creationId = id,
            categoryId = categoryID,
            themeId = paintID.toString(),
            drawId = "",
            creationPath = image,
            itemWidth = targetSize,
            itemHeight = (rawHeight * t).toInt(),
            likeNum = likeNum,
            createTime = createTime,
            remainTime = remainTime,
            isLike = isLick
        )
    }

    /**
     * Theme and category come from the caller, and the cover size is copied as is without scaling
     * to the list width.
     */
    fun CommunityDetailResp.toCommunityItem(themeId: String, categoryId: Int): ColorCommunityItem {
        return ColorCommunityItem().also { item ->
            item.categoryId = categoryId
            item.themeId = themeId
            item.creationId = id
            item.userNickname = nickName
            item.userAvatar = AvatarDataEnum.getAvatarData(headerID)
            item.themeUrl = coverUrl
            item.imageWidth = coverWidth
            item.imageHeight = coverHeight
            item.likeCount = likeNum
        }
    }

    /**
     * Returns v when the receiver is 0, otherwise the receiver; used to keep zero sizes out of the
     * ratio.
     */
    private fun Int.ifZeroElse(v: Int): Int {
        return if (this == 0) {
            v
        } else {
            this
        }
    }
}
