/*
 * Shared base for ad adapters. Subclasses load one ad and report back through the methods here.
 * init(bean, callback) records the ad config, adds the callback once to a waiting list and calls
 * the subclass init(); loadSuccess or loadFailure then notifies every waiting callback and empties
 * the list. show remembers a single display callback, and the send methods forward clicks, shows
 * and closes to it along with mData; each close ends in destroy.
 */
package com.jalnoren.helper;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 适配器基类，主要用于处理公共参数
 */
public abstract class BaseAdvertisingAdapter {
    /**
     * 广告数据
     */
    public AdConfigItemBean mData;
    /**
     * 广告回调列表
     */
    public final List<IAdvertising.Callback> mCallbackList = new ArrayList<>();
    /**
     * 是否正在加载
     */
    public boolean isLoading = false;
    /**
     * 当前展示广告的回调
     * <p>
     * 注意,此处会出现潜在的风险,比如:
     * 1,Activity=A 页面展示广告,此时开启 C 页面展示广告
     * 2,设置 Activity=A 页面被销毁
     * 3,C 页面获取广告状态回调正常
     * 4,此时A页面状态被置为null,造成C页面回调被销毁
     * <p>
     * 暂时假设只有一个页面展示广告
     */
    private IAdvertising.Callback mCallback;

    public abstract boolean isLoaded();

    /**
     * Records the callback that later send calls report to and returns false; the base class
     * itself displays nothing.
     */
    public boolean show(IAdvertising.Callback callback) {
        mCallback = callback;
        return false;
    }

    public abstract void init();

    /**
     * Each send method does nothing when no display callback is set, for example before show or
     * after destroy.
     */
    public void sendClickIn() {
        if (mCallback != null) {
            mCallback.sendClickIn(mData);
        }
    }

    public void sendShowIn() {
        if (mCallback != null) {
            mCallback.sendShowIn(mData);
        }
    }

    /**
     * After the display callback is told, destroy resets the waiting callbacks and forgets the
     * display one. Later send calls then go nowhere until show is called again.
     */
    public void sendCloseIn() {
        if (mCallback != null) {
            mCallback.sendCloseIn(mData);
        }
        destroy();
    }

    public void sendClickRv() {
        if (mCallback != null) {
            mCallback.sendClickRv(mData);
        }
    }

    public void sendShowRv() {
        if (mCallback != null) {
            mCallback.sendShowRv(mData);
        }
    }

    /**
     * isComplete is passed on unchanged. As with the other close methods, destroy runs even when
     * no display callback is set.
     */
    public void sendCloseRv(boolean isComplete) {
        if (mCallback != null) {
            mCallback.sendCloseRv(mData, isComplete);
        }
        destroy();
    }

    public void sendClickUn() {
        if (mCallback != null) {
            mCallback.sendClickUn(mData);
        }
    }

    public void sendShowUn() {
        if (mCallback != null) {
            mCallback.sendShowUn(mData);
        }
    }

    /**
     * Same close sequence as the other two: notify if a display callback is set, then always
     * destroy.
     */
    public void sendCloseUn() {
        if (mCallback != null) {
            mCallback.sendCloseUn(mData);
        }
        destroy();
    }

    /**
     * Forwards the given key, together with mData, to the display callback if one is set.
     */
    public void sendUmAdKey(String key) {
        if (mCallback != null) {
            mCallback.sendUmAdKey(mData, key);
        }
    }

    /**
     * Waiting callbacks other than the current display callback are told to initAdList before the
     * list is cleared. The display callback is skipped there and then dropped.
     */
    public void destroy() {
        Iterator<IAdvertising.Callback> iterator = mCallbackList.iterator();
        synchronized (mCallbackList) {
            while (iterator.hasNext()) {
                IAdvertising.Callback callback = iterator.next();
                if (callback != mCallback) {
                    callback.initAdList();
                }
            }
            mCallbackList.clear();
        }
        mCallback = null;
    }

    /**
     * mData is replaced on each call, so every waiting callback is later reported with the latest
     * config. The contains check stops a callback from being queued twice, yet the subclass init()
     * runs on every call.
     */
    public void init(AdConfigItemBean adConfigBean, IAdvertising.Callback callback) {
        mData = adConfigBean;
        synchronized (mCallbackList) {
            if (!mCallbackList.contains(callback)) {
                mCallbackList.add(callback);
            }
        }
        init();
    }

    /**
     * 广告加载成功
     */
    public void loadSuccess() {
        // Each waiting callback gets mData once and the list is emptied, so a callback must call
        // init again to hear about the next load. Unlike loadFailure, this keeps mCallback.
        isLoading = false;
        Iterator<IAdvertising.Callback> iterator = mCallbackList.iterator();
        synchronized (mCallbackList) {
            while (iterator.hasNext()) {
                IAdvertising.Callback callback = iterator.next();
                callback.loadSuccess(mData);
            }
            mCallbackList.clear();
        }
    }

    /**
     * 移除回调
     */
    public void removeCallback(AdConfigItemBean adConfigItemBean, IAdvertising.Callback callback) {
        // Takes the callback off the waiting list so it receives no load result; the display
        // callback is unaffected.
        synchronized (mCallbackList) {
            mCallbackList.remove(callback);
        }
    }

    /**
     * 广告加载失败
     */
    public void loadFailure(String errorCode) {
        // Notifies every waiting callback with mData and errorCode and empties the list. It also
        // drops the display callback, so send calls do nothing afterwards.
        isLoading = false;
        Iterator<IAdvertising.Callback> iterator = mCallbackList.iterator();
        synchronized (mCallbackList) {
            while (iterator.hasNext()) {
                IAdvertising.Callback callback = iterator.next();
                callback.loadFailure(mData, errorCode);
            }
            mCallbackList.clear();
        }
        mCallback = null;
    }

}
