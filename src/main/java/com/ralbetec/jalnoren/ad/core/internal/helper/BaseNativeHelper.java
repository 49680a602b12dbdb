/*
 * Base for a network's native (self-rendered) ad helper. load clears the kept beans, and
 * callbackNativeLoad refills them so isLoaded turns true. show renders one bean into a container
 * through prepare, which drops the previous render and records the bean's native view and view
 * listener. setParentHelper records which wrapper format the ad is shown as, and meetNativeElement
 * checks a bean against the param's element limit. The close and destroy paths remove used beans
 * or clear all state.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A network's self-rendered (native) ad: loads ad data, then renders it into a container with the
 * caller's native view. Banner, splash, reward and video-patch wrappers use it as their inner helper.
 */
public abstract class BaseNativeHelper extends BaseHelper {

    protected AdParam.Native mParam;
    protected IAdListener.NativeListener mListener;
    /**
     * A plain ArrayList written on load, in the load callback and on close; isLoaded is true
     * exactly while it holds a bean.
     */
    protected final List<AdNativeBean> mAdNativeBeanList = new ArrayList<>();
    /**
     * Only one render is kept: prepare and destroyAd destroy it, and pause, resume and close
     * forward to it.
     */
    protected BaseNativeViewRender mBaseNativeViewRender;
    /** The format of the wrapper this native ad is shown as (AdFormat), NATIVE when shown on its own. */
    protected int mWrappedFormat = AdFormat.NATIVE;
    protected BaseHelper mParentHelper;
    /** The beans prepared into views, with the view listener of each. */
    protected final Map<AdNativeBean, NativeData> mNativeDataMap = new ConcurrentHashMap<>();

    /** A prepared bean's render state. */
    public static class NativeData {
        public final BaseNativeView baseNativeView;
        public final IBaseNativeViewListener baseNativeViewListener;

        public NativeData(BaseNativeView baseNativeView, IBaseNativeViewListener baseNativeViewListener) {
            this.baseNativeView = baseNativeView;
            this.baseNativeViewListener = baseNativeViewListener;
        }
    }

    public BaseNativeHelper(Context context) {
        super(context);
    }

    public void load(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
        // Clearing here makes isLoaded false from the start of a new load until its beans arrive.
        mAdNativeBeanList.clear();
    }

    /** Keeps the loaded beans, then reports them. */
    @Override
    protected void callbackNativeLoad(AdParam.Base param, IAdListener.NativeListener listener, List<AdNativeBean> adList) {
        // Replaces rather than appends. It runs before the listener is called, so the listener
        // already sees isLoaded true.
        mAdNativeBeanList.clear();
        mAdNativeBeanList.addAll(adList);
        super.callbackNativeLoad(param, listener, adList);
    }

    public IAdListener.NativeListener getListener() {
        return mListener;
    }

    /**
     * Returns the live list, so removing a bean through it changes isLoaded.
     */
    public List<AdNativeBean> getAdNativeBeanList() {
        return mAdNativeBeanList;
    }

    @Override
    public boolean isLoaded() {
        return !mAdNativeBeanList.isEmpty();
    }

    public void setParentHelper(BaseHelper parentHelper) {
        mParentHelper = parentHelper;
        // The first matching wrapper type wins; null or any other helper leaves NATIVE.
        if (parentHelper instanceof BaseBannerHelper) mWrappedFormat = AdFormat.BANNER;
        else if (parentHelper instanceof BaseSplashHelper) mWrappedFormat = AdFormat.SPLASH;
        else if (parentHelper instanceof BaseRewardVideoHelper) mWrappedFormat = AdFormat.REWARD_VIDEO;
        else if (parentHelper instanceof BaseVideoPatchHelper) mWrappedFormat = AdFormat.VIDEO_PATCH;
        else if (parentHelper instanceof BaseInterstitialHelper) mWrappedFormat = AdFormat.INTERSTITIAL;
        else mWrappedFormat = AdFormat.NATIVE;
    }

    /** Renders the bean into the container with the native view the param has for this network. */
    public boolean show(Activity activity, AdParam.Native param, ViewGroup container, AdNativeBean bean,
                        List<?> extraViews, IBaseNativeViewListener listener) {
        if (activity == null || param == null || container == null || bean == null) {
            // Reports 50004 through the given listener, not through mListener, and returns false
            // without touching the render or the map.
            if (listener != null) listener.onAdRenderFail(50004, "show: missing activity, container or ad");
            return false;
        }
        // The param picks the native view by its own provider type, so a param holding views for
        // several networks renders with the matching one.
        BaseNativeView nativeView = param.getCurrentBaseNativeView(param.getAdProviderType());
        prepare(activity, param, nativeView, container, bean, listener);
        // True only means prepare was called. A render failure after that is reported through the
        // view listener, not through the return value.
        return true;
    }

    /** Shown on its own: the native listener receives the view events. */
    public boolean show(Activity activity, AdParam.Native param, ViewGroup container, BaseAdEventListener adEventListener,
                        AdNativeBean bean, List<?> extraViews) {
        if (mListener != null && adEventListener != null) {
            mListener.setAdEventListener(adEventListener);
        }
        // Adapts the view events to the native listener, passing the bean so the show and click
        // callbacks name the ad shown.
        return show(activity, param, container, bean, extraViews, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackNativeShow(param, mListener, bean);
            }

            @Override
            public void onAdClick() {
                callbackNativeClick(param, mListener, bean);
            }

            @Override
            public void onAdClose() {
                callbackNativeClose(param, mListener, true);
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                callbackRenderFail(param, mListener, code, msg, bean);
            }
        });
    }

    /** Binds the ad to the views; networks override it to register their own render. */
    public void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeView, ViewGroup parent,
                        AdNativeBean bean, IBaseNativeViewListener baseNativeViewListener) {
        // Destroys the earlier render first so at most one is kept. The map entry is added
        // afterwards, keyed by bean, so preparing the same bean again replaces its entry.
        if (mBaseNativeViewRender != null) {
            mBaseNativeViewRender.destroy();
            mBaseNativeViewRender = null;
        }
        if (bean != null) {
            mNativeDataMap.put(bean, new NativeData(baseNativeView, baseNativeViewListener));
        }
    }

    /**
     * Whether the bean has the elements the param asks for (AdParam.NativeElementLimit ids); the
     * absent ones are added to missElementList. checkCustom also applies the param's own rule.
     */
    protected boolean meetNativeElement(AdParam.Native param, AdNativeBean bean, List<Integer> missElementList, boolean checkCustom) {
        INativeElementLimit limit = param == null ? null : param.getNativeElementLimit();
        // Without a limit, only a null bean fails, and missElementList is left untouched.
        if (limit == null || bean == null) {
            return bean != null;
        }
        AdNativeContentBean content = bean.getContent();
        List<Integer> present = new ArrayList<>();
        if (content != null) {
            if (!TextUtils.isEmpty(content.getIcon())) present.add(AdParam.NativeElementLimit.ICON);
            if (!TextUtils.isEmpty(content.getTitle())) present.add(AdParam.NativeElementLimit.TITLE);
            if (!TextUtils.isEmpty(content.getDescription())) present.add(AdParam.NativeElementLimit.DESC);
            if (content.getImgList() != null && !content.getImgList().isEmpty()) present.add(AdParam.NativeElementLimit.IMAGE);
            // A non-null network object alone counts as video, so a network bean passes a video
            // requirement whenever it carries its network object.
            if (content.isHasVideo() || content.getObject() != null) present.add(AdParam.NativeElementLimit.VIDEO);
        }
        // Appends every id from ICON through VIDEO that is not present, so a bean with a title and
        // images but no icon or video adds ICON and VIDEO. The caller's list must be non-null
        // here, and it is filled even when the check then passes.
        for (int e = AdParam.NativeElementLimit.ICON; e <= AdParam.NativeElementLimit.VIDEO; e++) {
            if (!present.contains(e)) missElementList.add(e);
        }
        if (!limit.isAvailable(present)) {
            return false;
        }
        if (checkCustom) {
            Pair<Boolean, String> custom = limit.isAvailableCustom(content);
            // A null pair or a null verdict from the custom rule counts as a pass; only an
            // explicit false fails.
            return custom == null || custom.first == null || custom.first;
        }
        return true;
    }

    /**
     * Does nothing here; subclasses override it.
     */
    public void showEndCard() {
    }

    @Override
    public void pause() {
        if (mBaseNativeViewRender != null) mBaseNativeViewRender.pause();
    }

    @Override
    public void resume() {
        if (mBaseNativeViewRender != null) mBaseNativeViewRender.resume();
    }

    public void close() {
        if (mBaseNativeViewRender != null) mBaseNativeViewRender.close();
    }

    public void close(AdParam.Native param, AdNativeBean usedBean) {
        close();
        // Dropping the shown bean lets isLoaded turn false once every kept bean has been used.
        if (usedBean != null) mAdNativeBeanList.remove(usedBean);
    }

    public void close(AdParam.Native param, boolean isDestroy) {
        close();
        // Only a destroying close forgets the beans; otherwise they stay loaded for a later show.
        if (isDestroy) mAdNativeBeanList.clear();
    }

    @Override
    protected void destroyAd() {
        // Clears the view map, destroys the render and forgets the beans, leaving the helper as
        // before its first load apart from the param and listener.
        mNativeDataMap.clear();
        if (mBaseNativeViewRender != null) {
            mBaseNativeViewRender.destroy();
            mBaseNativeViewRender = null;
        }
        mAdNativeBeanList.clear();
    }
}
