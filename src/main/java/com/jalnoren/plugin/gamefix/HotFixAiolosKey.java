/*
 * Holds one shared string constant for the hotfix code to reference.
 */
package com.jalnoren.plugin.gamefix;

public class HotFixAiolosKey {
    public static final String HOTFIX_UNZIP = "81aecb86-e7c1-4d79-9c90-ba98d9baf77d";
}
