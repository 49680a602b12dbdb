/*
 * Lays out a column's item cards in a GridLayout. setColumnData creates the child views once, from
 * the first non-empty column it receives, choosing cell positions and spans from that column's
 * view type. Later calls reuse those children and bind data entry i to child i. Children without a
 * matching entry are cleared and made invisible. createView picks the concrete card class per item
 * type, with different variants for the international app.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;

import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.ArrayList;
import java.util.List;

public class WorldClassifyContentView extends GridLayout {
    WorldClassifyColumnItem worldClassifyItem;
    List<BaseItemView> itemViewList;




    public WorldClassifyContentView(Context context) {
        this(context, null);
    }

    public WorldClassifyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Returns early when given the same instance or a null or empty data list, so in those cases
     * the previous content stays on screen.
     */
    public void setColumnData(WorldClassifyColumnItem worldClassifyItem) {
        if (this.worldClassifyItem == worldClassifyItem) {
            return;
        }
        if (worldClassifyItem == null ||
                worldClassifyItem.getDataList() == null ||
                worldClassifyItem.getDataList().size() == 0) {
            return;
        }
        this.worldClassifyItem = worldClassifyItem;
        // The grid shape is built only while no children exist, so the column count, row count and
        // view type of the first accepted column fix the layout for this view.
        if (itemViewList == null ||
                itemViewList.size() == 0) {
            itemViewList = new ArrayList<>();
            initChildView(this.worldClassifyItem);
        }
        WorldViewItem item;
        // Binding follows the order in which initChildView added children. For Game_Up with two
        // data entries, entry 0 fills the wide top cell, entry 1 the bottom-left cell, and the
        // bottom-right cell is cleared.
        for (int i = 0; i < itemViewList.size(); i++) {
            BaseItemView view = itemViewList.get(i);
            if (i < worldClassifyItem.getDataList().size()) {
                view.setVisibility(VISIBLE);
                item = (WorldViewItem) worldClassifyItem.getDataList().get(i);
                view.setData(item);
            } else {
                view.setData(null);
                // INVISIBLE rather than GONE keeps the cell's space, so the grid geometry does not
                // change when fewer items arrive.
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The add order in each case sets which data index lands in which cell. For example, Game_Down
     * adds top-left, the wide bottom row and then top-right, so data entries 0, 1 and 2 go there
     * in that order.
     */
    private void initChildView(WorldClassifyColumnItem item) {
        setColumnCount(worldClassifyItem.getColumnCount());
        setRowCount(worldClassifyItem.getRowCount());
        switch (item.getViewType()) {
            case WorldClassifyColumnItem.ViewType.Local_Normal:
                addChildView(WorldViewItem.ViewType.Local, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Local, 0, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_LandScape:
                // Two landscape cards, each spanning both columns, stacked in rows 0 and 1.
                addChildView(WorldViewItem.ViewType.Landscape, 0, 0, 2, 1);
                addChildView(WorldViewItem.ViewType.Landscape, 0, 1, 2, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Large:
                // A single large card spans two rows in the first column.
                addChildView(WorldViewItem.ViewType.Large, 0, 0, 1, 2);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Up:
                addChildView(WorldViewItem.ViewType.Landscape, 0, 0, 2, 1);
                addChildView(WorldViewItem.ViewType.Normal, 0, 1, 1, 1);
                addChildView(WorldViewItem.ViewType.Normal, 1, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Down:
                addChildView(WorldViewItem.ViewType.Normal, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Landscape, 0, 1, 2, 1);
                addChildView(WorldViewItem.ViewType.Normal, 1, 0, 1, 1);
                break;
            //10000代表是视频
            case WorldClassifyColumnItem.ViewType.Video_Normal:
                addChildView(WorldViewItem.ViewType.Video, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Video, 0, 1, 1, 1);
                break;
            default:
                // Unrecognised view types fall back to two normal cards stacked in one column.
                addChildView(WorldViewItem.ViewType.Normal, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Normal, 0, 1, 1, 1);
                break;
        }
    }

    /**
     * 添加 GridLayout child view
     *
     * @param viewType    view类型
     * @param columnIndex 第几列
     * @param rowIndex    第几行
     * @param columnSpec  跨列
     * @param rowSpec     跨行
     */
    private void addChildView(int viewType, int columnIndex, int rowIndex, int columnSpec, int rowSpec) {
        BaseItemView view = createView(getContext(), viewType);
        LayoutParams params = new LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        //设置列
        params.columnSpec = spec(columnIndex, columnSpec);
        //设置行
        params.rowSpec = spec(rowIndex, rowSpec);
        //设置左右边距
        params.leftMargin = getChildMarginLeft();
        params.rightMargin = getChildMarginRight();
        // Large cards stretch vertically across their rows. Other cards stick to the top in row 0
        // and to the bottom in later rows, which pushes the two rows apart.
        if (viewType == WorldViewItem.ViewType.Large) {
            params.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.FILL_VERTICAL);
        } else {
            if (rowIndex == 0) {
                params.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else {
                params.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }
        }
        // The same params object is set on the view and passed to addView. itemViewList gets the
        // view in add order, which setColumnData relies on.
        view.setLayoutParams(params);
        //添加GridLayout
        addView(view, params);
        itemViewList.add(view);
    }


    /**
     * Public because WorldClassifyColumnView_GP uses it to cancel the last cell's margin with
     * negative padding. The value is 22 × scale, rounded by LayoutUtil.float2Int.
     */
    public int getChildMarginLeft() {
        return LayoutUtil.float2Int(22 * ScreenUtil.parseFloat(getResources().getString(R.string.world_item_scale)));
    }

    private int getChildMarginRight() {
        return LayoutUtil.float2Int(22 * ScreenUtil.parseFloat(getResources().getString(R.string.world_item_scale)));
    }

    private BaseItemView createView(Context context, int viewType) {

        BaseItemView view = null;
        // Landscape and Video cards use the _GP classes in the international app. Unknown types
        // get a normal card.
        switch (viewType) {
            case WorldViewItem.ViewType.Landscape:
                if (ProjectUtil.isInternationalApp()) {
                    view = new WorldLandScapeItemView_GP(context);
                } else {
                    view = new WorldLandscapeItemView(context);
                }
                break;
            case WorldViewItem.ViewType.Large:
                view = new WorldLargeItemView(context);
                break;
            case WorldViewItem.ViewType.Video:
                if (ProjectUtil.isInternationalApp()) {
                    view = new WorldVideoItemView_GP(context);
                } else {
                    view = new WorldVideoItemView(context);
                }
                break;
            case WorldViewItem.ViewType.Normal:
                view = new WorldNormalItemView(context);
                break;
            case WorldViewItem.ViewType.Local:
                view = new WorldLocalItemView(context);
                break;
            default:
                view = new WorldNormalItemView(context);
                break;
        }
        // Stores the requested type even when the default branch substituted a normal card.
        view.setViewType(viewType);
        return view;
    }
}
