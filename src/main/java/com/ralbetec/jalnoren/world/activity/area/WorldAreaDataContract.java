/*
 * Pairs the presenter call that requests one area's data by its ID with the view callbacks that
 * receive either the typed area bean or an error message.
 */
package com.ralbetec.jalnoren.world.activity.area;

import com.jalnoren.base.activity.mvp.BaseView;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.mvp.ifs.IPresenter;

public class WorldAreaDataContract {

    public interface Present extends IPresenter<View> {

        void getAreaData(String areaID);

    }

    public interface View extends BaseView {

        void onAreaDataSuccess(AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> bean);

        void onAreaDataError(String msg);

    }
}
