/*
 * Carries one promoteUrl string with accessors; it is null until set.
 */
package com.jalnoren.aiolos.pojo;

public class DeviceInitData {
    private String promoteUrl;

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }
}
