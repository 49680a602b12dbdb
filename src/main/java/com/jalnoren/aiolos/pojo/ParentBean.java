package com.jalnoren.aiolos.pojo;

/**
 * The parent-area module: it takes every custom value set while it is open.
 */
public class ParentBean extends ModuleBean {
    @Override
    public String getModuleName() {
        return "parent";
    }

    /**
     * Every non-null id belongs here, so the parent module records all values set while it is
     * open.
     */
    @Override
    public boolean csBelong(String csId) {
        return csId != null;
    }

    /**
     * Nothing is carried into later stays of the parent module.
     */
    @Override
    public boolean csBelongMemory(String csId) {
        return false;
    }
}
