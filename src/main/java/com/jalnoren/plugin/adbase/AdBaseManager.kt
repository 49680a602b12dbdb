/*
 * Sets up the ad strategy SDK once per process and keeps the placement configuration it returns.
 * init passes a chain of gates (already done, the game-process switch, UMP consent, the low-memory
 * flag), builds an AdConfig with click, web view, parent-check and device callbacks, hands it to
 * JalnoRenAdStrategy.init and then calls requestAdConfig. requestAdConfig fills adMap from the
 * local cache and, where allowed, from a fresh request whose success also sets hasRequestSuccess
 * and schedules interstitial preloading. isAdCanLoad and getBPlacementConfig read adMap, so they
 * only answer true or non-null after init has run and a configuration has arrived. The
 * AdInitEnable preference written by the main process carries its consent decision to the game
 * process and to isAdCanLoad.
 */
package com.jalnoren.plugin.adbase

import android.app.Application
import android.content.Context
import android.content.Intent
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.helper.BBHelper
import com.jalnoren.plugin.adbase.core.AppActivateManager
import com.jalnoren.plugin.adbase.h5.InAppH5Activity
import com.jalnoren.plugin.adbase.h5.InAppH5Param
import com.jalnoren.plugin.adbase.utils.AdBaseUtil
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.ad.AdBasePao
import com.jalnoren.service.api.develop.DevelopAirTestPao
import com.jalnoren.service.api.verify.UmpPao
import com.jalnoren.service.api.verify.VerifyPao
import com.jalnoren.utils.AppUtil
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.KidsMetaDataManager
import com.jalnoren.color.utils.KidsUIManager
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.jalnoren.utils.sp.KidsSpUtil
import com.jalnoren.utils.sp.key.SpKey
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.ad.core.AdConfig
import com.ralbetec.jalnoren.ad.core.AdConfig.DeepLinkBean
import com.ralbetec.jalnoren.ad.core.AdConfig.DeviceCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IApiClickCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IDeepLinkBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IDialogCallBack
import com.ralbetec.jalnoren.ad.core.AdConfig.IToAppletCallBack
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.ExtraConfig
import com.ralbetec.jalnoren.ad.core.OwnCallbackInfo
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.strategy.api.BAdConfigsListener
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy
import com.ralbetec.jalnoren.network.util.ProjectHelper
import java.lang.ref.WeakReference

object AdBaseManager {

    /**
     * Set to true only after every gate passes, so a rejected init can be retried by a later call.
     */
    private var hasInit: Boolean = false
    /**
     * Never reset once true; the Wi-Fi listener in init uses it to stop retrying.
     */
    internal var hasRequestSuccess: Boolean = false//本次启动，是否请求成功

    /**
     * Placement configs keyed by placement code, replaced wholesale by each listener callback; any
     * failure callback sets it to null, so a fresh-request failure that arrives after the cache
     * loaded also drops the cached map.
     */
    internal var adMap: Map<Int, BPlacementConfig>? = null

    private const val DEVICE_ID_OAID = "oaid"

    /**
     * Held weakly so this singleton does not keep the SDK's callback alive; a null callback leaves
     * the previous reference in place.
     */
    internal var deepLinkCallbackRef: WeakReference<IDeepLinkBack>? = null

    /**
     * from only labels the log lines; it does not change what init does.
     */
    fun init(from: String) {
        if (hasInit) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "已经初始化，不重复初始化:${from}")
            return
        }

        // In the game process the stored flag decides, and it counts as allowed when it was never
        // written; only the main process writes it, false on a UMP refusal and true once init
        // proceeds.
        if (BBHelper.isGameProcess() && !(KidsSpUtil.get<Boolean>(SpKey.AdInitEnable) ?: true)) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "广告不允许初始化:${from}")
            return
        }
        // The consent check runs in every process; the main process records a refusal so other
        // processes and isAdCanLoad follow it without checking again.
        if (!UmpPao.canRequestAd()) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "UMP不允许初始化:${from}")
            if (BBHelper.isMainProcess()) {
                KidsSpUtil.set(SpKey.AdInitEnable, false)
            }
            return
        }

        // On a phone flagged as low memory, init stops here with hasInit still false and logs at
        // release level.
        if (ConfigInitHelper.isConfigLowMemPhoneFromSp()) {
            KidsLogUtil.releaseLogI("KIS_AD_LOG no initAd " + BBHelper.getProcessName())
            return
        }

        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "初始化:${from}")

        if (BBHelper.isMainProcess()) {
            KidsSpUtil.set(SpKey.AdInitEnable, true)
        }

        hasInit = true

        val adConfig = AdConfig()
        // Reads the stored "oaid" string with an empty default, the same key that DEVICE_ID_OAID
        // names for getOaid below.
        adConfig.oaidCallBack = AdConfig.IOaidCallBack {
            SpUtil.getInstance().get("oaid", "")
        }
        adConfig.apiClickCallBack = object : IApiClickCallBack {
            override fun getAdMediaBean(clkType: Int): AdMediaBean? {
                return null
            }

            override fun toAppBusiness(
                deepLinkInfo: DeepLinkBean?,
                callBack: IDeepLinkBack?
            ) {
                // Only the callback is kept; the deep-link info itself is not used here.
                if (callBack != null) {
                    deepLinkCallbackRef = WeakReference(callBack)
                }
            }

            override fun toApplet(info: OwnCallbackInfo?, callBack: IToAppletCallBack?) {
                KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "toApplet")
            }

            override fun toWebView(adInfo: OwnCallbackInfo?) {
                // With no info, no page is opened.
                if (adInfo == null) return
                KidsLogUtil.d(
                    KidsLogTag.KIS_AD_LOG,
                    "toWebView %s url = %s, isShowTitle = %s",
                    adInfo.title,
                    adInfo.url,
                    adInfo.isShowTitle
                )
                // A null title or url becomes an empty string before it is passed to the activity.
                val inAppH5Param = InAppH5Param(
                    adInfo.title ?: "",
                    adInfo.url ?: "",
                    adInfo.isLandscape,
                    adInfo.isShowTitle
                )
                val i = Intent(BBModuleManager.getContext(), InAppH5Activity::class.java)
                // The start uses the module context, which init casts to Application, and starting
                // an activity from a non-Activity context needs NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.putExtra("InAppH5Param_Key", inAppH5Param)
                BBModuleManager.getContext().startActivity(i)
            }

            override fun toCommonWebView(adInfo: OwnCallbackInfo?) {
                KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "toCommonWebView")
            }

            override fun showParentCheck(adId: Int, code: Int, back: IDialogCallBack?) {
                KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "showParentCheck")
                // Shows the verification with request code 8101; only requestCode 8101 with
                // resultCode 1 confirms, passing false, and every other result, such as resultCode
                // 0, cancels.
                VerifyPao.showVerify(1, 8101) { requestCode, resultCode, data ->
                    if (requestCode == 8101 && resultCode == 1) {
                        back?.onConfirm(false)
                    } else {
                        back?.onCancel()
                    }
                }
            }

            override fun hasAppMarket(): Boolean {
                return super.hasAppMarket()
            }

            override fun closeDownloadDialog(code: Int) {

            }

            override fun showDownloadDialog(code: Int) {

            }

        }
        // Returns empty identifiers and denies MAC, phone-state and OAID use, while getOaid still
        // returns the stored value.
        adConfig.deviceCallBack = object : DeviceCallBack() {
            override fun getImei(): String {
                return ""
            }

            override fun getImeis(): Array<String> {
                return arrayOf("", "")
            }

            override fun getAndroidId(): String {
                return ""
            }

            override fun getMacAddress(): String {
                return ""
            }

            override fun canUseMacAddress(): Boolean {
                return false
            }

            override fun getOaid(): String {
                return SpUtil.getInstance().get(DEVICE_ID_OAID, "")
            }

            override fun canUsePhoneState(): Boolean {
                return false
            }

            override fun canUseOaid(): Boolean {
                return false
            }
        }
        // Demo ids are considered only in debug builds, read from the "test" preferences and off
        // by default.
        val debug = AppUtil.getDefault().isDebug
        adConfig.isDebug = debug
        // Logcat output follows app test mode, independently of the debug flag.
        adConfig.isLogcat = KidsAppUtil.isAppTestMode()
        if (debug) {
            adConfig.isUseDemoIdForApp =
                BBModuleManager.getContext().getSharedPreferences("test", Context.MODE_PRIVATE)
                    .getBoolean("test_ad_enable_demoid", false)
        }

        // Device ids handed to the SDK; add further entries here to register more devices.
        val admobIdList = ArrayList<String>()
        // 支持批量添加多个设备id
        admobIdList.add("62EA82D08796D1E7E81921E83DF47DDE")
        adConfig.admobDeviceIdList = admobIdList
        adConfig.channel = ProjectHelper.getChCode();
        // Personalised data is disabled and the overseas flag is set for every build.
        adConfig.isDisablePersonalData = true
        // The product id comes from the app's metadata under this key.
        adConfig.productId = KidsMetaDataManager.getDefault().getInt("and_aiolos_google_productid")
        adConfig.isOverseasProducts = true
        // The cast requires the module context to be the Application; any other context type
        // throws here.
        JalnoRenAdStrategy.init(BBModuleManager.getContext() as Application, adConfig)

        // A global SDK setting applied after init, before configs are requested.
        ExtraConfig.Interstitial.disableInterstitialMargin = true

        // Config loading starts as part of init, so cached placements become available as early as
        // possible.
        requestAdConfig()

        // Main process only: every NET_WIFI event with true retries while no fresh request has
        // succeeded and adMap is null or empty. For example, a cache load followed by a failed
        // fresh request leaves adMap null, so the next Wi-Fi connection requests again.
        if (BBHelper.isMainProcess()) {
            KidsRxBus.register<Boolean>(this, KidsEvent.NET_WIFI) { wifi ->
                if (wifi as Boolean) {
                    if (!hasRequestSuccess && (adMap == null || adMap!!.isEmpty())) {
                        //主进程请求失败，补充请求
                        KidsLogUtil.d(
                            KidsLogTag.KIS_AD_LOG,
                            "Wifi网络连接上，补充请求广告配置数据"
                        )
                        requestAdConfig()
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order and the first failure returns false: the preference gate, a config
     * for the code, the activation delay, then the automated-test check.
     */
    fun isAdCanLoad(code: Int): Boolean {
        if (!(KidsSpUtil.get<Boolean>(SpKey.AdInitEnable) ?: true)) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "广告不可初始化，不加载广告")
            return false
        }

        val bPlacementConfig = getBPlacementConfig(code)
        val adPositionLogTag = AdBaseUtil.getADPositionLogTag(code)
        if (bPlacementConfig == null) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "${adPositionLogTag}，后台无广告配置")
            return false
        }

        // The delay is in minutes and activeTime in milliseconds: with 5 minutes the limit is
        // 300000, so an activeTime of 120000 blocks loading and logs 2/5.
        if (bPlacementConfig.showAdAfteractivatedMinite > 0) {
            val activeTime = AppActivateManager.getAppActiveTime();
            if (activeTime < bPlacementConfig.showAdAfteractivatedMinite * 60 * 1000) {
                KidsLogUtil.d(
                    KidsLogTag.KIS_AD_LOG,
                    "${adPositionLogTag}，当前处于展示限制时间内 ${activeTime / 60 / 1000}/${bPlacementConfig.showAdAfteractivatedMinite}"
                )
                return false
            }
        }

        if (DevelopAirTestPao.isAirTest()) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "自动化测试...")
            return false
        }
        return true
    }

    /**
     * 是否允许展示
     */
    fun isAdCanShowTimesByDay(code: Int): Boolean {
        // Looks the code up in the SDK by its string form rather than in adMap; a missing config
        // means false, and any non-zero value allows showing.
        val bPlacementConfig = JalnoRenAdStrategy.getBPlacementConfig(code.toString())
        if (bPlacementConfig == null) {
            return false
        }
        return bPlacementConfig.canShowTimesByDay != 0
    }

    /**
     * Step one always loads the cached config; step two requests a fresh one only where the
     * process and account allow it.
     */
    fun requestAdConfig() {
        //1.读取本地缓存的广告配置
        JalnoRenAdStrategy.getLastAds(
            BBModuleManager.getContext(),
            object : BAdConfigsListener {
                override fun success(
                    bPlacementConfigMap: MutableMap<Int, BPlacementConfig>?,
                    adPlacementMap: MutableMap<Int, AdPlacement>?
                ) {
                    KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "【配置获取】获取本地广告配置成功")
                    // The cached map is used until a fresh result or a failure replaces it.
                    adMap = bPlacementConfigMap
                }

                override fun onFail(error: AdError?) {
                    KidsLogUtil.e(KidsLogTag.KIS_AD_LOG, "【配置获取】获取本地广告配置失败")
                    adMap = null
                }

                override fun onSpUpdated() {
                    super.onSpUpdated()
                }

            })

        //以下请求最新的配置
        if (BBHelper.isGameProcess()) return
        // The game process, in the line above, and VIP users in the main process keep only the
        // cached config and never start a fresh request.
        if (BBHelper.isMainProcess() && AccountPao.isVipForAD()) return

        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "【配置获取】开始请求广告配置 %s", Thread.currentThread().name)
        JalnoRenAdStrategy.getAds(BBModuleManager.getContext(), object : BAdConfigsListener {
            override fun success(
                bPlacementConfigMap: MutableMap<Int, BPlacementConfig>?,
                adPlacementMap: MutableMap<Int, AdPlacement>?
            ) {
                KidsLogUtil.d(
                    KidsLogTag.KIS_AD_LOG,
                    "【配置获取】请求广告配置成功 %s",
                    Thread.currentThread().name
                )
                // Marking success stops the Wi-Fi retry registered in init.
                adMap = bPlacementConfigMap
                hasRequestSuccess = true
                // Interstitial preloading is scheduled only in the main process, and only after a
                // fresh request succeeds.
                if (BBHelper.isMainProcess()) {
                    KidsLogUtil.d(
                        KidsLogTag.KIS_AD_LOG,
                        "【预加载】延迟预加载，配置 -> newUserPreloadTime = %s",
                        ConfigInitHelper.getInstance().newUserPreloadTime
                    )
                    // Within the new-user window the load task is scheduled with a condition that
                    // becomes true only once the window has ended.
                    if (AppActivateManager.isInNewUserPreloadTime()) {
                        KidsLogUtil.d(
                            KidsLogTag.KIS_AD_LOG,
                            "【预加载】延迟插屏预加载 -> 处于新用户时长内"
                        )
                        KidsUIManager.scheduleIdleTaskByCondition({
                            KidsLogUtil.d(
                                KidsLogTag.KIS_AD_LOG,
                                "【预加载】延迟插屏预加载 -> 加载"
                            )
                            // The scheduled task's only work is this call to isInterstitialLoaded.
                            AdBasePao.isInterstitialLoaded()
                        }, {
                            !AppActivateManager.isInNewUserPreloadTime()
                        })
                    } else {
                        KidsLogUtil.d(
                            KidsLogTag.KIS_AD_LOG,
                            "【预加载】延迟插屏预加载 -> 非新用户时长内，放闲时队列加载"
                        )
                        KidsUIManager.scheduleIdleTask {
                            KidsLogUtil.d(
                                KidsLogTag.KIS_AD_LOG,
                                "【预加载】延迟插屏预加载 -> 加载"
                            )
                            AdBasePao.isInterstitialLoaded()
                        }
                    }
                }
            }

            override fun onFail(adError: AdError) {
                KidsLogUtil.e(KidsLogTag.KIS_AD_LOG, "【配置获取】请求广告配置失败：%s", adError.printStackTrace())
                // Clears adMap even if the cache had filled it, which leaves the Wi-Fi retry free
                // to run.
                adMap = null
            }

            override fun onSpUpdated() {
                super.onSpUpdated()
            }

        })
    }

    /**
     * Null until a config has been loaded, after a failure, or when the code has no entry.
     */
    fun getBPlacementConfig(code: Int): BPlacementConfig? {
        return adMap?.get(code)
    }
}
