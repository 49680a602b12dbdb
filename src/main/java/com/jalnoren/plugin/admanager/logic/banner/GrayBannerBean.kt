/*
 * Keeps per-ad counters that decide when a banner hits a limit: requests within a time window,
 * failed requests, and clicks. Each handle method increments its counter and returns true only
 * when the count equals its maximum. handleShow resets the failure and click counts but not the
 * request count. In debug mode the init block lowers every limit.
 */
package com.jalnoren.plugin.admanager.logic.banner

import com.jalnoren.bean.AdConfigItemBean
import java.util.concurrent.TimeUnit

class GrayBannerBean(var adConfigItemBean: AdConfigItemBean) {
    var REQUEST_TIME_LIMIT = 1L//请求计数的时间段（分钟）
    private var requestTimes = 0//一段时间段内请求次数
    var MAX_REQUEST_TIMES = 20 //时间段内请求次数达到该值即超出限制
    private var failRequestTimes = 0//请求失败次数
    var MAX_FAIL_REQUEST_TIMES = 10 //请求失败次数达到该值即超出限制
    private var clickTimes = 0//点击次数
    var MAX_CLICK_TIMES = 20 //点击次数达到该值即超出限制
    /**
     * Set at construction, so the first window starts when the bean is created, not at the first
     * request.
     */
    private var firstRequestTimes = System.currentTimeMillis()//第一次请求时间

    init {
        //调试模式下使用更小的限制值
        if (PreventBannerManger.getInstance().preventBannerDebug) {
            REQUEST_TIME_LIMIT = 5L
            MAX_REQUEST_TIMES = 5
            MAX_FAIL_REQUEST_TIMES = 3
            MAX_CLICK_TIMES = 3
        }
    }

    /**
     * 处理点击次数
     * @return true表示点击次数达到限制
     */
    fun handleClickTimes(): Boolean {
        // The check uses equality: with a limit of 20, the 20th call returns true and the 21st
        // returns false.
        clickTimes++
        return clickTimes == MAX_CLICK_TIMES
    }

    /**
     * 处理请求失败次数
     * @return true表示请求失败次数达到限制
     */
    fun handleFailRequestTimes(): Boolean {
        failRequestTimes++
        return failRequestTimes == MAX_FAIL_REQUEST_TIMES
    }

    /**
     * 处理请求次数
     * @return true表示请求次数达到限制
     */
    fun handleRequestTimes(): Boolean {
        val currentTimes = System.currentTimeMillis()
        //如果与首次请求时间超出以下限定时间，则重新计数
        if (currentTimes - firstRequestTimes > TimeUnit.MINUTES.toMillis(REQUEST_TIME_LIMIT)) {
            requestTimes = 1
            firstRequestTimes = currentTimes
        } else {
            requestTimes++
        }
        return requestTimes == MAX_REQUEST_TIMES
    }

    /**
     * 处理广告显示
     */
    fun handleShow() {
        //重置请求失败次数和点击次数的数值
        failRequestTimes = 0
        // requestTimes is left alone here; only the time window resets it.
        clickTimes = 0
    }
}
