/*
 * Shows a single directly sold banner described by an ADMediaBean. Construction first records an
 * impression through DirectAdTracker. It then inflates the banner layout into this view, loads the
 * bean's image into the background ImageView, and routes taps on it to DirectCustomersAdHelper.
 * The ad tip label is hidden when BusinessAdUtil reports that the bean's showMark does not require
 * it.
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.plugin.bannermanager.common.DirectCustomersAdHelper
import com.jalnoren.plugin.bannermanager.common.DirectAdTracker
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

class AdBannerView(context: Context, private val mediaBean: ADMediaBean) :
    RelativeLayout(context) {

    init {
        // Runs on construction, so every new instance is tracked once, whether or not it is ever
        // attached or shown.
        DirectAdTracker.track(mediaBean)
        setupView()
    }

    /**
     * 刷新布局
     */
    private fun setupView() {
        // Passing this as the root attaches the layout's views as children of this banner, which
        // is why findViewById works right after.
        View.inflate(context, R.layout.plugin_banner_manager_layout_ad_banner, this)

        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        ivBg.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                DirectCustomersAdHelper.handleDirectAdClick(
                    "17",
                    mediaBean,
                    true
                )
            }
        })

        //加载图片
        ImageLoaderManager.getInstance().loadImage(
            ivBg,
            mediaBean.image,
            ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.mipmap.iv_image_defaul)
                .setErrorResId(R.mipmap.iv_image_defaul)
                .setCropType(0)
                .build()
        )
        // This runs inside init before the view has a parent, so rootView is this banner itself
        // and the lookup finds tv_ad_tip in the layout just inflated.
        if (!BusinessAdUtil.isHaveToShowMark(mediaBean.showMark)) {
            val adTip = rootView.findViewById<TextView>(R.id.tv_ad_tip)
            adTip.visibility = View.GONE
        }
    }
}
