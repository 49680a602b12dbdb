/*
 * Presenter for BaseView whose only method, getInfo, has an empty body and does nothing when
 * called.
 */
package com.jalnoren.plugin.worldparentcenter.ui.presenter;

import com.jalnoren.plugin.worldparentcenter.base.BasePresenter;
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView;

public final class EyeRestPresenter extends BasePresenter<BaseView> {

    public final void getInfo() {
    }
}
