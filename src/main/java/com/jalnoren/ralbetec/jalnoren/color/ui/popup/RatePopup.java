/*
 * Five-star rating prompt. initPopup fills a horizontal list with five star cells and records in
 * preferences that the prompt was shown. The first tap on a star fixes the rating. After a short
 * delay the score is reported: one to three stars closes the popup and shows a toast, while four
 * or five opens the store rating through a plugin route or, without the plugin, the market page.
 * show() reports each display, and every dismissal releases the online sound manager.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.analytics.point.color.AioRatePoint;
import com.jalnoren.color.color.R;
import com.jalnoren.color.managers.OnlineSoundManager;
import com.jalnoren.color.utils.BusinessMarketUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.rate.IGoogleRate;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评分打星
 */
public class RatePopup extends BaseXPopup {

    private View rateCloseIv;
    private RecyclerView rateStarRv;

    /**
     * The back key may cancel it, but touches outside may not.
     */
    public RatePopup(Context context) {
        super(context);
        // 弹窗动画
        setPopupAnimation(PopupAnimation.ScaleAlphaFromCenter);
        // 设置可取消
        setCancelable(true);
        // 设置点击外部是否可关闭
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_rate;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Runs after the base dismissal on every dismiss, whichever path closed the popup.
        OnlineSoundManager.get().release();
    }

    @Override
    public boolean show() {
        // Reported before super.show runs, so it is logged whatever show returns.
        AioRatePoint.reportRateShow();
        return super.show();
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        rateCloseIv = getView(R.id.rate_close_iv);
        rateStarRv = (RecyclerView) getView(R.id.rate_star_rv);
        rateStarRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        BaseQuickAdapter adapter = new RateStarAdapter();
        List<Integer> stars = new ArrayList<>();
        // Item values 0 to 4 only give the list five rows; drawing goes by adapter position.
        for (int i = 0; i < 5; i++) {
            stars.add(i);
        }
        adapter.setNewData(stars);
        rateStarRv.setAdapter(adapter);
        // Item animations are off, so star updates appear without animation.
        rateStarRv.setItemAnimator(null);

        rateStarRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Adds 12 layout units on both sides of each star, giving 24 units between neighbours
            // and 12 at each end.
            final int itemSpacing = (int) (AutoLayout.getUnitSize() * 12);
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = outRect.left = itemSpacing;
            }
        });

        rateCloseIv.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            dismiss();
        });

        // Rate 弹窗展示过
        KidsSpUtil.set(SpKey.RatePopupShown, true);
    }

    /**
     * An inner class, so finishRating can call the popup's dismiss and goPlay directly.
     */
    class RateStarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * Zero means no star has been chosen yet; after a tap it holds the rating, from 1 to 5.
         */
        private int selectedCount = 0;

        public RateStarAdapter() {
            super(R.layout.color_popup_rate_item);
            setOnItemClickListener(((adapter, view, position) -> {
                // Only the first tap counts; later taps, including those during the delay, are
                // ignored.
                if (selectedCount > 0) {
                    return;
                }
                // Positions are zero-based, so tapping the third star (position 2) gives a rating
                // of 3.
                selectedCount = position + 1;
                notifyDataSetChanged();
                // The 300 ms delay lets the lit stars be seen before the popup reacts.
                KidsThreadUtil.executeMainDelay(this::finishRating, 300L);
            }));
        }

        private void finishRating() {
            AioRatePoint.reportRateFinish(selectedCount);
            // Ratings 1 to 3 close the popup and show the low-rating toast 200 ms later; ratings 4
            // and 5 take identical paths to the store rating.
            if (selectedCount <= 3) {
                dismiss();
                KidsThreadUtil.executeMainDelay(RateStarAdapter::showLowRatingToast, 200);
            } else if (selectedCount == 4) {
                goPlay();
                dismiss();
            } else {
                goPlay();
                dismiss();
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Cells before selectedCount are lit: with a rating of 3, positions 0 to 2 use active
            // images and positions 3 to 4 plain ones, and each position has its own image.
            int position = helper.getAdapterPosition();

            if (position < selectedCount) {
                // 选中状态图片
                switch (position) {
                    case 0:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_1_active);
                        break;
                    case 1:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_2_active);
                        break;
                    case 2:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_3_active);
                        break;
                    case 3:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_4_active);
                        break;
                    case 4:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_5_active);
                        break;
                }
            } else {
                // 未选中状态的图片
                switch (position) {
                    case 0:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_1);
                        break;
                    case 1:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_2);
                        break;
                    case 2:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_3);
                        break;
                    case 3:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_4);
                        break;
                    case 4:
                        helper.setImageResource(R.id.item_star_iv, R.drawable.color_popup_rate_star_5);
                        break;
                }
            }
        }

        private static void showLowRatingToast() {
            KidsToastUtil.showToastLong(R.string.color_rate_low_toast);
        }
    }

    private void goPlay() {
        // The rating plugin is looked up by route path; without it, the market page for this app's
        // package opens instead.
        IGoogleRate googleRate = (IGoogleRate) ARouteModuleManager.get().getPlugin("/Color_GoogleRate/GoogleRate");
        if (googleRate == null) {
            KidsLogUtil.releaseLogI("谷歌评价 go 市场");
            BusinessMarketUtil.openDownloadMarket(BBModuleManager.getContext().getPackageName());
        } else {
            KidsLogUtil.releaseLogI("谷歌评价 go Popup");
            // Requires the popup's context to be an Activity, or this cast throws.
            googleRate.show((Activity) getContext());
        }
    }
}
