package com.ralbetec.android.base.chains;

class TaskWrapper {

    private final ITask task;

    TaskWrapper(ITask task) {
        this.task = task;
    }

    ITask getTask() {
        return task;
    }
}
