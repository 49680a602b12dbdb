/*
 * Ordered list of tasks run one at a time: next removes the first task and calls execute with this
 * chain, and the chain moves on only when the task calls next again. Example: tasks A then B run
 * A, then run B when A calls next. When B calls next, the listener fires, the list is released and
 * control passes to MultiTaskChainManager's next.
 */
package com.ralbetec.android.base.chains;

import androidx.annotation.Keep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TaskChain's binding MultiTaskChainManager as task queue。
 */
@Keep
public class TaskChain implements ITaskChain {

    private List<TaskWrapper> taskList;
    private ITaskCompleteListener completeCallback;

    public TaskChain() {
        taskList = new CopyOnWriteArrayList<>();
    }

    private ITask getNextTask() {
        if (taskList == null || taskList.isEmpty()) {
            return null;
        }
        TaskWrapper taskWrapper = taskList.remove(0);
        if (taskWrapper == null) {
            return null;
        } else {
            return taskWrapper.getTask();
        }
    }

    /**
     * release resource
     */
    private void release() {
        if (taskList != null) {
            taskList.clear();
            taskList = null;
        }
        completeCallback = null;
    }

    /**
     * execute next task;
     */
    @Override
    public void next() {
        if (taskList == null || taskList.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }
            release();
            // The hand-off happens even when this chain was started directly, so the manager's
            // queue advances, or fires its own listener, as well.
            MultiTaskChainManager.getInstance().next();
            return;
        }
        ITask task = getNextTask();
        if (task != null) {
            task.execute(this);
        } else {
            next();
        }
    }

    @Override
    public ITaskChain addTask(ITask task) {
        if (task != null) {
            taskList.add(new TaskWrapper(task));
        }
        return this;
    }

    @Override
    public ITaskChain setTaskCompleteListener(ITaskCompleteListener completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    @Override
    public void start() {
        next();
    }

}
