package com.ralbetec.android.base.chains;

public interface ITask {

    /**
     * The chain is passed in so the task can call next() on it.
     */
    void execute(ITaskChain chain);
}
