/*
 * Lets one list mix layouts: a position's view type comes from its item's getItemType, and view
 * creation inflates the layout that addItemType registered for that type.
 */
package com.ralbetec.android.adapter;

import android.util.SparseIntArray;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 多种条目的适配器: 条目类型取自数据的 getItemType, 每种类型由 addItemType 登记布局。
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // getItem gives null for a position out of range or a null element, and such a position
        // reports type -255.
        return item != null ? item.getItemType() : -255;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // A type never given to addItemType yields 0, the SparseIntArray default, so register
        // every type the items can report before any view is created.
        return layouts.get(viewType);
    }
}
