/*
 * Builds a GridLayout of item views for one column and binds data to them. setColumnData decides
 * whether the current children can be reused. When they cannot, initChildView sets the grid size
 * and places children according to the column's view type through addChildView, which creates each
 * view via createView and sets its spans, margins and gravity. Data items are then assigned to
 * children in the order the children were added, not by grid position, and children left without
 * data are hidden.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;

import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.List;

public class WorldNormalContentView extends GridLayout {
    public WorldNormalContentView(Context context) {
        this(context, null);
    }

    public WorldNormalContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldNormalContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets children draw outside the grid's bounds and over the padding that the column view
        // sets on it.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * 子 view 左边距
     */
    public int getChildMarginLeft() {
        // 18 home units, applied on each side of every child except SingleTheme and IP children.
        return LayoutUtil.float2Int(UIUtil.getHomeUnitSize(18));
    }

    /**
     * 子 view 右边距
     */
    public int getChildMarginRight() {
        return LayoutUtil.float2Int(UIUtil.getHomeUnitSize(18));
    }

    /**
     * The column item currently bound. It is compared by reference, so binding the same object
     * again does nothing.
     */
    private WorldClassifyColumnItem worldClassifyItem;

    /**
     * Calls take the form (type, column, row, columnSpan, rowSpan); for example, (Landscape, 0, 1,
     * 2, 1) fills row 1 across columns 0 and 1. Children are wrap-content, so gravity decides
     * where each sits inside a larger cell.
     */
    private void addChildView(int viewType, int columnIndex, int rowIndex, int columnSpan, int rowSpan) {
        BaseItemView itemView = createView(getContext(), viewType);
        LayoutParams param = new LayoutParams();
        param.width = LayoutParams.WRAP_CONTENT;
        param.height = LayoutParams.WRAP_CONTENT;
        param.columnSpec = spec(columnIndex, columnSpan);
        param.rowSpec = spec(rowIndex, rowSpan);
        // 单主题和 IP 类型不设置左右边距
        param.setMarginStart(viewType != WorldViewItem.ViewType.SingleTheme
                && viewType != WorldViewItem.ViewType.IP
                ? getChildMarginLeft() : 0);
        param.setMarginEnd(viewType != WorldViewItem.ViewType.SingleTheme
                && viewType != WorldViewItem.ViewType.IP
                ? getChildMarginRight() : 0);

        // Tall types fill their cell vertically. Other types stick to the top in row 0 and to the
        // bottom in later rows, which pushes two stacked items to the outer edges of the column.
        if (viewType == WorldViewItem.ViewType.Large
                || viewType == WorldViewItem.ViewType.SingleTheme
                || viewType == WorldViewItem.ViewType.NewLive) {
            param.setGravity(Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL);
        } else if (rowIndex == 0) {
            param.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            param.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        addView(itemView, param);
    }

    /**
     * Maps an item view type to its view class. Unknown types fall back to WorldNormalItemView,
     * but the requested type is still stored on the view.
     */
    private BaseItemView createView(Context context, int viewType) {
        BaseItemView view;
        switch (viewType) {
            case WorldViewItem.ViewType.Local:
                view = new WorldLocalItemView(context);
                break;
            case WorldViewItem.ViewType.Landscape:
                view = new WorldLandscapeItemView(context);
                break;
            case WorldViewItem.ViewType.Large:
                view = new WorldLargeItemView(context);
                break;
            case WorldViewItem.ViewType.Video:
                view = new WorldVideoItemView(context);
                break;
            case WorldViewItem.ViewType.IP:
                view = new WorldIPItemView(context);
                break;
            case WorldViewItem.ViewType.LocalVideo:
                view = new WorldLocalVideoItemView(context);
                break;
            case WorldViewItem.ViewType.LocalYoutube:
                view = new WorldLocalYoutubeItemView(context);
                break;
            case WorldViewItem.ViewType.SingleTheme:
                view = new WorldSingleThemeItemView(context);
                break;
            case WorldViewItem.ViewType.NewLive:
                view = new WorldNewLiveItemView(context);
                break;
            case WorldViewItem.ViewType.LimitFree:
                view = new WorldLimitFreeItemView(context);
                break;
            case WorldViewItem.ViewType.Theme4:
                view = new WorldTheme4ItemView(context);
                break;
            default:
                view = new WorldNormalItemView(context);
                break;
        }
        view.setViewType(viewType);
        return view;
    }

    /**
     * Returns the view type of the data item at dataIndex, or defaultViewType when the column, its
     * list or that index is missing.
     */
    private int getItemViewType(WorldClassifyColumnItem columnItem, int dataIndex, int defaultViewType) {
        if (columnItem == null) {
            return defaultViewType;
        }
        List<WorldViewItem> dataList = columnItem.getDataList();
        if (dataList == null || dataList.isEmpty() || dataIndex < 0 || dataIndex >= dataList.size()) {
            return defaultViewType;
        }
        return dataList.get(dataIndex).viewType;
    }

    // 按列的类型创建对应的子 view
    private void initChildView(WorldClassifyColumnItem item) {
        // The grid dimensions are set before children are added, and the spans below are expected
        // to fit within getColumnCount and getRowCount.
        setColumnCount(item.getColumnCount());
        setRowCount(item.getRowCount());
        switch (item.getViewType()) {
            case WorldClassifyColumnItem.ViewType.Local_Normal:
                // Only this layout reads child types from the data, so such a column can mix
                // Local, LocalVideo and LocalYoutube views.
                addChildView(getItemViewType(item, 0, WorldViewItem.ViewType.Local), 0, 0, 1, 1);
                addChildView(getItemViewType(item, 1, WorldViewItem.ViewType.Local), 0, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Down:
                // Add order is the binding order here: data 0 goes to column 0 row 0, data 1 to
                // the landscape item across row 1, and data 2 to column 1 row 0.
                addChildView(WorldViewItem.ViewType.Normal, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Landscape, 0, 1, 2, 1);
                addChildView(WorldViewItem.ViewType.Normal, 1, 0, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Large:
                addChildView(WorldViewItem.ViewType.Large, 0, 0, 1, 2);
                break;
            case WorldClassifyColumnItem.ViewType.Game_LandScape:
                addChildView(WorldViewItem.ViewType.Landscape, 0, 0, 2, 1);
                addChildView(WorldViewItem.ViewType.Landscape, 0, 1, 2, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Game_Up:
                addChildView(WorldViewItem.ViewType.Landscape, 0, 0, 2, 1);
                addChildView(WorldViewItem.ViewType.Normal, 0, 1, 1, 1);
                addChildView(WorldViewItem.ViewType.Normal, 1, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.IP:
                addChildView(WorldViewItem.ViewType.IP, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.IP, 0, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.Video_Normal:
                addChildView(WorldViewItem.ViewType.Video, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Video, 0, 1, 1, 1);
                break;
            case WorldClassifyColumnItem.ViewType.SingleTheme:
                addChildView(WorldViewItem.ViewType.SingleTheme, 0, 0, 2, 2);
                break;
            case WorldClassifyColumnItem.ViewType.NewLive:
                addChildView(WorldViewItem.ViewType.NewLive, 0, 0, 2, 2);
                break;
            case WorldClassifyColumnItem.ViewType.LimitFree:
                // Adds one child per data item along row 0, so the column count from the item
                // needs to cover the list size.
                for (int i = 0; i < item.getDataList().size(); i++) {
                    addChildView(WorldViewItem.ViewType.LimitFree, i, 0, 1, 1);
                }
                break;
            case WorldClassifyColumnItem.ViewType.Theme4:
                addChildView(WorldViewItem.ViewType.Theme4, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Theme4, 0, 1, 1, 1);
                break;
            default:
                addChildView(WorldViewItem.ViewType.Normal, 0, 0, 1, 1);
                addChildView(WorldViewItem.ViewType.Normal, 0, 1, 1, 1);
                break;
        }
    }

    public void setColumnData(WorldClassifyColumnItem item) {
        if (this.worldClassifyItem == item) {
            return;
        }
        // Children are kept only when the old and new items share a view type and the new item is
        // not local. In every other case they are removed so that initChildView can recreate them.
        boolean isSameType = this.worldClassifyItem != null
                && item != null
                && this.worldClassifyItem.getViewType() == item.getViewType();
        boolean isAllLocal = item != null && item.isLocal();
        if (!isSameType || isAllLocal) {
            removeAllViews();
        }
        // A null or empty item clears the children and resets worldClassifyItem.
        if (item == null || item.getDataList() == null || item.getDataList().isEmpty()) {
            removeAllViews();
            this.worldClassifyItem = null;
            return;
        }
        this.worldClassifyItem = item;
        // Rebuilding happens only after the null and empty check, so a grid is never built for a
        // missing list.
        if (!isSameType || isAllLocal) {
            initChildView(item);
        }
        // Example: Game_Down with two data items binds children 0 and 1; the third child gets null
        // data and becomes INVISIBLE, so it still holds its grid space.
        for (int i = 0; i < getChildCount(); i++) {
            // Relies on every child being a BaseItemView, as created by addChildView.
            BaseItemView child = (BaseItemView) getChildAt(i);
            if (i < item.getDataList().size()) {
                child.setVisibility(VISIBLE);
                child.setData(item.getDataList().get(i));
            } else {
                child.setData(null);
                child.setVisibility(INVISIBLE);
            }
        }
    }
}
