/*
 * Represents a game known from the network rather than from disk. Its display getters read through
 * getGameAndVideoBean, which here returns null. Size, open time, resource path and sound path have
 * no local value and return 0 or null. isDefault asks WorldDataManager by ident instead of reading
 * a stored type.
 */
package com.jalnoren.gamecore.bean;

import com.jalnoren.gamecore.manager.WorldDataManager;

/**
 * Description：网络游戏数据bean
 */
public class NetGameInfo extends BaseGameInfo {

    @Override
    public GameAndVideoBean getGameAndVideoBean() {
        return null;
    }

    @Override
    public String getName() {
        return getGameAndVideoBean().getName();
    }

    @Override
    public String getLogo() {
        return getGameAndVideoBean().getLogo();
    }

    @Override
    public String getImgUrl() {
        return getGameAndVideoBean().getImgUrl();
    }

    @Override
    public String getVerticalImage() {
        return getGameAndVideoBean().getVerticalImage();
    }

    /**
     * Nothing is on disk, so the size is 0, unlike LocalGameInfo, which measures its files.
     */
    @Override
    public long getSize() {
        return 0L;
    }

    @Override
    public String getVideoName() {
        return getGameAndVideoBean().getVideoName();
    }

    /**
     * Always 0, which GameConfig treats as never opened.
     */
    @Override
    public long getOpenTime() {
        return 0;
    }

    @Override
    public String getIdent() {
        return getGameAndVideoBean().getIdent();
    }

    /**
     * Returns null for both paths because no local folder exists.
     */
    @Override
    public String getResourcePath() {
        return null;
    }

    @Override
    public String getSoundPath() {
        return null;
    }

    @Override
    public int getTag() {
        return getGameAndVideoBean().getTag();
    }

    @Override
    public String getScene() {
        return getGameAndVideoBean().scene;
    }

    @Override
    public int getType() {
        return getGameAndVideoBean().getType();
    }

    /**
     * Decided by WorldDataManager's default-game list, not by a local type field.
     */
    @Override
    public boolean isDefault() {
        return WorldDataManager.getInstance().isDefaultGame(getIdent());
    }

    @Override
    public String getLandscapeImage() {
        return getGameAndVideoBean().getLandscapeImage();
    }
}
