/*
 * Column that passes its item to a content view. It then sets that view's start and end margins so
 * the outer columns get extra edge space.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

/**
 * Item - IP样式，用于切换皮肤样式
 */
public class WorldIPColumnView extends BaseWorldColumnView {

    private WorldNormalContentView contentView;

    public WorldIPColumnView(Context context) {
        this(context, null);
    }

    public WorldIPColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.world_view_column_ip, this);
        contentView = findViewById(R.id.classify_content_item);
    }

    @Override
    public void setData(ClassifyTagInfo info, WorldClassifyColumnItem item, int columnSum, int columnIndex,
                        int itemTotalCount, int itemPosition) {

        contentView.setColumnData(item);
        // columnIndex counts from 1. The first column gets a start margin equal to the content's
        // child left margin. The column whose index equals columnSum gets twice the child right
        // margin. If child margins are 10, the first column gets start 10 and the last gets end
        // 20. A single column, with sum 1 and index 1, gets both.
        int marginStart = 0, marginEnd = 0;
        if (columnIndex == 1) {
            marginStart = contentView.getChildMarginLeft();
        }
        if (columnIndex == columnSum) {
            marginEnd = contentView.getChildMarginRight() * 2;
        }

        // The cast expects the parent to supply MarginLayoutParams. Reassigning the params applies
        // the new margins.
        ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        linearLayoutParams.setMarginStart(marginStart);
        linearLayoutParams.setMarginEnd(marginEnd);
        contentView.setLayoutParams(linearLayoutParams);
    }
}
