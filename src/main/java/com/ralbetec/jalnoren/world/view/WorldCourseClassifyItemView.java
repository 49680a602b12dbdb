/*
 * Course cell that loads a course image, in static and animated forms, from a ClassifyTagInfo.
 * Tapping the image opens the course's main screen for that info's typeId. setData stores the info
 * that the click handler reads later. Until a non-null info is bound, taps do nothing.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

/**
 * 课程分类Item
 */
public class WorldCourseClassifyItemView extends BaseWorldColumnView {

    KidsImageView imageView;
    // 保存数据的Bean
    ClassifyTagInfo tagInfo;
    private int getLayout() {
        return R.layout.world_view_course_item;
    }

    public WorldCourseClassifyItemView(Context context) {
        this(context, null);
    }

    public WorldCourseClassifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), getLayout(), this);
        imageView = findViewById(R.id.icon);
        // The listener reads tagInfo when the tap happens, so it always uses the most recently
        // bound info.
        imageView.setOnClickListener(v -> {
            if (tagInfo != null){
                CourseManager.getInstance().openCourseMain(getContext(), tagInfo.typeId);
            }
        });
    }

    @Override
    public void setData(ClassifyTagInfo info, WorldClassifyColumnItem item, int columnSum, int columnIndex, int itemTotalCount, int itemPosition) {
        // Null info keeps both the previous image and the previous tagInfo, so a tap still opens
        // the last course.
        if (info == null) {
            return;
        }
        this.tagInfo = info;
        // Gives the loader both the plain and the GIF image URLs, plus a default drawable.
        KidsGlideImageLoader.get().loadImage(imageView, info.getCourseImg(), info.getCourseImg_Gif(), R.drawable.world_main_icon_default_course);
    }
}
