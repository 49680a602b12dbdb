/*
 * Gives subclasses a two-step setup after layout inflation: initData runs before initView, both
 * with mView already set, and both do nothing unless overridden.
 */
package com.ralbetec.jalnoren.debug.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Inflates getLayoutResID into mView, then runs initData and initView.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Millisecond timestamp pattern shared by subclasses for formatting times.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResID(), container, false);
        initData();
        initView();
        return mView;
    }

    public abstract int getLayoutResID();

    public void initData() {
    }

    public void initView() {
    }
}
