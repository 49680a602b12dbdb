/*
 * Factory for IGameAssets. get looks the plugin up by route path and returns a new EmptyGameAssets
 * when the lookup yields null, so callers get a non-null object. The empty version reports
 * unsupported and not installed, and ignores remove, pause and cancel.
 */
package com.jalnoren.service.coloring.api.asset;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.arouter.ARoutePathConstant;
import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo;

import java.util.List;

/**
 * 描    述：获取工厂类
 */

public class GameAssetsPao {

    /**
     * 获取实现类,若插件未安装则返回空实现类，调用方无需处理空
     *
     * @return IGameAssets
     */
    @NonNull
    public static IGameAssets get() {
        // Unchecked cast: an object found under this path that is not an IGameAssets throws
        // ClassCastException here.
        IGameAssets gameAssets = (IGameAssets) ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_GAME_ASSETS);
        if (gameAssets == null) {
            return new EmptyGameAssets();
        }
        return gameAssets;
    }

    /**
     * A private constructor, so the class is used only through static get.
     */
    private GameAssetsPao() {
    }

    /**
     * Holds no fields, so each call to get may create a new one without sharing anything.
     */
    static class EmptyGameAssets implements IGameAssets {
        @Override
        public boolean isSupport() {
            return false;
        }

        @Override
        public void remove(String game) {
        }

        @Override
        public boolean isInstall(String game) {
            return false;
        }

        @Override
        public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        }

        /**
         * Returns null instead of a task, so a caller must null-check before chaining
         * addOn...Listener calls.
         */
        @Override
        public IGameAssetsTask download(String games) {
            return null;
        }

        @Override
        public IGameAssetsTask checkKeyList(List<String> keyList) {
            return null;
        }

        @Override
        public void pause(String key) {
        }

        @Override
        public void cancel(String key) {

        }

        @Nullable
        @Override
        public String getAssetPath(String key) {
            return null;
        }

        @NonNull
        @Override
        public BundleDownloadInfo getDownloadInfo(String game) {
            return new BundleDownloadInfo();
        }
    }
}
