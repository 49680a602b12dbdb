/*
 * PagerAdapter base that inflates getLayoutId for every page, keeps its BaseViewHolder by
 * position, calls convert when the page is created and lazyInit the first time that page becomes
 * primary. holders and lazyInitPositions together track live pages: destroyItem drops both entries
 * for a page, and notifyDataSetChanged clears both. Because getItemPosition returns POSITION_NONE,
 * ViewPager destroys and rebuilds every page after a data change, so convert runs again for each
 * of them.
 */
package com.jalnoren.color.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 每页一个布局的 PagerAdapter：创建页面时 convert，页面第一次成为当前页时 lazyInit
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private List<T> data;
    private final SparseArray<BaseViewHolder> holders = new SparseArray<>();
    private final Set<Integer> lazyInitPositions = new HashSet<>();

    public ViewPagerAdapter(@NonNull List<T> data) {
        // The list is held by reference; getCount still treats null as zero pages.
        this.data = data;
    }

    public void setNewData(List<T> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public BaseViewHolder getViewHolder(int position) {
        return holders.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // put replaces any older holder at this position, which is why setPrimaryItem and
        // destroyItem compare itemView with the page object.
        holders.put(position, holder);
        convert(holder, position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        BaseViewHolder holder = holders.get(position);
        // ViewPager calls setPrimaryItem repeatedly for the same page; Set.add returns false once
        // the position is recorded, so lazyInit runs once per page until destroyItem or
        // notifyDataSetChanged clears the mark.
        if (holder != null && holder.itemView == object && lazyInitPositions.add(position)) {
            lazyInit(holder, position, data.get(position));
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        BaseViewHolder holder = holders.get(position);
        // The identity check stops a destroyed old view from removing a holder that a newer page
        // at the same position already stored.
        if (holder != null && holder.itemView == object) {
            holders.remove(position);
            lazyInitPositions.remove(position);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every existing page count as gone, so all pages are recreated after
        // a data change.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing happens before super so that rebuilt pages get fresh holders and a new
        // lazyInit.
        holders.clear();
        lazyInitPositions.clear();
        super.notifyDataSetChanged();
    }

    public abstract void convert(BaseViewHolder helper, int position, T item);

    /**
     * 页面第一次显示为当前页时调用
     */
    public void lazyInit(BaseViewHolder helper, int position, T item) {
    }

    @LayoutRes
    public abstract int getLayoutId();
}
