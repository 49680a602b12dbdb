package com.jalnoren.bean;

/**
 * An uploaded file as the server answers it.
 */
public class BaseFileBean implements IKeepInnerBean {
    /**
     * Filled from the server's answer. Nothing here checks that it is present or non-empty.
     */
    public String url;
}
