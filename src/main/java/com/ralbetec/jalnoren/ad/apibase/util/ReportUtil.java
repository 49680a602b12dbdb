/*
 * Fills macro tokens in ad tracking URLs with runtime values and fires report requests for them.
 * Every method uses String.replace, so all occurrences of a token are replaced; absent tokens cost
 * nothing, and tokens no method knows stay in the URL unchanged. getAdUrl chains getXMAdUrl and
 * then getXWUAdUrl. reportAd splits a comma-separated list, runs each entry through getAdUrl with
 * a size of 0 by 0, and sends it through ApiBaseModel. getShuChuanAdUrl covers a larger token set:
 * timestamps, battery level, network type, carrier, device id and video playback figures.
 * getXMAppAdUrl writes a click id into a list of URLs in place.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.net.ApiBaseModel;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bridge.NetManagerBridge;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.network.util.DeviceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReportUtil {

    /**
     * 获取上报url
     *
     * @param url    上报地址
     * @param width
     * @param height
     * @return
     */
    public static String getAdUrl(String url, int width, int height) {
        // XM runs first and already fills __WIDTH__, __HEIGHT__ and the click coordinates, so the
        // XWU pass effectively adds only {REQWIDTH} and {REQHEIGHT}. A null or empty url comes
        // back as "" from both steps.
        url = getXMAdUrl(url, width, height);
        url = getXWUAdUrl(url, width, height);
        return url;
    }

    /**
     * getShuChuanAdUrl 方法, 用于更新和替换广告 URL 中的占位符
     *
     * @param url          广告 URL
     * @param width        广告区域宽度
     * @param height       广告区域高度
     * @param aid          原始 URL 中需要替换的广告 ID
     * @param viewDuration 广告播放时长
     * @param videoDuration 视频总时长
     * @return String      返回处理后的 URL
     */
    public static String getShuChuanAdUrl(Context context, String url, int width, int height, String aid, int viewDuration, int videoDuration) {

        // 如果 URL 为空，则直接返回空字符串
        if (TextUtils.isEmpty(url)) {
            // Null input returns "" rather than null, so callers can always append or request the
            // result.
            return "";
        }

        // 时间戳占位符
        if (url.contains("__TS__")) {
            // Each timestamp token calls currentTimeMillis separately, so __TS__, __UTS__,
            // __DTS__, __STS__, __ETS__ and __DTSEC__ can differ by a few milliseconds. getXMAdUrl
            // instead shares one value.
            url = url.replace("__TS__", String.valueOf(System.currentTimeMillis()));
        }

        // 其他坐标占位符
        if (url.contains("__AUX__")) {
            // No touch position is passed in, so every coordinate token is filled with "0".
            url = url.replace("__AUX__", "0");
        }
        if (url.contains("__AUY__")) {
            url = url.replace("__AUY__", "0");
        }
        if (url.contains("__ADX__")) {
            url = url.replace("__ADX__", "0");
        }
        if (url.contains("__ADY__")) {
            url = url.replace("__ADY__", "0");
        }
        if (url.contains("__SDX__")) {
            url = url.replace("__SDX__", "0");
        }
        if (url.contains("__SDY__")) {
            url = url.replace("__SDY__", "0");
        }
        if (url.contains("__SUX__")) {
            url = url.replace("__SUX__", "0");
        }
        if (url.contains("__SUY__")) {
            url = url.replace("__SUY__", "0");
        }

        // 替换视频播放时长占位符
        if (url.contains("__VD__")) {
            // viewDuration goes in exactly as given, with no unit conversion. The same value also
            // fills __END_TIME__ further down.
            url = url.replace("__VD__", String.valueOf(viewDuration));
        }
        if (url.contains("__UTS__")) {
            url = url.replace("__UTS__", String.valueOf(System.currentTimeMillis()));
        }

        // 替换广告宽高占位符
        if (url.contains("__SW__")) {
            // Width and height are written twice, as __SW__/__SH__ here and as __RW__/__RH__
            // below.
            url = url.replace("__SW__", String.valueOf(width));
        }
        if (url.contains("__SH__")) {
            url = url.replace("__SH__", String.valueOf(height));
        }

        // 当前时间占位符
        if (url.contains("__DTS__")) {
            url = url.replace("__DTS__", String.valueOf(System.currentTimeMillis()));
        }
        if (url.contains("__STS__")) {
            url = url.replace("__STS__", String.valueOf(System.currentTimeMillis()));
        }
        if (url.contains("__ETS__")) {
            url = url.replace("__ETS__", String.valueOf(System.currentTimeMillis()));
        }

        // 获取设备电池电量
        int level = 0;
        // registerReceiver with a null receiver returns the sticky ACTION_BATTERY_CHANGED intent.
        // EXTRA_LEVEL is the raw level and is not divided by EXTRA_SCALE. Any exception, including
        // a null intent, leaves the level at 0.
        try {
            Intent i = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int batteryLevel = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            level = batteryLevel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 设备电池电量
        if (url.contains("__BL__")) {
            url = url.replace("__BL__", String.valueOf(level));
        }
        // 网络类型
        if (url.contains("__NT__")) {
            // Network type and carrier are queried from NetworkUtil only when their token is
            // present.
            url = url.replace("__NT__", String.valueOf(NetworkUtil.getNetworkType(context)));
        }
        // 获取设备运营商
        if (url.contains("__CA__")) {
            url = url.replace("__CA__", String.valueOf(NetworkUtil.getProviderForReport(context)));
        }
        // 替换坐标占位符
        if (url.contains("__DX__")) {
            url = url.replace("__DX__", "0");
        }
        if (url.contains("__DY__")) {
            url = url.replace("__DY__", "0");
        }
        if (url.contains("__UX__")) {
            url = url.replace("__UX__", "0");
        }
        if (url.contains("__UY__")) {
            url = url.replace("__UY__", "0");
        }


        // 替换广告宽高占位符
        if (url.contains("__RW__")) {
            url = url.replace("__RW__", String.valueOf(width));
        }
        if (url.contains("__RH__")) {
            url = url.replace("__RH__", String.valueOf(height));
        }

        // 替换广告id占位符
        if (url.contains("__CID__")) {
            // aid must be non-null whenever the URL contains __CID__, because String.replace
            // throws NullPointerException for a null replacement.
            url = url.replace("__CID__", aid);
        }

        //样机边界点的取点序列
        if (url.contains("__ABCOORD__")) {
            // Tokens with no data available here (coordinate sequences, track, longitude,
            // latitude) are removed by replacing them with an empty string.
            url = url.replace("__ABCOORD__", "");
        }

        //动点轨迹
        if (url.contains("__RECOORD__")) {
            url = url.replace("__RECOORD__", "");
        }
        if (url.contains("__UUID__")) {
            // The device id is the value from DeviceHelper.getIMEI when it is non-empty, otherwise
            // the OAID from the configured callback, otherwise an empty string.
            AdConfig.IOaidCallBack oaidCallBack = JalnoRenAd.getInstance().getAdConfig().getOaidCallBack();
            String oaid = "";
            if (oaidCallBack != null) {
                String callbackOaid = oaidCallBack.getOaid();
                if (!TextUtils.isEmpty(callbackOaid)) {
                    oaid = callbackOaid;
                }
            }
            url = url.replace("__UUID__", !TextUtils.isEmpty(DeviceHelper.getIMEI()) ? DeviceHelper.getIMEI() : oaid);
        }
        if (url.contains("__LONGITUDE__")) {
            url = url.replace("__LONGITUDE__", "");
        }
        if (url.contains("__LATITUDE__")) {
            url = url.replace("__LATITUDE__", "");
        }
        if (url.contains("__DTSEC__")) {
            url = url.replace("__DTSEC__", String.valueOf(System.currentTimeMillis()));
        }

        // 替换视频总时长占位符
        if (url.contains("__VIDEO_TIME__")) {
            url = url.replace("__VIDEO_TIME__", String.valueOf(videoDuration));
        }
        // 替换视频片段起始时间占位符
        if (url.contains("__BEGIN_TIME__")) {
            // The playback segment is reported as running from 0 to viewDuration.
            url = url.replace("__BEGIN_TIME__", "0");
        }
        // 替换视频片段结束时间占位符
        if (url.contains("__END_TIME__")) {
            url = url.replace("__END_TIME__", String.valueOf(viewDuration));
        }
        // 视频素材是否完整播放首帧
        if (url.contains("__PLAY_FIRST_FRAME__")) {
            url = url.replace("__PLAY_FIRST_FRAME__", "1");
        }
        // 视频素材是否完整播放尾帧
        if (url.contains("__PLAY_LAST_FRAME__")) {
            // Reports "1" only for a non-zero total that the viewed time has reached. Example: 15
            // of 15 gives "1", 10 of 15 gives "0", and a total of 0 always gives "0".
            url = url.replace("__PLAY_LAST_FRAME__", videoDuration != 0 && viewDuration >= videoDuration ? "1":"0");
        }
        // 视频播放场景
        if (url.contains("__PLAY_SCENE__")) {
            // The play scene, play type, user behaviour and play status tokens get fixed values,
            // whatever actually happened.
            url = url.replace("__PLAY_SCENE__", "1");
        }
        // 视频播放方式（是否自动播放）
        if (url.contains("__PLAY_TYPE__")) {
            url = url.replace("__PLAY_TYPE__", "1");
        }
        // 用户播放行为
        if (url.contains("__PLAY_BEAVIOR__")) {
            url = url.replace("__PLAY_BEAVIOR__", "1");
        }
        // 视频播放状态
        if (url.contains("__PLAY_STATUS__")) {
            url = url.replace("__PLAY_STATUS__", "0");
        }
        return url;
    }

    /**
     * XM 广告的 URL 配置
     * 处理广告相关的 URL，用于记录用户交互事件和配置特定的广告参数
     *
     * @param url: 将要处理的广告 URL
     * @param width
     * @param height
     * @return: 处理后的 URL
     */
    public static String getXMAdUrl(String url, int width, int height) {
        // 如果 URL 为空，则直接返回空字符串
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 如果 URL 中包含宽度信息，则替换为实际宽度值
        if (url.contains("__WIDTH__")) {
            url = url.replace("__WIDTH__", String.valueOf(width));
        }
        // 如果 URL 中包含高度信息，则替换为实际高度值
        if (url.contains("__HEIGHT__")) {
            url = url.replace("__HEIGHT__", String.valueOf(height));
        }
        // 如果 URL 中包含点击事件的坐标信息, 则替换为0
        if (url.contains("__DOWN_X__")) {
            url = url.replace("__DOWN_X__", "0");
        }
        if (url.contains("__DOWN_Y__")) {
            url = url.replace("__DOWN_Y__", "0");
        }
        if (url.contains("__UP_X__")) {
            url = url.replace("__UP_X__", "0");
        }
        if (url.contains("__UP_Y__")) {
            url = url.replace("__UP_Y__", "0");
        }

        // One timestamp is taken up front so that start and end get identical values.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // 将当前时间戳替换为 URL 中的占位符
        if (url.contains("__EVENT_TIME_START__")) {
            url = url.replace("__EVENT_TIME_START__", timestamp);
        }
        if (url.contains("__EVENT_TIME_END__")) {
            url = url.replace("__EVENT_TIME_END__", timestamp);
        }

        // 返回替换后的 URL
        return url;
    }

    /**
     * XM app类型数据 跳转需要的参数, 用string占位符来替换
     * @param xmShowAdUrlList   [__CLICK_ID__]
     * @param clickId           [点击Id]
     */
    public static List<String> getXMAppAdUrl(List<String> xmShowAdUrlList, String clickId) {
        if (xmShowAdUrlList == null || xmShowAdUrlList.isEmpty()) {
            // Null or empty input returns null, not an empty list, so callers must null-check the
            // result.
            return null;
        }
        // 替换ll url 前面的占位符 __CLICK_ID__
        for (int i = 0; i < xmShowAdUrlList.size(); i++) {
            String url = xmShowAdUrlList.get(i);
            if (url.contains("__CLICK_ID__")) {
                url = url.replace("__CLICK_ID__", TextUtils.isEmpty(clickId) ? "" : clickId);
                xmShowAdUrlList.set(i, url);
            }
        }
        return xmShowAdUrlList;

    }

    public static String getXWUAdUrl(String url, int width, int height) {
        // 如果 URL 为空, 则返回空字符串
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Handles the brace-style size tokens plus the same underscore tokens as getXMAdUrl. Those
        // underscore replacements matter only when this method is called directly rather than
        // through getAdUrl.
        if (url.contains("{REQWIDTH}")) {
            url = url.replace("{REQWIDTH}", String.valueOf(width));
        }
        if (url.contains("{REQHEIGHT}")) {
            url = url.replace("{REQHEIGHT}", String.valueOf(height));
        }

        if (url.contains("__WIDTH__")) {
            url = url.replace("__WIDTH__", String.valueOf(width));
        }
        if (url.contains("__HEIGHT__")) {
            url = url.replace("__HEIGHT__", String.valueOf(height));
        }

        // 如果 URL 中包含点击事件的坐标信息, 则替换为0
        if (url.contains("__DOWN_X__")) {
            url = url.replace("__DOWN_X__", "0");
        }
        if (url.contains("__DOWN_Y__")) {
            url = url.replace("__DOWN_Y__", "0");
        }
        if (url.contains("__UP_X__")) {
            url = url.replace("__UP_X__", "0");
        }
        if (url.contains("__UP_Y__")) {
            url = url.replace("__UP_Y__", "0");
        }

        return url;
    }

    /**
     * The Disposable returned by subscribe is not kept, which is the result this lint suppression
     * covers. Requests therefore cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    public static void reportAd(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("API", () -> "下载上报Null");
            return;
        }
        // 多个url以英文','隔开
        String[] urlArr = url.split(",");
        LogUtil.i("API", () -> "下载上报size: " + urlArr.length);
        for (String s : urlArr) {
            if (!TextUtils.isEmpty(s)) {
                // The size is passed as 0 by 0, so every width and height token in a report URL
                // becomes "0".
                String reportUrl = ReportUtil.getAdUrl(s, 0, 0);
                // Each URL is a separate request, run on the io scheduler with results delivered
                // on the main thread. Both consumers are empty, so responses and errors are
                // ignored. The error consumer still keeps a failure from reaching RxJava's global
                // error handler.
                new ApiBaseModel().reportAd(reportUrl)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
            }
        }
    }


}
