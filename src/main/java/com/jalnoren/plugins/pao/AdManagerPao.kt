package com.jalnoren.plugins.pao

import com.jalnoren.service.api.ad.AdBasePao

/**
 * Ad manager calls made from outside the ad plugins.
 */
object AdManagerPao {

    /**
     * A paying user sees no banner: every banner shown is taken down.
     */
    @JvmStatic
    fun removeAllBannerByVip() {
        // Forwards unchanged to AdBasePao.
        AdBasePao.removeAllBanner()
    }

    @JvmStatic
    fun removeBanner(supportName: String?) {
        // supportName may be null and is passed on as it is.
        AdBasePao.removeBanner(supportName)
    }
}
