/*
 * Thin static layer over the RxBus singleton that chooses the lookup key for posting and
 * registering, and can also subscribe a consumer. KidsEvent values and Strings are used as keys
 * directly. Any other posted object is keyed by its own runtime class, which matches registrations
 * made with a Class argument. Every register call returns the subject created for that owner and
 * key, or null when the owner already holds that key. That returned observable is what unregister
 * expects, and unregisterAll(owner) releases all of an owner's subjects at once.
 */
package com.jalnoren.utils.rxbus;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Description Rx 事件总线
 */
@SuppressLint("CheckResult")
public class KidsRxBus {

    public static void post(Object tag) {
        // A KidsEvent posted alone carries "" as its value because RxBus drops null values. Any
        // other lone tag is sent as its own value, so post("x") delivers "x" to subscribers of key
        // "x".
        post(tag, tag instanceof KidsEvent ? "" : tag);
    }

    public static void post(Object tag, Object event) {
        if (tag instanceof KidsEvent || tag instanceof String) {
            RxBus.get().post(tag, event);
        } else {
            // The event argument is ignored on this branch: the object itself is the value and its
            // exact class is the key, so a subscriber registered for a superclass does not receive
            // a subclass instance.
            RxBus.get().post(tag.getClass(), tag);
        }
    }

    public static void unregister(Observable observable) {
        // Returning quietly lets callers pass the null that a duplicate register call hands back.
        if (observable == null) {
            return;
        }
        RxBus.get().unregister(observable);
    }

    @Nullable
    public static <T> Observable<T> register(Object owner, Class<T> eventType) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        return observable;
    }

    @Nullable
    public static <T> Observable<T> register(Object owner, Class<T> eventType, Consumer<T> consumer) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        // A null observable means this owner already registered this key, so the consumer is not
        // subscribed a second time.
        if (observable != null) {
            observable.subscribe(consumer);
        }
        return observable;
    }

    @Nullable
    public static <T> Observable<T> registerMain(Object owner, Class<T> eventType, Consumer<T> consumer) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        if (observable != null) {
            // The consumer runs on the Android main thread; the registerWork variants use the io
            // scheduler instead.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
        return observable;
    }

    @Nullable
    public static <T> Observable<T> registerWork(Object owner, Class<T> eventType, Consumer<T> consumer) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        if (observable != null) {
            observable.observeOn(Schedulers.io()).subscribe(consumer);
        }
        return observable;
    }

    @Nullable
    public static <T> Observable<T> register(Object owner, KidsEvent eventType) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        return observable;
    }

    @Nullable
    public static <T> Observable<T> register(Object owner, KidsEvent eventType, Consumer<T> consumer) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        if (observable != null) {
            observable.subscribe(consumer);
        }
        return observable;
    }

    @Nullable
    public static <T> Observable<T> registerMain(Object owner, KidsEvent eventType, Consumer<T> action) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        if (observable != null) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
        }
        return observable;
    }

    @Nullable
    public static <T> Observable<T> registerWork(Object owner, KidsEvent eventType, Consumer<T> action) {
        Observable<T> observable = RxBus.get().register(owner, eventType);
        debugCheck(owner);
        if (observable != null) {
            observable.observeOn(Schedulers.io()).subscribe(action);
        }
        return observable;
    }

    public static void debugCheck(Object owner) {
    }

    public static void unregisterAll(Object owner) {
        RxBus.get().unregisterAll(owner);
    }

}
