/*
 * Bridges app screens to an optional developer kit plugin looked up by route path. Attach and
 * detach do nothing outside test mode or when the plugin is absent. The looper monitor starts
 * whenever the plugin exists.
 */
package com.jalnoren.color.utils.developkit;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.develop.IDevelopKit;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * @desc 开发工具辅助
 */
public class DevelopKitHelper {

    /**
     * 添加开发工具视图
     *
     * @param topActivity 当前顶部页面
     */
    public static void attachView(Activity topActivity) {
        if (!KidsAppUtil.isAppTestMode()) {
            return;
        }
        IDevelopKit developKit = getDevelopKit();
        if (developKit == null) {
            return;
        }
        FrameLayout frameLayout = developKit.attachView(topActivity);
        if (frameLayout == null) {
            return;
        }
        // The cast requires the kit's view to already carry FrameLayout layout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // Margins scale by AutoLayout's unit size, so 280 and 70 are design units, not pixels. The
        // view is pinned to the bottom start corner.
        layoutParams.bottomMargin = (int) (280 * AutoLayout.getUnitSize());
        layoutParams.leftMargin = (int) (70 * AutoLayout.getUnitSize());
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * 移除开发工具
     *
     * @param topActivity 当前顶部页面
     */
    public static void detachView(Activity topActivity) {
        if (!KidsAppUtil.isAppTestMode()) {
            return;
        }
        IDevelopKit developKit = getDevelopKit();
        if (developKit == null) {
            return;
        }
        developKit.detachView(topActivity);
    }

    /**
     * 启动Looper监控
     */
    public static void startLooperMonitor() {
        // Unlike attach and detach, this call is not limited to test mode.
        IDevelopKit developKit = getDevelopKit();
        if (developKit != null) {
            developKit.startLooperMonitor();
        }
    }

    /**
     * 获取开发工具服务
     */
    public static IDevelopKit getDevelopKit() {
        // Callers treat a null result as the kit being absent.
        return (IDevelopKit) ARouteModuleManager.get().getPlugin("/Color_Develop_Kit/DevelopKit");
    }

}
