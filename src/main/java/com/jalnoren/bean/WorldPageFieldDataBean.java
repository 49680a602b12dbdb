package com.jalnoren.bean;

/**
 * Field data of a page entry; type names the course the entry opens.
 */
public class WorldPageFieldDataBean {
    /**
     * Null until set, so compare it null-safely.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
