/*
 * Replaces the static finisher queue of android.app.QueuedWork, reached by reflection, with a
 * wrapper that keeps the current entries but reports itself empty and yields nothing from poll.
 * The field name depends on the SDK level. The wrapper type follows the queue's runtime class.
 */
package com.jalnoren.color.utils;

import android.os.Build;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FixSpAnrUtil {

    private static String CLASS_QUEUED_WORK = "android.app.QueuedWork";
    private static String FIELD_PENDING_FINISHERS = "sPendingWorkFinishers";

    // 替换 QueuedWork 的等待队列，使其始终表现为空，避免等待 SharedPreferences 写入时阻塞
    public static void fixSpAnr() {
        // Every failure, from a missing class or field to refused reflective access, is printed
        // and leaves QueuedWork unchanged.
        try {
            Field field;
            Class clazz = Class.forName(CLASS_QUEUED_WORK);

            // Before Android O the finishers sit in sPendingWorkFinishers, a
            // ConcurrentLinkedQueue. From O on they sit in sFinishers, a LinkedList.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                field = clazz.getDeclaredField(FIELD_PENDING_FINISHERS);
            } else {
                field = clazz.getDeclaredField("sFinishers");
            }

            field.setAccessible(true);
            // The field is static, so the receiver passed to get is null.
            Object finishers = field.get(null);
            // Only a value of one of these two types is replaced. A null field or any other type
            // is left untouched.
            if (finishers instanceof ConcurrentLinkedQueue) {
                field.set(null, new EmptyingConcurrentLinkedQueue((ConcurrentLinkedQueue) finishers));
            }
            if (finishers instanceof LinkedList) {
                field.set(null, new EmptyingLinkedList((LinkedList) finishers));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static class EmptyingConcurrentLinkedQueue<E> extends ConcurrentLinkedQueue<E> {
        EmptyingConcurrentLinkedQueue(ConcurrentLinkedQueue<E> queue) {
            // Existing entries are copied into the wrapper, but the isEmpty and poll overrides
            // below hide them from any caller that drains the queue.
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

    static class EmptyingLinkedList<E> extends LinkedList<E> {
        EmptyingLinkedList(LinkedList<E> queue) {
            // Same behaviour as the concurrent variant, for the LinkedList used from Android O on.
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
