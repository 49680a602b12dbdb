/*
 * Holds a name for a Runnable; KidsThreadUtil's shared pool uses it to rename the worker thread
 * while the task runs.
 */
package com.jalnoren.utils.thread;

/**
 * 描述：带名称的执行线程类<br/>
 */
public abstract class KidsRunnable implements Runnable {

    private String name;

    public KidsRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
