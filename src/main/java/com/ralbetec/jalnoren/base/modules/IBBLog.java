package com.ralbetec.jalnoren.base.modules;

import java.util.List;

/**
 * Log output: plain text (isBox draws a border), json and xml, at an android.util.Log priority.
 */
public interface IBBLog {
    boolean log(boolean isBox, int priority, String tag, List<String> tagList, Object... args);

    boolean json(int priority, String tag, List<String> tagList, Object jsonData);

    boolean xml(int priority, String tag, List<String> tagList, String xml);
}
