/*
 * Shows a column of paged data with no header. setData stores the position, sets the outer padding
 * and passes the column item to a WorldNormalContentView. Unlike WorldNormalColumnView, it draws
 * no tag, corners or margin views.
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
 * 分页数据
 */
public class WorldPageDataColumnView extends BaseWorldColumnView {
    ClassifyTagInfo       tagInfo;
    WorldClassifyColumnItem data;
    int columnSum, columnIndex, itemSum, itemPosition;

    WorldNormalContentView contentView;

    public WorldPageDataColumnView(Context context) {
        this(context, null);
    }

    public WorldPageDataColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), getLayoutId(), this);
        contentView = findViewById(R.id.classify_content_item);
        // Raises the grid above its siblings in the inflated layout so that it draws on top.
        contentView.bringToFront();
    }

    protected int getLayoutId() {
        return R.layout.world_view_column_page_data;
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int columnSum, int columnIndex, int itemSum,
                        int itemPosition) {
        if (tagInfo == null || data == null) {
            return;
        }
        this.tagInfo = tagInfo;
        this.data = data;
        this.columnSum = columnSum;
        this.columnIndex = columnIndex;
        this.itemSum = itemSum;
        this.itemPosition = itemPosition;
        // 分页默认的内边距左右 45
        int paddingLeft = this.columnIndex == 1 ? (int) (AutoLayout.getUnitSize() * 45) : 0;
        int paddingRight = this.itemPosition == this.itemSum - 1 ? (int) (AutoLayout.getUnitSize() * 45) : 0;
        // The padding is set only when a value changes, so rebinding at the same position leaves
        // it untouched.
        if (paddingLeft != getPaddingLeft() || paddingRight != getPaddingRight()) {
            setPaddingRelative(paddingLeft, 0, paddingRight, 0);
        }
        contentView.setColumnData(data);
    }
}
