/*
 * Model for one tile: a BaseGameInfo plus a tile viewType, with public mutable fields for module,
 * category and ordering data. createGameViewItem() maps a server view code to a tile type.
 * createLocalViewItem() maps a local game type and also fills fixed module values. The constructor
 * marks course tiles by setting worldModelType to 3, so viewType must be set before that check
 * runs.
 */
package com.ralbetec.jalnoren.world.pojo;

import androidx.annotation.IntDef;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WorldViewItem {

    /**
     * May be null when built through the constructor; getPackName() then returns null.
     */
    public BaseGameInfo gameInfo;

    @ViewType
    public int viewType;
    /**
     * 同个classify下的分组
     */
    public int columnIndex;

    /**
     * 此View的展示类型，课程为3，其余默认为1
     */
    public int worldModelType = 1;
    /**
     * 是否是本地游戏
     */
    public boolean isLocal;
    /**
     * 所属课程id
     */
    public String courseId;
    /**
     * 移动游戏次序要用到的时间属性，只有在原有游戏列表基础上完成的 且移动完成后 需要插入到原有集合中的属性才有效
     */
    public long operateTime = 0;
    /**
     * 服务端模块名
     * {@link com.ralbetec.jalnoren.world.pojo.DataAreaBean}
     */
    public String moduleName;
    /**
     * 服务端模块类型
     * {@link com.ralbetec.jalnoren.world.pojo.DataAreaBean.ModuleType}
     */
    public int moduleType;
    /**
     * 服务端模块autoId 自增值
     * {@link com.ralbetec.jalnoren.world.pojo.DataAreaBean}
     */
    public String moduleId;

    /**
     * 平台分类标签
     * 几岁，年级等等
     */
    public int classifyType;
    /**
     * 一级分类位置 index
     */
    public int classifyIndex;

    /**
     * 一级分类下 - 游戏/课程位置
     */
    public int indexInClassify;

    /**
     * Server code 3 maps to Large (2), 2 to Landscape (4), and anything else to Normal (1).
     * gameInfo must be non-null because its getViewType() is read first.
     */
    public static WorldViewItem createGameViewItem(GameAndVideoBean gameInfo) {
        int type;
        switch (gameInfo.getViewType()) {
            case 3://Large
                type = ViewType.Large;
                break;
            case 2:
                type = ViewType.Landscape;
                break;
            default:
                type = ViewType.Normal;
                break;
        }
        return new WorldViewItem(gameInfo, type);
    }

    /**
     * Type 9 maps to LocalYoutube (7), 3 to LocalVideo (6), and the rest to Local (3). Module type
     * is fixed at 1 and id at "0", and operateTime is copied only from a LocalGameInfo, otherwise
     * it stays 0.
     */
    public static WorldViewItem createLocalViewItem(String moduleName, BaseGameInfo gameInfo) {
        int type;
        switch (gameInfo.getType()) {
            case 9:
                type = ViewType.LocalYoutube;
                break;
            case 3:
                type = ViewType.LocalVideo;
                break;
            default:
                type = ViewType.Local;
                break;
        }
        WorldViewItem item = new WorldViewItem(gameInfo, type);
        item.moduleName = moduleName;
        item.moduleType = 1;
        item.moduleId = "0";
        item.isLocal = true;
        if (gameInfo instanceof LocalGameInfo) {
            item.operateTime = ((LocalGameInfo) gameInfo).getOperateTime();
        }
        return item;
    }

    public WorldViewItem(BaseGameInfo gameInfo, int viewType) {
        this.gameInfo = gameInfo;
        this.viewType = viewType;
        // This check reads viewType, so it must follow the assignment above; a course tile gets
        // worldModelType 3, and every other tile keeps 1.
        if (isCourse()) {
            this.worldModelType = 3;
        }
    }

    @IntDef({
            ViewType.Normal,
            ViewType.Large,
            ViewType.Landscape,
            ViewType.Local,
            ViewType.LocalVideo,
            ViewType.LocalYoutube,
            ViewType.SingleTheme,
            ViewType.NewLive,
            ViewType.LimitFree,
            ViewType.Course_Normal,
            ViewType.Course_Guide,
            ViewType.Video,
            ViewType.UrlInfoVideo,
            ViewType.IP,
            ViewType.Page_Data_Video,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        // These values are distinct from WorldClassifyColumnItem.ViewType, for example Large is 2
        // here but Game_Large is 3 there, so the two must not be mixed.
        int Normal = 1;
        int Large = 2;
        int Local = 3;
        int Landscape = 4;
        int IP = 5;
        /**
         * 本地视频
         */
        int LocalVideo = 6;
        int LocalYoutube = 7;
        int Video = 9;
        int UrlInfoVideo = 10;
        int SingleTheme = 1000;
        int NewLive = 1001;
        int LimitFree = 1002;
        int Theme4 = 1003;
        int Course_Normal = 100;
        int Course_Guide = 101;
        /**
         * 视频页专用
         */
        int Page_Data_Video = 120;

    }

    /**
     * 单个游戏的分类数组index
     */
    @IntDef({
            ClassifyType.Normal,
            ClassifyType.Recommend,
            ClassifyType.Recommend_Algorithm,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassifyType {
        int Normal = 0;
        int Recommend = 1;
        int Recommend_Algorithm = 2;
    }

    /**
     * Course_Normal (100) and Course_Guide (101) are the only course types.
     */
    public boolean isCourse() {
        return viewType == ViewType.Course_Normal || viewType == ViewType.Course_Guide;
    }

    public boolean isCourseGuide() {
        return viewType == ViewType.Course_Guide;
    }

    /**
     * Returns the game's ident, or null when no game info is attached.
     */
    public String getPackName() {
        if (gameInfo != null) {
            return gameInfo.getIdent();
        }
        return null;
    }
}
