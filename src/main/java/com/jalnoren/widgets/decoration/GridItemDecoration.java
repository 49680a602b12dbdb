/*
 * Reserves space for and paints grid dividers in a RecyclerView driven by GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets splits each horizontal gap by column so every column
 * keeps the same width, adds optional edge margins, and can leave out the bottom gap on the last
 * row. A head item can be skipped or given only a bottom gap. onDraw then paints a horizontal bar
 * under each visible child and a vertical bar to its right, except in the last column. Every size,
 * color and flag comes from the Builder passed in, and init builds the two paints from it once.
 */
package com.jalnoren.widgets.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Describe：GridLayoutManager 和 StaggeredGridLayoutManager通用分割线
 * 可设分割线宽度和颜色、可设左右对称边距、可设最底部一行不画水平分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds every setting read by the offset and drawing code; it is set once in init and read on
     * each layout and draw pass.
     */
    Builder mBuilder;
    /**
     * 分割线画笔
     */
    Paint mVerPaint;
    /**
     * Horizontal bars use mHorPaint and vertical bars use mVerPaint, so the two directions can
     * have different colors.
     */
    Paint mHorPaint;
    private CustomItemOffsets customItemOffsets;

    public GridItemDecoration(Builder builder) {
        init(builder);
    }

    /**
     * 这里以绘制在被包含的Item的内部右方和下方为例。如果要以outRect的方式画在Item正右方和正下方，或者正左方和正上方，道理是一样的
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Horizontal bars are drawn first, so where the two bars overlap the vertical bar's color
        // ends up on top.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 绘制水平分割线方法
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //获取RecyclerView当前显示的item数量
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Children whose view type is 1 get no horizontal bar unless showHeadDivider was set.
            if (parent.getChildViewHolder(child).getItemViewType() == 1 && !mBuilder.isShowHeadDivider) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //分割线绘制范围的左边
            int left = child.getLeft() - params.leftMargin;
            //分割线绘制范围的右边
            int right = child.getRight() + params.rightMargin;
            //分割线绘制范围的上边
            int top = child.getBottom() + params.bottomMargin;
            //分割线绘制范围的下边
            int bottom = top + mBuilder.dividerVerSize;
            // The bar fills the bottom gap reserved by getItemOffsets and is dividerVerSize tall.
            // For example, a child ending at y=200 with no margin and size 10 is drawn from 200 to
            // 210.
            c.drawRect(left, top, right, bottom, mHorPaint);
        }
    }

    /**
     * 绘制竖直分割线方法
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Items in the last column (after allowing for a head view) are skipped. For
            // example, with 3 spans and no head, positions 2, 5 and 8 get no vertical line.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + (mBuilder.isExistHeadView ? 0 : 1)) % getSpanCount(parent) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //分割线绘制范围的上边
            int top = child.getTop() - params.topMargin;
            //分割线绘制范围的下边
            int bottom = child.getBottom() + params.bottomMargin + mBuilder.dividerVerSize;
            //分割线绘制范围的左边
            int left = child.getRight() + params.rightMargin;
            //分割线绘制范围的右边
            int right = left + mBuilder.dividerHorSize;
            // The bar is dividerHorSize wide from the child's right edge and runs dividerVerSize
            // past its bottom, so it also fills the corner where it meets the horizontal bar
            // below.
            c.drawRect(left, top, right, bottom, mVerPaint);
        }
    }

    /**
     * 根据当前的LayoutManager类型获取并返回对应的的spanCount
     */
    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is neither grid type.
        int spanCount = -1;
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取列数
        final int spanCount = getSpanCount(parent);
        // The adapter's total count, head included, is what isLastRaw uses to find the final row.
        final int childCount = parent.getAdapter().getItemCount();
        // Layout position is used so the offset matches where the view is being placed in this
        // pass.
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        //调整位置因为有头布局
        final int pos = mBuilder.isExistHeadView ? itemPosition - 1 : itemPosition;
        // With a head and showHeadDivider set, the head (pos -1) gets only a bottom gap of
        // dividerVerSize.
        if (mBuilder.isShowHeadDivider && pos == -1) {
            outRect.set(0, 0, 0, mBuilder.dividerVerSize);
        }
        // 头布局不再处理
        if (pos < 0) {
            // The head keeps at most the bottom gap set above and gets no column split or margins.
            return;
        }
        // Worked split with 3 spans and dividerHorSize 30: column 0 gets left 0 and right 20,
        // column 1 gets 10 and 10, column 2 gets 20 and 0. Each item gives up 20 in total, and
        // neighbours' facing sides add up to 30.
        int column = pos % spanCount;
        //最底下一行的时候不绘制水平方向分割线
        final int bottom = isLastRaw(parent, pos, spanCount, childCount) && !mBuilder.isShowLastDivider ? 0 : mBuilder.dividerVerSize;
        //推导：左边支出空间 + 右边支出空间 =分割线宽度*（spanCount-1）/列数
        outRect.set(
                mBuilder.dividerHorSize * column / spanCount,
                0,
                mBuilder.dividerHorSize - (column + 1) * mBuilder.dividerHorSize / spanCount,
                bottom);
        // Margins are added after the divider split, so the outer edges gain the margins while
        // every column still gives up the same total width.
        marginOffsets(outRect, spanCount, pos);
        // The caller's hook runs last and sees the final rect, so it can adjust or override any
        // built-in offset.
        if (mBuilder.customItemOffsets != null) {
            mBuilder.customItemOffsets.getItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * 判断是不是最后一行
     *
     * @param pos      当前itemPosition
     * @param spanCount 一行多少列
     * @param childCount 数据长度
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Last row means the final childCount % spanCount items, or a full spanCount when that
            // remainder is 0. With 10 items and 3 spans, positions 9 and up qualify; with 9 items,
            // positions 6 and up.
            if (pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount)) {
                return true;
            }
            //StaggeredGridLayoutManager且纵向滚动
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount)) {
                    return true;
                }
            } else {
                // For horizontal staggered grids, every position that fills the last span (pos 2,
                // 5, 8 with 3 spans) counts as the bottom row.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置左右对称边距
     */
    private void marginOffsets(Rect outRect, int spanCount, int pos) {
        // With both margins 0 the rect is left as the divider split made it.
        if (mBuilder.marginRight == 0 && mBuilder.marginLeft == 0) {
            return;
        }
        // Example with margins 30 and 30 on 3 spans: margin is 20, so left grows by 30, 10 and -10
        // across the columns and right grows by -10, 10 and 30. Each item loses 20, and both outer
        // edges get 30.
        int margin = (mBuilder.marginRight + mBuilder.marginLeft) / spanCount;
        outRect.left += (mBuilder.marginLeft - pos % spanCount * margin);
        outRect.right += ((pos % spanCount + 1) * margin - mBuilder.marginLeft);
    }

    /**
     * Both paints are filled and anti-aliased, with their colors taken once from the builder.
     */
    void init(Builder builder) {
        mBuilder = builder;

        //设置分割线画笔
        mVerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVerPaint.setStyle(Paint.Style.FILL);
        mVerPaint.setColor(builder.verColor);

        mHorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHorPaint.setStyle(Paint.Style.FILL);
        mHorPaint.setColor(builder.horColor);
    }

    /**
     * Lets a caller change each view's offsets after the built-in values have been set.
     */
    public interface CustomItemOffsets {
        void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
    }

    /**
     * Sizes, margins and colors start at 0 and every flag starts false, so a builder left
     * unconfigured reserves and paints nothing visible.
     */
    public static class Builder {
        int horColor;
        int verColor;
        int dividerHorSize;
        int dividerVerSize;
        int marginLeft;
        int marginRight;
        boolean isShowLastDivider = false;
        boolean isExistHeadView = false;
        boolean isShowHeadDivider = false;
        private Context context;
        CustomItemOffsets customItemOffsets;

        /**
         * The context is kept only to turn color resource ids into color values.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder horColor(@ColorRes int horColor) {
            // Stores the resolved color value, not the resource id, so the resource is read once
            // here.
            this.horColor = context.getResources().getColor(horColor);
            return this;
        }

        public Builder verColor(@ColorRes int verColor) {
            this.verColor = context.getResources().getColor(verColor);
            return this;
        }

        /**
         * Sets horizontal and vertical bars to the same resolved color.
         */
        public Builder color(@ColorRes int color) {
            this.horColor = context.getResources().getColor(color);
            this.verColor = context.getResources().getColor(color);
            return this;
        }

        /**
         * Pixel margins that marginOffsets spreads across the columns.
         */
        public Builder margin(@Px int marginLeft, @Px int marginRight) {
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
            return this;
        }

        public Builder horSize(@Px int horSize) {
            this.dividerHorSize = horSize;
            return this;
        }

        public Builder verSize(@Px int verSize) {
            this.dividerVerSize = verSize;
            return this;
        }

        /**
         * Sets both the bar thickness of horizontal bars and the width of vertical bars.
         */
        public Builder size(@Px int size) {
            this.dividerHorSize = size;
            this.dividerVerSize = size;
            return this;
        }

        public Builder customItemOffset(CustomItemOffsets customItemOffsets) {
            this.customItemOffsets = customItemOffsets;
            return this;
        }

        public Builder showLastDivider(boolean show) {
            isShowLastDivider = show;
            return this;
        }

        /**
         * Treats adapter position 0 as a head: offsets shift positions down by one and skip it,
         * and drawVertical shifts its last-column test to match.
         */
        public Builder isExistHead(boolean isExistHeadView) {
            this.isExistHeadView = isExistHeadView;
            return this;
        }

        public Builder showHeadDivider(boolean isShowHeadDivider) {
            this.isShowHeadDivider = isShowHeadDivider;
            return this;
        }

        /**
         * Each call builds a new decoration that shares this builder's settings.
         */
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
