/*
 * Loads native banner ads as a waterfall: configs in a queue are tried one at a time until one
 * fills, and a 10-second timer fails each request over to the next entry. loadAd() fills the
 * queue, sets the listeners and starts requestNext(). requestNext() and loadFail() call each
 * other, so every failure, timeout or blacklisted entry moves on until the queue runs out, which
 * ends with onAdLoadFail("out of range"). A filled ad stays pending until draw() builds its view
 * through the subclass's drawView() and makes it the current ad. Subclasses also supply the
 * position string passed to each request's data.
 */
package com.jalnoren.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.ad.NativeBannerBData
import com.jalnoren.ad.ThirdAdPresenter
import com.jalnoren.ad.UmUtil
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.managers.AnalyticsManager
import com.ralbetec.android.base.log.AppLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Description: banner B加载view
 */
abstract class BaseBannerBView @JvmOverloads constructor(private val mContext: Context,
                                                         private val mAttrs: AttributeSet? = null,
                                                         private val mDefStyleAttr: Int = 0) : RelativeLayout(mContext, mAttrs, mDefStyleAttr) {
    /**
     * 当前的广告
     */
    private var mCurNativeBannerBData: NativeBannerBData? = null
    /**
     * 正在加载中的广告
     */
    private var mTempNativeBannerBData: NativeBannerBData? = null
    /**
     * Queue of configs still to try. requestNext() takes entries from the front, and loadAd()
     * appends without clearing, so entries left from earlier calls stay ahead of new ones.
     */
    private var mAdConfigList = ArrayList<AdConfigItemBean>()
    /**
     * 统计上报用的页面名
     */
    var activityName: String = ""
    /**
     * Both listeners are assigned only in loadAd(), before the request chain starts. The private
     * request and failure paths read them.
     */
    lateinit var mNativeAdListener: NativeAdListener
    lateinit var mBannerCallback: IBannerCallback
    /**
     * Timeout subscription for the request in flight. It is disposed when a result arrives or a
     * new request starts, so only the latest request can time out.
     */
    private var mTimeOutTimer: Disposable? = null


    /**
     * 加载失败
     * @param errMsg 加载失败原因
     */
    private fun loadFail(errMsg: String) {
        // Only a pending ad is marked failed and reported. The waterfall advances even when
        // nothing is pending.
        if (mTempNativeBannerBData != null) {
            mTempNativeBannerBData!!.loadFail()
            AppLogger.eWithTag(TAG, " onAdLoadFail: " + mTempNativeBannerBData!!.tag + "_" + errMsg)
            //友盟加载失败的上传
            UmUtil.sendEvent4RequestFail(mTempNativeBannerBData!!.tag, errMsg)
            mBannerCallback.onError(mTempNativeBannerBData!!.tag, mTempNativeBannerBData!!.adConfigItemBean)
        }
        requestNext()
    }

    /**
     * 请求下一个广告
     */
    private fun requestNext() {
        // An empty queue ends the waterfall: the outer listener gets a single failure and no
        // further request is made.
        if (mAdConfigList.isEmpty()) {
            mNativeAdListener.onAdLoadFail("out of range")
        } else {
            // Entries are removed before use, so a queued entry is tried once and never retried.
            val configItemBean = mAdConfigList.removeAt(0)
            val nativeBannerData = NativeBannerBData(configItemBean, positionStr)
            //不在黑名单中才会请求
            if (!configItemBean.localIsInBlack) {
                //开始加载
                nativeBannerData.startLoad()
                mBannerCallback.onRequest(nativeBannerData.tag, configItemBean)
                AppLogger.eWithTag(TAG, " request: " + nativeBannerData.tag)
                //友盟请求事件上传
                UmUtil.sendEvent4Request(nativeBannerData.tag)
                /**
                 * 是否有结果了
                 */
                var hasResult = false
                // Drops the previous request's timer so its callback cannot fail this new request.
                if (mTimeOutTimer != null) {
                    mTimeOutTimer!!.dispose()
                }
                //超时 10s 切换到下一个广告
                mTimeOutTimer = Observable.timer(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.from(Executor { Handler(Looper.getMainLooper()).post(it) }))
                        .subscribe(object : Consumer<Long> {
                            @Throws(Exception::class)
                            override fun accept(aLong: Long?) {
                                // Setting the flag makes late callbacks for this request return
                                // early, because loadFail() has already moved the waterfall on.
                                hasResult = true
                                AnalyticsManager.sendBannerBFillingStateEvent("waterfall超时", nativeBannerData.tag)
                                loadFail("TimeOut")
                            }
                        }, object : Consumer<Throwable> {
                            @Throws(Exception::class)
                            override fun accept(throwable: Throwable?) {
                                hasResult = true
                                throwable!!.printStackTrace()
                                loadFail("TimeOut")
                            }
                        })
                // Set after the timer starts but before the request is made, so even a callback
                // that arrives during makeNativeAdRequest sees this request as the pending ad.
                mTempNativeBannerBData = nativeBannerData
                ThirdAdPresenter.makeNativeAdRequest(configItemBean, object : NativeAdListener {
                    override fun getAdView(): View? = mNativeAdListener.getAdView()

                    override fun onAdLoad(responseList: List<NativeAdResponse>) {
                        // Ignored once the timeout has fired, because the waterfall has already
                        // moved past this request.
                        if (hasResult) {
                            return
                        }
                        //请求成功 停止计时
                        if (mTimeOutTimer != null) {
                            mTimeOutTimer!!.dispose()
                        }
                        // An empty response list counts as no fill and continues the waterfall.
                        if (responseList.isEmpty()) {
                            loadFail("NoAd")
                        } else {
                            if (mTempNativeBannerBData != null) {
                                AnalyticsManager.sendBannerBFillingStateEvent("成功", nativeBannerData.tag)
                                AppLogger.eWithTag(TAG, " onAdLoad: " + nativeBannerData.tag)
                                // Only the first response is kept for drawing, but the whole list
                                // is still passed to the outer listener.
                                mTempNativeBannerBData!!.loadSuccess(responseList[0])
                            }
                            // Nothing is shown here; a later draw() call is what moves this ad
                            // from pending to current and attaches its view.
                            mNativeAdListener.onAdLoad(responseList)
                        }
                    }

                    override fun onAdClick() {
                        mNativeAdListener.onAdClick()
                        UmUtil.sendEvent4Click(nativeBannerData.tag, activityName)
                        // Click tracking uses the current ad, the one draw() last showed, not the
                        // data created for this request.
                        mCurNativeBannerBData?.materialInfoBean?.sendClick()
                    }

                    override fun onAdLoadFail(errorMsg: String) {
                        if (hasResult) {
                            return
                        }
                        //请求失败 停止计时
                        if (mTimeOutTimer != null) {
                            mTimeOutTimer!!.dispose()
                        }
                        // Reports the failure, then loadFail() marks the pending ad failed and
                        // tries the next config.
                        AnalyticsManager.sendBannerBFillingStateEvent("失败", nativeBannerData.tag)
                        loadFail(errorMsg)
                    }
                })
            } else {
                // Blacklisted entries get no timer and no callbacks; the method recurses straight
                // to the next entry.
                AppLogger.eWithTag(TAG, " 广告在黑名单中：: " + nativeBannerData.tag)
                requestNext()
            }
        }
    }

    /**
     * 绘制广告
     */
    fun draw() {
        // Nothing happens until the pending ad holds a response, so the ad already on screen stays
        // in place.
        val nativeBannerData = mTempNativeBannerBData
        if (nativeBannerData != null) {
            val adResponse = nativeBannerData.nativeAdResponse
            if (adResponse != null) {
                //销毁老广告
                if (mCurNativeBannerBData != null) {
                    // The old response is destroyed before its views are removed and replaced.
                    val nativeAdResponse = mCurNativeBannerBData!!.nativeAdResponse
                    nativeAdResponse?.destroy()
                }
                removeAllViews()
                val viewGroup = drawView(adResponse, mTempNativeBannerBData!!.adConfigItemBean)
                this.addView(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                //广告既不自己绘制也不自己处理点击时，设置点击事件
                if (!adResponse.isRenderByAd && !adResponse.isHandleClickByAd) {
                    // This layout forwards clicks to the response only when the response neither
                    // renders itself nor handles its own clicks.
                    this.setOnClickListener { adResponse.onHandleClick(this) }
                }
                val views = ArrayList<View>()
                views.add(viewGroup)
                // Exposure is reported with the new view as the only tracked view.
                adResponse.onExplore(this, views)
                if (mTempNativeBannerBData != null) {
                    AppLogger.eWithTag(TAG, " exposure: " + mTempNativeBannerBData!!.tag)
                    mTempNativeBannerBData!!.draw()
                    if (mTempNativeBannerBData!!.materialInfoBean != null) {
                        mTempNativeBannerBData!!.materialInfoBean!!.sendExposure()
                    }
                    UmUtil.sendEvent4Explore(mTempNativeBannerBData!!.tag, activityName)
                }
                // The pending ad becomes current and pending is cleared, so isTempLoading turns
                // false and the next loadAd() can start a new chain.
                mCurNativeBannerBData = mTempNativeBannerBData
                mTempNativeBannerBData = null
            }

        }
    }

    /**
     * 获取adTag
     *
     * @return String adTag
     */
    val adTag: String
        get() {
            // Falls back to an empty string when nothing has been drawn yet or the current tag is
            // null.
            var adTag: String? = ""
            if (null != mCurNativeBannerBData) {
                adTag = mCurNativeBannerBData!!.tag
            }
            return adTag ?: ""
        }
    /**
     * 获取下一个广告的配置文件
     */
    val tempAdConfig: AdConfigItemBean?
        get() {
            // Config of the pending ad. It is null before any request and after draw() has
            // promoted the ad.
            if (null != mTempNativeBannerBData) {
                return mTempNativeBannerBData!!.adConfigItemBean
            }
            return null
        }

    /**
     * 获取当前adBean 上报用
     */
    val curAdConfig: AdConfigItemBean?
        get() {
            if (null != mCurNativeBannerBData) {
                return mCurNativeBannerBData!!.adConfigItemBean
            }
            return null
        }

    /**
     * 当前广告是否加载了
     *
     * @return true 加载    false 未加载或者加载失败
     */
    val isCurAdLoaded: Boolean
        get() = mCurNativeBannerBData != null

    /**
     * 等待展示的广告是否加载了
     *
     * @return true 加载    false 未加载或者加载失败
     */
    val isTempLoaded: Boolean
        get() {
            if (null != mTempNativeBannerBData) {
                return mTempNativeBannerBData!!.isLoaded()
            }
            return false
        }

    /**
     * 等待展示的广告是否在加载中
     *
     * @return true 加载中
     */
    val isTempLoading: Boolean
        get() = if (mTempNativeBannerBData != null) {
            mTempNativeBannerBData!!.isLoading()
        } else {
            false
        }

    /**
     * 加载广告
     */
    fun loadAd(adConfigList: List<AdConfigItemBean>, bannerCallback: IBannerCallback, nativeAdListener: NativeAdListener) {
        // Configs are appended, not replaced, and the listeners are overwritten, so a request
        // already in flight reports to the newest listeners.
        mAdConfigList.addAll(adConfigList)
        mNativeAdListener = nativeAdListener
        mBannerCallback = bannerCallback
        //开始请求
        if (!isTempLoading) {
            // A new chain starts only when no request is loading. Otherwise the added configs are
            // reached only if the current chain keeps failing.
            requestNext()
        }
    }

    /**
     * 绘制view
     */
    abstract fun drawView(response: NativeAdResponse,
                          config: AdConfigItemBean): ViewGroup

    /**
     * 广告位置
     */
    abstract val positionStr: String

    companion object {
        private const val TAG = "====newAdTag===="
        /**
         * Seconds a request may wait without a result before it is treated as failed and the next
         * config is tried.
         */
        private const val TIME_OUT_SECONDS: Long = 10
    }

}
