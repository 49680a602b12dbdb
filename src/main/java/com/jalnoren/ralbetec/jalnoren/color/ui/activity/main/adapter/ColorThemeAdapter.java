/*
 * Binds theme items into a list of ThemeViewHolder cells and keeps each cell's last-used check
 * mark in step with ThemeDataHelper. Attached holders subscribe to ThemeLastTimeEvent on KidsRxBus
 * and re-read the last theme id whenever such an event arrives. onThemeDataChanged posts those
 * events and then either replaces the changed item or moves it to the top. convert sets the mark
 * during a full bind. Holders are unsubscribed when detached, and release must be called to
 * unsubscribe those still attached when the adapter is discarded.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeLastTimeEvent;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.ThemeViewHolder;
import com.jalnoren.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ColorThemeAdapter extends BaseQuickAdapter<ColorThemeItem, ThemeViewHolder> {

    /**
     * When true, onThemeDataChanged moves a changed theme to the top of the list.
     */
    private final boolean isLocalClassify;
    /**
     * Computed once at construction and passed to every image load.
     */
    private final int itemWidth;
    /**
     * Page index passed to image loading and the new-tag check; a change takes effect only on
     * binds made after setViewPagerPosition.
     */
    private int viewPagerPosition = 0;
    /**
     * Holders currently attached to the window, each subscribed on KidsRxBus; release walks this
     * set to unsubscribe them.
     */
    private final Set<ThemeViewHolder> attachedHolders = new HashSet<>();

    public ColorThemeAdapter(boolean isLocalClassify) {
        super(R.layout.color_item_main_theme);
        this.isLocalClassify = isLocalClassify;
        itemWidth = MainThemeListHelper.getMainItemWidth();
    }

    /**
     * Shows the check mark when the holder's item is the last updated theme. The adapter position
     * counts header views, so the header count is subtracted before the data lookup; with one
     * header, adapter position 3 reads data index 2. Exceptions are printed and swallowed, so a
     * bus callback on a stale holder does not crash.
     */
    private void updateLastTime(BaseViewHolder helper) {
        try {
            ColorThemeItem themeItem = getItem(helper.getAdapterPosition() - getHeaderLayoutCount());
            if (themeItem != null) {
                helper.setVisible(R.id.last_time, TextUtils.equals(themeItem.getThemeId(), ThemeDataHelper.getLastUpdateThemeId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主题数据发生变化：<br>
     * 1、有可能在网络主题中改变 2、有可能在本地主题中改变
     *
     * @param themeId 主题的Id
     */
    public void onThemeDataChanged(String themeId, boolean isAddedTag) {
        //更新数据
        ColorThemeItem themeItem = ThemeDataHelper.getThemeItem(themeId);
        if (themeItem == null) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onThemeDataChanged > %s", themeId);
        } else {
            //将上一次选中置为false
            int index = -1;
            // Blanked when it equals the changed id, so the loop posts no clearing event for the
            // very theme being marked.
            String previousThemeId = ThemeDataHelper.getPreUpdateThemeId();
            if (TextUtils.equals(previousThemeId, themeId)) {
                previousThemeId = "";
            }
            for (int i = 0; i < getItemCount(); i++) {
                ColorThemeItem item = getItem(i);
                // Null items are skipped rather than compared.
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(item.getThemeId(), previousThemeId)) {
                    // Each ThemeLastTimeEvent makes every attached holder re-run updateLastTime,
                    // which ignores the event's fields and reads the current last id from
                    // ThemeDataHelper.
                    KidsRxBus.post(new ThemeLastTimeEvent(previousThemeId, false));
                }
                if (TextUtils.equals(item.getThemeId(), themeId)) {

                    // A newly added tag replaces the row's data with the fresh item; otherwise
                    // only the check marks are refreshed.
                    if (isAddedTag) {
                        setData(i, themeItem);
                    } else {
                        KidsRxBus.post(new ThemeLastTimeEvent(themeId, true));
                    }
                    // If several rows share the id, index ends as the last match.
                    index = i;
                }
            }
            // The item is inserted at position 0 even when no row matched and index stays -1, so a
            // theme missing from the list is added at the top.
            if (isLocalClassify) {
                //作品变化后，都移到列表的第一位
                if (index >= 0) {
                    remove(index);
                }
                themeItem.setCoverDynamicUrl("");
                addData(0, themeItem);
                getRecyclerView().scrollToPosition(0);
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<ColorThemeItem> data) {
        // The list is always copied, and null becomes an empty list, so the later remove and
        // addData calls change the adapter's own list rather than the caller's.
        if (data == null) {
            data = new ArrayList<>(0);
        } else {
            data = new ArrayList<>(data);
        }
        super.setNewData(data);
    }

    @Override
    public void bindViewClickListener(ThemeViewHolder baseViewHolder) {
        super.bindViewClickListener(baseViewHolder);
    }

    @Override
    protected void convert(@NonNull ThemeViewHolder helper, ColorThemeItem item) {
        helper.checkRecycle(this);
        helper.loadContentImage(item, itemWidth, viewPagerPosition);
        // 最后一次的图片打勾标识
        helper.setVisible(R.id.last_time, TextUtils.equals(item.getThemeId(), ThemeDataHelper.getLastUpdateThemeId()));
        // The check mark sits further in from the corner when the item has a photo frame: 34 units
        // instead of 10, each scaled by AutoLayout's unit size.
        ViewGroup.MarginLayoutParams lastTimeLayoutParams = (ViewGroup.MarginLayoutParams) helper.getView(R.id.last_time).getLayoutParams();
        if (lastTimeLayoutParams != null) {
            if (!TextUtils.isEmpty(item.getPhotoFramePath())) {
                lastTimeLayoutParams.rightMargin = (int) (34 * AutoLayout.getUnitSize());
                lastTimeLayoutParams.bottomMargin = (int) (34 * AutoLayout.getUnitSize());
            } else {
                lastTimeLayoutParams.rightMargin = (int) (10 * AutoLayout.getUnitSize());
                lastTimeLayoutParams.bottomMargin = (int) (10 * AutoLayout.getUnitSize());
            }
        }
        helper.checkShowNewTag(item, viewPagerPosition);
        helper.addOnClickListener(R.id.theme_img);
        MainThemeListHelper.setupDebugText(helper, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ThemeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        KidsRxBus.unregisterAll(holder);
        attachedHolders.remove(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined. A RefreshImagePayload whose item exists reloads the
        // image and new tag and skips the full convert; any other payload, or none, falls back to
        // a full bind.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            if (payload instanceof ThemeListPayload.RefreshImagePayload) {
                ColorThemeItem item = getItem(position);
                if (item != null) {
                    holder.loadContentImage(item, itemWidth, viewPagerPosition);
                    holder.checkShowNewTag(item, viewPagerPosition);
                    return;
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ThemeViewHolder holder = super.onCreateViewHolder(parent, viewType);
        MainThemeListHelper.createDebugText(holder);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ThemeViewHolder helper) {
        super.onViewAttachedToWindow(helper);
        // Sets the mark now, because events posted while the holder was detached were not
        // received.
        updateLastTime(helper);

        // Subscribes on the main thread with the holder itself as the key, which
        // onViewDetachedFromWindow and release use to unsubscribe it.
        KidsRxBus.registerMain(helper, ThemeLastTimeEvent.class, event -> updateLastTime(helper));
        attachedHolders.add(helper);
    }

    public void release() {
        // Unsubscribes anything registered under the adapter itself, then every holder that is
        // still attached.
        KidsRxBus.unregisterAll(this);
        for (ThemeViewHolder holder : attachedHolders) {
            KidsRxBus.unregisterAll(holder);
        }
        attachedHolders.clear();
    }

    public void setViewPagerPosition(int viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
    }
}
