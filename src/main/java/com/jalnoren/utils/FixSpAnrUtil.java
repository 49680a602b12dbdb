/*
 * Replaces the finishers queue held by the framework class android.app.QueuedWork with a proxy
 * that always reports empty and returns null from poll, so code that drains that queue finds
 * nothing to run or wait on. fixSpAnr makes the swap by reflection and picks the field name by SDK
 * level. Any lookup or access failure is printed, and the field keeps its old value.
 */
package com.jalnoren.utils;

import android.os.Build;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SharePreference Anr 反射修复类
 **/
public class FixSpAnrUtil {
    private static String CLASS_QUEUED_WORK = "android.app.QueuedWork";
    private static String FIELD_PENDING_FINISHERS = "sPendingWorkFinishers";

    public static void fixSpAnr() {
        try {
            Class<?> clazz = Class.forName(CLASS_QUEUED_WORK);
            Field field;
            // Below Android O the queue is in sPendingWorkFinishers; from O onward it is in
            // sFinishers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                field = clazz.getDeclaredField(FIELD_PENDING_FINISHERS);
            } else {
                field = clazz.getDeclaredField("sFinishers");
            }
            field.setAccessible(true);
            Object finishObj = field.get(null);
            // Only these two queue types are replaced; a field of any other type is left as found.
            if (finishObj instanceof ConcurrentLinkedQueue) {
                field.set(null, new ConcurrentLinkedQueueProxy<Runnable>((ConcurrentLinkedQueue<Runnable>) finishObj));
            }
            if (finishObj instanceof LinkedList) {
                field.set(null, new LinkedQueueProxy<Runnable>((LinkedList<Runnable>) finishObj));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    static class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {
        ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<E> queue) {
            // Existing entries are copied in, but the isEmpty and poll overrides below never
            // expose them.
            addAll(queue);
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Nullable
        @Override
        public E poll() {
            return null;
        }
    }

    static class LinkedQueueProxy<E> extends LinkedList<E> {
        LinkedQueueProxy(LinkedList<E> queue) {
            addAll(queue);
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Nullable
        @Override
        public E poll() {
            return null;
        }
    }
}
