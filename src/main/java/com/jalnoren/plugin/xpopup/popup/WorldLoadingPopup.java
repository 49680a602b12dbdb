/*
 * Loading popup whose layout holds a WorldLoadingView; at setup it passes the stored title to that
 * view, or leaves the view as inflated when no title was set.
 */
package com.jalnoren.plugin.xpopup.popup;

import android.content.Context;

import com.jalnoren.plugin.xpopup.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.widgets.WorldLoadingView;

public class WorldLoadingPopup extends BaseLoadingPopup {

    public WorldLoadingPopup(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_world_loading;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        // The title is read only here, so it must be set before the content is set up.
        if (title == null) {
            return;
        }
        WorldLoadingView loadingView = (WorldLoadingView) getView(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setText(title);
        }
    }
}
