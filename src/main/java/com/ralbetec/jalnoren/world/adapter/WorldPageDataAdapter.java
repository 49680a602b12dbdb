/*
 * Flattens classify groups into a list with a single layout, one row per column, each bound to a
 * WorldPageDataColumnView. It uses the same group walk as the main list, but without local rows,
 * row types or tab tags.
 */
package com.ralbetec.jalnoren.world.adapter;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldMainItem;
import com.ralbetec.jalnoren.world.view.WorldPageDataColumnView;

import java.util.ArrayList;
import java.util.List;

public class WorldPageDataAdapter extends BaseQuickAdapter<WorldMainItem, BaseViewHolder> {

    public WorldPageDataAdapter() {
        super(R.layout.world_item_page_data_column);
    }

    /**
     * 设置数据
     *
     * @param classifyList 网络数据
     */
    public void setDataList(List<WorldClassifyItem> classifyList) {
        List<WorldMainItem> itemList = new ArrayList<>();
        // A null list installs an empty list, which clears any rows shown before.
        if (classifyList == null) {
            setNewData(itemList);
            return;
        }

        int count = 0;
        for (WorldClassifyItem item : classifyList) {
            if (item == null) {
                continue;
            }
            count += item.getCount();
        }

        // Each flat index is mapped into its group by subtracting group sizes. For example, with
        // sizes 2 and 3, index 3 becomes position 1 of the second group, which gives column index
        // 2.
        for (int i = 0; i < count; i++) {
            WorldClassifyColumnItem columnItem = null;
            int columnSum = 0;
            WorldClassifyItem findClassifyItem = null;
            int position = i;
            if (!classifyList.isEmpty()) {
                for (WorldClassifyItem item : classifyList) {
                    // A null entry in classifyList is skipped here, as in the count loop.
                    if (item == null) {
                        continue;
                    }
                    if (position < item.getCount()) {
                        columnItem = item.getColumnItem(position);
                        columnSum = item.getCount();
                        findClassifyItem = item;
                        break;
                    }
                    position -= item.getCount();
                }
            }
            // A null column gets no row, but later rows still use i as their item position, and
            // the total stays the column count.
            if (columnItem != null) {
                WorldMainItem item = new WorldMainItem();
                item.setTagInfo(findClassifyItem.getTagInfo());
                item.setColumnItem(columnItem);
                item.setColumnSum(columnSum);
                item.setColumnIndex(position + 1);
                item.setItemSum(count);
                item.setItemPosition(i);
                itemList.add(item);
            }
        }
        setNewData(itemList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldMainItem item) {
        // There is no null check here, so the layout must contain column_view.
        WorldPageDataColumnView columnView = helper.getView(R.id.column_view);
        columnView.setData(item.getTagInfo(), item.getColumnItem(), item.getColumnSum(),
                item.getColumnIndex(), item.getItemSum(), item.getItemPosition());
    }
}
