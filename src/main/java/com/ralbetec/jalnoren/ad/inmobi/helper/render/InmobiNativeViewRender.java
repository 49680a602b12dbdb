/*
 * Binds a loaded InMobi native ad to a host's native view layout. The public prepare validates its
 * inputs, lets the base renderer prepare, gathers views from the BaseNativeView and hands them to
 * the private prepare, and reports any exception as render failure 50004. The private prepare
 * drops null click views and picks video or image mode by whether a video layout exists. In video
 * mode it adds InMobi's primary view to the video layout once that layout has a width. Every
 * remaining click view then gets a listener, wrapped in OnLimitClickHelper, that reports the click
 * to the SDK and opens the landing page.
 */
package com.ralbetec.jalnoren.ad.inmobi.helper.render;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.inmobi.ads.InMobiNative;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.inmobi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * inmobi自渲染广告
 */
public class InmobiNativeViewRender extends BaseNativeViewRender {
    public InmobiNativeViewRender(AdParam.Native mParam) {
        super(mParam);
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ad_inmobi_logo;
    }

    @Override
    public void prepare(Activity activity, final BaseNativeView baseNativeView, AdNativeBean adNativeBean, final ViewGroup container, final IBaseNativeViewListener baseInteractionListener, int layoutId) {
        try {
            // When checkNull returns true, rendering stops here without calling the base prepare.
            if (checkNull(activity, baseNativeView, adNativeBean, container, baseInteractionListener)) {
                return;
            }

            super.prepare(activity, baseNativeView, adNativeBean, container, baseInteractionListener, layoutId);
            // The SDK-wide context from JalnoRenAd is preferred, and the container's context is
            // used only when that is null.
            Context context = JalnoRenAd.getInstance().getContext() != null ? JalnoRenAd.getInstance().getContext() : container.getContext();
            ImageView dislikeView = baseNativeView.getDislikeView();
            AdNativeContentBean content = adNativeBean.getContent();
            View creativeViews = baseNativeView.getCreativeView();
            ViewGroup nativeView = baseNativeView.getRootView();
            int mediaType = adNativeBean.getMode();
            ViewGroup videoLayout = baseNativeView.getVideoLayout();
            List<View> clickList = new ArrayList<>();
            List<ImageView> imageViewList = baseNativeView.getImageViewList();
            //将创意view加入新建的点击列表
            if (creativeViews != null) {
                // The creative view is collected into a new list, which is passed on as
                // newlyClickViews.
                clickList.add(creativeViews);
            }

            List<View> toLandingPageViews = baseNativeView.getToLandingPageClickViewList();
            if (toLandingPageViews != null && !toLandingPageViews.isEmpty()) {
                // Landing-page views are appended to the inherited mClickViewList, which becomes
                // originClickViews below and so gets the click listeners.
                mClickViewList.addAll(toLandingPageViews);
            }
            // content.getObject() must be an InMobiNative because the private prepare casts it;
            // any other type throws ClassCastException, which the catch below reports as 50004.
            prepare(context, content.getObject(), nativeView, dislikeView, mediaType, videoLayout, container,
                    mClickViewList, clickList, imageViewList, getNativeViewCallback(baseInteractionListener));
        } catch (Exception e) {
            LogUtil.e(() -> "InmobiNativeViewRender prepare", e);
            if (baseInteractionListener != null) {
                // The failure message carries the exception's stack trace string alongside code
                // 50004.
                baseInteractionListener.onAdRenderFail(50004, CoreErrorCode.getErrorMessage(50004, StackTraceUtil.getString(e)));
            }
        }
    }

    /**
     * inmobi渲染
     *
     * @param context            上下文
     * @param object             广告缓存对象
     * @param viewGroup          最外层viewGroup
     * @param dislike            dislike
     * @param videoViewLayout    自定义视频承载viewGroup
     * @param originClickViews   原布局传递过来的本次广告需要触发点击的容器
     * @param newlyClickViews    新建的view容器
     * @param interactionListene
     */
    private void prepare(Context context,
                         final Object object,
                         final ViewGroup viewGroup,
                         final View dislike,
                         final int mediaType,
                         final ViewGroup videoViewLayout,
                         final ViewGroup rootView,
                         final List<View> originClickViews,
                         final List<View> newlyClickViews,
                         final List<ImageView> imageViews,
                         final IBaseNativeViewListener interactionListene) {
        InMobiNative nativeAd = (InMobiNative) object;

        // Nulls are removed through Iterator.remove, because removing from the list during a
        // for-each loop throws ConcurrentModificationException; this leaves the click registration
        // loop only non-null views.
        if (originClickViews != null) {
            Iterator<View> iterator = originClickViews.iterator();
            while (iterator.hasNext()) {
                View clikView = iterator.next();
                if (clikView == null) {
                    iterator.remove();
                }
            }
        }
        // Video or image mode follows from whether the layout supplied a video container, not from
        // mediaType.
        if (videoViewLayout != null) {//视频
            changeVideoAndImageVisible(imageViews, videoViewLayout, originClickViews, true);

            // If purging left no click views, the video layout itself becomes the click target.
            if (originClickViews.isEmpty()) {//添加视频点击
                originClickViews.add(videoViewLayout);
            }
            // The primary view is sized to the layout's width, which is only known after a layout
            // pass. The listener removes itself first so it runs once, and any exception is
            // printed and swallowed, which leaves the layout empty.
            videoViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        videoViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Passes null as the view to reuse and the outer viewGroup as the parent
                        // for the InMobi primary view.
                        View primaryView = nativeAd.getPrimaryViewOfWidth(JalnoRenAd.getInstance().getContext(), null, viewGroup, videoViewLayout.getWidth());
                        videoViewLayout.addView(primaryView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {//图片
            changeVideoAndImageVisible(imageViews, videoViewLayout, originClickViews, false);
        }

        //注册触发点击的容器
        if (originClickViews != null && !originClickViews.isEmpty()) {
            for (View clickableView : originClickViews) {
                // setOnClickListener replaces any click listener already on these views, so the
                // host's own handlers on them stop firing.
                clickableView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeAd.reportAdClickAndOpenLandingPage();
                    }
                }));
            }
        }
    }
}
