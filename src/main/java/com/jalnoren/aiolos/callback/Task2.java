package com.jalnoren.aiolos.callback;

/**
 * A Runnable left abstract: subclasses supply run().
 */
public abstract class Task2 implements Runnable {
}
