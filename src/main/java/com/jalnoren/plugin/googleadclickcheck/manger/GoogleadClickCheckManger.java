/*
 * Spots ad clicks by watching a fixed list of ad activity class names open and close. hookActivity
 * records which listed activity opened and when. cleanHook reacts only when that same activity
 * closes more than 500 ms later. doAdCheck then waits one second and reads the externally set
 * isAtForeground flag and the current activity. From these it records either a jump to the store
 * or a click-close event. All of this state lives on one eagerly created instance.
 */
package com.jalnoren.plugin.googleadclickcheck.manger;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
/**
 * @desc 广告点击问题排查
 */
public class GoogleadClickCheckManger {

    /**
     * Created when the class loads; get() always returns this same object.
     */
    private static GoogleadClickCheckManger googleadClickCheckManger = new GoogleadClickCheckManger();

    public static GoogleadClickCheckManger get() {
        return googleadClickCheckManger;
    }

    /**
     * 要监听的ActivityName
     */
    private String[] checkActivityArray = {
            "com.appodeal.ads.InterstitialActivity",
            "com.appodeal.ads.VideoActivity",
            "com.appodealx.mraid.MraidActivity",
            "com.appodeal.ads.LoaderActivity",
            "com.appodeal.ads.VideoPlayerActivity",
            "com.appodeal.ads.TestActivity",
            "com.google.android.gms.ads.AdActivity",
            "com.chartboost.sdk.CBImpressionActivity",
            "com.applovin.adview.AppLovinInterstitialActivity",
            "com.applovin.adview.AppLovinConfirmationActivity",
            "com.mopub.mobileads.MoPubActivity",
            "com.mopub.common.MoPubBrowser",
            "com.mopub.mobileads.MraidActivity",
            "com.mopub.mobileads.MraidVideoPlayerActivity",
            "com.mopub.mobileads.RewardedMraidActivity",
            "org.nexage.sourcekit.vast.activity.VASTActivity",
            "org.nexage.sourcekit.vast.activity.VPAIDActivity",
            "com.appodeal.ads.networks.vpaid.VPAIDActivity",
            "com.amazon.device.ads.AdActivity",
            "com.my.target.ads.MyTargetActivity",
            "com.facebook.ads.AudienceNetworkActivity",
            "com.startapp.android.publish.ads.list3d.List3DActivity",
            "com.startapp.android.publish.adsCommon.activities.OverlayActivity",
            "com.startapp.android.publish.adsCommon.activities.FullScreenActivity",
            "com.yandex.mobile.ads.AdActivity",
            "com.unity3d.ads.adunit.AdUnitActivity",
            "com.unity3d.ads.adunit.AdUnitSoftwareActivity",
            "com.unity3d.ads.adunit.AdUnitTransparentActivity",
            "com.unity3d.ads.adunit.AdUnitTransparentSoftwareActivity",
            "com.unity3d.ads2.adunit.AdUnitActivity",
            "com.unity3d.ads2.adunit.AdUnitSoftwareActivity",
            "com.unity3d.ads2.adunit.AdUnitTransparentActivity",
            "com.unity3d.ads2.adunit.AdUnitTransparentSoftwareActivity",
            "com.mobvista.msdk.activity.MVCommonActivity",
            "com.mobvista.msdk.reward.player.MVRewardVideoActivity",
            "com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsActivity",
            "com.mobvista.msdk.out.LoadingActivity",
            "com.mobvista.msdk.interstitial.view.MVInterstitialActivity",
            "com.mobvista.msdk.mvjscommon.authority.activity.MVAuthorityActivity",
            "com.tapjoy.TJAdUnitActivity",
            "com.tapjoy.mraid.view.ActionHandler",
            "com.tapjoy.mraid.view.Browser",
            "com.tapjoy.TJContentActivity",
            "com.vungle.warren.ui.VungleActivity",
            "com.vungle.warren.ui.VungleWebViewActivity",
            "com.vungle.warren.ui.VungleFlexViewActivity",
            "com.ironsource.sdk.controller.ControllerActivity",
            "com.ironsource.sdk.controller.InterstitialActivity",
            "com.ironsource.sdk.controller.OpenUrlActivity",
            "com.adcolony.sdk.AdColonyInterstitialActivity",
            "com.adcolony.sdk.AdColonyAdViewActivity",
            "com.inmobi.rendering.InMobiAdActivity",
            "io.presage.activities.PresageActivity",
            "com.vungle.publisher.VideoFullScreenAdActivity",
            "com.vungle.publisher.MraidFullScreenAdActivity",
            "com.vungle.publisher.FlexViewAdActivity",
            "com.mintegral.msdk.reward.player.MTGRewardVideoActivity",
            "com.mintegral.msdk.activity.MTGCommonActivity"

    };

    /**
     * 是否前台，若不在前台则为跳转gp，在则为点击后返回应用
     */
    public boolean isAtForeground = true;
    /**
     * 是否进入了备注状态，若进入了，则在备注结束，并且回调后，进入下次备注
     */
    private boolean isCheckState = false;
    /**
     * 记录当前启动了广告的ActivityName
     */
    private String nowCheckActivityName = "";
    /**
     * Millisecond time at which the recorded ad activity opened, set by hookActivity and compared
     * in cleanHook.
     */
    private long openAdActivityTime = 0;

    private GoogleadClickCheckManger() {

    }

    /**
     * 打开特定的广告的activity
     */
    public void hookActivity(Activity activity) {
        // getCanonicalName returns null for anonymous and local classes, and TextUtils.isEmpty
        // treats null as empty, so those are skipped.
        final String name = activity.getClass().getCanonicalName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // An exact name match records the activity and its open time, then stops.
        for (String activityName : checkActivityArray) {
            if (activityName.equals(name)) {
                nowCheckActivityName = name;
                openAdActivityTime = System.currentTimeMillis();
                return;
            }
        }
        // Any unlisted activity clears the pending name, so only an ad activity that is the most
        // recent one opened can be checked.
        nowCheckActivityName = "";
    }

    /**
     * 指定activity关闭
     */
    public void cleanHook(Activity activity) {
        // Nothing was recorded, so there is nothing to match.
        if (TextUtils.isEmpty(nowCheckActivityName)) {
            return;
        }
        final String name = activity.getClass().getCanonicalName();
        boolean isCheckActivity = false;
        // The loop only sets a flag; any number of matches gives the same result.
        for (String activityName : checkActivityArray) {
            if (activityName.equals(name)) {
                isCheckActivity = true;
            }
        }
        // Closing an unlisted activity returns early and leaves the pending name intact for the ad
        // activity's own close.
        if (!isCheckActivity) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            nowCheckActivityName = "";
            return;
        }

        /**
         * 只在打开有效时长500毫秒外才有效
         */
        if (System.currentTimeMillis() - openAdActivityTime <= 500) {
            nowCheckActivityName = "";
            return;
        }
        /**
         * 若当前关闭的Activity与考察的分析一致，则进入检查流程
         */
        if (!TextUtils.isEmpty(nowCheckActivityName) && nowCheckActivityName.equals(name)) {
            doAdCheck();
        }
    }

    /**
     * 广告点击检查处理事件
     */
    private void doAdCheck() {
        // While a delayed check is pending, further closes are ignored; the flag is cleared only
        // at the end of that task.
        if (isCheckState) {
            return;
        }
        isCheckState = true;
        // The one-second delay means isAtForeground and the current activity are read after the
        // close has had time to change them.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                String adName = "";
                // The name is split on literal dots, so "com.appodeal.ads.VideoActivity" yields
                // "appodeal"; names with three or fewer segments leave adName empty.
                final String[] arr = nowCheckActivityName.split("[.]");
                if (arr.length > 2) {
                    adName = arr[1];
                }
                if (isAtForeground) {
                    // Only when the current activity's local class name equals this exact string
                    // is the event recorded as a click-close; any other case is only logged.
                    if (App.get() == null || App.get().curActivity == null || !"com.ralbetec.jalnoren.Main".equals(App.get().curActivity.getLocalClassName())) {
                        //走到这里的情况说明，玩家点击广告之后虽然没有跳转gp，但是可能不小心点到广告了。
                        LogUtil.e("====GoogleadClickCheckManger====", "点击广告，点起来玩的，没给反应，广告商是：" + adName);
                    } else {
                        //广告点击关闭的情况
                        AiolosAnalytics.get().recordEvent(GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_CLOSE, adName);
                        LogUtil.e("====GoogleadClickCheckManger====", "点击关闭，广告商是：" + adName);
                    }
                } else {
                    AiolosAnalytics.get().recordEvent(GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_JUMP_GP, adName);
                    LogUtil.e("====GoogleadClickCheckManger====", "点击跳转GP，广告商是：" + adName);
                }
                // Clearing both values lets the next ad open start a fresh check.
                nowCheckActivityName = "";
                isCheckState = false;
            }
        }, 1000);
    }
}
