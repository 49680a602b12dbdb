/*
 * Holds the course screen's page fragments in its own list and gives ViewPager2 the stored
 * instances. Page ids come from each fragment's identity hash, and containsItem checks against the
 * same ids, so pages replaced by setData are dropped and created again rather than reused.
 */
package com.jalnoren.plugin.course.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the course screen, one fragment per page; setData replaces the pages.
 */
public class CourseFragmentPagerAdapter extends FragmentStateAdapter {
    /**
     * Filled by copying, so later changes to a caller's list leave the pages unchanged until
     * setData runs again.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public CourseFragmentPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                                      List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    public void setData(List<Fragment> list) {
        List<Fragment> copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        fragments.clear();
        fragments.addAll(copy);
        // A full refresh: the pager then compares ids through getItemId and containsItem.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The stored instance is returned, not a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    // Ids follow the fragment objects, so replaced pages are recreated rather than reused.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // A linear scan that must agree with getItemId, or the pager would treat live pages as
        // removed.
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
