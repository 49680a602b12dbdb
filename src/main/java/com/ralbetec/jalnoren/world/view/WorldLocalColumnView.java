/*
 * Renders one column of the local section inside a row of classify columns, styling it by its
 * 1-based position: setData stores the position and content, then refreshUI picks tag visibility,
 * corner radii, paddings and side margins. Delete controls appear only on the last column, and
 * only when the row has at least three columns. Delete-mode state is held by the shared
 * WorldLocalDeleteModeHelper: the button listeners change it and then call updateDeleteMode to
 * re-read it, and while attached the MAIN_LOCAL_DELETE_MODE and MAIN_LOCAL_DELETE_SELECT bus
 * events trigger the same refresh, so other views stay in step.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgPicConfigBean;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.superdo.magina.autolayout.AutoLayout;

public class WorldLocalColumnView extends BaseWorldColumnView {
    /**
     * Static, so it is shared by every instance: only the first constructed column reports the
     * show event, and later ones skip it.
     */
    private static boolean isShown = false;
    WorldNormalContentView contentView;
    WorldClassifyColumnItem data;
    ClassifyTagInfo tagInfo;
    /**
     * columnIndex runs from 1 to columnSum. 1 is the first column and columnSum is the last, which
     * is how refreshUI tells first, last, middle and single columns apart.
     */
    int columnSum;
    int columnIndex;
    int itemSum;
    int itemPosition;
    View contentRootView;

    ViewGroup tagView;
    View tagLayout;
    TextView tagTitleTv;
    ImageView tagIconIv;
    ImageView tagSplitView;

    View backgroundView;
    View deleteLayout;
    View deleteModeLayout;
    ImageView deleteConfirmView;
    View deleteCancelView;
    View leftMarginView;
    View rightMarginView;

    /**
     * Corner radii in pixels. refreshUI resets and recomputes them, and loadColumnBackground reads
     * them, so they are only valid after refreshUI has run.
     */
    int radius_lt, radius_lb, radius_rt, radius_rb;

    public WorldLocalColumnView(Context context) {
        this(context, null);
    }

    public WorldLocalColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.world_view_column_local, this);
        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
        tagView = findViewById(R.id.tagView);
        tagLayout = findViewById(R.id.tag_layout);
        tagTitleTv = findViewById(R.id.tag_title);
        tagIconIv = findViewById(R.id.tag_image);
        tagSplitView = findViewById(R.id.tag_split_view);
        backgroundView = findViewById(R.id.background_view);

        deleteLayout = findViewById(R.id.delete_layout);
        deleteModeLayout = findViewById(R.id.delete_mode_layout);
        deleteConfirmView = findViewById(R.id.delete_confirm_view);
        deleteCancelView = findViewById(R.id.delete_cancel_view);

        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);

        // Entering delete mode hides this button and shows the confirm and cancel pair.
        // updateDeleteMode is called directly so the change shows at once, without waiting for a
        // bus event.
        deleteLayout.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            WorldLocalDeleteModeHelper.getInstance().enter();
            updateDeleteMode();
            report("点击删除");
        });

        deleteConfirmView.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            // With nothing selected the confirm click does nothing, which matches the disabled
            // icon updateDeleteMode shows in that state.
            if (!WorldLocalDeleteModeHelper.getInstance().hasSelect()) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            // The callback ignores the deleted result and only re-reads the helper state, so it
            // depends on the helper having updated its mode or selection before the callback runs.
            WorldLocalDeleteModeHelper.getInstance().delete(deleted -> {
                updateDeleteMode();
            });
            report("点击确认删除");
        });

        deleteCancelView.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            WorldLocalDeleteModeHelper.getInstance().exit();
            updateDeleteMode();
            report("点击取消");
        });

        if (!isShown) {
            new AiolosPoint(AiolosEvent.HOME_LOCAL_SHOW).onlyOnce().report();
            isShown = true;
        }
    }

    /**
     * Has no effect while the tag layout is hidden. isAlone picks the single-column split image,
     * and otherwise the left-edge image used for the first column of several.
     */
    protected void loadTagBackground(boolean isAlone) {
        if (tagLayout.getVisibility() == VISIBLE) {
            int backgroundId = isAlone ? R.drawable.world_img_classify_title_split_local_single : R.drawable.world_img_classify_title_split_local_left;
            tagView.setBackgroundResource(backgroundId);
        }
    }

    protected void clearTagBackground() {
        tagView.setBackground(null);
    }

    private void loadTagBackgroundBehind(boolean isEnd) {
        // Only the last column gets a rounded top-end corner of 60 design units, for example 90 px
        // when the unit size is 1.5. Other columns get a square white strip.
        int radius = isEnd ? (int) (60 * AutoLayout.getUnitSize()) : 0;
        tagLayout.setBackground(KidsDrawableUtil.newBuilder()
                .view(tagLayout)
                .color(Color.WHITE)
                .cornerTopEnd(radius)
                .build());
    }

    private void clearTagBackgroundBehind() {
        tagLayout.setBackground(null);
    }

    /**
     * Given in design units. refreshUI multiplies it by AutoLayout.getUnitSize(), so 32 becomes 48
     * px at unit size 1.5.
     */
    protected int getPaddingLR() {
        return 32;
    }

    private void report(String btn) {
        new AiolosPoint(AiolosEvent.HOME_LOCAL_DELETE_CLICK).addParam1(btn).report();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDeleteMode();
        // Both subscriptions are keyed on this view and released together by unregisterAll in
        // onDetachedFromWindow. Calling updateDeleteMode first syncs a view that was reattached
        // while the mode changed.
        KidsRxBus.registerMain(this, KidsEvent.MAIN_LOCAL_DELETE_MODE, flag -> {
            updateDeleteMode();
        });
        KidsRxBus.registerMain(this, KidsEvent.MAIN_LOCAL_DELETE_SELECT, flag -> {
            updateDeleteMode();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
    }

    private boolean isDeleteEnable() {
        // Requires the last column and an index of at least 3. For example columnSum 4 with
        // columnIndex 4 gives true, while columnSum 2 with columnIndex 2 gives false because 2 is
        // below 3.
        return columnIndex == columnSum && columnIndex >= 3;
    }

    /**
     * Chooses one of three states: both delete controls hidden when deleting is not allowed here,
     * only the delete button when outside delete mode, or only confirm and cancel in delete mode,
     * with the confirm icon disabled until something is selected.
     */
    private void updateDeleteMode() {
        if (!isDeleteEnable()) {
            deleteLayout.setVisibility(GONE);
            deleteModeLayout.setVisibility(GONE);
            return;
        }
        if (WorldLocalDeleteModeHelper.getInstance().isDeleteMode()) {
            deleteLayout.setVisibility(GONE);
            deleteModeLayout.setVisibility(VISIBLE);
            boolean hasSelect = WorldLocalDeleteModeHelper.getInstance().hasSelect();
            if (hasSelect) {
                deleteConfirmView.setImageResource(R.drawable.world_ic_column_local_delete_confirm);
            } else {
                deleteConfirmView.setImageResource(R.drawable.world_ic_column_local_delete_confirm_disable);
            }

        } else {
            deleteLayout.setVisibility(VISIBLE);
            deleteModeLayout.setVisibility(GONE);
        }
    }

    protected void loadColumnBackground() {
        if (backgroundView != null) {
            backgroundView.setBackground(KidsDrawableUtil.newBuilder()
                    .view(backgroundView)
                    .color(Color.WHITE)
                    .cornerTopStart(radius_lt)
                    .cornerTopEnd(radius_rt)
                    .cornerBottomStart(radius_lb)
                    .cornerBottomEnd(radius_rb)
                    .build());
        }
    }

    /**
     * Every visibility and radius is reset first and then set by position, so a recycled view
     * keeps nothing from an earlier position. It reads tagInfo and data, so it is only reached
     * through setData after the null check.
     */
    protected void refreshUI() {
        tagLayout.setVisibility(VISIBLE);
        rightMarginView.setVisibility(GONE);
        leftMarginView.setVisibility(GONE);


        int paddingLR = getPaddingLR();
        paddingLR = (int) (paddingLR * AutoLayout.getUnitSize());
        int radius = (int) (60 * AutoLayout.getUnitSize());

        radius_lt = 0;
        radius_lb = 0;
        radius_rt = 0;
        radius_rb = 0;

        // Only the first column shows the tag icon and title. Other columns keep the tag strip as
        // a continuation without text.
        if (columnIndex == 1) {
            tagIconIv.setVisibility(VISIBLE);
            tagTitleTv.setVisibility(VISIBLE);
            tagTitleTv.setText(tagInfo.getClassifyName());

            IndexBgPicConfigBean pic = ConfigInitHelper.getInstance().getIndexBgPicConfigBean();
            // The icon is loaded only when the remote config gives a non-empty URL. Otherwise the
            // image view keeps whatever drawable it already had.
            if (pic != null && !TextUtils.isEmpty(pic.getMyGameIcon())) {
                // 使用网络配置的图标
                KidsGlideImageLoader.get().loadImage(tagIconIv, pic.getMyGameIcon(), pic.getMyGameIcon(), R.drawable.world_classify_tag_icon_default);

            }
        } else {
            tagIconIv.setVisibility(GONE);
            tagTitleTv.setVisibility(GONE);
        }

        // paddingLR is the start padding, paddingEnd the end padding
        int paddingEnd;
        // A lone column shows both outer margins, has small top corners (20 units) and large
        // bottom corners (60 units), and is padded on both sides.
        if (columnIndex == 1 && columnSum == 1) {
            leftMarginView.setVisibility(VISIBLE);
            rightMarginView.setVisibility(VISIBLE);
            radius_lt = (int) (20 * AutoLayout.getUnitSize());
            radius_rt = radius_lt;
            radius_lb = radius;
            radius_rb = radius;
            tagSplitView.setVisibility(GONE);
            clearTagBackgroundBehind();
            loadTagBackground(true);
            paddingEnd = paddingLR;
        } else if (columnIndex == 1) {
            leftMarginView.setVisibility(VISIBLE);
            radius_lt = (int) (20 * AutoLayout.getUnitSize());
            radius_lb = radius;
            tagSplitView.setVisibility(VISIBLE);
            clearTagBackgroundBehind();
            loadTagBackground(false);
            paddingEnd = 0;
        } else if (columnIndex == columnSum) {

            clearTagBackground();
            loadTagBackgroundBehind(true);
            tagSplitView.setVisibility(GONE);
            radius_rt = (int) (20 * AutoLayout.getUnitSize());
            radius_rb = radius;
            rightMarginView.setVisibility(VISIBLE);
            paddingEnd = paddingLR;
            paddingLR = 0;
        } else {
            clearTagBackground();
            loadTagBackgroundBehind(false);
            tagSplitView.setVisibility(GONE);
            paddingLR = 0;
            paddingEnd = 0;
        }

        deleteLayout.setVisibility(isDeleteEnable() ? VISIBLE : GONE);
        // Uses relative padding so start and end follow layout direction. For example, the first
        // of three columns at unit size 1.0 gets start 32 and end 0.
        contentView.setPaddingRelative(paddingLR, 0, paddingEnd, 0);
        contentView.setColumnData(data);
        loadColumnBackground();
        updateDeleteMode();

    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int columnSum,
                        int columnIndex, int itemSum, int itemPosition) {
        // A null argument leaves the previous fields and UI untouched.
        if (tagInfo == null || data == null) {
            return;
        }
        this.tagInfo = tagInfo;
        this.data = data;
        this.columnSum = columnSum;
        this.columnIndex = columnIndex;
        this.itemSum = itemSum;
        this.itemPosition = itemPosition;

        refreshUI();
    }
}
