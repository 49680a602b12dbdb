/*
 * Base class for the entry columns on the world screen. The constructors turn off child and
 * padding clipping so content may draw outside the column's bounds. On tablets they also centre
 * children vertically. Subclasses fill themselves from a tag and column item through setData,
 * given their index, position and the column's size.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

/**
 * description 界面入口列Item抽象类
 */
public abstract class BaseWorldColumnView extends AutoLinearLayout {

    public BaseWorldColumnView(Context context) {
        this(context, null);
    }

    public BaseWorldColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        if (DeviceUtils.isTablet()) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Supplies the column's width and height so subclasses can size their content to fit.
     */
    public abstract void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem item, int index, int position,
                                 int columnWidth, int columnHeight);
}
