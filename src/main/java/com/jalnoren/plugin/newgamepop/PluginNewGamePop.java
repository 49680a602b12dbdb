/*
 * Plugin entry, routed through ARouter, that warms image caches and decides whether to show the
 * new-game popup. After privacy consent it subscribes to config and game-info events to preload
 * game icons and banners for sources 1 and 2 through Glide. show runs cheap gates on the caller's
 * thread. It then checks the candidate list on a worker and requires its images to be cached
 * already. If all checks pass, it opens a single or double popup on the main thread. Each path
 * through show calls the callback once.
 */
package com.jalnoren.plugin.newgamepop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.NewPopConfigBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.manager.WorldImageUtil;
import com.jalnoren.plugin.newgamepop.ui.popup.BaseNewGamePopup;
import com.jalnoren.plugin.newgamepop.ui.popup.DoubleNewGamePopup;
import com.jalnoren.plugin.newgamepop.ui.popup.SingleNewGamePopup;
import com.jalnoren.plugins.interfaces.INewGamePop;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

import app.arouter.lifecycle.ARouteProviderBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @apiNote 新品推荐插件
 */
@Route(path = "/Plugin_NewGamePop/NewGamePop")
public class PluginNewGamePop implements INewGamePop {

    @Override
    public void init(Context context) {

    }

    /**
     * 用户同意隐私政策后的初始化
     */
    @Override
    public void permissionAgreeInit() {
        // Low-end devices register no listeners, so nothing is preloaded on them; show also
        // refuses on them.
        if (!UIUtil.isLowDevice()) {
            // On a global config event, icons are preloaded only when the ident list is empty,
            // while banners are always preloaded.
            KidsRxBus.registerWork(PluginNewGamePop.this, KidsEvent.APP_GLOBAL_CONFIG, value -> {
                if (CollectionUtil.isEmpty(ConfigInitHelper.getInstance().getNewPopIdentList())) {
                    preloadGameIcon();
                }
                preloadBanner();
            });
            // On game-info completion, icons are preloaded only when the ident list is non-empty.
            // Together the two handlers cover both states of that list.
            KidsRxBus.registerWork(PluginNewGamePop.this, KidsEvent.GAME_INFO_REQUEST_COMPLETE, value -> {
                if (CollectionUtil.isEmpty(ConfigInitHelper.getInstance().getNewPopIdentList())) {
                    return;
                }
                preloadGameIcon();
            });
        }
    }

    /**
     * 是否正在展示
     */
    @Override
    public boolean isShow() {
        // A static flag on the popup base class, shared by single and double popups.
        return BaseNewGamePopup.isShow;
    }

    /**
     * 展示弹窗
     */
    @Override
    public void show(Activity activity, int newSource, @NonNull ModuleCallBack<Boolean> b) {
        // 低端设备不展示
        if (UIUtil.isLowDevice()) {
            // The gates run in order: device, switch, activity state, default-page mode, network.
            // Each rejection answers false at once on the calling thread.
            b.onResult(false);
            return;
        }
        // 开关检查
        if (!NewGamePopManager.getInstance().isSwitchOpen()) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "未开启新品推荐开关");
            b.onResult(false);
            return;
        }
        // Activity检查
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "Activity生命周期错误");
            b.onResult(false);
            return;
        }
        // 在DefaultPage模式下，不展示
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "DefaultPage下不展示新品弹窗");
            b.onResult(false);
            return;
        }
        // 是否有网,无网不展示
        if (!KidsNetUtil.isConnect()) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "无网络不展示新品弹窗");
            b.onResult(false);
            return;
        }
        // The list is built on the calling thread, and nothing is marked shown here. A rejected
        // call therefore does not use up the day.
        List<BaseGameInfo> availableGameList = NewGamePopManager.getInstance().getAvailableGameList(newSource);
        KidsThreadUtil.executeMore(() -> {
            // 如果没有可以展示的数据弹窗，直接回调成不展示
            if (availableGameList == null || availableGameList.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "数据为空，不展示新品弹窗");
                b.onResult(false);
                return;
            }
            // 是否存在子包
            boolean isSubPackage = false;
            for (BaseGameInfo gameInfo : availableGameList) {
                // A game of type 1 counts as a sub-package. Without one, the result is false and
                // no popup opens, even when the images are cached.
                if (gameInfo.getType() == 1) {
                    isSubPackage = true;
                    break;
                }
            }
            // 检查图片是否已缓存
            if (!checkUrlLoaded(availableGameList, newSource)) {
                b.onResult(false);
                return;
            }
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "是否展示新品弹窗: " + isSubPackage);
            if (isSubPackage) {
                KidsThreadUtil.executeMain(() -> {
                    // 显示弹窗
                    if (availableGameList.size() > 1) {
                        // The manager caps the list at two, so more than one means exactly two
                        // here. The activity must be an AppCompatActivity for the cast to succeed.
                        new DoubleNewGamePopup((AppCompatActivity) activity, newSource).show();
                    } else {
                        new SingleNewGamePopup((AppCompatActivity) activity, newSource).show();
                    }
                });
            }
            // The result is sent from the worker without waiting for the main-thread task that
            // opens the popup.
            b.onResult(isSubPackage);
        },"PluginNewGamePop#show");
    }

    /**
     * 预加载banner图
     */
    private void preloadBanner() {
        // Banners for sources 1 and 2 are merged into one list so Glide gets a single preload
        // call.
        List<String> imageList = new ArrayList<>();
        addBannerList(imageList, 1);
        addBannerList(imageList, 2);
        if (!CollectionUtil.isEmpty(imageList)) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "开始预加载新品弹窗banner");
            KidsGlideImageLoader.preload(imageList.toArray(new String[0]));
        }
    }

    /**
     * 检查url是否加载成功
     *
     * @return {@code true} url加载成功 {@code false}失败
     */
    private boolean checkUrlLoaded(List<BaseGameInfo> availableGameList, int newSource) {
        // 如果没有可以展示的数据弹窗，直接回调成不展示
        if (CollectionUtil.isEmpty(availableGameList)) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "无子包信息，预加载失败");
            return false;
        }
        // 检查第一个是否已缓存
        boolean firstIsLocal = KidsGlideImageLoader.hasCache(WorldImageUtil.getLogoUrl(availableGameList.get(0)));
        if (!firstIsLocal) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "第一个子包icon预加载失败");
            return false;
        }
        // 如果有两个以上，检查第二个
        if (availableGameList.size() > 1) {
            boolean secondIsLocal = KidsGlideImageLoader
                    .hasCache(WorldImageUtil.getLogoUrl(availableGameList.get(1)));
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "第二个子包icon预加载" + (secondIsLocal ? "成功" : "失败"));
            return secondIsLocal;
        }
        // With one game, every banner image configured for this source must be cached. A source
        // with no banner counts as ready.
        List<String> imageList = new ArrayList<>();
        addBannerList(imageList, newSource);
        if (CollectionUtil.isEmpty(imageList)) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "无banner");
            return true;
        }
        for (String url : imageList) {
            if (!KidsGlideImageLoader.hasCache(url)) {
                KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "banner预加载失败：" + url);
                return false;
            }
        }
        return true;
    }

    /**
     * 添加主子包的图片
     */
    private void addIconList(List<String> imageList, int newSource) {
        // This reuses the manager's filters, including the daily limit, so after a popup was shown
        // today no icons are added.
        List<BaseGameInfo> availableGameList = NewGamePopManager
                .getInstance().getAvailableGameList(newSource);
        if (availableGameList == null || availableGameList.isEmpty()) {
            return;
        }
        for (BaseGameInfo availableGameInfo : availableGameList) {
            // 只预加载子包的图片
            if (availableGameInfo.getType() == 1) {
                String logoUrl = WorldImageUtil.getLogoUrl(availableGameInfo);
                if (!TextUtils.isEmpty(logoUrl)) {
                    imageList.add(logoUrl);
                }
            }
        }
    }

    /**
     * 添加弹窗的图片
     *
     * @param imageList 要添加图片列表
     */
    private void addBannerList(List<String> imageList, int newSource) {
        NewPopConfigBean bean = ConfigInitHelper
                .getInstance().getNewPopConfigBean(newSource);
        // A null config or an empty image list adds nothing.
        if (bean == null || CollectionUtil.isEmpty(bean.getImageList())) {
            return;
        }

        // With banners on, all images are added; otherwise only the first. Example: images [x, y]
        // with showBanner false adds only x.
        if (bean.showBanner()) {
            List<String> bannerImages = bean.getImageList();
            if (!CollectionUtil.isEmpty(bannerImages)) {
                imageList.addAll(bannerImages);
            }

        } else {
            // 只添加第一张图片
            String iconImage = (String) bean.getImageList().get(0);
            imageList.add(iconImage);
        }
    }

    /**
     * 预加载弹窗数据的icon
     */
    private void preloadGameIcon() {
        List<String> imageList = new ArrayList<>();
        // Icons for sources 1 and 2 are gathered into one list and preloaded together.
        addIconList(imageList, 1);
        addIconList(imageList, 2);
        if (!CollectionUtil.isEmpty(imageList)) {
            KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "开始预加载新品弹窗icon");
            KidsGlideImageLoader.preload(imageList.toArray(new String[0]));
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Hands this instance to ARouteProviderBridge for disposal. The RxBus registrations are
        // not touched here.
        ARouteProviderBridge.destroyProvider(this);
    }
}
