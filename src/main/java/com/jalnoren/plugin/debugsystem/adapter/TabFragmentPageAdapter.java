/*
 * Serves a list of titled fragments to a view pager: each Pair's first value is the tab title and
 * its second the page, so one position yields both.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Pair<String, Fragment>> tabs;

    public TabFragmentPageAdapter(FragmentManager fm, List<Pair<String, Fragment>> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie between zero and size minus one, or List.get throws.
        return tabs.get(position).second;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).first;
    }
}
