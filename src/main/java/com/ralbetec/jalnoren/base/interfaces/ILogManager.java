package com.ralbetec.jalnoren.base.interfaces;

import java.util.List;

public interface ILogManager {
    /**
     * Same signatures as LogInterceptor's log, json and xml.
     */
    boolean log(boolean isBox, int priority, String tag, List<String> tagList, Object... args);

    boolean json(int priority, String tag, List<String> tagList, Object jsonData);

    boolean xml(int priority, String tag, List<String> tagList, String xml);
}
