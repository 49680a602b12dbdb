package com.jalnoren.debug;

import com.jalnoren.debug.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled block of debug console rows; width 0 keeps the default width.
 */
public class CommandGroup {
    private final String title;
    private final int width;
    private final List<BaseCommand> commands = new ArrayList<>();

    /**
     * Width 0 here stands for the default width.
     */
    public CommandGroup(String title) {
        this(title, 0);
    }

    public CommandGroup(String title, int width) {
        this.title = title;
        this.width = width;
    }

    /**
     * Returns this for chaining; rows are kept in the order they were added.
     */
    public CommandGroup add(BaseCommand command) {
        commands.add(command);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The live list, not a copy: changes through it change the group.
     */
    public List<BaseCommand> getCommands() {
        return commands;
    }

    /** Before the group is shown again: its rows read their values from their callbacks when shown, so none is kept. */
    public void refresh() {
    }
}
