/*
 * Keeps three concurrent indexes in step: each key (an event tag or a class) to its subjects, each
 * owner to its subjects, and each owner to the keys it registered. register creates one
 * PublishSubject for each owner-and-key pair and adds it to the first two indexes. post pushes a
 * value to every subject under the key. unregister removes one subject from both indexes and its
 * key from the owner's list. PublishSubject does not replay, so a subscriber only sees values
 * posted after it subscribes.
 */
package com.jalnoren.utils.rxbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 事件总线 不建议使用 ，请使用 KidsRxBus
 */
class RxBus {
    /**
     * Created lazily by get(), giving a single shared bus for all callers.
     */
    private static RxBus INSTANCE;
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Subject<?>>> subjectMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Subject<?>>> ownerMap = new ConcurrentHashMap<>();

    /**
     * Lets register reject a second registration of the same key by one owner; unregister and
     * unregisterAll remove keys from it again.
     */
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Object>> ownerTagMap = new ConcurrentHashMap<>();

    private RxBus() {
    }

    @NonNull
    private CopyOnWriteArrayList<Subject<?>> getOwnerList(Object owner) {
        CopyOnWriteArrayList<Subject<?>> subjects = ownerMap.get(owner);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            ownerMap.put(owner, subjects);
        }
        return subjects;
    }

    @NonNull
    private CopyOnWriteArrayList<Subject<?>> getSubjectList(Object eventType) {
        CopyOnWriteArrayList<Subject<?>> subjects = subjectMap.get(eventType);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            subjectMap.put(eventType, subjects);
        }
        return subjects;
    }

    public static RxBus get() {
        if (INSTANCE == null) {
            synchronized (RxBus.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus();
                }
            }
        }
        return INSTANCE;
    }

    public void post(Object eventType, Object value) {
        if (value == null) {
            // Null values are logged and dropped, which is why KidsRxBus.post sends "" for a
            // KidsEvent with no payload.
            KidsLogUtil.e(KidsLogTag.Event, "错误：发送内容为空");
            return;
        }
        // A key with no subscribers is not an error: the value is simply not delivered, and the
        // send is still logged.
        CopyOnWriteArrayList<Subject<?>> subjects = subjectMap.get(eventType);
        if (subjects != null) {
            for (Subject<?> subject : subjects) {
                if (subject != null) {
                    ((Observer) subject).onNext(value);
                }
            }
        }
        KidsLogUtil.v(KidsLogTag.Event, "发送:" + eventType);
    }

    /**
     * @param owner Activit/Fragment
     * @param tag
     */
    @Nullable
    public <T> Observable<T> register(Object owner, Object tag) {
        // 同一个页面 相同的标签 被多次注册 返回为空
        CopyOnWriteArrayList<Object> tags = ownerTagMap.get(owner);
        // Example: owner A registering NET_WIFI twice gets a subject the first time and null the
        // second, until the first subject is unregistered.
        if (tags != null && tags.contains(tag)) {
            return null;
        }
        if (tags == null) {
            tags = new CopyOnWriteArrayList<>();
            ownerTagMap.put(owner, tags);
        }
        tags.add(tag);
        CopyOnWriteArrayList<Subject<?>> tagSubjects = getSubjectList(tag);
        CopyOnWriteArrayList<Subject<?>> ownerSubjects = getOwnerList(owner);
        PublishSubject<T> subject = PublishSubject.create();
        tagSubjects.add(subject);
        ownerSubjects.add(subject);
        return subject;
    }

    public void unregister(Observable<?> observable) {
        Object key = null;
        COMPLETE:
        for (Object eventType : ((AbstractMap<Object, CopyOnWriteArrayList<Subject<?>>>) subjectMap).keySet()) {
            CopyOnWriteArrayList<Subject<?>> subjects = subjectMap.get(eventType);
            if (subjects == null) {
                continue;
            }
            if (!subjects.remove(observable)) {
                continue;
            }
            if (subjects.isEmpty()) {
                subjectMap.remove(eventType);
            }
            key = eventType;
            break COMPLETE;
        }
        OWNER:
        for (Object owner : ((AbstractMap<Object, CopyOnWriteArrayList<Subject<?>>>) ownerMap).keySet()) {
            CopyOnWriteArrayList<Subject<?>> subjects = ownerMap.get(owner);
            if (subjects == null) {
                continue;
            }
            if (!subjects.remove(observable)) {
                continue;
            }
            if (subjects.isEmpty()) {
                ownerMap.remove(owner);
            }
            CopyOnWriteArrayList<Object> tags = ownerTagMap.get(owner);
            // key is null when the subject was not found under any key, and in that case the
            // owner's key list is left unchanged.
            if (tags != null && key != null) {
                tags.remove(key);
                if (tags.isEmpty()) {
                    ownerTagMap.remove(owner);
                }
            }
            break OWNER;
        }
    }

    public void unregisterAll(Object owner) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so unregister can remove entries from
        // this same list during the loop.
        for (Subject<?> subject : getOwnerList(owner)) {
            unregister(subject);
        }
        // getOwnerList above inserts an empty list for an owner that had none; removing it here
        // keeps hasRegister false afterwards.
        ownerMap.remove(owner);
        ownerTagMap.remove(owner);
    }

    public boolean hasRegister(Object owner) {
        // True while the owner has at least one subject, because unregister drops the owner's
        // entry when its last subject is removed.
        return ownerMap.get(owner) != null;
    }
}
