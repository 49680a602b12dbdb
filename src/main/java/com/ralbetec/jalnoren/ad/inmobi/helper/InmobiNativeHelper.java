/*
 * Wraps the InMobi native SDK behind BaseNativeHelper. load requests one InMobiNative and, on
 * success, turns its title, description, icon and call-to-action into one AdNativeBean. It reports
 * that bean as loaded only if meetNativeElement accepts it, and otherwise fails with 50012 and the
 * missing elements. Impression and click events go either to the view listener of an entry in the
 * inherited mNativeDataMap, when any entry has one, or to the plain base callbacks. prepare hands
 * rendering to InmobiNativeViewRender.
 */
package com.ralbetec.jalnoren.ad.inmobi.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;
import com.ralbetec.jalnoren.ad.inmobi.helper.render.InmobiNativeViewRender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InmobiNativeHelper extends BaseNativeHelper {

    public InmobiNativeHelper(Context context) {
        super(context);
    }

    /**
     * The SDK native object from the latest load; destroyAd releases it.
     */
    private InMobiNative nativeAd;

    /**
     * Returns true as soon as any entry has a view listener; a null or empty map, or entries
     * without listeners, give false.
     */
    private boolean isHybrid(Map<AdNativeBean, NativeData> nativeMap) {
        boolean isHybrid = false;
        if (nativeMap != null && !nativeMap.isEmpty()) {
            Set<AdNativeBean> beanSet = nativeMap.keySet();
            for (AdNativeBean bean : beanSet) {
                NativeData nativeData = nativeMap.get(bean);
                if (nativeData != null && nativeData.baseNativeViewListener != null) {
                    isHybrid = true;
                    break;
                }
            }
        }
        return isHybrid;
    }

    @Override
    protected void destroyAd() {
        // Runs the base cleanup first, then destroys the SDK object, then nulls the field.
        super.destroyAd();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    @Override
    public void load(final Context context, final AdParam.Native param, final IAdListener.NativeListener listener) {
        super.load(context, param, listener);
        final String adId = param.getAdUnitId();
        if (TextUtils.isEmpty(adId)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        callbackRequest(param, listener);
        long ad = 0L;
        try {
            // Null, empty and non-numeric ids all throw here and are reported as 50015, after
            // callbackRequest has already fired.
            ad = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return;
        }
        nativeAd = new InMobiNative(context, ad,
                new NativeAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative imNative, @NonNull AdMetaInfo adMetaInfo) {
                        // Guards a null native object with 50005 before any of its assets are
                        // read.
                        if (imNative == null) {
                            callbackRequestFail(param, listener, 50005);
                            return;
                        }
                        List<AdNativeBean> nativeBeans = new ArrayList<>();
                        AdNativeBean adNativeBean = new AdNativeBean();
                        adNativeBean.setAdId(adId);
                        adNativeBean.setAdProviderType(AdProviderType.INMOBI);
                        adNativeBean.setMode(4);
                        String title = imNative.getAdTitle();
                        String desc = imNative.getAdDescription();
                        String icon = imNative.getAdIconUrl();
                        String ctaText = imNative.getAdCtaText();
                        // No main image URLs are taken from the SDK, so the image list stays empty
                        // and the image size is passed as 0 by 0.
                        ArrayList<String> mainImgs = new ArrayList<>();
                        // The SDK native object is passed as the last argument together with the
                        // text and icon assets.
                        adNativeBean.setContentBean(title, desc, "", icon, mainImgs, ctaText, 0, 0, imNative);
                        adNativeBean.getContent().setDownloadApp(imNative.isAppDownload());
                        nativeBeans.add(adNativeBean);
                        List<Integer> missElementList = new ArrayList<>();
                        // The list always holds exactly this one bean, so the element check always
                        // runs; missElementList, as passed to meetNativeElement, is written into
                        // the 50012 message.
                        if (!nativeBeans.isEmpty() && !meetNativeElement(param, nativeBeans.get(0), missElementList, true)) {
                            callbackRequestFail(param, listener, 50012, CoreErrorCode.getErrorMessage(50012, StringUtil.objectToString(missElementList)));
                            LogUtil.eP(getPlacementId(), "Core", () -> param.getAdProviderType() + " " + param.getAdUnitId() + " " +
                                    InmobiNativeHelper.this.getClass().getSimpleName() + ": nativeElementNotMeet：" + nativeBeans.get(0));
                        } else {
                            callbackNativeLoad(param, listener, nativeBeans);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative imNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        // Failure code is the SDK status enum ordinal, or Integer.MIN_VALUE with
                        // an empty message when the status is null.
                        callbackRequestFail(param, listener, inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getStatusCode().ordinal() :
                                Integer.MIN_VALUE, inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() :
                                "");

                    }

                    @Override
                    public void onAdFullScreenDisplayed(@NonNull InMobiNative imNative) {
                        // A full-screen display reports show through the base callback even in
                        // hybrid mode, in addition to the impression handling below.
                        callbackNativeShow(param, listener);
                    }

                    @Override
                    public void onAdFullScreenWillDisplay(@NonNull InMobiNative imNative) {

                    }

                    @Override
                    public void onAdImpressed(@NonNull InMobiNative imNative) {
                        // In hybrid mode the base show callback is skipped; which entry is reached
                        // first depends on the map's key iteration order, and the loop stops at
                        // the first non-null entry even when that entry has no listener.
                        if (isHybrid(mNativeDataMap)) {
                            // only the first non-null entry is notified
                            Set<AdNativeBean> beanSet = mNativeDataMap.keySet();
                            for (AdNativeBean bean : beanSet) {
                                NativeData nativeData = mNativeDataMap.get(bean);
                                if (nativeData != null) {
                                    if (nativeData.baseNativeViewListener != null) {
                                        nativeData.baseNativeViewListener.onAdShow();
                                    }
                                    break;
                                }
                            }
                        } else {
                            callbackNativeShow(param, listener);
                        }
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative imNative) {
                        callbackNativeClose(param, listener);
                    }

                    @Override
                    public void onUserWillLeaveApplication(@NonNull InMobiNative imNative) {

                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative imNative) {
                        // Same routing as impressions: in hybrid mode a view listener gets the
                        // click instead of callbackNativeClick.
                        if (isHybrid(mNativeDataMap)) {
                            // only the first non-null entry is notified
                            Set<AdNativeBean> beanSet = mNativeDataMap.keySet();
                            for (AdNativeBean bean : beanSet) {
                                NativeData nativeData = mNativeDataMap.get(bean);
                                if (nativeData != null) {
                                    if (nativeData.baseNativeViewListener != null) {
                                        nativeData.baseNativeViewListener.onAdClick();
                                    }
                                    break;
                                }
                            }
                        } else {
                            callbackNativeClick(param, listener);
                        }
                    }

                    @Override
                    public void onAdStatusChanged(@NonNull InMobiNative imNative) {

                    }
                });

        // Video events are received but not acted on.
        nativeAd.setVideoEventListener(new VideoEventListener() {
            @Override
            public void onVideoCompleted(InMobiNative inMobiNative) {

            }

            @Override
            public void onVideoSkipped(InMobiNative inMobiNative) {

            }

            @Override
            public void onAudioStateChanged(InMobiNative inMobiNative, boolean b) {

            }
        });
        // Starts the request; the outcome arrives only through the listener above.
        nativeAd.load();
    }

    @Override
    public void prepare(Activity activity, final AdParam.Native param, final BaseNativeView baseNativeView, @NonNull ViewGroup parent,
                        @NonNull final AdNativeBean bean, final IBaseNativeViewListener baseNativeViewListener) {
        super.prepare(activity, param, baseNativeView, parent, bean, baseNativeViewListener);
        // A new renderer is built for each prepare call and is given the inherited mWrappedFormat
        // along with the view, bean, parent and listener.
        mBaseNativeViewRender = new InmobiNativeViewRender(param);
        mBaseNativeViewRender.prepare(activity, baseNativeView, bean, parent, baseNativeViewListener, mWrappedFormat);
    }
}
