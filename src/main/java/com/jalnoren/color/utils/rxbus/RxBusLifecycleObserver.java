/*
 * Lifecycle observer that, once its owner reaches ON_DESTROY, schedules a short delayed check on
 * the main thread. The check throws a RuntimeException if the target still has subjects in
 * RxBusCore. The delay lets an unregisterAll call made during destroy run before the check.
 */
package com.jalnoren.color.utils.rxbus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.utils.thread.KidsThreadUtil;

/**
 * 生命周期监听,忘记解注册强制检查
 *
 */
class RxBusLifecycleObserver implements LifecycleObserver {

    final Object target;

    RxBusLifecycleObserver(Object target) {
        this.target = target;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        KidsThreadUtil.executeMainDelay(() -> checkUnregistered(target), 10L);
    }

    private static void checkUnregistered(Object target) {
        if (RxBusCore.getInstance().isRegistered(target)) {
            throw new RuntimeException("================= RxBus 未取消注册 =================");
        }
    }
}
