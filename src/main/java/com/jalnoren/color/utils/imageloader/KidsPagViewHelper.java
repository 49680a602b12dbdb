/*
 * Builds one shared guide PagView on a background thread when PAG is supported, loading a click
 * asset that plays once.
 */
package com.jalnoren.color.utils.imageloader;

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

public class KidsPagViewHelper {

    private static PagView guidePagView;

    private static boolean isLoadSucc;


    public static void loadGuidePagView() {
        if (KidsGlideImageLoader.isSupportPag() && guidePagView == null) {
            KidsThreadUtil.executeMore(() -> {
                guidePagView = new PagView(BBModuleManager.getContext());
                guidePagView.setAssetsPath("pag/click.pag");
                guidePagView.setRepeatCount(1);
                isLoadSucc = true;
            }, "loadGuidePagView");
        }
    }


    /**
     * Returns null until the background task has finished configuring the view and set isLoadSucc.
     */
    public static PagView getGuidePageView() {
        if (!isLoadSucc) {
            return null;
        }
        return guidePagView;
    }
}
