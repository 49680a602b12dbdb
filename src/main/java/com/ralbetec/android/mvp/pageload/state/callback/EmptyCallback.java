/*
 * Empty-state view inflated from base_pageload_empty, where CommonState looks for
 * base_pageload_text.
 */
package com.ralbetec.android.mvp.pageload.state.callback;

import com.ralbetec.android.baselibrary.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_pageload_empty;
    }
}
