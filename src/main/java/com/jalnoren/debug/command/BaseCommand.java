package com.jalnoren.debug.command;

/**
 * One row of a debug console page.
 */
public abstract class BaseCommand {
}
