package com.jalnoren.plugin.worldparentcenter.interfaces;

import androidx.fragment.app.Fragment;

/**
 * 由承载子页面（如账号管理）的父页面实现：子页面请求关闭自己
 */
public interface CourseIntroduceListener {

    void closeCourseIntroduce(Fragment fragment);
}
