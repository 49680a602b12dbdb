/*
 * Base for home-page models: it holds one callback, set through setCallback and read by
 * onDataUpdate, which sends all game idents from WorldDataManager only when a callback is set and
 * the array is non-empty. Removal of one game or of a list of games is handed to WorldModelBridge
 * together with this model. initData is an empty hook for subclasses.
 */
package com.jalnoren.gamecore.model;

import androidx.annotation.WorkerThread;

import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.gamecore.manager.WorldDataManager;

import java.util.List;

import app.world.WorldModelBridge;

/**
 * 描述：首页逻辑处理基类
 */
public abstract class BaseWorldModel implements IWorldModel {

    IWorldModel.Callback mCallback;

    @WorkerThread
    @Override
    public void initData() {}

    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 回调通知更新子包
     */
    protected void onDataUpdate() {
        if (mCallback != null) {
            String[] packs = WorldDataManager.getInstance().getAllGameIdents();
            if (packs != null && packs.length > 0) {
                mCallback.onSubPackUpdate(packs);
            }
        }
    }

    /**
     * 列表游戏被删除时交由WorldModelBridge处理
     *
     * @param list 记录
     */
    @Override
    public void onGameListRemove(List<String> list) {
        WorldModelBridge.saveModels(this, list);
    }

    /**
     * 游戏被删除时交由WorldModelBridge处理
     */
    @Override
    public void onGameRemove(String target) {
        WorldModelBridge.loadModel(this, target);
    }
}
