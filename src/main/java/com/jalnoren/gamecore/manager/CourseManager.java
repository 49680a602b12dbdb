/*
 * Singleton front for a course plugin that is looked up by route path through ARouteModuleManager.
 * Each public method first resolves the plugin with getCourse and then calls it. When the plugin
 * can't be obtained, the method falls back to an empty list, null, false or doing nothing, so
 * callers never see the lookup failure.
 */
package com.jalnoren.gamecore.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.plugins.interfaces.ICourse;
import com.jalnoren.service.api.arouter.ARouteModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：操作课程的管理类
 */
public class CourseManager {
    //////////////////////通过模块间通信调用plugin模块中的方法：Start//////////////////////
    private ICourse iCourse;

    /**
     * The plugin is cached only once a lookup succeeds. If the lookup throws, including on a
     * failed cast, or returns null, the field stays null and the next call tries again.
     */
    private ICourse getCourse() {
        if (iCourse == null) {
            try {
                iCourse= (ICourse) ARouteModuleManager.get().getPlugin(("/Plugin_Course/Course"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iCourse;
    }

    //////////////////////通过模块间通信调用plugin模块中的方法：End//////////////////////

    private volatile static CourseManager INSTANCE;

    private CourseManager() {
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is created across
     * threads.
     */
    public static CourseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CourseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CourseManager();
                }
            }
        }
        return INSTANCE;
    }


    @NonNull
    public List<String> getCourseList(String currentGameIdent) {
        // The cached iCourse field is read directly here, which relies on getCourse having just
        // set it.
        if (null != getCourse()) {
            return iCourse.getCourseList(currentGameIdent);
        }
        return new ArrayList<>();
    }

    @NonNull
    public List<LocalGameInfo> getRecentList() {
        if (null != getCourse()) {
            return iCourse.getRecentList();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike the list methods, this returns null when the plugin is missing, so callers must check
     * for it.
     */
    public IWorldModel getWorldModel() {
        if (null != getCourse()) {
            return iCourse.getWorldModel();
        }
        return null;
    }

    public boolean isCourse(BaseGameInfo gameInfo) {
        if (null == getCourse()) {
            return false;
        }
        return iCourse.isCourse(gameInfo);
    }

    /**
     * Does nothing when the plugin is missing, and the caller gets no signal of this.
     */
    public void openCourseMain(Context context, String openGameClassify) {
        if (null != getCourse()) {
            iCourse.openCourseMain(context, openGameClassify);
        }
    }

    public void openCourseMain(Context context, String openGameClassify, int index, int openCourseType) {
        if (null != getCourse()) {
            iCourse.openCourseMain(context, openGameClassify, index, openCourseType);
        }
    }

}
