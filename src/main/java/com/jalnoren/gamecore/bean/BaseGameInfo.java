package com.jalnoren.gamecore.bean;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.gamecore.interfaces.GameInfoInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base of the game and video entries shown in the world; subclasses supply the content.
 */
public abstract class BaseGameInfo implements GameInfoInterface {
    /**
     * Content type: 1 game, 2 video, 3 video album, 5 looped video, 8 app.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameType {
        /**
         * The values skip 4, 6 and 7, so test a type against these constants, not against a range.
         */
        int GAME = 1;
        int VIDEO = 2;
        int VIDEO_ALBUM = 3;
        int VIDEO_LOOP = 5;
        int APP = 8;
    }

    /**
     * Corner tag flags: 1 new, 2 hot, 4 recommend.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TagType {
        /**
         * Tags are bit flags and combine: 3 is new and hot, 6 is hot and recommend; test one with
         * &.
         */
        int NONE = 0;
        int NEW = 1;
        int HOT = 2;
        int RECOMMEND = 4;
    }

    /**
     * Handles a click on the item itself; returns true when the click was consumed.
     */
    public interface OnClickListener {
        /**
         * Return true only when the click is fully handled here.
         */
        boolean onClick(Context context, BaseGameInfo gameInfo);
    }

    /**
     * Id of the area data entry the item came from, used to rotate an area's items.
     */
    public int areaDataID;
    private int index;
    private boolean imgLoaded;
    private String classifyId;
    private String albumId;
    private OnClickListener onClickListener;

    @Override
    public String getLandscapeImage() {
        // No landscape image unless a subclass supplies one.
        return null;
    }

    @Override
    public boolean getIsImgLoaded() {
        return imgLoaded;
    }

    @Override
    public void setImgLoaded() {
        // Only ever set to true; the field is private and nothing resets it, so the flag lasts for
        // the object's life.
        imgLoaded = true;
    }

    @Override
    public String getGamePath() {
        // The game path is the resource path unless a subclass overrides it.
        return getResourcePath();
    }

    @Override
    public int getViewType() {
        return ViewType.Game_Normal;
    }

    @Override
    public boolean isVip() {
        GameAndVideoBean bean = getGameAndVideoBean();
        // VIP only when the bean's isVip is exactly 1; no bean means not VIP.
        return bean != null && bean.getIsVip() == 1;
    }

    @Override
    public int getDefaultResourceId() {
        // 0 is never a valid Android resource id, so it stands for no default resource.
        return 0;
    }

    @Override
    public String getLocalIcon() {
        return null;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public int getAreaDataID() {
        return areaDataID;
    }

    public void setAreaDataID(int areaDataID) {
        this.areaDataID = areaDataID;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Album to play for a video item: the album a video belongs to, or the album item's own id.
     */
    public String getSearchAlbumId() {
        GameAndVideoBean bean = getGameAndVideoBean();
        // When the item is its own bean, delegating would call this method again without end, so
        // the check on this is needed.
        if (bean != null && bean != this) {
            return bean.getSearchAlbumId();
        }
        // An album item with no albumId of its own uses its bean's id as the album.
        if (TextUtils.isEmpty(albumId) && getType() == GameType.VIDEO_ALBUM && bean != null) {
            return bean.id;
        }
        return albumId;
    }

    /**
     * -1 marks an item that came from search; world data items are never search items.
     */
    public int getSearchType() {
        return 0;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gives the item's own click handler the click first.
     */
    public boolean onClick(Context context) {
        // No handler, or one that returns false, gives false and leaves the click to the caller.
        return onClickListener != null && onClickListener.onClick(context, this);
    }

    public boolean isLocal() {
        return false;
    }

    public int getLocalType() {
        return 0;
    }
}
