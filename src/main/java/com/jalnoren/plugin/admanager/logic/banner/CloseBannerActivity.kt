/*
 * Second dialog shown when a banner is being closed. It offers a plain close, a VIP option to
 * remove ads, and a close-ad option. Each path first drops fast repeat taps through ClickUtils,
 * then records the same event id on both analytics managers with its own label, and finishes. Only
 * the close-ad path sets RESULT_OK. The other two finish without a result, so the caller receives
 * the default cancelled result and can tell the choices apart. The VIP path also calls
 * BannerUtil.clickVipButton before finishing.
 */
package com.jalnoren.plugin.admanager.logic.banner

import android.app.Activity
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.admanager.R
import com.jalnoren.plugin.admanager.util.BannerUtil
import com.jalnoren.color.utils.ClickUtils
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.activity_close_banner.*

/**
 * description：关闭广告条时的二次弹窗，可选择开通VIP免广告或关闭广告
 */
class CloseBannerActivity : BaseAppActivity() {

    override fun initContentView(): View? {
        return View.inflate(this, R.layout.activity_close_banner, null)
    }

    override fun initView() {
        //数据统计
        UmengAnalysisManager.getInstance().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "弹窗曝光")
        // The exposure event is logged when the view is set up, before any tap.
        AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "弹窗曝光")

        closeFl.setOnClickListener {
            // Repeat taps are dropped before analytics, so one close produces one close event.
            if (ClickUtils.isFastDoubleClick(closeFl)) {
                return@setOnClickListener
            }
            //数据统计
            UmengAnalysisManager.getInstance().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                "关闭点击")
            AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                "关闭点击")
            finish()
        }

        ShapeBuilder.create()
            .solid(R.color.close_banner_vip_btn_bg)
            .radius(53f)
            .build(vipLL)

        // The touch listener gives press feedback and handles the tap: ACTION_DOWN shrinks the
        // view to 90%, and release or cancel restores it to full size before acting.
        vipLL.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.scaleX = 0.9f
                    v.scaleY = 0.9f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    v.scaleX = 1f
                    v.scaleY = 1f
                    // Runs after the scale is reset, so a debounced tap still returns the button
                    // to full size.
                    if (ClickUtils.isFastDoubleClick(vipLL)) {
                        return@setOnTouchListener false
                    }
                    //数据统计
                    UmengAnalysisManager.getInstance().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                        "VIP免广告点击")
                    AiolosAnalysisManager.getInstance()
                        .calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "VIP免广告点击")
                    BannerUtil.clickVipButton()
                    finish()
                }
            }
            // Consuming ACTION_DOWN is what lets the later ACTION_UP reach this listener.
            true
        }

        closeBannerTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        closeBannerTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(closeBannerTv)) {
                return@setOnClickListener
            }
            //数据统计
            UmengAnalysisManager.getInstance().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                "关闭广告点击")
            AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74",
                "关闭广告点击")
            // The only path that reports RESULT_OK to the caller.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
