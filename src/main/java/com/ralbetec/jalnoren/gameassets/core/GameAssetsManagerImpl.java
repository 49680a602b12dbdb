/*
 * Implements IGameAssets by building CheckTask and DownloadTask objects and passing every
 * key-based query or control call to the GameAssetsImpl singleton. The global state listener goes
 * to ListenerManager. It keeps no state of its own, so one shared instance is enough.
 */
package com.ralbetec.jalnoren.gameassets.core;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssets;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.gameassets.core.task.CheckTask;
import com.ralbetec.jalnoren.gameassets.core.task.DownloadTask;

import java.util.List;

/**
 * <p>
 * 这个类:资源管理类
 */
public class GameAssetsManagerImpl implements IGameAssets {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    static GameAssetsManagerImpl instance = new GameAssetsManagerImpl();

    public static GameAssetsManagerImpl getInstance() {
        return instance;
    }

    @Override
    public IGameAssetsTask checkKeyList(List<String> keys) {
        // Each call returns a new task, built from the list as given without copying it here.
        return new CheckTask(keys);
    }

    @Override
    public IGameAssetsTask download(String key) {
        return new DownloadTask(key);
    }

    @Override
    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        // Routes the listener to ListenerManager's global slot instead of storing it in this
        // class.
        ListenerManager.getInstance().setGlobalDownloadStateUpdate(listener);
    }

    @Override
    public DynamicDownloadInfo getDownloadInfo(String key) {
        // This method and the query and control methods below pass the key straight to
        // GameAssetsImpl, so their handling of null or unknown keys is whatever that class does.
        return GameAssetsImpl.getInstance().getDownloadInfo(key);
    }

    @Override
    public String getRootPath(String key) {
        return GameAssetsImpl.getInstance().getRootPath(key);
    }

    @Override
    public boolean isInstall(String key) {
        return GameAssetsImpl.getInstance().isInstall(key);
    }

    @Override
    public String getVersion() {
        return "10000";
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void cancel(String key) {
        GameAssetsImpl.getInstance().cancel(key);
    }

    @Override
    public void pause(String key) {
        GameAssetsImpl.getInstance().pause(key);
    }

}
