/*
 * Decides whether to show a rating prompt at a given screen position, records what was shown, and
 * sends written feedback. checkAndShowRate tries the Google in-app review first through
 * checkAndShowGoogle, then falls back to the configured rate popup. checkAndShowDefaultRate is a
 * separate automatic prompt that shows once. Both fallbacks go through show, which writes the
 * per-day and per-config counters that the checks read back. So a popup on either fallback path
 * blocks both for the rest of the day.
 */
package com.ralbetec.jalnoren.world.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.GoogleRateConfigBean;
import com.jalnoren.app.inithelper.config.OverseasRatePopConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.constants.WorldSPConstants;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.rate.IGoogleRate;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.world.api.WorldApiService;
import com.ralbetec.jalnoren.world.view.popup.RatePopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WorldRateUtil {

    /**
     * Returns true when some prompt was shown. The configured popup is only considered when the
     * Google review did not show, and a false result leaves no preference written by this method.
     */
    public static boolean checkAndShowRate(Activity activity, int position) {
        //根据不同位置检查是否弹 google 的评论弹窗
        if (checkAndShowGoogle(activity, position)) {
            return true;
        }
        //海外包主动弹窗，仅 Android 6 以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<OverseasRatePopConfigBean> configBeans = ConfigInitHelper.getInstance().getRatePopConfigBeanList();
        if (configBeans.isEmpty()) {
            return false;
        }
        //查询符合的位置
        OverseasRatePopConfigBean selectedConfigBean = null;
        // Takes the first config whose showPosition matches; later entries for the same position
        // are never reached.
        for (OverseasRatePopConfigBean bean : configBeans) {
            if (bean.getShowPosition() == position) {
                selectedConfigBean = bean;
                break;
            }
        }
        //根据自动弹窗位置来判断显示，如果已经是 google 弹窗那就不会走下面逻辑了
        if (selectedConfigBean == null || position != selectedConfigBean.getShowPosition()) {
            return false;
        }
        //当天触发总数
        int dayShowCount = (Integer) KidsSpUtil.get(SpKey.RatePopupDayShowTimes, DateUtil.getCurDate());
        // Any rate popup already shown today blocks this one, whichever config or method showed
        // it, because show writes 1 under today's date key.
        if (dayShowCount > 0) {
            return false;
        }
        //指定配置出现次数
        int configShowTime = (Integer) KidsSpUtil.get(SpKey.RatePopupConfigShowTimes, selectedConfigBean.configID + "");
        // A showTimes of zero or less means there is no per-config cap. With showTimes 3, three
        // recorded showings return false, while two still show.
        if (selectedConfigBean.getShowTimes() > 0 && configShowTime >= selectedConfigBean.getShowTimes()) {
            return false;
        }
        // Position 2 gets the parent-center page label and every other position the main-screen
        // label; the label goes to RatePopup.
        show(activity, selectedConfigBean, position == 2 ? "家长中心" : "主界面");
        return true;
    }

    /**
     * Automatic prompt without a config bean. Once it has shown, or once setNextShowRateTime has
     * recorded a close, the stored time is nonzero and this returns false from then on.
     */
    public static boolean checkAndShowDefaultRate(Context context) {
        //目前只对 Android 6 以上生效
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        //总开关
        if (!AppGlobal.commonConfig.autoRatePopSwitch) {
            return false;
        }
        //弹过一次就不再弹，记录一直生效不清理
        long lastShowTime = SpUtil.getInstance("WorldPrefsFile").get(WorldSPConstants.SHOW_RATE_TIME, 0l);
        if (lastShowTime != 0) {
            return false;
        }
        //每天只弹一次
        int dayShowCountSp = (Integer) KidsSpUtil.get(SpKey.RatePopupDayShowTimes, DateUtil.getCurDate());
        if (dayShowCountSp > 0) {
            return false;
        }
        //启动进程 10 分钟，可露出一个弹窗
        long appStartTime = AppGlobal.getLong("GLOBAL_APP_START_TIME");
        // Requires the process to have run at least 10 minutes (600000 ms); a start 9 minutes ago
        // gives 540000 and returns false.
        if (System.currentTimeMillis() - appStartTime < 10 * 60 * 1000) {
            return false;
        }
        show(context, null, "主界面");
        // Marks the automatic prompt as used; setNextShowRateTime writes the same key.
        SpUtil.getInstance("WorldPrefsFile").set(WorldSPConstants.SHOW_RATE_TIME, System.currentTimeMillis());
        return true;
    }

    /**
     * Counters are updated before the popup appears. The per-config count is read and stored plus
     * one (2 becomes 3), and today's day count is set to 1, the value the day checks compare
     * against zero. With a null config only the day count changes, and a null context writes
     * nothing.
     */
    public static void show(final Context context, final OverseasRatePopConfigBean configBean, String page) {
        if (context == null) {
            return;
        }
        if (configBean != null) {
            int configShowTime = (Integer) KidsSpUtil.get(SpKey.RatePopupConfigShowTimes, configBean.configID + "");
            KidsSpUtil.setAsync(SpKey.RatePopupConfigShowTimes, configBean.configID + "", configShowTime + 1);
        }
        KidsSpUtil.setAsync(SpKey.RatePopupDayShowTimes, DateUtil.getCurDate(), 1);
        new RatePopup(context, configBean, page).show();
    }

    /**
     * Shows the Google review flow only when all of these hold: memory use is not limited, the
     * network is up, a config exists for the position, the play-duration limit is not passed,
     * nothing for today is stored under GoogleRate, and the review plugin is registered. It writes
     * no preference itself.
     */
    public static boolean checkAndShowGoogle(Activity activity, int position) {
        if (UIUtil.needLimitMemoryUsage()) {
            return false;
        }
        if (!KidsNetUtil.isConnect()) {
            return false;
        }
        //判断配置是否允许
        GoogleRateConfigBean configBean = ConfigInitHelper.getInstance().getGoogleRateConfigBean(position);
        if (configBean == null) {
            return false;
        }
        //判断启动后的时长是否超过
        if (configBean.getPlayDuration() > 0) {
            long appStartTime = KidsAppUtil.getAppStartTime();
            // Elapsed time is truncated to whole minutes and must not exceed playDuration. With
            // playDuration 5, 5 min 59 s gives 5 and passes, while 6 min 30 s gives 6 and returns
            // false. This uses KidsAppUtil's start time, not the global value read in
            // checkAndShowDefaultRate.
            if ((System.currentTimeMillis() - appStartTime) / 1000 / 60 > configBean.getPlayDuration()) {
                return false;
            }
        }
        //检查是否弹窗过
        if (TextUtils.equals(DateUtil.getCurDate(), (CharSequence) KidsSpUtil.get(SpKey.GoogleRate))) {
            return false;
        }
        //判断是否有插件
        IGoogleRate googleRatePlugin = (IGoogleRate) ARouteModuleManager.get().getPlugin("/Plugin_GoogleRate/GoogleRate");
        if (googleRatePlugin == null) {
            return false;
        }
        RatePopup.showGoogle(activity);
        return true;
    }

    /**
     * 评价引导关闭时记下时间（自动好评弹窗只弹一次，见 checkAndShowDefaultRate）；advised 为是否到了反馈页
     */
    public static void setNextShowRateTime(boolean advised) {
        SpUtil.getInstance("WorldPrefsFile").set(WorldSPConstants.SHOW_RATE_TIME, System.currentTimeMillis());
    }

    /**
     * 无网时先存下反馈内容
     */
    public static void saveSubmitContent(String content) {
        // Overwrites any content saved earlier under this key in WorldPrefsFile.
        SpUtil.getInstance("WorldPrefsFile").set("world_rate_submit_content", content);
    }

    public static String getUrl() {
        // Debug-domain builds post to the dev host; the path appended is the same for both hosts.
        return (KidsAppUtil.isDomainDebug() ? "https://config-dev.example/"
                : "https://config-feedback.example/") + "FeedBack/SetFeedBack";
    }

    /**
     * Posts content, contract (the email) and a fixed tag. The request runs on the io scheduler
     * and results arrive on the main thread. Outcomes are only logged, with no retry.
     */
    public static void submitFeedback(String email, String description) {
        JsonObject param = new JsonObject();
        param.addProperty("content", description);
        param.addProperty("contract", email);
        param.addProperty("feedbackTags", "吐槽一下");
        KidsNetwork.getInstance().create(WorldApiService.class)
                .postFeedback(WorldRateUtil.getUrl(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onData(BaseResponse response) {
                        // A null or non-success response is dropped without a log.
                        if (response != null && response.isSuccess()) {
                            L.e("onSuccess");
                        }
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        L.e("onFail" + errorEntity.errMsg);
                    }
                });
    }
}
