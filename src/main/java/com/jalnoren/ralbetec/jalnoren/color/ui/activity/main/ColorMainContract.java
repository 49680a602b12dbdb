/*
 * Declares the MVP contract of the main color screen: the presenter loads classify data
 * asynchronously, flagged by whether the call comes from creation, and the view receives the
 * classify list with a runnable, plus per-classify updates of local theme items.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main;

import com.jalnoren.color.base.activity.mvp.BaseView;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.ralbetec.android.mvp.ifs.IPresenter;

public class ColorMainContract {


    public interface Presenter extends IPresenter<View> {
        /**
         * 异步加载分类数据
         */
        void getClassifyDataAsync(boolean isOnCreate);
    }


    public interface View extends BaseView {
        void setClassifyList(ColorThemeClassifyList classifyList, Runnable mainRunnable);

        void onLocalThemeItemListUpdate(ColorThemeClassifyItem classifyItem);
    }
}
