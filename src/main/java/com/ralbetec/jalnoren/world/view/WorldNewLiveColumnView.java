/*
 * A column wrapper for the new-live section that inflates its layout, stores its position and tag
 * info in setData, and hands the column data to the contained content view, leaving item layout to
 * that view.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

public class WorldNewLiveColumnView extends BaseWorldColumnView {
    WorldNormalContentView contentView;
    WorldClassifyColumnItem data;
    ClassifyTagInfo tagInfo;
    int columnSum;
    int columnIndex;
    int itemSum;
    int itemPosition;
    View contentRootView;
    int tagTitleColor;

    public WorldNewLiveColumnView(Context context) {
        this(context, null);
    }

    public WorldNewLiveColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), getLayoutId(), this);
        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
    }


    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers and must not read those fields.
     */
    protected int getLayoutId() {
        return R.layout.world_view_column_new_live;
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int columnSum,
                        int columnIndex, int itemSum, int itemPosition) {
        // A null argument leaves the stored fields and the content view unchanged.
        if (tagInfo == null || data == null) {
            return;
        }
        this.tagInfo = tagInfo;
        this.data = data;
        this.columnSum = columnSum;
        this.columnIndex = columnIndex;
        this.itemSum = itemSum;
        this.itemPosition = itemPosition;
        tagTitleColor = tagInfo.getColor();

        contentView.setColumnData(data);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
