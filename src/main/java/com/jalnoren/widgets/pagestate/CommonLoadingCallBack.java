/*
 * A page-state callback that supplies the common loading layout as its view.
 */
package com.jalnoren.widgets.pagestate;

import com.jalnoren.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

/**
 * 描述：加载时候的通用布局
 */
public class CommonLoadingCallBack extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_common_loading;
    }
}
