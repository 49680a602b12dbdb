/*
 * Named debug console page that keeps its command groups in the order they are added. add returns
 * the page, so calls can be chained.
 */
package com.jalnoren.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the debug console, made of command groups.
 */
public class CommandPage {
    private final String name;
    private final List<CommandGroup> groups = new ArrayList<>();

    public CommandPage(String name) {
        this.name = name;
    }

    public CommandPage add(CommandGroup group) {
        groups.add(group);
        return this;
    }

    public String getName() {
        return name;
    }

    public List<CommandGroup> getGroups() {
        // Returns the live list, so changes made through it change the page.
        return groups;
    }
}
