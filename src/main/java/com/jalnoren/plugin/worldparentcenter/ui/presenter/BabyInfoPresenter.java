package com.jalnoren.plugin.worldparentcenter.ui.presenter;

import com.jalnoren.plugin.worldparentcenter.base.BasePresenter;
import com.jalnoren.plugin.worldparentcenter.ui.view.BabyInfoView;

/**
 * 宝宝资料页的Presenter：资料读写在页面内完成，这里只关联页面
 */
public final class BabyInfoPresenter extends BasePresenter<BabyInfoView> {

    public BabyInfoPresenter(BabyInfoView view) {
        attach(view);
    }
}
