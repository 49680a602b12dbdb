/*
 * Acts as the single entry point for every ad call. init stores the application context and
 * config, sets logging and the product id header, and starts tracking the foreground activity.
 * Each load, show, query, close or destroy call reads the network type from its param, asks
 * getProvider for that network's provider, and forwards the call to it. Providers are built by
 * reflection from a fixed table of class names, so a network whose class is absent from the app
 * simply has no provider. Load and bidding calls report a missing provider to their listener;
 * every other call quietly does nothing or returns false or null.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK core: holds the config and routes each request to its ad network's provider.
 */
public class JalnoRenAd {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final JalnoRenAd INSTANCE = new JalnoRenAd();

    /** Provider classes by network; a network whose provider is not in the app has no entry. */
    private static final Map<AdProviderType, String> PROVIDER_CLASSES = new HashMap<>();

    static {
        // getProvider resolves these names with Class.forName, so a provider class absent from the
        // app shows up only as a logged failure and a null provider at run time.
        PROVIDER_CLASSES.put(AdProviderType.OWN, "com.ralbetec.jalnoren.ad.own.OwnProvider");
        PROVIDER_CLASSES.put(AdProviderType.INMOBI, "com.ralbetec.jalnoren.ad.inmobi.InmobiProvider");
        PROVIDER_CLASSES.put(AdProviderType.IRONSOURCE, "com.ralbetec.jalnoren.ad.ironsource.IronSourceProvider");
        PROVIDER_CLASSES.put(AdProviderType.UNITY, "com.ralbetec.jalnoren.ad.unity.UnityProvider");
        PROVIDER_CLASSES.put(AdProviderType.UNITY_LEVEL_PLAY, "com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider");
    }

    /**
     * Cache of initialised providers, one per network. Only getProvider fills it, and only after
     * init has set the context. It is guarded by this object's lock, since getProvider and init
     * are both synchronized.
     */
    private final Map<AdProviderType, BaseAdProvider> mProviders = new EnumMap<>(AdProviderType.class);
    /**
     * Application context, so holding it for the life of the process keeps no activity alive; null
     * until init runs.
     */
    private Context mContext;
    /**
     * Starts as an empty config; init replaces it only with a non-null one.
     */
    private AdConfig mAdConfig = new AdConfig();
    /**
     * Weak, so the SDK never keeps a finished activity in memory. It starts empty and is updated
     * by the lifecycle callbacks that init registers.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static JalnoRenAd getInstance() {
        return INSTANCE;
    }

    /**
     * Providers can be cached only after this runs, because getProvider skips provider init and
     * caching while mContext is null. A null config keeps the config already held; for example, a
     * second init(ctx, null) keeps the first call's settings. Logging is switched on (1) only when
     * the config's debug flag is set.
     */
    public synchronized void init(Context context, AdConfig config) {
        mContext = context.getApplicationContext();
        if (config != null) mAdConfig = config;
        LogUtil.enableLog = mAdConfig.isDebug() ? 1 : 0;
        AdHeader.setProductID(mAdConfig.getProductId());
        // Lifecycle callbacks can be registered only on an Application; if the context is anything
        // else, getCurrentActivity stays null.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Both creation and resume mark the activity as current, so the last one to come
                // forward wins.
                @Override public void onActivityCreated(Activity a, Bundle b) { mCurrentActivity = new WeakReference<>(a); }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { mCurrentActivity = new WeakReference<>(a); }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    // Clears the reference only when the destroyed activity is the one held. If A
                    // is destroyed after B has resumed, B stays current.
                    if (mCurrentActivity.get() == a) mCurrentActivity = new WeakReference<>(null);
                }
            });
        }
    }

    public Context getContext() {
        return mContext;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * Null before any activity has been created, and after the current one is destroyed or
     * garbage-collected.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    /** The provider of the param's network, created and initialised on first use; null when the app has none. */
    public synchronized BaseAdProvider getProvider(AdProviderType type) {
        // A null type gets no provider and no error report here; providerFor turns that null into
        // a 50003 failure for load calls.
        if (type == null) return null;
        BaseAdProvider provider = mProviders.get(type);
        // A cached provider skips reflection entirely, and only networks in the class table are
        // ever tried.
        if (provider == null && PROVIDER_CLASSES.containsKey(type)) {
            try {
                // Needs a public no-argument constructor. Any failure, including a missing class,
                // goes to the catch below and leaves provider null.
                provider = (BaseAdProvider) Class.forName(PROVIDER_CLASSES.get(type)).getConstructor().newInstance();
                // Initialisation and caching wait until init has set the context; before that,
                // each call builds a new instance.
                if (mContext != null) {
                    provider.init(mContext, mAdConfig);
                    mProviders.put(type, provider);
                }
            } catch (Throwable t) {
                // Catches Throwable, so errors such as NoClassDefFoundError, and not only
                // exceptions, are logged instead of being thrown to the caller.
                LogUtil.e(() -> "no provider for " + type + ": " + t);
            }
        }
        return provider;
    }

    /**
     * A null param means no provider, which the callers below treat as nothing to do.
     */
    private BaseAdProvider getProvider(AdParam.Base param) {
        return param == null ? null : getProvider(param.getAdProviderType());
    }

    /**
     * Used by the load and bidding entry points so that a request is never dropped without notice.
     * When no provider exists, the listener gets onRequestFail and then onFail, both with code
     * 50003 and a message built from the type name; that name is the text null when param or its
     * type is null. With a null listener the failure goes unreported.
     */
    private BaseAdProvider providerFor(AdParam.Base param, IAdListener.BaseListener listener) {
        BaseAdProvider provider = getProvider(param);
        if (provider == null && listener != null) {
            AdProviderType type = param == null ? null : param.getAdProviderType();
            listener.onRequestFail(type, 50003, CoreErrorCode.getErrorMessage(50003, String.valueOf(type)));
            listener.onFail(type, 50003, CoreErrorCode.getErrorMessage(50003, String.valueOf(type)));
        }
        return provider;
    }

    /**
     * Returns null instead of throwing when the network has no provider.
     */
    public BaseHelper getBaseHelper(Context context, AdParam.Base param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getBaseHelper(context, param);
    }

    /**
     * The activity argument is unused; the result is the same as getInterstitialListener(param).
     */
    public IAdListener.InterstitialListener getInterstitialListener(Activity activity, AdParam.Interstitial param) {
        return getInterstitialListener(param);
    }

    /**
     * paramGetter itself must not be null. Its param picks the network, and its listener receives
     * the 50003 failure when that network has no provider.
     */
    public void getBiddingPrice(IC2sGetPriceParam paramGetter) {
        BaseAdProvider provider = providerFor(paramGetter.getParam(), paramGetter.getListener());
        if (provider != null) provider.getBiddingPrice(paramGetter);
    }

    /**
     * pause and resume are skipped without notice when no provider exists.
     */
    public void pause(Activity activity, AdParam.Base param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.pause(activity, param);
    }

    public void resume(Activity activity, AdParam.Base param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.resume(activity, param);
    }

    /**
     * Banner calls follow the shared pattern: load reports a missing provider to its listener, the
     * is-loaded and show calls return false, close and destroy do nothing, and the listener getter
     * returns null.
     */
    public void loadBanner(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadBanner(context, param, listener);
    }

    /**
     * False covers both "not loaded" and "no provider", so this result alone cannot tell the two
     * apart.
     */
    public boolean isBannerLoaded(Context context, AdParam.Banner param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isBannerLoaded(context, param);
    }

    public void closeBanner(Context context, AdParam.Banner param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeBanner(context, param);
    }

    public void destroyBanner(Context context, AdParam.Banner param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyBanner(context, param);
    }

    public IAdListener.BannerListener getBannerListener(AdParam.Banner param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getBannerListener(param);
    }

    /**
     * The bean goes to the provider as given; this class never reads it.
     */
    public boolean showBanner(Activity activity, AdParam.Banner param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showBanner(activity, param, listener, adNativeBean);
    }

    /**
     * Forwards to the provider's loadFloatBanner, which is the provider-side name for this format.
     */
    public void loadFloatingBanner(Context context, AdParam.FloatingBanner param, IAdListener.FloatingBannerListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadFloatBanner(context, param, listener);
    }

    public boolean isFloatingBannerLoaded(Context context, AdParam.FloatingBanner param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isFloatingBannerLoaded(context, param);
    }

    public void closeFloatingBanner(Context context, AdParam.FloatingBanner param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeFloatingBanner(context, param);
    }

    public void destroyFloatingBanner(Context context, AdParam.FloatingBanner param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyFloatingBanner(context, param);
    }

    public IAdListener.FloatingBannerListener getFloatingBannerListener(AdParam.FloatingBanner param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getFloatingBannerListener(param);
    }

    /**
     * False when the provider is missing or when the provider itself declines to show.
     */
    public boolean showFloatingBanner(Activity activity, AdParam.FloatingBanner param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showFloatingBanner(activity, param, listener, adNativeBean);
    }

    /**
     * On a missing provider, the full-video listener gets the 50003 failure pair before this
     * method returns, on the caller's thread.
     */
    public void loadFullVideo(Context context, AdParam.FullVideo param, IAdListener.FullVideoListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadFullVideo(context, param, listener);
    }

    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isFullVideoLoaded(context, param);
    }


    public void destroyFullVideo(Context context, AdParam.FullVideo param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyFullVideo(context, param);
    }

    public IAdListener.FullVideoListener getFullVideoListener(AdParam.FullVideo param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getFullVideoListener(param);
    }

    /**
     * Unlike the other show calls here, full video takes no native bean.
     */
    public boolean showFullVideo(Activity activity, AdParam.FullVideo param, BaseAdEventListener listener) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showFullVideo(activity, param, listener);
    }

    /**
     * The interstitial path reports a missing provider the same way as the other loads, before any
     * network call is made.
     */
    public void loadInterstitial(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadInterstitial(context, param, listener);
    }

    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isInterstitialLoaded(context, param);
    }

    public void closeInterstitial(Context context, AdParam.Interstitial param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeInterstitial(context, param);
    }

    public void destroyInterstitial(Context context, AdParam.Interstitial param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyInterstitial(context, param);
    }

    public IAdListener.InterstitialListener getInterstitialListener(AdParam.Interstitial param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getInterstitialListener(param);
    }

    public boolean showInterstitial(Activity activity, AdParam.Interstitial param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showInterstitial(activity, param, listener, adNativeBean);
    }

    /**
     * Accepts only AdParam.Native; AdFormat also counts NativeExpress params as native, but they
     * do not arrive through this entry point.
     */
    public void loadNative(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadNative(context, param, listener);
    }

    public boolean isNativeLoaded(Context context, AdParam.Native param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isNativeLoaded(context, param);
    }

    public void closeNative(Context context, AdParam.Native param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeNative(context, param);
    }

    public void destroyNative(Context context, AdParam.Native param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyNative(context, param);
    }

    public IAdListener.NativeListener getNativeListener(AdParam.Native param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getNativeListener(param);
    }

    /**
     * The only show call that takes a container, which is passed on to the provider. False covers
     * both a missing provider and the provider's own refusal.
     */
    public boolean showNative(Activity activity, AdParam.Native param, ViewGroup container, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showNative(activity, param, container, listener, adNativeBean);
    }

    /**
     * A missing provider is reported to the reward listener with code 50003 from providerFor, so
     * no reward flow starts.
     */
    public void loadRewardVideo(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadRewardVideo(context, param, listener);
    }

    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isRewardVideoLoaded(context, param);
    }

    public void closeRewardVideo(Context context, AdParam.RewardVideo param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeRewardVideo(context, param);
    }

    public void destroyRewardVideo(Context context, AdParam.RewardVideo param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyRewardVideo(context, param);
    }

    public IAdListener.RewardVideoListener getRewardVideoListener(AdParam.RewardVideo param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getRewardVideoListener(param);
    }

    /**
     * Returns false without calling the listener when no provider exists, so callers must check
     * the result themselves.
     */
    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showRewardVideo(activity, param, listener, adNativeBean);
    }

    /**
     * Splash loads go through providerFor like the other formats, so a missing network fails the
     * listener at once.
     */
    public void loadSplash(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadSplash(context, param, listener);
    }

    public boolean isSplashLoaded(Context context, AdParam.Splash param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isSplashLoaded(context, param);
    }

    public void closeSplash(Context context, AdParam.Splash param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeSplash(context, param);
    }

    public void destroySplash(Context context, AdParam.Splash param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroySplash(context, param);
    }

    public IAdListener.SplashListener getSplashListener(AdParam.Splash param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getSplashListener(param);
    }

    /**
     * False when the provider is missing; the event listener is then never handed to anyone.
     */
    public boolean showSplash(Activity activity, AdParam.Splash param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showSplash(activity, param, listener, adNativeBean);
    }

    /**
     * Video patch follows the same routing as the other formats, keyed by the param's network
     * type.
     */
    public void loadVideoPatch(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        BaseAdProvider provider = providerFor(param, listener);
        if (provider != null) provider.loadVideoPatch(context, param, listener);
    }

    public boolean isVideoPatchLoaded(Context context, AdParam.VideoPatch param) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.isVideoPatchLoaded(context, param);
    }

    public void closeVideoPatch(Context context, AdParam.VideoPatch param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.closeVideoPatch(context, param);
    }

    public void destroyVideoPatch(Context context, AdParam.VideoPatch param) {
        BaseAdProvider provider = getProvider(param);
        if (provider != null) provider.destroyVideoPatch(context, param);
    }

    public IAdListener.VideoPatchListener getVideoPatchListener(AdParam.VideoPatch param) {
        BaseAdProvider provider = getProvider(param);
        return provider == null ? null : provider.getVideoPatchListener(param);
    }

    /**
     * Returns false when there is no provider; otherwise the result is the provider's own.
     */
    public boolean showVideoPatch(Activity activity, AdParam.VideoPatch param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseAdProvider provider = getProvider(param);
        return provider != null && provider.showVideoPatch(activity, param, listener, adNativeBean);
    }
}
