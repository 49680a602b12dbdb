/*
 * Describes one game or video entry for listing and launching. It covers identity, names, artwork,
 * size, local resource, sound and game paths, layout style, VIP and default flags, and usage data
 * such as scene and open time. Two members change state, setImgLoaded and setIndex.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.gamecore.bean.GameAndVideoBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：游戏信息接口
 * <li>tag标签</li>
 * <li>type类型</li>
 * <li>ident唯一id</li>
 * <li>viewType视图样式</li>
 * <li>isDefault是不是关联应用</li>
 */
public interface GameInfoInterface {
    String getIdent();

    String getName();

    String getLogo();

    String getLandscapeImage();

    String getVerticalImage();

    String getImgUrl();

    boolean getIsImgLoaded();

    void setImgLoaded();

    int getTag();

    int getType();

    long getSize();

    String getResourcePath();

    String getSoundPath();

    String getGamePath();


    /**
     * 风格样式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
        /**
         * Game styles take 0 to 3 and the video style starts at 10. SOURCE retention drops the
         * annotation after compiling, so only these int constants remain at runtime.
         */
        int Game_Normal = 0;
        int Game_Large = 1;
        int Game_Double_H_Up = 2;// 上部分
        int Game_Double_H_Down = 3;// 下部分
        int Video_Normal = 10;
    }

    /**
     * 样式
     */
    int getViewType();

    /**
     * @return 是vip内容 (游戏和视频)
     */
    boolean isVip();

    /**
     * 是不是关联应用
     */
    boolean isDefault();

    /**
     * 推荐位
     */
    int getDefaultResourceId();

    String getVideoName();

    String getLocalIcon();


    int getIndex();

    void setIndex(int index);

    /**
     * 视频显示拼接bean
     */
    GameAndVideoBean getGameAndVideoBean();

    String getScene();

    long getOpenTime();
}
