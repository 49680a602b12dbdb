/*
 * Wraps one BaseGameInfo as a selectable list entry and adds a checked flag and a free-text
 * description to it. Timestamp, name, size and icon are read from the wrapped game on each call,
 * not copied, so replacing it through setGameInfo changes all of them at once.
 */
package com.jalnoren.plugin.worldparentcenter.bean;

import com.jalnoren.gamecore.bean.BaseGameInfo;

/**
 * 描述：子包（某款游戏的版本信息）
 */
public class SonPackageBean {

    private BaseGameInfo gameInfo; //游戏实体类
    private boolean checked = false; //是否选中
    private String describe = ""; //该子包的说明

    public SonPackageBean(BaseGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getTimestamp() {
        return gameInfo.getOpenTime();
    }

    public BaseGameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(BaseGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getIconPath() {
        String logo = gameInfo.getLogo();
        // A missing logo becomes an empty string, so callers of getIconPath never receive null.
        if (logo == null) {
            logo = "";
        }
        return logo;
    }

    public String getName() {
        return gameInfo.getName();
    }

    public long getPackSize() {
        return gameInfo.getSize();
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
