/*
 * When the observed lifecycle reaches ON_DESTROY, schedules a task on the main thread after a
 * delay of 10L. That task throws a RuntimeException if the owner still has subjects registered on
 * the bus.
 */
package com.jalnoren.utils.rxbus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;

/**
 * @Description 事件、生命周期观察类
 */
class RxBusLifecycleObserver implements LifecycleObserver {

    final Object owner;

    RxBusLifecycleObserver(Object observer) {
        this.owner = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        KidsThreadUtil.executeMainDelay(() -> {
            if (RxBus.get().hasRegister(owner)) {
                throw new RuntimeException("================= RxBus 未取消注册 =================");
            }
        }, 10L);
    }
}
