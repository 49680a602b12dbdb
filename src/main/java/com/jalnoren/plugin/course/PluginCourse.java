/*
 * Exposes the course feature as an ARouter service at /Plugin_Course/Course, with most calls
 * handed to the CourseModelImpl singleton or to CourseMainActivity. It registers with
 * ARouteProviderBridge only in permissionAgreeInit, not in init, and release undoes that
 * registration.
 */
package com.jalnoren.plugin.course;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.plugin.course.core.CourseGameInfo;
import com.jalnoren.plugin.course.core.CourseModelImpl;
import com.jalnoren.plugin.course.ui.CourseMainActivity;
import com.jalnoren.plugins.interfaces.ICourse;

import app.arouter.lifecycle.ARouteProviderBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：微课服务接口具体实现类
 */
@Route(path = "/Plugin_Course/Course")
public class PluginCourse implements ICourse {
    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void permissionAgreeInit() {
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public List<String> getCourseList(String video) {
        List<String> courseList = CourseModelImpl.getInstance().getCourseList(video);
        // A null list from the model becomes a new empty list, so callers get no null from here.
        return courseList == null ? new ArrayList<>() : courseList;
    }

    @Override
    public boolean isCourse(BaseGameInfo baseGameInfo) {

        //检查游戏类型
        if (TextUtils.isEmpty(baseGameInfo.getIdent())) {
            return false;
        }

        if (baseGameInfo instanceof CourseGameInfo) {
            return true;
        } else {
            // Other game types count as courses only when they carry a game-and-video bean whose
            // stage is non-empty.
            GameAndVideoBean gameAndVideoBean = baseGameInfo.getGameAndVideoBean();
            if (gameAndVideoBean == null) {
                return false;
            }
            String stage = gameAndVideoBean.getStage();
            if (TextUtils.isEmpty(stage)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void openCourseMain(Context context, String video) {
        CourseMainActivity.toActivity(context, video);
    }

    @Override
    public void openCourseMain(Context context, String identifier, int sourceType, int sourcePosition) {
        CourseMainActivity.toActivity(context, identifier, sourceType, sourcePosition);
    }

    @Override
    public List<LocalGameInfo> getRecentList() {
        return CourseModelImpl.getInstance().getRecentList();
    }

    @Override
    public IWorldModel getWorldModel() {
        // The same singleton that backs the course and recent lists is returned as the world
        // model.
        return CourseModelImpl.getInstance();
    }
}
