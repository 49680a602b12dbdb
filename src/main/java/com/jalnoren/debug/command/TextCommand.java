/*
 * Debug console row holding one line of text, fixed in the constructor.
 */
package com.jalnoren.debug.command;

/** A line of text. */
public class TextCommand extends BaseCommand {
    private final String name;

    public TextCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
