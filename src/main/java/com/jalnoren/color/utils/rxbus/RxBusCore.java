/*
 * Lazy singleton that routes events to RxJava subjects through four shared concurrent maps.
 * register and registerSticky add a new subject to both subjectsByEvent and subjectsByTarget, and
 * record the key in eventsByTarget. post walks subjectsByEvent, and unregister and unregisterAll
 * remove entries from the three maps. The key lists in eventsByTarget limit each target to one
 * subject per key until it unregisters.
 */
package com.jalnoren.color.utils.rxbus;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件工具
 */
class RxBusCore {
    private static RxBusCore instance;

    /**
     * Posting index: event key to every subject that should receive posts for it.
     */
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Subject<?>>> subjectsByEvent;
    /**
     * Teardown index: registering object to every subject it created.
     */
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Subject<?>>> subjectsByTarget;
    /**
     * Registering object to the keys it holds, used to reject a duplicate registration.
     */
    private final ConcurrentHashMap<Object, CopyOnWriteArrayList<Object>> eventsByTarget;
    /**
     * Latest sticky payload per key, which registerSticky replays.
     */
    private final ConcurrentHashMap<Object, Object> stickyEvents;

    private RxBusCore() {
        subjectsByEvent = new ConcurrentHashMap<>();
        subjectsByTarget = new ConcurrentHashMap<>();
        eventsByTarget = new ConcurrentHashMap<>();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBusCore getInstance() {
        if (instance == null) {
            synchronized (RxBusCore.class) {
                if (instance == null) {
                    instance = new RxBusCore();
                }
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public <T> Observable<T> registerSticky(Object target, Object event) {
        CopyOnWriteArrayList<Object> eventsSet = eventsByTarget.get(target);
        // A second registration of the same target and key returns null and changes nothing.
        boolean isContainEvent = eventsSet != null && eventsSet.contains(event);
        if (isContainEvent) {
            return null;
        }
        if (eventsSet == null) {
            eventsSet = new CopyOnWriteArrayList<>();
            eventsByTarget.put(target, eventsSet);
        }
        eventsSet.add(event);
        CopyOnWriteArrayList<Subject<?>> subjectsList = getSubjectsByEvent(event);
        CopyOnWriteArrayList<Subject<?>> subjectSet = getSubjectsByTarget(target);
        Object objSticky = stickyEvents.get(event);
        Subject<T> observable;
        if (objSticky != null) {
            // A stored sticky value is emitted at subscribe time, ahead of live posts.
            @SuppressWarnings("unchecked")
            T stickyValue = (T) objSticky;
            // The BehaviorSubject hands each new subscriber the stored value first, and after a
            // live post it replays that newer value instead.
            observable = BehaviorSubject.createDefault(stickyValue);
        } else {
            // With no stored value, subscribers see only the posts made after they subscribe.
            observable = PublishSubject.create();
        }
        subjectsList.add(observable);
        subjectSet.add(observable);
        return observable;
    }

    /**
     * Removes the subject from the first event list that holds it, then from the first target list
     * that holds it. The found key is dropped from that target's keys so the target can register
     * the key again, and lists left empty are removed. Each registration creates its own subject,
     * so the first match is the only one.
     */
    public void unregister(Observable<?> observable) {
        Object keyFind = null;

        for (Object key : subjectsByEvent.keySet()) {
            CopyOnWriteArrayList<Subject<?>> subjects = subjectsByEvent.get(key);
            if (subjects != null && subjects.remove(observable)) {
                keyFind = key;
                if (subjects.isEmpty()) {
                    subjectsByEvent.remove(key);
                }
                break;
            }
        }
        for (Object target : subjectsByTarget.keySet()) {
            CopyOnWriteArrayList<Subject<?>> subjectsByUser = subjectsByTarget.get(target);
            if (subjectsByUser != null && subjectsByUser.remove(observable)) {
                if (subjectsByUser.isEmpty()) {
                    subjectsByTarget.remove(target);
                }
                CopyOnWriteArrayList<Object> eventsByUser = eventsByTarget.get(target);
                // If no event list held the subject, keyFind stays null and the target's key list
                // is left unchanged.
                if (eventsByUser != null && keyFind != null) {
                    eventsByUser.remove(keyFind);
                    if (eventsByUser.isEmpty()) {
                        eventsByTarget.remove(target);
                    }
                }
                break;
            }
        }
    }

    /**
     * getSubjectsByTarget creates an empty list if none exists. The removals that follow undo
     * that, so calling this for an unknown target leaves no entry behind.
     */
    public void unregisterAll(Object target) {
        CopyOnWriteArrayList<Object> targetEvents = eventsByTarget.get(target);
        // The keys are copied first because unregister removes entries from eventsByTarget, and
        // may remove the whole entry, while the loop runs.
        Set<Object> ownEvents = targetEvents == null ? new HashSet<>() : new HashSet<>(targetEvents);
        CopyOnWriteArrayList<Subject<?>> subjects = getSubjectsByTarget(target);
        for (Subject<?> subject : subjects) {
            unregister(subject);
        }
        subjectsByTarget.remove(target);
        eventsByTarget.remove(target);

        // Sticky values of this target's events that have no subscribers left are discarded, so a
        // later sticky registration will not see them.
        Set<Object> deadStickyEvents = new HashSet<>();
        Enumeration<Object> keys = stickyEvents.keys();
        while (keys.hasMoreElements()) {
            Object event = keys.nextElement();
            // If this target held the only subject for sticky key X, then X has left
            // subjectsByEvent and its value is dropped. If another target still subscribes to X,
            // the value stays.
            if (ownEvents.contains(event) && !subjectsByEvent.containsKey(event)) {
                deadStickyEvents.add(event);
            }
        }
        for (Object event : deadStickyEvents) {
            stickyEvents.remove(event);
        }
    }

    /**
     * Null content is logged and dropped, which is why KidsRxBus posts "" for a bare event. onNext
     * runs on the calling thread, and the raw Subject means content is not checked against the
     * subscriber's type parameter.
     */
    public void post(Object type, Object content) {
        if (content == null) {
            KidsLogUtil.e(KidsLogTag.Event, "错误：发送内容为空");
            return;
        }
        CopyOnWriteArrayList<Subject<?>> subjects = subjectsByEvent.get(type);
        if (subjects != null) {
            for (Subject subject : subjects) {
                if (subject != null) {
                    subject.onNext(content);
                }
            }
        }
        KidsLogUtil.v(KidsLogTag.Event, "发送:" + type);
    }

    public void postSticky(Object type, Object content) {
        if (content == null) {
            KidsLogUtil.e(KidsLogTag.Event, "错误：发送内容为空");
            return;
        }
        // The value is stored before posting, so a later registerSticky sees it. It replaces any
        // earlier sticky value for the key.
        stickyEvents.put(type, content);
        post(type, content);
    }

    @Nullable
    public <T> Observable<T> register(Object target, Object event) {
        CopyOnWriteArrayList<Object> eventsSet = eventsByTarget.get(target);
        boolean isContainEvent = eventsSet != null && eventsSet.contains(event);
        if (isContainEvent) {
            return null;
        }
        if (eventsSet == null) {
            eventsSet = new CopyOnWriteArrayList<>();
            eventsByTarget.put(target, eventsSet);
        }
        eventsSet.add(event);
        CopyOnWriteArrayList<Subject<?>> subjectsList = getSubjectsByEvent(event);
        CopyOnWriteArrayList<Subject<?>> subjectSet = getSubjectsByTarget(target);
        Subject<T> subject = PublishSubject.create();
        subjectsList.add(subject);
        subjectSet.add(subject);
        return subject;
    }

    @NonNull
    private CopyOnWriteArrayList<Subject<?>> getSubjectsByEvent(Object event) {
        CopyOnWriteArrayList<Subject<?>> subjectsList = subjectsByEvent.get(event);
        if (subjectsList == null) {
            subjectsList = new CopyOnWriteArrayList<>();
            subjectsByEvent.put(event, subjectsList);
        }
        return subjectsList;
    }

    @NonNull
    private CopyOnWriteArrayList<Subject<?>> getSubjectsByTarget(Object target) {
        CopyOnWriteArrayList<Subject<?>> subjectSet = subjectsByTarget.get(target);
        if (subjectSet == null) {
            subjectSet = new CopyOnWriteArrayList<>();
            subjectsByTarget.put(target, subjectSet);
        }
        return subjectSet;
    }

    /**
     * True while the target has an entry in subjectsByTarget. unregister removes that entry once
     * it is empty, and RxBusLifecycleObserver depends on this after destroy.
     */
    public boolean isRegistered(Object target) {
        CopyOnWriteArrayList<Subject<?>> subjects = subjectsByTarget.get(target);
        return subjects != null;
    }

}
