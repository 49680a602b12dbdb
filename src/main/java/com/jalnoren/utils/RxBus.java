/*
 * Event bus keyed by tag, built on RxJava. Each register call gets its own serialized
 * PublishSubject under the tag, filtered by type, and the bus remembers which subject backs the
 * returned Observable so unregister can find it and complete it. post pushes content to every
 * subject listed under the tag at that moment, so a subscriber sees only posts made after it
 * subscribes. The single instance is made lazily with double-checked locking.
 */
package com.jalnoren.utils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by tag: register(tag, type) gives an Observable that receives every later
 * post(tag, content) whose content is of that type, until unregister(tag, observable).
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * One list of subjects per tag. Copy-on-write lists let post iterate while register or
     * unregister change them.
     */
    private final ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();
    /**
     * Maps each Observable handed out to its subject. The Observable instance itself is the key,
     * so unregister needs the exact object that register returned.
     */
    private final ConcurrentHashMap<Observable<?>, Subject> subjectOfObservable = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first registrations for one tag: the loser
            // adopts the winner's list, so no subject is lost.
            List<Subject> old = subjectMapper.putIfAbsent(tag, subjects);
            if (old != null) {
                subjects = old;
            }
        }
        Subject<Object> subject = PublishSubject.create().toSerialized();
        subjects.add(subject);
        // A null type accepts every post. A primitive type such as int.class accepts a boxed
        // Integer, because isInstance is false for primitives.
        Observable<T> observable = (Observable<T>) subject.filter(o -> clazz == null || clazz.isInstance(o) || isBoxOf(clazz, o));
        subjectOfObservable.put(observable, subject);
        return observable;
    }

    private static boolean isBoxOf(Class<?> primitive, Object o) {
        return primitive.isPrimitive() && (primitive == boolean.class && o instanceof Boolean
                || primitive == int.class && o instanceof Integer
                || primitive == long.class && o instanceof Long
                || primitive == float.class && o instanceof Float
                || primitive == double.class && o instanceof Double);
    }

    /** Stops delivery to that observable; the tag is dropped with its last observer. */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects == null || observable == null) {
            return;
        }
        Subject subject = subjectOfObservable.remove(observable);
        if (subject != null && subjects.remove(subject)) {
            subject.onComplete();
        }
        if (subjects.isEmpty()) {
            subjectMapper.remove(tag);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> subjects = subjectMapper.get(tag);
        // Null content is dropped, as is any post to a tag nobody registered.
        if (subjects == null || content == null) {
            return;
        }
        for (Subject subject : subjects) {
            subject.onNext(content);
        }
    }
}
