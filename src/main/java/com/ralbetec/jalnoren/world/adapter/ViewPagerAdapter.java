/*
 * Pager adapter that inflates one view per page from getLayoutId and lets a subclass bind the
 * page's item through convert. Views and their holders are kept in two parallel lists in creation
 * order. instantiateItem appends to both, destroyItem removes the matching entry from both, and
 * notifyDataSetChanged empties both. Because getItemPosition always answers POSITION_NONE, each
 * data change makes the pager drop and rebuild every page.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnoren.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    private List<T> data;
    private List<String> titleList;
    /**
     * Kept the same size and order as viewList, so an index refers to the same page in both.
     */
    private List<BaseViewHolder> viewHolderList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();

    public ViewPagerAdapter(@NonNull List<T> data) {
        // Pages get no titles unless the two-argument constructor supplies them.
        this(data, new ArrayList<>());
    }

    public ViewPagerAdapter(@NonNull List<T> data,@NonNull List<String> titleList) {
        this.data = data;
        this.titleList = titleList;
    }

    public void setNewData(List<T> newData) {
        // Replaces the list reference rather than copying it; the notify that follows rebuilds
        // every page.
        data = newData;
        notifyDataSetChanged();
    }

   private View getView(int position,ViewGroup container){
        // Each call inflates a fresh view and binds data.get(position) to it, so position must be
        // below getCount.
        View view = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), null, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        convert(viewHolder, position, data.get(position));
        viewHolderList.add(viewHolder);
        viewList.add(view);
        return view;
   }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {

        // A title list shorter than the page count titles only the first pages; later ones fall
        // back to the default.
        if (titleList.size() > position) {
            return titleList.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return data.size();
    }



    public BaseViewHolder getViewHolder(int index) {
        // index is a position in creation order, not a page position, and the two can differ once
        // pages are destroyed and recreated. Indices at or beyond the list size give null.
        if (index < viewHolderList.size()) {
            return viewHolderList.get(index);
        }
        return null;
    }

    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        View viewTemp = getView(position, container);
        container.addView(viewTemp);
        return viewTemp;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // object is the view returned by instantiateItem. The same index is removed from both
        // lists to keep them paired, and a view already dropped by notifyDataSetChanged is not
        // found and is skipped.
        int index = viewList.indexOf(object);
        if (index >= 0) {
            viewList.remove(index);
            viewHolderList.remove(index);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before super means views about to be destroyed are no longer tracked, so
        // afterwards the lists hold only pages built after the refresh.
        viewHolderList.clear();
        viewList.clear();
        super.notifyDataSetChanged();
    }

    public abstract void convert(BaseViewHolder viewHolder, int position, T item);

    @LayoutRes
    public abstract int getLayoutId();


}
