/*
 * Supplies the LoadSir loading-state page by returning the layout resource that this callback
 * inflates when shown.
 */
package com.jalnoren.color.widgets.pagestate;

import com.jalnoren.color.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

/**
 * 描述：加载中
 */
public class CommonLoadingCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.color_mvp_status_loading;
    }
}
