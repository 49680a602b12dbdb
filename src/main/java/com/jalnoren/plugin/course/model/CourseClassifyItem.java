/*
 * Holds one classify tag and its list of world view items. setDataList copies the given items into
 * a list created on first use, so later changes to the caller's list do not reach it. getCount
 * reports zero until a list has been set.
 */
package com.jalnoren.plugin.course.model;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.ArrayList;
import java.util.List;

public class CourseClassifyItem {

    private ClassifyTagInfo tagInfo;
    private List<WorldViewItem> dataList;

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public void setDataList(List<WorldViewItem> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Clearing first makes each call replace the contents rather than append, and an empty
        // argument leaves an empty, non-null list.
        clear();
        dataList.addAll(list);
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<WorldViewItem> getDataList() {
        return dataList;
    }

    public ClassifyTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(ClassifyTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

}
