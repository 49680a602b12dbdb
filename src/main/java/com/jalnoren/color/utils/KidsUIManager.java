/*
 * Queues UI tasks and runs them on the main thread, one per idle pass of the message queue, in
 * insertion order, through one shared IdleHandler. Callers on any thread go through
 * KidsThreadUtil.executeMain first, because runUiTasks registers on Looper.myQueue(). The two
 * schedule methods instead add, through mainAsync, a one-off IdleHandler that hands its runnable
 * back to mainAsync.
 */
package com.jalnoren.color.utils;

import android.os.Looper;
import android.os.MessageQueue;

import com.jalnoren.utils.thread.KidsThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class KidsUIManager {

    private static MessageQueue.IdleHandler idleHandler;

    public interface KidsUiTask extends Runnable {

    }

    private static final CopyOnWriteArrayList<KidsUiTask> uiTasks = new CopyOnWriteArrayList<>();

    /**
     * Removing any equal task first leaves a single copy, placed at the end of the queue.
     */
    public static void addUiTaskOnce(KidsUiTask kidsUiTask) {
        KidsThreadUtil.executeMain(() -> {
            removeUiTask(kidsUiTask);
            uiTasks.add(kidsUiTask);
            runUiTasks();
        });
    }

    private static void runUiTasks() {
        // Runs the head task and then removes it. Returning true while tasks remain keeps the
        // handler registered for the next idle pass. In test mode an exception is passed to
        // AppUtil.exitError.
        if (idleHandler == null) {
            idleHandler = () -> {
                if (!uiTasks.isEmpty()) {
                    KidsUiTask task = null;
                    if (KidsAppUtil.isAppTestMode()) {
                        try {
                            task = uiTasks.get(0);
                            task.run();
                        } catch (Exception e) {
                            AppUtil.getDefault().exitError(e);
                        }
                    } else {
                        task = uiTasks.get(0);
                        task.run();
                    }
                    uiTasks.remove(task);
                }
                return !uiTasks.isEmpty();
            };
        }
        // Removing before adding keeps the handler registered only once, however many tasks are
        // added.
        Looper.myQueue().removeIdleHandler(idleHandler);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    public static void addUiTask(KidsUiTask kidsUiTask) {
        KidsThreadUtil.executeMain(() -> {
            uiTasks.add(kidsUiTask);
            runUiTasks();
        });
    }

    public static void scheduleIdleTask(Runnable runnable) {
        // The runnable is posted rather than run inside the idle callback, and returning false
        // unregisters the handler after one pass.
        KidsThreadUtil.mainAsync(() -> Looper.myQueue().addIdleHandler(() -> {
                    KidsThreadUtil.mainAsync(runnable);
                    return false;
                })
        );
    }

    /** A check made at each main-thread idle pass. */
    public interface IdleCondition {
        boolean isMet();
    }

    /**
     * Runs the runnable at the first main-thread idle pass at which the condition holds; until then the idle handler
     * stays registered and checks again at the next pass.
     */
    public static void scheduleIdleTaskByCondition(Runnable runnable, IdleCondition condition) {
        KidsThreadUtil.mainAsync(() -> Looper.myQueue().addIdleHandler(() -> {
                    if (!condition.isMet()) {
                        return true;
                    }
                    KidsThreadUtil.mainAsync(runnable);
                    return false;
                })
        );
    }

    public static void removeUiTask(KidsUiTask task) {
        if (task != null) {
            uiTasks.remove(task);
        }
    }


}
