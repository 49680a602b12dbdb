/*
 * Mutable data holder passed to IGameAutoStart.show. It has five String fields and one int, each
 * with a plain getter and setter and no checks, so strings stay null until set and the int starts
 * at 0. @Keep stops code shrinking from removing or renaming it.
 */
package com.jalnoren.service.api.world.bean;

import androidx.annotation.Keep;

/**
 * Des   世界模块游戏订阅等数据刷新准备启动对话框ViewModel bean
 */
@Keep
public class GameAutoStartBean {

    private String classifyID;
    private String logo;
    private String name;
    private String ident;
    private String id;

    /**
     * This is a plain int without the WorldModelType annotation, so setWorldModelType accepts any
     * value, including the unused 2.
     */
    private int worldModelType;

    public String getClassifyID() {
        return classifyID;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getIdent() {
        return ident;
    }

    public String getId() {
        return id;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWorldModelType(int worldModelType) {
        this.worldModelType = worldModelType;
    }

}
