package com.ralbetec.android.base.chains;

public interface ITaskChain {

    void next();

    ITaskChain addTask(ITask task);

    ITaskChain setTaskCompleteListener(ITaskCompleteListener completeCallback);

    void start();
}
