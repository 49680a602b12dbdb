/*
 * Gives callers a non-null IGameAssets. It is the plugin registered under the game-assets route
 * when that exists, otherwise a new fallback object that reports no support and does nothing.
 */
package com.jalnoren.plugins.pao;

import androidx.annotation.NonNull;

import com.jalnoren.bundle.model.BundleDownloadInfo;
import com.jalnoren.bundle.template.IGameAssets;
import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.bundle.template.OnStateUpdateListener;
import com.jalnoren.service.api.arouter.ARouteModuleManager;

import java.util.List;

public class GameAssetsPao {

    @NonNull
    public static IGameAssets get() {
        IGameAssets plugin = (IGameAssets) ARouteModuleManager.get().getPlugin("/Plugin_GameAssets/GameAssets");
        if (plugin == null) {
            return new GameAssetsNoImpl();
        }
        return plugin;
    }

    private GameAssetsPao() {
    }

    static class GameAssetsNoImpl implements IGameAssets {
        @Override
        public boolean isSupport() {
            return false;
        }

        @Override
        public IGameAssetsTask download(String key) {
            // Callers of download and checkKeyList still get null here; only the object returned
            // by get() is guaranteed non-null.
            return null;
        }

        @Override
        public IGameAssetsTask checkKeyList(List<String> keyList) {
            return null;
        }

        @Override
        public boolean isInstall(String key) {
            return false;
        }

        @Override
        public void pause(String key) {

        }

        @Override
        public void cancel(String key) {

        }

        @Override
        public void remove(String key) {

        }

        @NonNull
        @Override
        public BundleDownloadInfo getDownloadInfo(String key) {
            return new BundleDownloadInfo();
        }

        @Override
        public void setOnStateUpdateListener(OnStateUpdateListener downInfoListener) {

        }
    }

}
