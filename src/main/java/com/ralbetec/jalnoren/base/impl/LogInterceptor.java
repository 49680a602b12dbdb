package com.ralbetec.jalnoren.base.impl;

import java.util.List;

/**
 * Sees log calls whose tag list holds one of its tags (or all, with no tags); returning true
 * consumes the call.
 */
public interface LogInterceptor {
    boolean isEnable();

    /**
     * With no tags, it sees every log call.
     */
    String[] getTags();

    boolean log(boolean isBox, int priority, String tag, List<String> tagList, Object... args);

    boolean json(int priority, String tag, List<String> tagList, Object jsonData);

    boolean xml(int priority, String tag, List<String> tagList, String xml);
}
