/*
 * Shows a list of strings as a vertical wheel. The adapter pads the list with `offset` blank rows
 * at each end so that the first and last items can reach the middle slot. When scrolling goes
 * idle, settle picks the row nearest the middle; clicks also end in select. select clamps or wraps
 * the index, scrolls that item into the middle slot, rebinds the rows so the selected one gets its
 * own size, colour and end text, and may notify the listener.
 */
package com.jalnoren.plugin.account.widget.pickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoren.plugin.account.widget.pickers.common.LineConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A wheel picker on a ListView: offset rows show above and below the selected one; when the
 * scroll stops, the row in the middle becomes the selection and the listener hears it.
 */
public class WheelListView extends ListView {

    /**
     * The index counts into the items, not the padded adapter positions; it is called after
     * scrolling settles or a row is clicked, but never from setItems.
     */
    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }

    /**
     * setItems copies into this list, so later changes to the caller's list are not seen.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Both sizes are pixels, as getView applies them with COMPLEX_UNIT_PX; they and the colours
     * show only when rows are next bound, for example on the next select.
     */
    private float textSize = 16;
    private float normalTextSize = 14;
    private int selectedTextColor = 0xFF000000;
    private int unSelectedTextColor = 0xFF888888;
    private LineConfig lineConfig = new LineConfig();
    /**
     * Rows shown on each side of the selected one, so 2*offset+1 rows are visible: offset 1 gives
     * 3.
     */
    private int offset = 1;
    /**
     * Whole height of the view, split evenly among the visible rows; 0 leaves rows at wrap_content
     * and draws no lines.
     */
    private int itemHeight = 0;
    private boolean canLoop = false;
    private String endText = "";
    /**
     * Index into items, not an adapter position.
     */
    private int selectedIndex = 0;
    private OnWheelChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // 5 items with offset 1 give 7 positions; an empty list gets no padding rows at all.
            return items.isEmpty() ? 0 : items.size() + offset * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = position - offset;
            // Positions below offset or past the last item are the blank padding rows: with offset
            // 1, position 0 maps to index -1 and gets "".
            return index >= 0 && index < items.size() ? items.get(index) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            // Height is set on each bind so that a changed offset or itemHeight applies once rows
            // are rebound.
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            String text = (String) getItem(position);
            boolean selected = position - offset == selectedIndex;
            // The end text goes only on the selected row and never on a blank one.
            tv.setText(text.isEmpty() ? "" : text + (selected ? endText : ""));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSize : normalTextSize);
            tv.setTextColor(selected ? selectedTextColor : unSelectedTextColor);
            return tv;
        }
    };

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state settles, so a fling is judged where it finally stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Clicking a padding row gives an index out of range, which select then clamps or wraps.
        setOnItemClickListener((parent, view, position, id) -> select(position - offset, true));
    }

    private int rowHeight() {
        // itemHeight 300 with offset 1 gives 100 px rows; integer division drops any remainder.
        return itemHeight > 0 ? itemHeight / (offset * 2 + 1) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void settle() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        // With the first visible row at position p, the middle slot holds position p+offset, which
        // is item p. If less than half of that first row still shows, the next item is nearer the
        // middle: with 100 px rows and a bottom edge at 30, 30 < 50 gives p+1.
        int index = getFirstVisiblePosition() + (first.getBottom() < first.getHeight() / 2 ? 1 : 0);
        select(index, true);
    }

    private void select(int index, boolean notify) {
        if (items.isEmpty()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            // Wrapping with 5 items turns -1 into (-1%5+5)%5 = 4 and 7 into 2; clamping turns them
            // into 0 and 4.
            index = canLoop ? (index % items.size() + items.size()) % items.size() : Math.max(0, Math.min(index, items.size() - 1));
        }
        selectedIndex = index;
        // This puts adapter position `index` at the top; with offset padding rows in front of the
        // items, item `index` then sits in the middle slot.
        setSelection(index);
        // Rebinding moves the selected styling and end text to the new row.
        adapter.notifyDataSetChanged();
        if (notify && listener != null) {
            listener.onItemSelected(index, items.get(index));
        }
    }

    /**
     * @return the index shown, the given one kept inside the list
     */
    public int setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // select returns early on an empty list, leaving selectedIndex as it was, hence the 0
        // returned below.
        select(index, false);
        // Covers the empty case, where select skips its own refresh.
        adapter.notifyDataSetChanged();
        return items.isEmpty() ? 0 : selectedIndex;
    }

    public int setItems(String[] list, int index) {
        return setItems(list == null ? null : Arrays.asList(list), index);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
        // Redraws so the new line settings show at once.
        invalidate();
    }

    public void setOffset(int offset) {
        // Negative values become 0, which shows the selected row alone.
        this.offset = Math.max(0, offset);
        adapter.notifyDataSetChanged();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // Before the view has layout params, only the field changes: rows are still sized from it,
        // but the view's own height is not set.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = itemHeight;
            setLayoutParams(lp);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setEndText(String endText) {
        // Null becomes "" so getView can append it without printing "null".
        this.endText = endText == null ? "" : endText;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so they lie on top of the rows.
        super.dispatchDraw(canvas);
        if (lineConfig != null && lineConfig.isVisible() && itemHeight > 0) {
            int row = rowHeight();
            linePaint.setColor(lineConfig.getColor());
            // The lines mark the top and bottom of the middle slot: 100 px rows with offset 1 put
            // them at y 100 and 200.
            canvas.drawLine(0, row * offset, getWidth(), row * offset, linePaint);
            canvas.drawLine(0, row * (offset + 1), getWidth(), row * (offset + 1), linePaint);
        }
    }
}
