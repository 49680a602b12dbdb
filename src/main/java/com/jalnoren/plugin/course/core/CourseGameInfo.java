/*
 * Extends LocalGameInfo with a course ID plus two indexes locating an entry by category and by
 * position within that category.
 */
package com.jalnoren.plugin.course.core;

import com.jalnoren.gamecore.bean.LocalGameInfo;

public class CourseGameInfo extends LocalGameInfo {

    /**
     * 分类位置
     */
    public int classifyIndex;
    /**
     * 分类中的位置
     */
    public int indexInClassify;
    /**
     * 课程ID
     */
    public String courseId;

}
