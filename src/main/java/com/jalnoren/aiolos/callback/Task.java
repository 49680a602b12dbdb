/*
 * Abstract Runnable that adds no members; subclasses supply run.
 */
package com.jalnoren.aiolos.callback;

public abstract class Task implements Runnable {
}
