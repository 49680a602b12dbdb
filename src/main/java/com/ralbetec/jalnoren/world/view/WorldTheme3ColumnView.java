/*
 * Fills a six-slot theme layout from one column item: a background slot, a top slot and four
 * numbered slots, each a WorldTheme3ItemView. The tag's classify image, if any, is given to the
 * background slot before the slots get their data. A theme-area show point is reported on each
 * setData call that has a tag.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.List;

public class WorldTheme3ColumnView extends BaseWorldColumnView {

    private WorldClassifyColumnItem data;

    private WorldTheme3ItemView itemBgView;
    private WorldTheme3ItemView itemTopView;
    private WorldTheme3ItemView item1View;
    private WorldTheme3ItemView item2View;
    private WorldTheme3ItemView item3View;
    private WorldTheme3ItemView item4View;

    public WorldTheme3ColumnView(Context context) {
        this(context, null);
    }

    public WorldTheme3ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.world_view_column_theme3, this);
        itemBgView = findViewById(R.id.item_bg_view);
        itemTopView = findViewById(R.id.item_top_view);
        item1View = findViewById(R.id.item_1_view);
        item2View = findViewById(R.id.item_2_view);
        item3View = findViewById(R.id.item_3_view);
        item4View = findViewById(R.id.item_4_view);
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data,
                        int groupPosition, int groupCount, int childPosition, int childCount) {
        this.data = data;
        // data must be non-null here. An empty or null list returns before anything changes,
        // leaving the previous background and slots as they were.
        List<WorldViewItem> dataList = data.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getClassifyImgUrl())) {
            itemBgView.setBgUrl(tagInfo.getClassifyImgUrl());
        } else {
            itemBgView.setBgUrl(null);
        }
        WorldTheme3ItemView[] itemViews = {
                itemBgView, itemTopView, item1View, item2View, item3View, item4View
        };
        // List index maps to slot order, capped at six entries. With fewer entries, the remaining
        // slots keep whatever they showed before.
        for (int i = 0; i < dataList.size() && i <= 5; ++i) {
            WorldViewItem viewItem = dataList.get(i);
            itemViews[i].setData(viewItem);
        }
        if (tagInfo != null) {
            // Reported only when a tag is present, labelled with the style-3 name and the tag id.
            AioCommonPoint.homeThemeAreaShow("样式3", tagInfo.getId());
        }
    }
}
