/*
 * Supplies the LoadSir error-state page by returning the layout resource that the callback
 * inflates.
 */
package com.jalnoren.color.widgets.pagestate;

import com.jalnoren.color.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

public class ColorErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.color_mvp_status_error;
    }
}
