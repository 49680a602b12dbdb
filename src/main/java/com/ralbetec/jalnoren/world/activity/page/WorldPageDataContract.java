/*
 * Declares the contract between the page screen and its presenter. The presenter fetches page data
 * by ID and reports back through onPageDataSuccess with the server bean or onPageDataError with a
 * message.
 */
package com.ralbetec.jalnoren.world.activity.page;

import com.jalnoren.base.activity.mvp.BaseView;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.mvp.ifs.IPresenter;

public class WorldPageDataContract {

    public interface View extends BaseView {
        public void onPageDataError(String msg);

        public void onPageDataSuccess(PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> serverBean);
    }

    public interface Present extends IPresenter<View> {
        /**
         * Results arrive through the View callbacks, not a return value.
         */
        void getPageData(String pageID);
    }
}
