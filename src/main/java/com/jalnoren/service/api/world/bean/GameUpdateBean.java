/*
 * Mutable holder passed to IGameUpdate.show. It is a smaller cousin of GameAutoStartBean with no
 * name or id. Setters store values unchecked, strings default to null and the int to 0.
 */
package com.jalnoren.service.api.world.bean;

import androidx.annotation.Keep;

/**
 * Des   世界模块订阅等数据刷新对话框ViewModel bean
 */
@Keep
public class GameUpdateBean {

    private String classifyID;
    private String logo;
    private String ident;

    /**
     * Unannotated int: nothing limits it to the WorldModelType constants, and 0 equals ALL until
     * set.
     */
    private int worldModelType;

    public String getClassifyID() {
        return classifyID;
    }

    public String getLogo() {
        return logo;
    }

    public String getIdent() {
        return ident;
    }

    public int getWorldModelType() {
        return worldModelType;
    }

    public void setClassifyID(String classifyID) {
        this.classifyID = classifyID;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setWorldModelType(int worldModelType) {
        this.worldModelType = worldModelType;
    }

}
