/*
 * Debug console heading row whose title is fixed when the row is created.
 */
package com.jalnoren.debug.command;

/** A heading row. */
public class TitleCommand extends BaseCommand {
    private final String title;

    public TitleCommand(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
