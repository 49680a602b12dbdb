/*
 * Shows one local game tile, adding a selection overlay, a red border for the un-open state, and a
 * guide/exposure control for default items, on top of the normal item behaviour.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.anim.ViewGuideControl;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 本地游戏ItemView
 */
public class WorldLocalItemView extends WorldNormalItemView {

    private WorldItemLocalSelectView selectView;

    public WorldLocalItemView(Context context) {
        super(context);
        selectView = (WorldItemLocalSelectView) findViewById(R.id.select_view);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected String getImageType() {
        // A local type of 3, or missing data, gives a null image type. All other types use the
        // parent's value.
        if (data != null && data.getLocalType() != 3) {
            return super.getImageType();
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_view_item_local;
    }

    private ViewGuideControl exposureControl;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guide control is created at most once per view and only for default items. It also
        // needs either the default page model or a successful main request, and
        // ViewGuideControl.enableShow() must allow it.
        if (data != null && data.isDefault() && exposureControl == null) {
            if ((WorldDefaultPageManager.get().isDefaultPageModel()
                    || WorldMainModel.getInstance().isRequestSuccess()) && ViewGuideControl.enableShow()) {
                exposureControl = ViewGuideControl.getInstance();
                exposureControl.init(data, mGameInfo, this, 500L);
                // A click on the item stops the guide through the same detach hook the view uses
                // when it leaves the window.
                setOnItemClickListener(item -> {
                    exposureControl.onDetachedFromWindow();
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (exposureControl != null) {
            exposureControl.onDetachedFromWindow();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (exposureControl != null) {
            exposureControl.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void refreshUI(BaseGameInfo data) {
        super.refreshUI(data);
        selectView.setData(data);
    }

    /**
     * Static and built lazily on the first open state, so every instance shares one border
     * drawable. The size is fixed from the unit size at that first build.
     */
    private static Drawable unOpenBackgroundDrawable;

    @Override
    protected void showUnOpenState(boolean isOpen) {
        super.showUnOpenState(isOpen);
        if (isOpen) {
            if (unOpenBackgroundDrawable == null) {
                unOpenBackgroundDrawable = KidsDrawableUtil.newBuilder().borderColor(0xFFFF5656).borderSize((int) (10 * AutoLayout.getUnitSize())).corners(UIUtil.getHomeUnitSize(54)).build();
            }
            setBackground(unOpenBackgroundDrawable);

            // The 10-unit content padding matches the 10-unit border width, so the content sits
            // inside the red border instead of under it.
            int padding = (int) (10 * AutoLayout.getUnitSize());
            contentLayout.setPadding(padding, padding, padding, padding);
        } else {
            setBackground(null);
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }
}
