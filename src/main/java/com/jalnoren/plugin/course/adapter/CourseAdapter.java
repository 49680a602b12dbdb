/*
 * Feeds a RecyclerView with world items, using a study-guide view or a course view according to
 * each item's isCourseGuide flag. It also maps scroll positions back to tabs. courseNums holds how
 * many consecutive items each tab owns, and getTabIndex walks those counts to find the tab whose
 * block is most visible. setShowAnimationPosition marks one position so that its next bind plays
 * the course animation once.
 */
package com.jalnoren.plugin.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.course.view.WorldCourseItemView;
import com.jalnoren.plugin.course.view.WorldStudyGuidesItemView;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.view.BaseItemView;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseItemHolder> {

    private Context context;
    private List<WorldViewItem> list;
    private BaseItemView.OnItemClickListener onItemClickListener;
    private int[] courseNums;
    /**
     * Type 0 marks study guides; onCreateViewHolder builds a course view for any other type.
     */
    private static final int STUDY_GUIDES_TYPE = 0, COURSE_TYPE = 1;

    public CourseAdapter(Context context, List<WorldViewItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the share of an item block, both ends inclusive, that lies inside the visible range,
     * or 0 when they do not overlap. For items 3 to 6 and visible 5 to 9, the overlap is 6 - 5 + 1
     * = 2 of 4 items, giving 0.5.
     */
    private float calculateRatio(int itemStartNum, int itemEndNum, int visibleItemStartNum, int visibleItemEndNum) {

        float result;
        int itemCount = itemEndNum - itemStartNum + 1;
        // 区间有交集才有效
        if (itemStartNum <= visibleItemEndNum && itemEndNum >= visibleItemStartNum) {
            int realVisibleItemCount = Math.min(itemEndNum, visibleItemEndNum) - Math.max(itemStartNum, visibleItemStartNum) + 1;
            result = Math.abs(realVisibleItemCount * 1.0f / itemCount);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 根据完全显示的Item区间，返回其中可见比例最大的Tab索引
     *
     * @param firstCompletelyVisibleItemPosition 第一个完全显示的item的position
     * @param lastCompletelyVisibleItemPosition  最后一个完全显示的item的position
     * @param isReverse                          比例相同时取靠后的Tab
     * @return 选中的Tab索引，默认0
     */
    public int getTabIndex(int firstCompletelyVisibleItemPosition, int lastCompletelyVisibleItemPosition, boolean isReverse) {
        this.mFirstCompletelyVisibleItemPosition = firstCompletelyVisibleItemPosition;
        this.mLastCompletelyVisibleItemPosition = lastCompletelyVisibleItemPosition;

        int centerIndex = 0;
        float currentRatio = 0;
        int itemIndex = 0;
        // Loops once per entry of list, reading courseNums at the same index, while itemIndex
        // tracks where each tab's block starts. With courseNums {2, 3} and visible 1 to 2, tab 0
        // scores 1/2 and tab 1 scores 1/3, so 0 is returned.
        for (int tabIndex = 0; tabIndex < list.size(); tabIndex++) {
            try {
                float resultRatio = calculateRatio(itemIndex, itemIndex + (courseNums[tabIndex]) - 1, firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
                if (resultRatio > currentRatio) {
                    currentRatio = resultRatio;
                    centerIndex = tabIndex;
                } else if (resultRatio == currentRatio && isReverse) {
                    centerIndex = tabIndex;
                }
                itemIndex += courseNums[tabIndex];
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e, false);
            }
        }
        return centerIndex;
    }

    public void setList(List<WorldViewItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private int showAnimationPosition = -1;

    public void setShowAnimationPosition(int position) {
        showAnimationPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseItemHolder holder, int position) {
        holder.bindItem(list.get(position));
        // The mark is cleared after one matching bind, so later rebinds of that position do not
        // replay the animation.
        if (position == showAnimationPosition) {
            if (holder.itemView instanceof WorldCourseItemView) {
                ((WorldCourseItemView) holder.itemView).showAnimation();
            }
            showAnimationPosition = -1;
        }
    }

    @NonNull
    @Override
    public CourseItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == STUDY_GUIDES_TYPE) {
            return new CourseItemHolder(new WorldStudyGuidesItemView(context));
        } else {
            return new CourseItemHolder(new WorldCourseItemView(context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean b = list.get(position).isCourseGuide();
        if (b) {
            return STUDY_GUIDES_TYPE;
        }
        return COURSE_TYPE;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    int mFirstCompletelyVisibleItemPosition;
    int mLastCompletelyVisibleItemPosition;

    class CourseItemHolder extends RecyclerView.ViewHolder {

        public CourseItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindItem(WorldViewItem data) {
            BaseItemView baseItemView = (BaseItemView) itemView;
            baseItemView.setData(data);
            baseItemView.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setCourseNums(int[] courseNums) {
        this.courseNums = courseNums;
    }

    public void setOnItemClickListener(BaseItemView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
