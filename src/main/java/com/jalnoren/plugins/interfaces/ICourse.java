package com.jalnoren.plugins.interfaces;

import android.content.Context;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

import java.util.List;

/**
 * Des: 课程对外接口
 */
public interface ICourse extends IARouteBaseProvider {

    /**
     * 是否为课程
     */
    boolean isCourse(BaseGameInfo gameInfo);

    /**
     * 获取最近播放的列表
     */
    List<LocalGameInfo> getRecentList();

    /**
     * 获取课程列表
     *
     * @param worldName 世界名称
     */
    List<String> getCourseList(String worldName);

    /**
     * 打开课程
     *
     * @param context       上下文对象
     * @param courseId      课程名称（id）
     * @param parentId      父id
     * @param viewId        当前view的id
     */
    void openCourseMain(Context context, String courseId, int parentId, int viewId);

    /**
     * 打开课程
     *
     * @param context  上下文对象
     * @param courseId 课程名称（id）
     */
    void openCourseMain(Context context, String courseId);

    /**
     * 获取世界数据模型实体类
     */
    IWorldModel getWorldModel();

}
