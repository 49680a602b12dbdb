/*
 * Shows one theme's drawing records in a two-column grid inside a popup that a tap outside does
 * not close. The constructor keeps the caller's non-null records, puts a new-drawing entry in
 * front of them and reads the theme id from the builder. initPopup wires the list and one
 * child-click handler. The delete icon asks for confirmation, then removes the record through
 * DrawRecordManager and drops its row. An image tap opens the editor with that record's draw id
 * through the shared builder. Child clicks other than delete play a sound and close the popup one
 * second later, and the close icon closes it at once.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnoren.color.analytics.point.color.AioClickPoint;
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint;
import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeDrawAdapter;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦记录选择弹框
 */
public class ThemeDrawSelectPopup extends BaseXPopup {

    /**
     * Adapter data: the kept records in the caller's order, shifted one place down by the entry at
     * index 0, so adapter positions index straight into this list.
     */
    private final List<CanvasPreviewRecordBean> mRecordList = new ArrayList<>();

    /**
     * Fixed when the popup is built, and used for the delete call and the analytics labels.
     */
    private final String mThemeId;

    /**
     * 当前主题帧图片的长宽比
     */
    private float mThemeFrameAspectRatios = 1.0f;

    /**
     * Kept so that each editor launch sets its draw id and cover on this same builder just before
     * build().
     */
    private final EditPageOpenParam.Builder builder;

    public ThemeDrawSelectPopup(@NonNull Context context, List<CanvasPreviewRecordBean> mRecordList, float mThemeFrameAspectRatios, EditPageOpenParam.Builder builder) {
        super(context);
        //设置不可点击外部取消
        setCanceledOnTouchOutside(false);
        // Built here only to read the theme id; later launches build again from the kept builder.
        EditPageOpenParam param = builder.build();
        this.builder = builder;
        mThemeId = param.getThemeId();
        this.mThemeFrameAspectRatios = mThemeFrameAspectRatios;
        // Null entries are skipped. The parameter shadows the field, so "this." is what targets
        // the popup's own list.
        for (CanvasPreviewRecordBean item : mRecordList) {
            if (item != null) {
                this.mRecordList.add(item);
            }
        }
        //添加所有主题页面的新建画作入口
        this.mRecordList.add(0, new CanvasPreviewRecordBean("", "", 0));

    }

    @Override
    public void initPopup(BaseXPopupView basePopupView) {
        RecyclerView view = getView(R.id.draw_list_rv);

        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        int itemLayoutId;
        // A ratio within 0.1 of 1 counts as square. For example, 0.95 gives |1-0.95| = 0.05 and
        // the square layout, while 0.75 gives 0.25 and the long layout.
        if (Math.abs(1.f - mThemeFrameAspectRatios) < 0.1) {
            itemLayoutId = R.layout.color_item_theme_draw_select;
        } else {
            itemLayoutId = R.layout.color_item_theme_draw_select_long;
        }

        ColorThemeDrawAdapter adapter = new ColorThemeDrawAdapter(mRecordList, itemLayoutId);

        view.setAdapter(adapter);
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Sizes scale with the AutoLayout unit, and the int cast truncates. With a unit of
                // 1.5, bottom is 72 px and each side is 31 px (31.5 truncated).
                outRect.bottom = (int) (48f * AutoLayout.getUnitSize());
                outRect.left = (int) (21f * AutoLayout.getUnitSize());
                outRect.right = (int) (21f * AutoLayout.getUnitSize());
            }
        });

        adapter.bindToRecyclerView(view);

        adapter.setOnItemChildClickListener((baseQuickAdapter, childView, position) -> {
            // Throttles taps on the whole list to one per 1000 ms, whichever child is tapped.
            if (ClickUtils.isFastDoubleClick(view, 1000)) {
                KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "点击太快！");
                return;
            }
            // Captured here, so the later onDelete callback still acts on the record tapped at
            // this moment.
            CanvasPreviewRecordBean record = mRecordList.get(position);
            if (childView.getId() == R.id.delete_img) {
                //删除操作
                ThemeDrawDeletePopup themeDrawDeletePopup = new ThemeDrawDeletePopup(getContext());
                themeDrawDeletePopup.setDeleteListener(new ThemeDrawDeletePopup.IDeleteListener() {
                    @Override
                    public void onDelete() {
                        // True for positions 0 and 1. Since 0 is the new-drawing entry, position 1
                        // is the first real record.
                        boolean first = position <= 1;
                        DrawRecordManager.getInstance().deleteDrawRecord(mThemeId, record, first);
                        // 播放音效
                        SoundManager.getInstance().playClick();
                        //移除列表项
                        try {
                            // Uses the position from the original click. If removal throws, the
                            // popup is dismissed instead of showing a stale list.
                            adapter.remove(position);

                            AioClickPoint.reportDrawClick("删除");
                            MainSharjahPoint.clickPaintAlbum("删除", mThemeId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //发生异常时关闭弹窗
                            dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                themeDrawDeletePopup.show();
                // Delete returns early, so it skips the click sound and the delayed dismiss below.
                return;
            }
            // Both image ids open the editor. Any other child id falls through to the sound and
            // delayed dismiss without opening anything.
            if (childView.getId() == R.id.theme_img || childView.getId() == R.id.theme_add_img) {
                //进入涂鸦
                String drawId = record.getDrawId();
                ThemeHelper.startThemeEdit(((Activity) getContext()),
                        builder.setDrawId(drawId).setCover("静态图").build());
                // An empty draw id is reported as the new-drawing label. Otherwise the label
                // carries the position, e.g. position 3 gives "画作3".
                AioClickPoint.reportDrawClick(TextUtils.isEmpty(drawId) ? "新建画作" : "画作" + position);
                MainSharjahPoint.clickPaintAlbum(TextUtils.isEmpty(drawId) ? "新建画作" : "画作" + position, mThemeId);
            }
            // 播放音效
            SoundManager.getInstance().playClick();
            // Dismissal is posted to the main thread 1000 ms after the click, not done at once.
            KidsThreadUtil.executeMainDelay(this::dismiss, 1000);
        });
        //关闭图标
        helper.setOnClickListener(R.id.close_iv, v -> {
            AioClickPoint.reportDrawClick("关闭");
            SoundManager.getInstance().playClick();
            MainSharjahPoint.clickPaintAlbum("关闭", mThemeId);
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_draw_select;
    }
}
