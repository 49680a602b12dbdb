/*
 * Process-wide singleton that runs queued task chains one after another. next removes the head
 * chain and calls its next, and each TaskChain calls back into this singleton's next when its own
 * tasks run out. When the queue is empty, the completion listener fires once and then the list and
 * listener are cleared. The add methods recreate the list, so the manager can be reused, but the
 * listener must be set again.
 */
package com.ralbetec.android.base.chains;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 多任务执行链
 */
public class MultiTaskChainManager implements IMultiTaskChain {

    private List<ITaskChain> taskChainList;
    private ITaskCompleteListener completeCallback;

    private MultiTaskChainManager() {
        createList();
    }

    public static MultiTaskChainManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * MultiTaskChainManager holder。
     */
    private static class InstanceHolder {
        private static final MultiTaskChainManager INSTANCE = new MultiTaskChainManager();
    }

    /**
     * Called by every add method because release sets the list to null.
     */
    private void createList() {
        if (taskChainList == null) {
            taskChainList = new CopyOnWriteArrayList<>();
        }
    }

    private ITaskChain getNextTask() {
        if (taskChainList == null || taskChainList.isEmpty()) {
            return null;
        }
        ITaskChain taskWrapper = taskChainList.remove(0);
        if (taskWrapper == null) {
            return null;
        } else {
            return taskWrapper;
        }
    }

    /**
     * release resource.
     */
    private void release() {
        if (taskChainList != null) {
            taskChainList.clear();
            taskChainList = null;
        }
        completeCallback = null;
    }

    @Override
    public IMultiTaskChain addMultiTask(ITaskChain task) {
        if (task != null) {
            createList();
            taskChainList.add(task);
        }
        return this;
    }

    @Override
    public IMultiTaskChain addMultiTaskToLocation(int location, ITaskChain task) {
        if (task != null) {
            createList();
            // A location outside 0..size throws IndexOutOfBoundsException from List.add.
            taskChainList.add(location, task);
        }
        return this;
    }

    @Override
    public IMultiTaskChain addTask(ITask task) {
        if (task != null) {
            createList();
            // A single task is wrapped in its own one-task TaskChain, so it runs as a separate
            // step in the queue.
            taskChainList.add(new TaskChain().addTask(task));
        }
        return this;
    }

    @Override
    public IMultiTaskChain addTaskToLocation(int location, ITask task) {
        if (task != null) {
            createList();
            taskChainList.add(location, new TaskChain().addTask(task));
        }
        return this;
    }

    @Override
    public void next() {
        if (taskChainList == null || taskChainList.isEmpty()) {
            if (completeCallback != null) {
                completeCallback.onCompleted();
            }
            release();
            return;
        }
        ITaskChain taskChain = getNextTask();
        if (taskChain != null) {
            // Control returns to this method only when that chain finishes and calls back. A null
            // entry is skipped by recursing.
            taskChain.next();
        } else {
            next();
        }
    }

    @Override
    public IMultiTaskChain setTaskCompleteListener(ITaskCompleteListener completeCallback) {
        this.completeCallback = completeCallback;
        return this;
    }

    public int size() {
        // Reads 0 after release.
        return null != taskChainList ? taskChainList.size() : 0;
    }

    @Override
    public void start() {
        next();
    }

}
