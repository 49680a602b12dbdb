/*
 * Static front end over the RxBusCore singleton. post and postSticky first normalise their
 * arguments: a KidsEvent or String is used as the key itself, while any other object is keyed by
 * its runtime class and sent as its own payload. The register variants return the subject from the
 * core, or null if the target already holds that key. The Main and Work variants also subscribe
 * the consumer on the Android main thread or the io scheduler before returning. Subscriptions end
 * only when unregister or unregisterAll removes the subject.
 */
package com.jalnoren.color.utils.rxbus;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * RxBus
 */
@SuppressLint("CheckResult")
public class KidsRxBus {
    public static void post(Object event) {
        // post(KidsEvent.WEB_CLOSE) sends "" under WEB_CLOSE, because the core drops null content.
        // post(obj) becomes post(obj, obj) and takes the class branch.
        post(event, event instanceof KidsEvent ? "" : event);
    }

    public static void post(Object type, Object value) {
        if (type instanceof KidsEvent || type instanceof String) {
            RxBusCore.getInstance().post(type, value);
        } else {
            // In this branch the value argument is ignored: post(user, "x") delivers user under
            // user.getClass().
            RxBusCore.getInstance().post(type.getClass(), type);
        }
    }

    public static void postSticky(Object event) {
        postSticky(event, event instanceof KidsEvent ? "" : event);
    }

    public static void postSticky(Object type, Object value) {
        if (type instanceof KidsEvent || type instanceof String) {
            RxBusCore.getInstance().postSticky(type, value);
        } else {
            RxBusCore.getInstance().postSticky(type.getClass(), type);
        }
    }

    /**
     * A null observable is ignored instead of being passed to the core's search.
     */
    public static void unregister(Observable observable) {
        if (observable == null) {
            return;
        }
        RxBusCore.getInstance().unregister(observable);
    }

    public static void unregisterAll(Object target) {
        RxBusCore.getInstance().unregisterAll(target);
    }

    /**
     * 特殊事件注册
     */
    @Nullable
    public static <T> Observable<T> register(Object target, KidsEvent event) {
        // Returns null when the target already registered this event. The caller then has no new
        // subject to subscribe to.
        Observable<T> eventObservable = RxBusCore.getInstance().register(target, event);
        debugCheck(target);
        return eventObservable;
    }

    /**
     * 特殊事件注册，在主线程中执行
     */
    @Nullable
    public static <T> Observable<T> registerMain(Object target, KidsEvent event, Consumer<T> consumer) {
        Observable<T> eventObservable = RxBusCore.getInstance().register(target, event);
        debugCheck(target);
        if (eventObservable != null) {
            // The Disposable is discarded. Delivery stops only when the subject is removed from
            // RxBusCore, after which posts no longer reach it.
            eventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
        return eventObservable;
    }

    /**
     * 注册粘性事件，在主线程中执行
     */
    @Nullable
    public static <T> Observable<T> registerStickyMain(Object target, Class<T> clazz, Consumer<T> consumer) {
        // If a sticky value is stored under clazz, the consumer receives it first, then the live
        // posts.
        Observable<T> stickyObservable = RxBusCore.getInstance().registerSticky(target, clazz);
        if (stickyObservable != null) {
            stickyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
        return stickyObservable;
    }

    /**
     * 注册粘性事件，在主线程中执行
     */
    @Nullable
    public static <T> Observable<T> registerStickyMain(Object target, KidsEvent event, Consumer<T> consumer) {
        Observable<T> stickyObservable = RxBusCore.getInstance().registerSticky(target, event);
        if (stickyObservable != null) {
            stickyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
        return stickyObservable;
    }

    /**
     * 特殊事件注册，在工作线程中执行
     */
    @Nullable
    public static <T> Observable<T> registerWork(Object target, KidsEvent event, Consumer<T> consumer) {
        Observable<T> eventObservable = RxBusCore.getInstance().register(target, event);
        debugCheck(target);
        if (eventObservable != null) {
            eventObservable.observeOn(Schedulers.io()).subscribe(consumer);
        }
        return eventObservable;
    }

    /**
     * Matches posts of non-KidsEvent objects, because those are keyed by getClass(). The match is
     * on the exact class, so a post of a subclass does not reach a registration for its
     * superclass.
     */
    @Nullable
    public static <T> Observable<T> register(Object target, Class<T> clazz) {
        Observable<T> eventObservable = RxBusCore.getInstance().register(target, clazz);
        debugCheck(target);
        return eventObservable;
    }

    @Nullable
    public static <T> Observable<T> register(Object target, Class<T> clazz, Consumer<T> consumer) {
        Observable<T> stickyObservable = RxBusCore.getInstance().register(target, clazz);
        debugCheck(target);
        if (stickyObservable != null) {
            // There is no observeOn here, so the consumer runs on whichever thread calls post.
            stickyObservable.subscribe(consumer);
        }
        return stickyObservable;
    }

    @Nullable
    public static <T> Observable<T> register(Object target, KidsEvent event, Consumer<T> consumer) {
        Observable<T> stickyObservable = RxBusCore.getInstance().register(target, event);
        debugCheck(target);
        if (stickyObservable != null) {
            stickyObservable.subscribe(consumer);
        }
        return stickyObservable;
    }

    @Nullable
    public static <T> Observable<T> registerMain(Object target, Class<T> clazz, Consumer<T> consumer) {
        Observable<T> stickyObservable = RxBusCore.getInstance().register(target, clazz);
        debugCheck(target);
        if (stickyObservable != null) {
            stickyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
        return stickyObservable;
    }

    @Nullable
    public static <T> Observable<T> registerWork(Object target, Class<T> clazz, Consumer<T> consumer) {
        Observable<T> stickyObservable = RxBusCore.getInstance().register(target, clazz);
        debugCheck(target);
        if (stickyObservable != null) {
            // The consumer runs on the io scheduler, so it may run on a different thread for each
            // event.
            stickyObservable.observeOn(Schedulers.io()).subscribe(consumer);
        }
        return stickyObservable;
    }

    public static void debugCheck(Object target) {
    }
}
