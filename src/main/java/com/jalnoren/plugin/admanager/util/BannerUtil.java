/*
 * Builds banner ad views for an activity and controls whether they are shown, tracking progress in
 * a shared BannerHolder. findNextBanner moves the holder's index forward and scans its config
 * list, passing each usable entry to createBannerView. createBannerView picks one of three
 * creation paths and records an error when none yields a view. Holders are kept in a map keyed by
 * the Activity's toString(), which getBannerHolderForActivity uses to find them. showBanner,
 * hideBanner and setBannerVisible change the visibility of the banner, the VIP button and the
 * container, while showVipButton attaches a button whose click reaches clickVipButton.
 */
package com.jalnoren.plugin.admanager.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.helper.AdTypeNames;
import com.jalnoren.plugin.admanager.logic.banner.BannerExposureListener;
import com.jalnoren.plugin.admanager.logic.banner.BannerHolder;
import com.jalnoren.plugin.admanager.logic.banner.BannerLoadListener;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.plugins.pao.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

import java.util.Map;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

public class BannerUtil {

    private static int getLandscapeBannerSize() {
        return BannerDimens.LANDSCAPE_SIZE;
    }

    /**
     * Phones get the portrait size, while tablets get the landscape size even in portrait.
     */
    private static int getPortraitBannerSize() {
        if (!UIUtil.isTablet()) {
            return BannerDimens.PORTRAIT_SIZE;
        } else {
            return BannerDimens.LANDSCAPE_SIZE;
        }
    }

    /**
     * The choice follows the current screen orientation, so the result can change after rotation.
     */
    private static int getAutoBannerSize() {
        if (AppUtil.getDefault().isScreenVertical()) {
            return getPortraitBannerSize();
        } else {
            return getLandscapeBannerSize();
        }
    }

    /**
     * Maps a size mode to a dimension: 2 forces landscape, 1 forces portrait, and any other value,
     * such as 0, follows orientation. For example, size 1 on a tablet returns LANDSCAPE_SIZE.
     */
    public static int getBannerSize(int size) {
        if (size == 2) {
            return getLandscapeBannerSize();
        } else if (size == 1) {
            return getPortraitBannerSize();
        } else {
            return getAutoBannerSize();
        }
    }

    /**
     * 创建BannerView.
     */
    public static View createBannerView(AdConfigItemBean adConfigItemBean,
                                        final Map<String, BannerHolder> map,
                                        final String activityName) {
        // Default label for the log and error text; only the ordinary-plugin path replaces it with
        // the advertiser name.
        String name = "BannerManager";
        View bannerView = null;

        // There are three paths. bannerType 1 builds a split banner from the B1 and B2 config
        // lists with exposure and load listeners. Advertiser type "99" builds from the media bean
        // for the live activity. Everything else goes through the advertiser's plugin.
        if (adConfigItemBean.getBannerType() == 1) {
            // 裂变Banner
            adConfigItemBean.setActivityName(activityName);
            bannerView = BannerManagerPao.INSTANCE.createBannerView(adConfigItemBean.getBannerB1ConfigList(),
                    adConfigItemBean.getBannerB2ConfigList(),
                    new BannerExposureListener(map, activityName),
                    new BannerLoadListener(map, activityName));
        } else if (TextUtils.equals(adConfigItemBean.getAdvertiserType(), "99")) {
            adConfigItemBean.setActivityName(activityName);
            // This path needs a live Activity; if the name no longer resolves, bannerView stays
            // null and the shared failure check below logs it and returns null.
            Activity activity = ActivityManager.getDefault().getActivityByString(activityName);
            if (activity != null) {
                bannerView = BannerManagerPao.INSTANCE.createBannerView(activity, adConfigItemBean.getAdMediaBean());
                BannerExposureListener exposureListener = new BannerExposureListener(map, activityName);
                // Exposure is reported right after creation, even when the call above returned
                // null.
                exposureListener.onExposureDG();
            }
        } else {
            // 普通Banner
            name = AdTypeNames.getAdvertiserName(adConfigItemBean.getAdvertiserType());
            // 创建Banner
            IBanner banner = null;
            // Lookup exceptions are logged and swallowed, so banner stays null and the check below
            // handles both a thrown lookup and a missing plugin.
            try {
                banner = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(name);
            } catch (Exception e) {
                AppLogger.log("====newAdTag====", "banner show error: plugin error(" + name + ")");
            }
            if (banner == null) {
                AppLogger.log("====newAdTag====", "banner show error:" + name + "=" + adConfigItemBean.getAdvertiserType());
                AdStatUtil.recordError("展示异常(" + name + "=" + adConfigItemBean.getAdvertiserType() + ")");
                // Returns early, so a missing plugin does not also record the later
                // creation-failed error.
                return null;
            }
            bannerView = banner.createBannerView(adConfigItemBean, new BannerExposureListener(map, activityName));
        }

        // Shared failure check for all three paths; findNextBanner treats null as a reason to try
        // the next config.
        if (bannerView == null) {
            AppLogger.log("====newAdTag====", "banner can't create:" + name);
            AdStatUtil.recordError("创建失败(" + name + "=" + adConfigItemBean.getAdvertiserType() + ")");
            return null;
        }
        return bannerView;
    }

    /**
     * 寻找下一个有效的Banner.
     */
    public static View findNextBanner(BannerHolder bannerHolder,
                                      final Map<String, BannerHolder> map,
                                      final String activityName) {
        // Always steps past the current entry first. Without looping, reaching the end wraps to 0:
        // with 3 configs at index 2, the index becomes 3 and then 0. With looping there is no wrap
        // here, so an index at or past size leaves the scan empty and the method returns null.
        bannerHolder.currentShowIndex++;
        if (!bannerHolder.isLoop) {
            if (bannerHolder.currentShowIndex == bannerHolder.adConfigList.size()) {
                bannerHolder.currentShowIndex = 0;
            }
        }

        AppLogger.log("====newAdTag====", "findNextBanner：currentShowIndex：" + bannerHolder.currentShowIndex + "   list size：" + bannerHolder.adConfigList.size());
        // Tells the holder about the new index before any view is built.
        bannerHolder.notifyIndexChanged();

        View bannerView = null;
        // Scans forward from the index to the end only; entries before it are not retried in this
        // call.
        for (int i = bannerHolder.currentShowIndex, size = bannerHolder.adConfigList.size(); i < size; i++) {
            AdConfigItemBean adConfigItemBean = bannerHolder.adConfigList.get(i);
            if (adConfigItemBean == null) {
                continue;
            }
            // Entries flagged localIsInBlack are skipped.
            if (adConfigItemBean.localIsInBlack) {
                // 广告在黑名单中
                AppLogger.log("====newAdTag====", "广告在黑名单中：广告商：" + AdTypeNames.getAdvertiserName(adConfigItemBean.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(adConfigItemBean));
                continue;
            }
            // A split banner needs at least one usable B2 config, so it is skipped when
            // hasAvailableBannerB2 reports none.
            if (adConfigItemBean.getBannerType() == 1 && !bannerHolder.hasAvailableBannerB2()) {
                // 所有的裂变Banner广告都在黑名单中
                AppLogger.log("====newAdTag====", "所有的裂变BannerB2广告都在黑名单中");
                continue;
            }

            // 当前广告
            bannerHolder.currentShowIndex = i;
            if (TextUtils.equals(adConfigItemBean.getAdvertiserType(), "24")) {
                // For advertiser type "24", the config's app id is written into a named
                // preferences file before the view is created.
                PreferenceHelper.getPrefs("Cocos2dxPrefsFile").putString("topon_app_id", adConfigItemBean.getAdAppId());
            }
            bannerView = createBannerView(adConfigItemBean, map, activityName);
            if (bannerView == null) {
                // A failed create moves on to the next entry instead of ending the scan.
                continue;
            }
            // 记录当前的广告商类型
            bannerHolder.currentAdvertiserType = adConfigItemBean.getAdvertiserType();
            AppLogger.log("====newAdTag====", "当前请求广告：" + KidsGsonUtil.toJsonInLog(adConfigItemBean) + "广告商：" + AdTypeNames.getAdvertiserName(adConfigItemBean.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(adConfigItemBean));
            // The first successful view ends the scan; if none succeeds, the method returns null.
            break;
        }
        return bannerView;
    }

    /**
     * Starts verification with request code 8415; VipSubscribeListener acts only on that same
     * code.
     */
    @IPCAnnotation
    public static void clickVipButton() {
        VerifyPao.showVerify(7, 8415, "付费去广告", new VipSubscribeListener());
    }

    /**
     * Returns the holder's existing button if there is one. Otherwise it builds a 59x50 dp
     * TextView with a 4 dp left margin, hidden as GONE until setBannerVisible shows it. This
     * method does not store the new view on the holder.
     */
    private static View createVipButton(final Activity activity, BannerHolder holder) {
        if (holder != null && holder.vipButtonView != null) {
            return holder.vipButtonView;
        }
        int height = 50;
        int width = 59;
        TextView vip = new TextView(activity);
        vip.setVisibility(View.GONE);
        final int realHeight = UIUtil.dip2Px(height);
        final int realWidth = UIUtil.dip2Px(width);

        UIUtil.drawBackgroundWithId(vip, R.mipmap.admanager_iv_vip);
        final int margin = UIUtil.dip2Px(4);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realWidth, realHeight);
        params.setMargins(margin, 0, 0, 0);
        vip.setLayoutParams(params);
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click logs the same event to both analytics managers before starting
                // verification.
                UmengAnalysisManager.getInstance().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                AiolosAnalysisManager.getInstance().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                clickVipButton();
            }
        });
        return vip;
    }

    /**
     * 显示Vip按钮.
     */
    public static View showVipButton(ViewGroup parent, Activity activity, BannerHolder holder) {
        // Returns null and adds nothing when any argument is null, when the VIP switch is off, or
        // when the holder has B3 banners.
        if (parent == null || activity == null || holder == null) {
            return null;
        }
        if (!AdSwitchUtil.isVipSwitchOn()) {
            //关闭开关后，开启不显示
            AppLogger.log("====newAdTag====", "Don't show vip button: switch off");
            return null;
        }
        if (CollectionUtil.isNoEmpty(holder.bannerB3List)) {
            AppLogger.log("====newAdTag====", "Don't show vip button : BannerB3List is not empty");
            return null;
        }
        FrameLayout container = parent.findViewById(R.id.admanager_fl_vip_close);

        // 国际化
        if (ProjectUtil.isInternationalApp()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorldPao.get().gotoSubscribeDetail("Banner入口");
                }
            });
            return container;
        }

        // Otherwise the button, which may be the cached one, is added to the container and
        // returned.
        View vip = createVipButton(activity, holder);
        if (vip != null) {
            container.addView(vip);
        }
        return vip;
    }

    /**
     * 获取Banner对应的Holder.
     */
    public static BannerHolder getBannerHolderForActivity(Map<String, BannerHolder> map, String activityName) {
        // Holders are keyed by the Activity's toString() rather than by the name, so a name whose
        // activity is gone yields null.
        Activity activity = ActivityManager.getDefault().getActivityByString(activityName);
        if (activity == null) {
            return null;
        }
        return map.get(activity.toString());
    }

    /**
     * 更新Banner显示隐藏.
     */
    public static void showBanner(BannerHolder bannerHolder) {
        // Showing through this method always records exposure analytics.
        setBannerVisible(bannerHolder, true);
    }

    /**
     * 更新Banner显示隐藏.
     */
    public static void hideBanner(BannerHolder bannerHolder) {
        if (bannerHolder == null) {
            return;
        }

        // Banner
        if (bannerHolder.bannerView != null) {
            // The banner uses INVISIBLE rather than GONE, so it keeps its layout space.
            bannerHolder.bannerView.setVisibility(View.INVISIBLE);
        }
        // Vip按钮
        if (bannerHolder.vipButtonView != null) {
            if (bannerHolder.vipButtonView.getVisibility() == View.VISIBLE) {
                bannerHolder.vipButtonView.setVisibility(View.INVISIBLE);
            }
        }
        // 广告容器
        if (bannerHolder.bannerContainer != null) {
            // The container is cleared and hidden only while it is visible, so a repeat call
            // leaves it alone.
            if (bannerHolder.bannerContainer.getVisibility() == View.VISIBLE) {
                if (bannerHolder.bannerContainer instanceof ViewGroup) {
                    bannerHolder.bannerContainer.removeAllViews();
                }
                bannerHolder.bannerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新Banner显示隐藏.
     */
    public static void setBannerVisible(BannerHolder bannerHolder, boolean isTrack) {
        if (bannerHolder == null) {
            return;
        }
        // A holder without a BaseBanner baseBannerView counts as loaded. A BaseBanner that has not
        // finished loading leaves both the banner and the VIP button untouched.
        boolean isBaseLoaded = true;
        // 判断Banner是否加载完成
        if (bannerHolder.baseBannerView != null && bannerHolder.baseBannerView instanceof BaseBanner) {
            isBaseLoaded = ((BaseBanner) bannerHolder.baseBannerView).getAdIsLoaded();
        }
        // Banner
        if (bannerHolder.bannerView != null && isBaseLoaded) {
            // Exposure events are sent only when isTrack is true; visibility changes either way.
            if (isTrack) {
                // 广告曝光
                UmengAnalysisManager.getInstance().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
                AiolosAnalysisManager.getInstance().calculateEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            }
            bannerHolder.bannerView.setVisibility(View.VISIBLE);
        }
        // Vip按钮
        if (bannerHolder.vipButtonView != null && isBaseLoaded) {
            if (isTrack) {
                UmengAnalysisManager.getInstance().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
                AiolosAnalysisManager.getInstance().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            }
            bannerHolder.vipButtonView.setVisibility(View.VISIBLE);
            // Asks for a new layout pass after the button changes from hidden to visible.
            bannerHolder.vipButtonView.requestLayout();
        }
    }

    /**
     * 隐藏当前显示的Banner.
     */
    public static void hideBannerForActivity(final Map<String, BannerHolder> map, final String activityName) {
        // If the activity or its holder is missing, nothing happens, because hideBanner ignores
        // null.
        hideBanner(getBannerHolderForActivity(map, activityName));
    }

    /**
     * 获取广告类型名称.
     */
    public static String getAdTypeName(AdConfigItemBean adConfigItemBean){
        // Null gives an empty string. Split banners (bannerType 1) get a fixed label, and others
        // are named by their ad format.
        if(adConfigItemBean == null){
            return "";
        }
        if(adConfigItemBean.getBannerType() == 1){
            return "裂变";
        }else {
            return AdTypeNames.getAdFormatName(adConfigItemBean.getAdFormat());
        }
    }

}
