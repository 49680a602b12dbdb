/*
 * Holds the update and force flags as strings defaulting to "0"; only exactly "1" reads as true,
 * so null or "true" read as false.
 */
package com.jalnoren.plugin.googleupdate.bean;

/**
 * 更新配置结果："1" 表示是
 */
public class UpdateDataBean {
    private String update = "0";
    private String force = "0";

    public boolean isUpdate() {
        return "1".equals(update);
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public boolean isForce() {
        return "1".equals(force);
    }

    public void setForce(String force) {
        this.force = force;
    }
}
