/*
 * A cell in a column list that pads its outer edges and hands its column item to an inflated
 * content view. The constructor inflates the layout from getLayoutId and looks up contentView, so
 * both must happen before setData is called. setData saves its arguments, works out left and right
 * padding from the position, and then refreshes the content view.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 专区栏目
 */
public class WorldAreaDataColumnView extends BaseWorldColumnView {

    /**
     * Copied from the most recent setData call that had non-null info and item.
     */
    int columnSum, columnIndex, itemSum, itemPosition;
    WorldClassifyColumnItem data;
    WorldNormalContentView contentView;
    ClassifyTagInfo tagInfo;

    public WorldAreaDataColumnView(Context context) {
        this(context, null);
    }

    @Override
    public void setData(ClassifyTagInfo info, WorldClassifyColumnItem item, int columnSum, int columnIndex, int itemTotalCount, int itemPosition) {
        if (info == null || item == null) return;
        this.tagInfo = info;
        this.data = item;
        this.columnSum = columnSum;
        this.columnIndex = columnIndex;
        this.itemSum = itemTotalCount;
        this.itemPosition = itemPosition;

        // columnIndex counts from 1, so a value of 1 means the first column. The last item, where
        // itemPosition is itemTotalCount - 1, gets the right padding. With a unit size of 2.0,
        // each padded side is 45 * 2 = 90 px, and any other position gets 0.
        int paddingLeft = 0, paddingRight = 0;
        // 第一个就增开始设置左边偏移
        if (columnIndex == 1) {
            paddingLeft = (int) (45 * AutoLayout.getUnitSize());
        }
        if (itemPosition == itemTotalCount - 1) {
            paddingRight = (int) (45 * AutoLayout.getUnitSize());
        }
        // Padding is only set when one side differs from the current value.
        if (paddingLeft != getPaddingStart() || paddingRight != getPaddingEnd()) {
            // 设置偏移值
            setPaddingRelative(paddingLeft, 0, paddingRight, 0);
        }

        //列表内容数据更新
        contentView.setColumnData(item);
    }

    public WorldAreaDataColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), getLayoutId(), this);
        contentView = findViewById(R.id.classify_content_item);
        // Draws the content view above its siblings in the inflated layout.
        contentView.bringToFront();
    }

    /**
     * The constructor calls this method, so an override runs before the subclass's own field
     * initializers have run.
     */
    protected int getLayoutId() {
        return R.layout.world_view_column_area_data;
    }
}
