/*
 * Wraps an AdMob native ad in a RelativeLayout that serves as a BannerAdHost. The constructor
 * inflates a NativeAdView layout and adds it as the only child. It then fills that view's
 * headline, media, advertiser and call-to-action views from the ad, and registers the ad with
 * setNativeAd as the last step. getAdView returns this wrapper rather than the inner NativeAdView,
 * so hosts attach the whole layout. onDestroy releases both the ad and the ad view.
 */
package com.jalnoren.plugin.bannermanager.advertiser.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.plugin.admob.R
import com.jalnoren.plugin.bannermanager.adapter.BannerAdHost
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobUnifiedNativeBanner(context: Context,unifiedNativeAd: NativeAd): RelativeLayout(context),BannerAdHost{

    private val nativeAd:NativeAd = unifiedNativeAd
    var adView:NativeAdView

    init {
        // Inflated with a null parent, so the layout root's own layout_ attributes are ignored and
        // addView below uses default RelativeLayout params. The cast requires the layout's root
        // element to be a NativeAdView.
        adView = LayoutInflater.from(context).inflate(R.layout.plugin_admob_layout_native_admob, null) as NativeAdView

        addView(adView)
        //设置信息到页面上
        populateAdView(nativeAd, adView)
    }

    /**
     * Each asset view is assigned to the NativeAdView and filled before setNativeAd at the end, so
     * the SDK sees a fully populated view when the ad is registered.
     */
    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView){
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)

        (adView.headlineView as TextView).text = nativeAd.headline

        val mediaView:MediaView? = adView.mediaView
        mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        if(nativeAd.mediaContent != null){
            mediaView?.setMediaContent(nativeAd.mediaContent!!)
        }

        // INVISIBLE rather than GONE keeps the advertiser slot's space, so the layout does not
        // shift when the ad has no advertiser; the call-to-action button below follows the same
        // rule.
        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }


        if(nativeAd.callToAction == null){
            adView.callToActionView?.visibility =View.INVISIBLE
        }else{
            adView.callToActionView?.visibility =View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Returns the wrapper, so the inner adView stays a child of this layout.
     */
    override fun getAdView(): View {
        return this
    }

    override fun onDestroy() {
        // Call destroy on the various references of the NativeAd
        nativeAd.destroy()
        adView.destroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
