/*
 * Base for per-network ad providers. It keeps one shared init state and queues ad requests that
 * arrive before or during init. It then routes each load, bidding, show, isLoaded, close, destroy,
 * pause and resume call to a helper kept per param in mBaseHelperProvider. Every load goes through
 * checkInit, which does one of three things: runs the request at once, reports a 50011 failure, or
 * queues it and starts the subclass's init through initWrapper. The subclass reports back through
 * mInitCallback, which drains that queue. Helpers are built from the subclass's getHelperClass at
 * load time. Most later calls only look them up again by param with get.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFloatingBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFullVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.provider.BaseHelperProvider;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 广告加载管理类(必须由各自的中介实现)
 */
public abstract class BaseAdProvider {
    /**
     * The four init states. checkInit, initWrapper and isInited branch on these values. A status
     * outside them reaches only the last branch of checkInit, which calls initCallback.onFail.
     */
    protected static final int INIT_NOT = 1,
            INIT_DOING = 2,
            INIT_SUCCESS = 3,
            INIT_FAIL = 4;
    /**
     * It is volatile so a status written on one thread is seen by checkInit or isInited on another
     * without a lock. It starts at INIT_NOT. In this class only setInited and setIniting change
     * it, but it is protected, so subclasses may write it too.
     */
    protected volatile int mInitStatus = INIT_NOT;
    /**
     * Text reported with error 50011 when init fails. When it is empty, both failure paths fall
     * back to CoreErrorCode.getErrorMessage(50011).
     */
    protected String mInitFailMessage = "";

    //已初始化的APP id
    private String mAppId = "";


    /**
     * 每个中介
     */
    protected BaseHelperProvider mBaseHelperProvider = new BaseHelperProvider();

    /**
     * Requests waiting for init to finish. checkInit appends to it while the status is INIT_NOT or
     * INIT_DOING. mInitCallback removes each entry as it delivers the result, so a queued request
     * hears the outcome once per drain.
     */
    protected List<InitCallbackData> mInitCallbackList = new ArrayList<>();

    /**
     * 初始化
     * @param context
     * @param appId
     * @param appKey
     */
    public final void init(@NonNull final Context context
            , @NonNull String appId
            , String appKey) {
        // Routes through initWrapper with no Activity and mInitCallback as the callback. A repeat
        // call after success or failure therefore replays the stored result to whatever requests
        // are queued. A call while the status is INIT_DOING does nothing.
        initWrapper(context, null, appId, appKey, mInitCallback);
    }

    /**
     * The body is empty here, so a call with an AdConfig has no effect unless a subclass overrides
     * this method.
     */
    public void init(@NonNull final Context context, @NonNull AdConfig config) {

    }


    /**
     * The single callback handed to every subclass init call. Each result is passed to
     * ThreadHelper.postUiThread instead of being delivered inline. The posted task then walks
     * mInitCallbackList, informing and removing each entry.
     */
    IInitCallback mInitCallback = new IInitCallback() {
        @Override
        public void onSuccess() {
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing through the iterator is what lets the loop delete while walking the
                    // ArrayList. Calling mInitCallbackList.remove inside the loop would make the
                    // next next() throw ConcurrentModificationException.
                    Iterator<InitCallbackData> iterator = mInitCallbackList.iterator();
                    while (iterator.hasNext()) {
                        InitCallbackData callbackData = iterator.next();
                        if (callbackData != null) {
                            if (callbackData.initCallback != null) {
                                // On success only initCallback is told and the listener hears
                                // nothing here. The callbacks built by the loadXxx methods start
                                // the helper load from this call.
                                callbackData.initCallback.onSuccess();
                            }
                        }
                        // Runs even when the entry or its callback is null, so every entry seen in
                        // this pass is dropped.
                        iterator.remove();
                    }
                }
            });
        }

        @Override
        public void onFail() {
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same drain as onSuccess. Here each listener first receives onRequestFail and
                    // then onFail with code 50011, and only after that does initCallback.onFail
                    // run.
                    Iterator<InitCallbackData> iterator = mInitCallbackList.iterator();
                    while (iterator.hasNext()) {
                        InitCallbackData callbackData = iterator.next();
                        if (callbackData != null) {
                            if (callbackData.baseListener != null) {

                                // Read again for each entry from the shared field, so all queued
                                // listeners get the same text from one failure.
                                String message = mInitFailMessage;
                                if (TextUtils.isEmpty(mInitFailMessage)) {
                                    message = CoreErrorCode.getErrorMessage(50011);
                                }
                                // Both failure hooks fire in the same order, onRequestFail then
                                // onFail, that checkInit uses when init has already failed.
                                callbackData.baseListener.onRequestFail(callbackData.baseParam.getAdProviderType(), 50011, message);
                                callbackData.baseListener.onFail(callbackData.baseParam.getAdProviderType(), 50011, message);
                            }
                            if (callbackData.initCallback != null) {
                                // The loadXxx callbacks leave onFail empty because the listener
                                // calls just above have already reported the failure.
                                callbackData.initCallback.onFail();
                            }
                        }
                        iterator.remove();
                    }
                }
            });
        }
    };


    /**
     * Synchronized on this provider, so the status checks and the init call they start run one
     * caller at a time. INIT_DOING is not set here; that state comes only from setIniting or from
     * a subclass writing mInitStatus.
     */
    private final synchronized void initWrapper(@NonNull final Context context
            , Activity activity
            , @NonNull String appId
            , String appKey
            , IInitCallback initCallback) {
        // A running init will report through mInitCallback, which drains the queue. So this skips
        // a second start and does not call initCallback.
        if (mInitStatus == INIT_DOING) {
            return;
        }
        if (mInitStatus == INIT_SUCCESS) {
            // Already finished: the given callback gets the stored result at once. When that
            // callback is mInitCallback, any queued requests are drained.
            initCallback.onSuccess();
            return;
        }
        if (mInitStatus == INIT_FAIL) {
            initCallback.onFail();
            return;
        }

        // Reached only from INIT_NOT or a status outside the four constants. The subclass's init
        // always gets mInitCallback, never the caller's initCallback, so results arrive through
        // the shared queue.
        init(context, activity, appId, appKey, mInitCallback);
    }

    /**
     * 初始化
     * @param context
     * @param appId
     * @param appKey
     */
    public abstract void init(@NonNull final Context context
            , Activity activity
            , @NonNull String appId
            , String appKey
            , IInitCallback initCallback);


    /**
     *
     * @param baseParam
     * @param listener
     * @param initCallback
     */
    protected void checkInit(@NonNull Context context
            , @NonNull AdParam.Base baseParam
            , @NonNull IAdListener.BaseListener listener
            , IInitCallback initCallback) {
        // An Activity context is split in two: its application context is passed as the Context
        // and the Activity is passed separately. Any other context is used as is, with a null
        // Activity.
        Context appContext = context;
        Activity activity = null;
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
            activity = (Activity) context;
        }

        // The request is queued before initWrapper runs, so the entry is already in the list by
        // the time the subclass's init reports through mInitCallback.
        if (mInitStatus == INIT_NOT) {
            mInitCallbackList.add(new InitCallbackData(baseParam, listener, initCallback));
            // App id and app key for init are taken from this request's param.
            initWrapper(appContext, activity, baseParam.getAppId(), baseParam.getAppKey(), mInitCallback);
        } else if (mInitStatus == INIT_FAIL) {
            if (listener != null) {
                String message = mInitFailMessage;
                if (TextUtils.isEmpty(mInitFailMessage)) {
                    message = CoreErrorCode.getErrorMessage(50011);
                }
                listener.onRequestFail(baseParam.getAdProviderType(), 50011, message);
                listener.onFail(baseParam.getAdProviderType(), 50011, message);
            }
            if (initCallback != null) {
                initCallback.onFail();
            }
        } else if (mInitStatus == INIT_SUCCESS) {
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        } else if (mInitStatus == INIT_DOING) {
            LogUtil.i(() -> "初始化进行中:" + this.getClass().getSimpleName());
            mInitCallbackList.add(new InitCallbackData(baseParam, listener, initCallback));
        } else {
            // For a status outside the four constants only initCallback.onFail runs; the listener
            // is not told.
            if (initCallback != null) {
                initCallback.onFail();
            }
        }
    }

    /**
     * Asks the subclass for the helper class, then asks mBaseHelperProvider.getInstance for a
     * helper tied to this context, class and param. A null class from getHelperClass gives null,
     * which every load method reports as 50003.
     */
    public BaseHelper getBaseHelper(@NonNull Context activity, @NonNull final AdParam.Base baseParam) {
        Class<?> aClass = getHelperClass(activity, baseParam);
        if (aClass != null) {
            return mBaseHelperProvider.getInstance(activity, aClass, baseParam);
        }
        return null;
    }

    /**
     * Picks the helper type for a param. Each load method casts the result of getBaseHelper to the
     * BaseXxxHelper that matches its form, so a class that does not fit makes that cast throw
     * ClassCastException.
     */
    public abstract Class<?> getHelperClass(Context activity, AdParam.Base baseParam);


    /**
     * 更新用户隐私数据采集状态
     *
     * @param enabled
     */
    public abstract void updatePersonalData(final boolean enabled);

    /**
     * 获取sdk版本
     *
     * @return
     */
    public abstract String getVersion();


    /**
     * Returns true only when init succeeded and appId equals the stored id. For example, after
     * setInited("a"), isInited("a") is true, while isInited("b") logs both ids and returns false.
     * Before any setInited the status is not INIT_SUCCESS, so the result is false.
     */
    public boolean isInited(String appId) {
        if (mInitStatus == INIT_SUCCESS) {
            if (mAppId != null && !mAppId.equals(appId)) {
                LogUtil.i(() -> "mAppId is not same,last appid:" + mAppId + ",current appid:" + appId);
            }
        }
        // The call is mAppId.equals(appId), so a null appId gives false rather than throwing, as
        // long as mAppId itself is non-null.
        return mInitStatus == INIT_SUCCESS && mAppId.equals(appId);
    }

    /**
     * Marks init as succeeded for appId, which isInited compares later ids against. It does not
     * drain mInitCallbackList; queued requests are served only through mInitCallback.
     */
    public void setInited(String appId) {
        mInitStatus = INIT_SUCCESS;
        this.mAppId = appId;
    }

    /**
     * Sets INIT_DOING. Later checkInit calls then queue their requests, and initWrapper skips
     * starting init again.
     */
    public void setIniting() {
        mInitStatus = INIT_DOING;
    }

    ///////////////////////////////////加载类函数///////////////////////////////////
    //banner
    public void loadBanner(final Context context
            , final AdParam.Banner param
            , final IAdListener.BannerListener listener) {
        // Each loadXxx method has this shape. It waits for init through checkInit, then obtains
        // the helper for the param and hands it the load. With no helper, the listener gets
        // onRequestFail and onFail with code 50003. The empty onFail is enough because checkInit
        // and mInitCallback already report 50011 to the listener.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                // This uses getBaseHelper, which goes through getInstance, not plain get. The
                // helper obtained here is the one the show, close and destroy paths later find by
                // the same param.
                final BaseBannerHelper helper = (BaseBannerHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    //floatBanner
    public void loadFloatBanner(@NonNull final Context context
            , @NonNull final AdParam.FloatingBanner param
            , @NonNull final IAdListener.FloatingBannerListener listener) {

        // Same gate and 50003 fallback as loadBanner. The floating banner helper receives the
        // context, param and listener unchanged.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //fullvideo
    public void loadFullVideo(@NonNull final Context context
            , @NonNull final AdParam.FullVideo param
            , @NonNull final IAdListener.FullVideoListener listener) {

        // Same flow as loadBanner with the full-screen video helper. Init failure was already
        // reported to the listener before this callback's onFail.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseFullVideoHelper helper = (BaseFullVideoHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    //interstitial
    public void loadInterstitial(@NonNull final Context context
            , @NonNull final AdParam.Interstitial param
            , @NonNull final IAdListener.InterstitialListener listener) {
        // Same flow as loadBanner. The interstitial helper gets the original context, which may be
        // an Activity even though init received the application context.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseInterstitialHelper helper = (BaseInterstitialHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //nativead
    public void loadNative(@NonNull final Context context
            , @NonNull final AdParam.Native info
            , @NonNull final IAdListener.NativeListener listener) {
        // Same flow for native ads. The param is named info here, and it is the key getBaseHelper
        // uses to obtain the helper.
        checkInit(context, info, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseNativeHelper helper = (BaseNativeHelper) getBaseHelper(context, info);
                if (helper != null) {
                    helper.load(context, info, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(info.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(info.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //rewardVideo
    public void loadRewardVideo(@NonNull final Context context
            , @NonNull final AdParam.RewardVideo param
            , @NonNull final IAdListener.RewardVideoListener listener) {
        // Same flow for reward video. A helper of the wrong type from getHelperClass fails at the
        // cast before load runs.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseRewardVideoHelper helper = (BaseRewardVideoHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //splash
    public void loadSplash(@NonNull final Context context
            , @NonNull final AdParam.Splash param
            , @NonNull final IAdListener.SplashListener listener) {
        // Same flow for splash. The listener gets 50003 only when getBaseHelper returns null.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseSplashHelper helper = (BaseSplashHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //VideoPatch
    public void loadVideoPatch(@NonNull final Context context
            , @NonNull final AdParam.VideoPatch param
            , @NonNull final IAdListener.VideoPatchListener listener) {
        // Same flow for video patch ads, with the same 50011 and 50003 failure codes as the other
        // loads.
        checkInit(context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                final BaseVideoPatchHelper helper = (BaseVideoPatchHelper) getBaseHelper(context, param);
                if (helper != null) {
                    helper.load(context, param, listener);
                } else {
                    if (listener != null) {
                        listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                        listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

    }

    ///////////////////////////////////get类函数///////////////////////////////////

    //publicListener
    public void getBiddingPrice(IC2sGetPriceParam paramGetter) {
        // The bidding request carries its own param, context and listener. They are read once here
        // and captured by the init callback below.
        final AdParam.Base param = paramGetter.getParam();
        Context _context = paramGetter.getContext();
        final IAdListener.IBiddingListener listener = paramGetter.getListener();
        // An init failure reaches the bidding listener through checkInit as 50011, so the onFail
        // below stays empty.
        checkInit(_context, param, listener, new IInitCallback() {
            @Override
            public void onSuccess() {
                BaseHelper helper = getBaseHelper(_context, param);
                // the helper handled the request itself
                if (helper != null && helper.getBiddingPrice(paramGetter)) {
                    return;
                }
                // Reached when there is no helper or when the helper's getBiddingPrice returned
                // false. Both cases report 50003 to the bidding listener.
                if (listener != null) {
                    listener.onRequestFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                    listener.onFail(param.getAdProviderType(), 50003, CoreErrorCode.getErrorMessage(50003));
                }
            }

            @Override
            public void onFail() {

            }
        });
    }


    //banner
    public IAdListener.BannerListener getBannerListener(@NonNull final AdParam.Banner param) {
        // The getXxxListener methods use mBaseHelperProvider.get rather than getBaseHelper, so
        // getHelperClass is not consulted. When get returns null, so does the method.
        BaseBannerHelper helper = (BaseBannerHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }

    //floatBanner
    public IAdListener.FloatingBannerListener getFloatingBannerListener(@NonNull final AdParam.FloatingBanner param) {
        BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }
    //fullVideo
    public IAdListener.FullVideoListener getFullVideoListener(@NonNull final AdParam.FullVideo param) {
        BaseFullVideoHelper helper = (BaseFullVideoHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }
    //interstitial
    public IAdListener.InterstitialListener getInterstitialListener(@NonNull final AdParam.Interstitial param) {
        BaseInterstitialHelper helper = (BaseInterstitialHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }

    //natvie
    public IAdListener.NativeListener getNativeListener(@NonNull final AdParam.Native param) {
        BaseNativeHelper helper = (BaseNativeHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }

    //rewardVideo
    public IAdListener.RewardVideoListener getRewardVideoListener(@NonNull final AdParam.RewardVideo param) {
        BaseRewardVideoHelper helper = (BaseRewardVideoHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }

    //splash
    public IAdListener.SplashListener getSplashListener(@NonNull final AdParam.Splash param) {
        BaseSplashHelper helper = (BaseSplashHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }

    //videoPatch
    public IAdListener.VideoPatchListener getVideoPatchListener(@NonNull final AdParam.VideoPatch param) {
        BaseVideoPatchHelper helper = (BaseVideoPatchHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            return helper.getListener();
        }
        return null;
    }



    ///////////////////////////////////isLoaded类函数///////////////////////////////////

    //banner
    public boolean isBannerLoaded(Context context, AdParam.Banner adParam) {
        // The isXxxLoaded methods ask the helper that get returns and give false when there is
        // none. The context argument is not used in the get-based ones.
        BaseBannerHelper helper = (BaseBannerHelper) mBaseHelperProvider.get(adParam);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //floatingBanner
    public boolean isFloatingBannerLoaded(final Context context, @NonNull final AdParam.FloatingBanner info) {
        BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //fullVideo
    public boolean isFullVideoLoaded(Context context, @NonNull final AdParam.FullVideo info) {
        BaseFullVideoHelper helper = (BaseFullVideoHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }
    //interstitial
    public boolean isInterstitialLoaded(Context context, @NonNull final AdParam.Interstitial info) {
        BaseInterstitialHelper helper = (BaseInterstitialHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //native
    public boolean isNativeLoaded(@NonNull Context context, @NonNull final AdParam.Native adParam) {
        // Unlike the other isXxxLoaded methods, this one goes through getBaseHelper. So
        // getHelperClass and getInstance are used instead of a plain get.
        BaseNativeHelper helper = (BaseNativeHelper) getBaseHelper(context, adParam);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //rewardVideo
    public boolean isRewardVideoLoaded(Context context, @NonNull final AdParam.RewardVideo info) {
        BaseRewardVideoHelper helper = (BaseRewardVideoHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //splash
    public boolean isSplashLoaded(Context context, @NonNull final AdParam.Splash info) {
        BaseSplashHelper helper = (BaseSplashHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    //videPatch
    public boolean isVideoPatchLoaded(Context context, @NonNull final AdParam.VideoPatch info) {
        BaseVideoPatchHelper helper = (BaseVideoPatchHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.isLoaded();
        }
        return false;
    }

    ///////////////////////////////////show类函数///////////////////////////////////

    //banner
    public boolean showBanner(Activity activity, AdParam.Banner info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        // The show methods return the helper's own result, or false when get finds no helper.
        // Banner is shown into the container carried by its param.
        BaseBannerHelper helper = (BaseBannerHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.show(activity, info.getContainer(), listener, adNativeBean);
        }
        return false;
    }

    //floatBanner
    public boolean showFloatingBanner(@NonNull Activity activity, @NonNull AdParam.FloatingBanner info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            // No container is passed for a floating banner, only the activity, listener and bean.
            return helper.show(activity, listener, adNativeBean);
        }
        return false;
    }

    //fullVideo
    public boolean showFullVideo(@NonNull Activity activity, @NonNull AdParam.FullVideo info, BaseAdEventListener listener) {
        BaseFullVideoHelper helper = (BaseFullVideoHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            // Full video show takes neither a container nor an AdNativeBean.
            return helper.show(activity, listener);
        }
        return false;
    }
    //interstitial
    public boolean showInterstitial(@NonNull Activity activity, @NonNull AdParam.Interstitial info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseInterstitialHelper helper = (BaseInterstitialHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.show(activity, listener, adNativeBean);
        }
        return false;
    }

    //native
    public boolean showNative(@NonNull Activity activity, @NonNull AdParam.Native info, @NonNull ViewGroup v, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseNativeHelper helper = (BaseNativeHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            // The native show passes the param and the caller's ViewGroup, with a new empty list
            // as the last argument.
            return helper.show(activity, info, v, listener, adNativeBean, new ArrayList<>());
        }
        return false;
    }

    //rewardVideo
    public boolean showRewardVideo(@NonNull Activity activity, @NonNull AdParam.RewardVideo info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseRewardVideoHelper helper = (BaseRewardVideoHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.show(activity, listener, adNativeBean);
        }
        return false;
    }

    //splash
    public boolean showSplash(Activity activity, @NonNull AdParam.Splash info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseSplashHelper helper = (BaseSplashHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            // Splash, like banner and video patch, is shown into the container that its param
            // carries.
            return helper.show(activity, info.getContainer(), listener, adNativeBean);
        }
        return false;
    }

    //videoPatch
    public boolean showVideoPatch(@NonNull Activity activity, @NonNull AdParam.VideoPatch info, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        BaseVideoPatchHelper helper = (BaseVideoPatchHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            return helper.show(activity, info.getContainer(), listener, adNativeBean);
        }
        return false;
    }


    ///////////////////////////////////close类函数///////////////////////////////////

    //banner
    public void closeBanner(Context context, @NonNull final AdParam.Banner info) {
        // The two-argument close methods delegate with isDestroy false. The destroy methods call
        // the three-argument form with true.
        closeBanner(context, info, false);
    }

    //banner
    public void closeBanner(Context context, @NonNull final AdParam.Banner info, boolean isDestroy) {
        final BaseBannerHelper helper = (BaseBannerHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            // With no helper, close only writes a log line, tagged with the placement id, or with
            // an empty tag when info is null.
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeBanner helper is null");
        }
    }

    //floatBanner
    public void closeFloatingBanner(Context context, @NonNull final AdParam.FloatingBanner info) {
        closeFloatingBanner(context, info, false);
    }
    //floatBanner
    public void closeFloatingBanner(Context context, @NonNull final AdParam.FloatingBanner info, boolean isDestroy) {
        final BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeRewardVideo helper is null");
        }
    }

    //interstitial
    public void closeInterstitial(Context context, @NonNull final AdParam.Interstitial info) {
        closeInterstitial(context, info, false);
    }
    //interstitial
    public void closeInterstitial(Context context, @NonNull final AdParam.Interstitial info, boolean isDestroy) {
        final BaseInterstitialHelper helper = (BaseInterstitialHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeInterstitial helper is null");
        }
    }

    //native
    public void closeNative(Context context, @NonNull final AdParam.Native adParam, AdNativeBean useNativeBean) {
        // This close overload hands the helper the param and the specific AdNativeBean to close,
        // instead of an isDestroy flag.
        final BaseNativeHelper helper = (BaseNativeHelper) mBaseHelperProvider.get(adParam);
        if (helper != null) {
            helper.close(adParam, useNativeBean);
        } else {
            LogUtil.iP(adParam != null ? adParam.getPlacementId() : "", "SDK", () -> "closeNative helper is null");
        }
    }

    //native
    public void closeNative(Context context, @NonNull final AdParam.Native info) {
        closeNative(context, info, false);
    }

    //native
    public void closeNative(Context context, @NonNull final AdParam.Native info, boolean isDestroy) {
        // The isDestroy form for native passes the param, not the context, to the helper's close.
        final BaseNativeHelper helper = (BaseNativeHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(info, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeNative helper is null");
        }
    }

    //rewardVideo
    public void closeRewardVideo(Context context, @NonNull final AdParam.RewardVideo info) {
        closeRewardVideo(context, info, false);
    }
    //rewardVideo
    public void closeRewardVideo(Context context, @NonNull final AdParam.RewardVideo info, boolean isDestroy) {
        final BaseRewardVideoHelper helper = (BaseRewardVideoHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeRewardVideo helper is null");
        }
    }

    //splash
    public void closeSplash(Context context, @NonNull final AdParam.Splash info) {
        closeSplash(context, info, false);
    }

    //splash
    public void closeSplash(Context context, @NonNull final AdParam.Splash info, boolean isDestroy) {
        final BaseSplashHelper helper = (BaseSplashHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeSplash helper is null");
        }
    }

    //videoPatch
    public void closeVideoPatch(Context context, @NonNull final AdParam.VideoPatch info) {
        closeVideoPatch(context, info, false);
    }

    //videoPatch
    public void closeVideoPatch(Context context, @NonNull final AdParam.VideoPatch info, boolean isDestroy) {
        final BaseVideoPatchHelper helper = (BaseVideoPatchHelper) mBaseHelperProvider.get(info);
        if (helper != null) {
            helper.close(context, isDestroy);
        } else {
            LogUtil.iP(info != null ? info.getPlacementId() : "", "SDK", () -> "closeVideoPatch helper is null");
        }
    }


    ///////////////////////////////////sendBidding类函数///////////////////////////////////
    public void sendBiddingPrice(@NonNull Context context, @NonNull AdParam.Base baseParam, float price) {
        // Forwards the price to the helper stored for the param. When get finds none, the price is
        // dropped with no callback.
        BaseHelper helper = mBaseHelperProvider.get(baseParam);
        if (helper != null) {
            helper.setBiddingPrice(price);
        }
    }

    public void setBiddingResult(@NonNull Context context, @NonNull AdParam.Base baseParam, @NonNull AdBiddingResult result) {
        // Forwards the bidding outcome in the same way. Nothing happens when get finds no helper.
        BaseHelper helper = mBaseHelperProvider.get(baseParam);
        if (helper != null) {
            helper.setBiddingResult(result);
        }
    }

    ///////////////////////////////////destroy类函数///////////////////////////////////

    /**
     * 销毁所有广告
     */
    public void destroy(@NonNull Context context) {

    }

    //banner
    public void destroyBanner(@NonNull final Context context, @NonNull final AdParam.Banner param) {
        // Destroy order is close with isDestroy true, then helper.destroy, then remove from
        // mBaseHelperProvider by param. The close call runs its own lookup first and only logs if
        // that lookup finds nothing.
        closeBanner(context, param, true);
        BaseBannerHelper helper = (BaseBannerHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyBanner helper is null");
        }
        // Runs even when no helper was found, after the log line.
        mBaseHelperProvider.remove(param);
    }

    //floatBanner
    public void destroyFloatingBanner(Context context, @NonNull AdParam.FloatingBanner param) {
        closeFloatingBanner(context, param, true);
        BaseFloatingBannerHelper helper = (BaseFloatingBannerHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyRewardVideo helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    //fullVideo
    public void destroyFullVideo(Context context, @NonNull final AdParam.FullVideo param) {
        // This path calls helper.destroy directly, with no close(…, true) step before it, and then
        // removes the param's entry.
        BaseFullVideoHelper helper = (BaseFullVideoHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyFullVideo helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    //interstitial
    public void destroyInterstitial(Context context, @NonNull final AdParam.Interstitial param) {
        closeInterstitial(context, param, true);
        BaseInterstitialHelper helper = (BaseInterstitialHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyInterstitial helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    //native
    public void destroyNative(@NonNull Context context, @NonNull AdParam.Native param) {
        // Uses the boolean close overload with true, not the AdNativeBean overload.
        closeNative(context, param, true);
        BaseNativeHelper helper = (BaseNativeHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyNative helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    //rewardVideo
    public void destroyRewardVideo(Context context, @NonNull final AdParam.RewardVideo param) {
        closeRewardVideo(context, param, true);
        final BaseRewardVideoHelper helper = (BaseRewardVideoHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyRewardVideo helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    //splash
    public void destroySplash(@NonNull Context context, @NonNull final AdParam.Splash param) {
        closeSplash(context, param, true);
        BaseSplashHelper helper = (BaseSplashHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroySplash helper is null");
        }

        // As in the other destroy methods, removal happens whether or not a helper existed.
        mBaseHelperProvider.remove(param);
    }

    public void destroyVideoPatch(Context context, @NonNull final AdParam.VideoPatch param) {
        closeVideoPatch(context, param, true);
        BaseVideoPatchHelper helper = (BaseVideoPatchHelper) mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.destroy();
        } else {
            LogUtil.iP(param != null ? param.getPlacementId() : "", "SDK", () -> "destroyVideoPatch helper is null");
        }
        mBaseHelperProvider.remove(param);
    }

    /**
     * 比较版本号大小 当前SDK使用的版本号大于传入的版本号时 这个函数返回正数
     *
     * @param adProviderVersion
     * @return
     */
    protected int compareVersionString(String adProviderVersion) {
        // Compares part by part as integers, current getVersion against the argument. For example,
        // current "4.2.1" against "4.10": 4 equals 4, then 2 against 10 returns 2 - 10 = -8, so
        // the current one is older.
        String currentProviderVersion = getVersion();
        // Null on either side throws InvalidParameterException, not NullPointerException.
        if (adProviderVersion == null || currentProviderVersion == null) {
            throw new InvalidParameterException("Null version string compare is not valid.");
        }

        try {
            // split takes a regex, so the dot is escaped. An unescaped "." would match every
            // character and leave no parts.
            String[] adProviderVersionArray = adProviderVersion.split("\\.");
            String[] currentProviderVersionArray = currentProviderVersion.split("\\.");

            int adProviderVersionLen = Array.getLength(adProviderVersionArray);
            int currentProviderLen = Array.getLength(currentProviderVersionArray);

            int minLen = Math.min(adProviderVersionLen, currentProviderLen);
            for (int i = 0; i < minLen; i++) {
                // A part that does not parse as an int, such as an empty part from "1..2", throws
                // NumberFormatException, which is rethrown below as InvalidParameterException.
                // Parts past the shorter length are never parsed.
                int adProviderVersionItem = Integer.parseInt(adProviderVersionArray[i]);
                int currentProviderVersionItem = Integer.parseInt(currentProviderVersionArray[i]);
                if (adProviderVersionItem != currentProviderVersionItem) {
                    // Returns the difference of the first unequal parts, not just -1, 0 or 1, so
                    // only its sign carries the ordering.
                    return currentProviderVersionItem - adProviderVersionItem;
                }
            }

            // When all shared parts tie, the one with more parts counts as newer. For example,
            // "4.2.1" against "4.2" gives 3 - 2 = 1, and "1.0" against "1" also gives 1.
            return currentProviderLen - adProviderVersionLen;

        } catch (NumberFormatException e) {
            throw new InvalidParameterException("Version format not valid: " + e);
        }
    }

    /**
     * Init result hook with no arguments. The loadXxx methods use onSuccess to start the helper
     * load.
     */
    public interface IInitCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * One queued request. The param supplies the provider type for failure reports, the listener
     * receives 50011 on failure, and initCallback gets the plain result.
     */
    class InitCallbackData {
        AdParam.Base baseParam;
        IAdListener.BaseListener baseListener;
        IInitCallback initCallback;

        public InitCallbackData(AdParam.Base baseParam, IAdListener.BaseListener baseListener, IInitCallback initCallback) {
            this.baseParam = baseParam;
            this.baseListener = baseListener;
            this.initCallback = initCallback;
        }
    }


    /**
     * pause and resume forward to the helper stored for the param and do nothing when get finds
     * none. The activity argument is not used.
     */
    public void pause(Activity activity, AdParam.Base param) {
        BaseHelper helper = mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.pause();
        }
    }

    public void resume(Activity activity, AdParam.Base param) {
        BaseHelper helper = mBaseHelperProvider.get(param);
        if (helper != null) {
            helper.resume();
        }
    }

}
