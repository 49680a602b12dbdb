/*
 * Gives each fragment a fixed creation sequence. onCreateView inflates the layout id from
 * getLayoutRes without attaching it and stores it in rootView. It then calls initData, initView
 * and initListeners in that order before returning the view. Because rootView is set first,
 * subclasses can look up child views in any of these hooks.
 */
package com.jalnoren.plugin.debugsystem.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BaseFragment extends Fragment {

    /**
     * Timestamp pattern with millisecond precision, which subclasses use to format record times.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);

        initData();

        initView();

        initListeners();

        return rootView;
    }

    public abstract int getLayoutRes();

    public void initView() {

    }

    public void initData() {

    }

    public void initListeners() {

    }
}
