/*
 * Fragment that only supplies R.layout.activity_console as its layout and adds no behaviour of its
 * own.
 */
package com.ralbetec.jalnoren.debug.ui.fragment;

import com.ralbetec.jalnoren.debug.R;
import com.ralbetec.jalnoren.debug.base.BaseFragment;

public class TestFragment extends BaseFragment {


    @Override
    public int getLayoutResID() {
        return R.layout.activity_console;
    }

}
