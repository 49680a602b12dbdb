/*
 * Immutable triple of strings kept in LogManager's ad data list; the values are stored as given,
 * with no parsing or checks.
 */
package com.jalnoren.plugin.debugsystem.bean;

/**
 * An SDK's name, version and state.
 */
public class SdkLogBean {
    private final String name;
    private final String version;
    private final String status;

    public SdkLogBean(String name, String version, String status) {
        this.name = name;
        this.version = version;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }
}
