/*
 * ARouter-registered provider that exposes game asset bundle operations keyed by string. Cancel,
 * remove, pause, install checks and download info all delegate to the GameAssetsImpl singleton.
 * Downloading and key-list checks instead return new task objects built from the key or the list.
 * The provider's lifecycle is tied to ARouteProviderBridge: permissionAgreeInit creates the
 * registration, release destroys it, and init only logs. A single global state listener is handed
 * to ListenerManager.
 */
package com.ralbetec.jalnoren.gameassets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.bundle.model.BundleDownloadInfo;
import com.jalnoren.bundle.template.IGameAssets;
import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.bundle.template.OnStateUpdateListener;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;
import com.ralbetec.jalnoren.gameassets.core.ListenerManager;
import com.ralbetec.jalnoren.gameassets.core.task.CheckTask;
import com.ralbetec.jalnoren.gameassets.core.task.DownloadTask;

import app.arouter.lifecycle.ARouteProviderBridge;

import java.util.List;

@Route(path = "/Plugin_GameAssets/GameAssets")
public class PluginGameAssets implements IARouteBaseProvider, IGameAssets {

    @Override
    public void init(Context context) {
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "PluginGameAssets: init()");
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    /**
     * Reports support unconditionally, without checking device or state.
     */
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void permissionAgreeInit() {
        ARouteProviderBridge.createProvider(this);
    }

    /**
     * Builds a new DownloadTask on each call rather than returning a shared one; the returned task
     * object carries the download.
     */
    @Override
    public IGameAssetsTask download(String key) {
        return new DownloadTask(key);
    }

    @Override
    public void cancel(String key) {
        GameAssetsImpl.getInstance().cancel(key);
    }

    @Override
    public void remove(String key) {
        GameAssetsImpl.getInstance().remove(key);
    }

    /**
     * Like download, this returns a new CheckTask for the given key list instead of checking
     * synchronously here.
     */
    @Override
    public IGameAssetsTask checkKeyList(List<String> keyList) {
        return new CheckTask(keyList);
    }

    @Override
    public boolean isInstall(String key) {
        return GameAssetsImpl.getInstance().isInstall(key);
    }

    @Override
    public void pause(String key) {
        GameAssetsImpl.getInstance().pause(key);
    }

    @NonNull
    @Override
    public BundleDownloadInfo getDownloadInfo(String key) {
        return GameAssetsImpl.getInstance().getDownloadInfo(key);
    }

    @Override
    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        ListenerManager.getInstance().setGlobalDownloadStateUpdate(listener);
    }
}
