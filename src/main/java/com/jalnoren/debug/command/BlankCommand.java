package com.jalnoren.debug.command;

/** An empty row that separates groups of rows. */
public class BlankCommand extends BaseCommand {
}
