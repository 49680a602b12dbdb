/*
 * Mutable parameter holder for opening a mini game: package ident, classify id and world model
 * type, plus push and download-screen flags.
 */
package com.jalnoren.service.api.game.bean;

import androidx.annotation.Keep;

@Keep
public class GameOpenParam {

    /**
     * 小游戏包名
     */
    private String packageIdent;
    /**
     * 分类id
     */
    private String classifyId;
    /**
     * 游戏模式类型选择
     */
    private int worldModelType;

    /**
     * 是否是推送状态下打开
     */
    private boolean push;

    /**
     * 是否打开小游戏下载界面
     */
    private boolean openDownloadActivity;

    /**
     * Only the three identifying fields are set here; push and openDownloadActivity start false
     * until their setters are called, and worldModelType is stored without any range check.
     */
    public GameOpenParam(String packageIdent, String classifyId, int worldModelType) {
        this.packageIdent = packageIdent;
        this.classifyId = classifyId;
        this.worldModelType = worldModelType;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getPackageIdent() {
        return packageIdent;
    }

    public int getWorldModelType() {
        return worldModelType;
    }

    public boolean isOpenDownloadActivity() {
        return openDownloadActivity;
    }

    public boolean isPush() {
        return push;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setOpenDownloadActivity(boolean openDownloadActivity) {
        this.openDownloadActivity = openDownloadActivity;
    }

    public void setPackageIdent(String packageIdent) {
        this.packageIdent = packageIdent;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setWorldModelType(int worldModelType) {
        this.worldModelType = worldModelType;
    }
}
