/*
 * Function object that renders a banner's loaded ad into the layout it receives.
 */
package com.jalnoren.plugin.adbase.banner

import android.view.ViewGroup
import com.jalnoren.plugin.adbase.utils.isOwn
import com.ralbetec.jalnoren.ad.core.BAdInfo

/**
 * Banner广告根据广告商显示内容的封装
 *
 * @param bannerLogic 广告逻辑
 * @param bAdInfo 广告信息
 */
internal class ContentShowAction(private val bannerLogic: BannerLogic,
                                 private val bAdInfo: BAdInfo) : (ViewGroup) -> Unit {
    override fun invoke(adLayout: ViewGroup) {
        // Does nothing once the request has been cleared.
        bannerLogic.bannerRequest?.show(adLayout, bAdInfo.adUnit?.adProviderType.isOwn)
    }
}
