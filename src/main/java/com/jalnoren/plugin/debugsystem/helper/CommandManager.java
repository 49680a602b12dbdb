package com.jalnoren.plugin.debugsystem.helper;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's command pages; the first page holds the groups that plugins add.
 */
public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();

    private final List<CommandPage> pages = new ArrayList<>();

    private CommandManager() {
        // The first page is made here, so addGroup always has a page 0 to add to.
        pages.add(new CommandPage("调试"));
    }

    public static CommandManager getInstance() {
        return INSTANCE;
    }

    public List<CommandPage> getPages() {
        return pages;
    }

    /**
     * Adds a group to the first page.
     */
    public CommandGroup addGroup(String title) {
        CommandGroup group = new CommandGroup(title);
        // Groups are only ever added to the first page. The other pages are filled through
        // getPages.
        pages.get(0).add(group);
        return group;
    }
}
