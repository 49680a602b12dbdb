/*
 * Declares the color module's shared-preference keys, each constant carrying a value class, a key
 * string and a default value, all stored under the file name from SpKeyColorKt.requireSpName().
 * Every constant wraps these settings in a SpKeyBean and answers the ISpKey calls from it, except
 * the file name, which is read again on each call. The companion exposes twelve of the keys as
 * static properties. Each is backed by a private Any property delegated to a Property object built
 * over a Loader for the same constant, and the public property casts that Any to Boolean or
 * ArrayList on every read.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.SpKeyBean

/**
 * 涂色 SP 管理，文件名见 [SpKeyColorKt.requireSpName]
 */
enum class SpKeyColor(clazz: Class<*>, key: String, defaultValue: Any?) : ISpKey {
    CacheUploadImageUrl(String::class.java, "CacheUploadImageUrl_", ""),
    CanvasDrawDetail(Any::class.java, "CanvasDrawDetail_", SpKeyColorKt.getEMPTY_CANVAS_RECORD_BEAN()),
    /**
     * Boolean, Long and Integer keys name the boxed java.lang classes, because Kotlin's
     * Boolean::class.java would be the primitive class, while the defaults are passed as boxed
     * Any? values.
     */
    CommunityLickState(java.lang.Boolean::class.java, "CommunityLickState_", false),
    /**
     * Collection keys declare Any as their class; the default list or map instance is created
     * once, when this constant is initialized, and handed to SpKeyBean.
     */
    LocalMessageCacheData(Any::class.java, "LocalMessageCacheData", ArrayList<Any>()),
    MessageMaxUpdateTime(java.lang.Long::class.java, "MessageMaxUpdateTime", 0L),
    MessageTotalCount(java.lang.Integer::class.java, "MessageTotalCount", 0),
    OldCreationCache(java.lang.Boolean::class.java, "OldCreationCache", true),
    PaintTime(java.lang.Long::class.java, "PaintTime_", 0L),
    PushNotifyThemeIds(Any::class.java, "PushNotifyThemeIds", ArrayList<String>()),
    SelectBgm(String::class.java, "SelectBgm", ""),
    ThemePublishDrawId(java.lang.Boolean::class.java, "ThemePublishDrawId_", false),
    ThemeRecordMap(Any::class.java, "ThemeRecordMap", HashMap<String, Any>()),
    FillColorGuideIsShow(java.lang.Boolean::class.java, "FillColorGuideIsShow", false),
    UseBrightness(java.lang.Boolean::class.java, "UseBrightness", false),
    BrightnessGuideIsShow(java.lang.Boolean::class.java, "BrightnessGuideIsShow", false),
    UseOtherEffect(java.lang.Boolean::class.java, "UseOtherEffect", false),
    OpenThemeList(Any::class.java, "OpenThemeList", ArrayList<String>()),
    EffectGuideIsShow(java.lang.Boolean::class.java, "EffectGuideIsShow", false),
    ScaleGuideIsShowed(java.lang.Boolean::class.java, "ScaleGuideIsShowed", false),
    GuidePaintRevokeShowed(java.lang.Boolean::class.java, "GuidePaintRevokeShowed", false),
    ShareCreationPopupShowed(java.lang.Boolean::class.java, "ShareCreationPopupShowed", false),
    StickerGuideIsShow(java.lang.Boolean::class.java, "StickerGuideIsShow", false),
    GuideMyPaintsShowed(java.lang.Boolean::class.java, "GuideMyPaintsShowed", false),
    CommunityEntryShow(java.lang.Boolean::class.java, "CommunityEntryShow", false),
    ;

    /**
     * The unchecked cast only fits SpKeyBean's generic parameter and checks nothing at runtime. It
     * runs for each constant as the enum class initializes, so an exception from requireSpName()
     * here fails the initialization of the whole enum.
     */
    @Suppress("UNCHECKED_CAST")
    private val spKeyBean = SpKeyBean(clazz as Class<Any?>, SpKeyColorKt.requireSpName(), key, defaultValue)

    override fun getFileName(): String = SpKeyColorKt.requireSpName()

    override fun getKey(): String = spKeyBean.getKey()

    override fun getDefaultValue(): Any? = spKeyBean.getDefaultValue()

    companion object {
        // Backing properties typed Any: the value is read and written only through the delegate,
        // and the typed public properties below do the casting.
        private var fillColorGuide: Any by FillColorGuideIsShowProperty(FillColorGuideIsShowLoader(FillColorGuideIsShow), FillColorGuideIsShow)
        private var useBrightnessValue: Any by UseBrightnessProperty(UseBrightnessLoader(UseBrightness), UseBrightness)
        private var brightnessGuide: Any by BrightnessGuideIsShowProperty(BrightnessGuideIsShowLoader(BrightnessGuideIsShow), BrightnessGuideIsShow)
        private var useOtherEffectValue: Any by UseOtherEffectProperty(UseOtherEffectLoader(UseOtherEffect), UseOtherEffect)
        private var openThemes: Any by OpenThemeListProperty(OpenThemeListLoader(OpenThemeList), OpenThemeList)
        private var effectGuide: Any by EffectGuideIsShowProperty(EffectGuideIsShowLoader(EffectGuideIsShow), EffectGuideIsShow)
        private var scaleGuide: Any by ScaleGuideIsShowedProperty(ScaleGuideIsShowedLoader(ScaleGuideIsShowed), ScaleGuideIsShowed)
        private var paintRevokeGuide: Any by GuidePaintRevokeShowedProperty(GuidePaintRevokeShowedLoader(GuidePaintRevokeShowed), GuidePaintRevokeShowed)
        private var sharePopup: Any by ShareCreationPopupShowedProperty(ShareCreationPopupShowedLoader(ShareCreationPopupShowed), ShareCreationPopupShowed)
        private var stickerGuide: Any by StickerGuideIsShowProperty(StickerGuideIsShowLoader(StickerGuideIsShow), StickerGuideIsShow)
        private var myPaintsGuide: Any by GuideMyPaintsShowedProperty(GuideMyPaintsShowedLoader(GuideMyPaintsShowed), GuideMyPaintsShowed)
        private var communityEntry: Any by CommunityEntryShowProperty(CommunityEntryShowLoader(CommunityEntryShow), CommunityEntryShow)

        // Reads cast the delegate's value to Boolean, so a stored value of another type, or null,
        // throws; writes box the Boolean into the delegate.
        @JvmStatic
        var fillColorGuideIsShow: Boolean
            get() = fillColorGuide as Boolean
            set(value) { fillColorGuide = value }

        @JvmStatic
        var useBrightness: Boolean
            get() = useBrightnessValue as Boolean
            set(value) { useBrightnessValue = value }

        @JvmStatic
        var brightnessGuideIsShow: Boolean
            get() = brightnessGuide as Boolean
            set(value) { brightnessGuide = value }

        @JvmStatic
        var useOtherEffect: Boolean
            get() = useOtherEffectValue as Boolean
            set(value) { useOtherEffectValue = value }

        // The element type is not checked by this cast, so a list holding non-String values only
        // fails where an element is used as a String.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        var openThemeList: ArrayList<String>
            get() = openThemes as ArrayList<String>
            set(value) { openThemes = value }

        @JvmStatic
        var effectGuideIsShow: Boolean
            get() = effectGuide as Boolean
            set(value) { effectGuide = value }

        // Because the name starts with "is", Java callers see isScaleGuideIsShowed() and
        // setScaleGuideIsShowed(boolean).
        @JvmStatic
        var isScaleGuideIsShowed: Boolean
            get() = scaleGuide as Boolean
            set(value) { scaleGuide = value }

        @JvmStatic
        var isGuidePaintRevokeShowed: Boolean
            get() = paintRevokeGuide as Boolean
            set(value) { paintRevokeGuide = value }

        @JvmStatic
        var shareCreationPopupShowed: Boolean
            get() = sharePopup as Boolean
            set(value) { sharePopup = value }

        @JvmStatic
        var stickerGuideIsShow: Boolean
            get() = stickerGuide as Boolean
            set(value) { stickerGuide = value }

        @JvmStatic
        var isGuideMyPaintsShowed: Boolean
            get() = myPaintsGuide as Boolean
            set(value) { myPaintsGuide = value }

        @JvmStatic
        var communityEntryShow: Boolean
            get() = communityEntry as Boolean
            set(value) { communityEntry = value }
    }
}
