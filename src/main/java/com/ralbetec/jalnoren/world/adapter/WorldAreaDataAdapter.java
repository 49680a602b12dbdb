/*
 * Flattens the page's areas into one list item per column for a multi-type list. setDataList first
 * adds an optional header item when the page style has a figure picture or webp picture. It then
 * walks every area and wraps each of its columns in a WorldMainItem carrying the area's tag info,
 * the area's column count, the 1-based column index within the area, the total column count and
 * the flat position. convert binds column items to WorldAreaDataColumnView and header items to an
 * image load with a placeholder.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.text.TextUtils;

import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldMainItem;
import com.ralbetec.jalnoren.world.view.WorldAreaDataColumnView;

import java.util.ArrayList;
import java.util.List;

public class WorldAreaDataAdapter extends BaseMultiItemQuickAdapter<WorldMainItem, BaseViewHolder> {


    public WorldAreaDataAdapter() {
        super(null);
        // Type 0 uses the column layout and type 1 the figure layout; convert branches on the same
        // two values.
        addItemType(0, R.layout.world_item_area_data_column);
        addItemType(1, R.layout.world_item_area_data_ip);
    }

    public void setDataList(AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> pageDataBean, List<WorldClassifyItem> worldDataList) {
        List<WorldMainItem> cacheDataList = new ArrayList<>();
        if (pageDataBean != null) {
            StyleBean<WorldStyleFieldDataBean> style = pageDataBean.getStyle();
            if (style != null) {
                WorldStyleFieldDataBean fieldData = style.getFieldData();
                if (fieldData != null) {
                    String ipPic = fieldData.getFigurePic();
                    String ipWebp = fieldData.getFigureWebpPic();
                    // Either picture alone is enough to add the header; a null page, style or
                    // field data just leaves it out.
                    if (!TextUtils.isEmpty(ipPic) || !TextUtils.isEmpty(ipWebp)) {
                        cacheDataList.add(WorldMainItem.createIPHeader(ipPic, ipWebp));
                    }
                }
            }
        }

        // With no area list, the adapter shows only the header, or nothing.
        if (worldDataList == null) {
            setNewData(cacheDataList);
            return;
        }
        // sum is the total column count over non-null areas. It bounds the flat index and is
        // stored on every item as itemSum.
        int sum = 0;
        for (WorldClassifyItem tmpItem : worldDataList) {
            if (tmpItem == null) {
                continue;
            }
            sum += tmpItem.getCount();
        }

        for (int index = 0; index < sum; index++) {
            int showIndex = index;
            if (worldDataList.isEmpty()) {
                continue;
            }
            WorldClassifyColumnItem targetColumnItem = null;
            WorldClassifyItem selectClassifyItem = null;
            int columnSum = 0;
            // Maps the flat index to an area and a column within it by subtracting area counts.
            // For example, with counts 3 and 4, index 5 gives the second area at column 2. A null
            // area is skipped in this loop.
            for (WorldClassifyItem tmpWorldClassifyItem : worldDataList) {
                if (tmpWorldClassifyItem == null) {
                    continue;
                }
                if (showIndex < tmpWorldClassifyItem.getCount()) {
                    targetColumnItem = tmpWorldClassifyItem.getColumnItem(showIndex);
                    selectClassifyItem = tmpWorldClassifyItem;
                    columnSum = tmpWorldClassifyItem.getCount();
                    break;
                } else {
                    showIndex = showIndex - tmpWorldClassifyItem.getCount();
                }
            }

            // If no column is found for an index, nothing is added for it, while itemSum still
            // counts it.
            if (targetColumnItem == null) {
                continue;
            }
            WorldMainItem item = new WorldMainItem();
            item.setTagInfo(selectClassifyItem.getTagInfo());
            item.setColumnItem(targetColumnItem);
            item.setColumnSum(columnSum);
            // columnIndex is 1-based within the area, so an area's first column gets 1.
            item.setColumnIndex(showIndex + 1);
            item.setItemSum(sum);
            // itemPosition counts only columns, so when the header is present it is one less than
            // the adapter position.
            item.setItemPosition(index);

            cacheDataList.add(item);
        }

        setNewData(cacheDataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldMainItem item) {
        // Items of any type other than 0 or 1 are left unbound.
        if (item.getItemType() == 0) {
            WorldAreaDataColumnView columnView = helper.getView(R.id.column_view);
            columnView.setData(item.getTagInfo(), item.getColumnItem(),
                    item.getColumnSum(), item.getColumnIndex(),
                    item.getItemSum(), item.getItemPosition());
        } else if (item.getItemType() == 1) {
            MagicImageView iconImg = helper.getView(R.id.icon_iv);
            // Both picture URLs go to the loader along with the placeholder drawable, and
            // ImageLoadUtil decides which of the two to use.
            ImageLoadUtil.getInstance().loadBitmapUrl(iconImg,
                    item.getIpFigurePic(), item.getIpFigureWebpPic(),
                    R.drawable.world_ic_ip_role_placeholder,
                    false);
        }

    }
}
