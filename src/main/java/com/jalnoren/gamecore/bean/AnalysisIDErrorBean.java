/*
 * Plain data holder that pairs an id string with an ident string, each read and written through
 * its own getter and setter.
 */
package com.jalnoren.gamecore.bean;

public class AnalysisIDErrorBean {
    private String id;
    private String ident;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

}
