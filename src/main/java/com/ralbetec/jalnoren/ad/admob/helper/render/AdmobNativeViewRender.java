/*
 * Binds an AdMob NativeAd to a layout supplied by the shared native view, so that the Google
 * Mobile Ads SDK can track its headline, body, call-to-action, icon, advertiser, image and media
 * views. The public prepare checks its inputs, lets the base class do its setup, picks a context,
 * and unpacks the bean and the view before handing off to the private prepare. That method either
 * uses the view's ad container as the NativeAdView or wraps the container's first child in a new
 * one. It then registers the asset views and puts a MediaView in the video layout before attaching
 * the ad. Failures are reported to the listener as numeric render-fail codes.
 */
package com.ralbetec.jalnoren.ad.admob.helper.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ralbetec.jalnoren.ad.admob.R;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdmobNativeViewRender extends BaseNativeViewRender {

    public AdmobNativeViewRender(@NonNull AdParam.Native builder) {
        super(builder);
    }

    @Override
    public void prepare(Activity activity, BaseNativeView nativeView, AdNativeBean adNativeBean, ViewGroup container, IBaseNativeViewListener outerListener, int imageWidth) {
        try {
            // When checkNull flags a missing argument, the method returns at once without
            // rendering.
            if (checkNull(activity, nativeView, adNativeBean, container, outerListener)) {
                return;
            }
            // The base setup runs first, and mClickViewList, passed below, is a field inherited
            // from the base class.
            super.prepare(activity, nativeView, adNativeBean, container, outerListener, imageWidth);
            // The SDK-wide context is preferred, and the container's own context is used only when
            // that is null.
            Context context = JalnoRenAd.getInstance().getContext() != null ?
                    JalnoRenAd.getInstance().getContext() :
                    container.getContext();
            AdNativeContentBean bean = adNativeBean.getContent();
            int adMode = adNativeBean.getMode();
            ViewGroup videoLayout = nativeView.getVideoLayout();
            ViewGroup adContainer = nativeView.getAdContainer();
            List<ImageView> imageViews = nativeView.getImageViewList();
            IBaseNativeViewListener listener = getNativeViewCallback(outerListener);
            prepare(context, bean.getObject(), container, adMode, adContainer, mClickViewList, videoLayout, imageViews, listener, nativeView);
        } catch (Exception e) {
            LogUtil.e(() -> "AdmobNativeViewRender prepare", e);
            if (outerListener != null) {
                outerListener.onAdRenderFail(50004, CoreErrorCode.getErrorMessage(50004, StackTraceUtil.getString(e)));
            }
        }
    }

    private void prepare(@NonNull Context context, @NonNull Object object,
                         ViewGroup container, int adMode,
                         ViewGroup adContainer, List<View> clickableViews,
                         ViewGroup videoLayout, List<ImageView> imageViews,
                         IBaseNativeViewListener listener, BaseNativeView adView) {
        NativeAd bean = (NativeAd) object;
        NativeAdView adLayoutView;
        // Without a dedicated ad container, the container's first child is moved into a new
        // NativeAdView that fills it, and the wrapper goes back at index 0 so the layout keeps its
        // place. A null or empty container fails with 50014.
        if (adContainer == null) {
            if (container == null || container.getChildCount() < 1) {
                if (listener != null) {
                    listener.onAdRenderFail(50014, "");
                }
                return;
            }
            View innerView = container.getChildAt(0);
            container.removeViewAt(0);
            adLayoutView = new NativeAdView(context);
            adLayoutView.addView(innerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(adLayoutView, 0);
        } else {
            adLayoutView = (NativeAdView) adContainer;
        }
        // Each asset view is registered only when the native view supplies it, and only the first
        // image view is used as the image asset.
        if (adView.getTitleView() != null) {
            adLayoutView.setHeadlineView(adView.getTitleView());
        }
        if (adView.getDescView() != null) {
            adLayoutView.setBodyView(adView.getDescView());
        }
        if (adView.getCreativeView() != null) {
            adLayoutView.setCallToActionView(adView.getCreativeView());
        }
        if (adView.getIconView() != null) {
            adLayoutView.setIconView(adView.getIconView());
        }
        if (adView.getSourceView() != null) {
            adLayoutView.setAdvertiserView(adView.getSourceView());
        }
        if (imageViews != null && !imageViews.isEmpty()) {
            adLayoutView.setImageView(imageViews.get(0));
        }
        // Null entries are removed in place, so the emptiness check below and later users of the
        // list see only real views.
        if (clickableViews != null) {
            Iterator<View> iterator = clickableViews.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
        if (videoLayout != null) {
            changeVideoAndImageVisible(imageViews, videoLayout, clickableViews, true);
            // When no clickable view remains, the video layout becomes the only clickable view.
            if (clickableViews != null && clickableViews.isEmpty()) {
                clickableViews.add(videoLayout);
            } else if (clickableViews == null) {
                ArrayList<View> views = new ArrayList<>();
                views.add(videoLayout);
            }
            MediaView mediaView;
            // A plain ViewGroup is emptied and given a new MediaView that fills it, since -1 is
            // MATCH_PARENT. A MediaView used directly as the video layout is taken as it is.
            if (!(videoLayout instanceof MediaView)) {
                videoLayout.removeAllViews();
                mediaView = new MediaView(context);
                videoLayout.addView(mediaView, -1, -1);
            } else {
                mediaView = (MediaView) videoLayout;
            }
            mediaView.setMediaContent(bean.getMediaContent());
            adLayoutView.setMediaView(mediaView);
            // setNativeAd is called last, after every asset view and the media view are registered
            // on the NativeAdView.
            adLayoutView.setNativeAd(bean);
        } else {
            // Without a video layout, nothing is attached to the NativeAdView and rendering fails
            // with code 50010.
            LogUtil.eP(mPlacementId, () -> "AdMob广告需要videolayout容器存放指定的广告商View, 否则展示将无效");
            listener.onAdRenderFail(50010, "AdMob广告需要videolayout容器存放指定的广告商View, 否则无法展示");
        }
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ad_admob_ad_logo;
    }
}
