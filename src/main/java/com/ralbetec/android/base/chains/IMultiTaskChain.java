package com.ralbetec.android.base.chains;

/**
 * Mixes single tasks and whole chains in one sequence; the adders return IMultiTaskChain, allowing
 * chained calls.
 */
public interface IMultiTaskChain {

    IMultiTaskChain addMultiTask(ITaskChain task);

    IMultiTaskChain addMultiTaskToLocation(int location, ITaskChain task);

    IMultiTaskChain addTask(ITask task);

    IMultiTaskChain addTaskToLocation(int location, ITask task);

    void next();

    IMultiTaskChain setTaskCompleteListener(ITaskCompleteListener completeCallback);

    void start();
}
