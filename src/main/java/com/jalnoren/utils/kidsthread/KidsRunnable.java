/*
 * Runnable that carries a name. The shared pool in KidsThreadUtil uses a non-empty name to rename
 * the thread that runs it.
 */
package com.jalnoren.utils.kidsthread;

/**
 * 描述 简单的Runnable包装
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
