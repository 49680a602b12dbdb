/*
 * Shows a mixed RecyclerView list of subscription rows and reward rows, choosing the row kind from
 * each item's viewType. getItemViewType feeds onCreateViewHolder, which inflates the reward layout
 * for 1 and the subscription layout for anything else, and onBindViewHolder then fills it through
 * bindSubsItem or bindRewardItem. Subscription rows switch between a loading state and content,
 * load background and corner art with Glide, and show price text. Clicking any row passes its item
 * to the ItemClickListener supplied at construction.
 */
package com.jalnoren.plugin.googlesubscribe.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.core.adapter.SubsAndRewardViewHolder;
import com.jalnoren.plugin.googlesubscribe.core.adapter.SubsAndRewardItem;
import com.jalnoren.utils.ChannelUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * @desc 订阅/领奖 列表适配器
 */
public class SubsAndRewardAdapter extends RecyclerView.Adapter<SubsAndRewardViewHolder> {
    /**
     * Called on every row click with no null check, so it must be non-null before any row can be
     * tapped.
     */
    private final ItemClickListener listener;

    private Context context;
    /**
     * Held as given; positions index straight into this list for count, view type and binding
     * alike.
     */
    private List<SubsAndRewardItem> items;

    public SubsAndRewardAdapter(Context context, List<SubsAndRewardItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubsAndRewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType here comes from getItemViewType, so it is the item's own viewType field.
        View view;
        // 1：领奖项，其余：订阅项
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_reward_content_list_item_layout, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_subs_content_list_item_layout, parent, false);
        }
        return new SubsAndRewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubsAndRewardViewHolder holder, int position) {
        SubsAndRewardItem bean = items.get(position);
        // The lambda captures the item bound at this moment; a recycled holder gets a new listener
        // on its next bind.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean));

        // Only 0 and 1 are bound; any other value keeps the inflated subscription layout with its
        // default content.
        int itemViewType = bean.viewType;
        if (itemViewType == 0) {
            bindSubsItem(holder, bean);
        } else if (itemViewType == 1) {
            bindRewardItem(holder, bean);
        }

    }

    private void bindSubsItem(@NonNull SubsAndRewardViewHolder holder, SubsAndRewardItem bean) {
        //华为国际版，修正订阅按钮文案
        if (ChannelUtil.isHuaweiInternational()) {
            // This text survives only while the item is not loaded, because a loaded item
            // overwrites the same view with priceActionText below.
            holder.setText(R.id.tv_purchase_btn, bean.buttonText);
        }

        boolean loaded = bean.isLoaded();
        // 加载状态
        holder.setVisible(R.id.gp_subs_loading, !loaded);
        // The loading indicator and the content layout are always shown opposite to each other.
        holder.setVisible(R.id.gp_subs_item_content_layout, loaded);
        // 标题
        holder.setText(R.id.gp_subs_title, bean.title);
        // 背景
        loadBackgroundImage(holder, bean);
        // 角标
        loadCornerImage(holder, bean);
        if (loaded) {
            // Runs before getPriceCode and the skuDetails reads below, so those see whatever it
            // prepares.
            bean.ensurePriceLoaded();
            // 默认隐藏折扣原价
            holder.setVisible(R.id.gp_purchased_discount_layout, false);
            // 按钮
            holder.setText(R.id.tv_purchase_btn, bean.priceActionText);
            // 价格码
            String priceCode = bean.getPriceCode();
            holder.setText(R.id.gp_subs_price_code, priceCode);
            // An empty price code hides its view instead of leaving a blank gap.
            holder.setVisible(R.id.gp_subs_price_code, !TextUtils.isEmpty(priceCode));
            // 价格
            String price = bean.skuDetails.priceStr.replace(priceCode, "");

            // 标记为"1"且有免费试用期时，价格展示0
            if ("1".equals(bean.trialFlag)) {
                // Example: priceStr "US$4.99" with code "US$" gives "4.99"; with trialFlag "1" and
                // a non-empty free trial period the row shows "0" instead.
                holder.setText(R.id.gp_subs_price, !TextUtils.isEmpty(bean.skuDetails.subFreeTrialPeriod) ? "0" : price);
            } else {
                holder.setText(R.id.gp_subs_price, price);
            }

            // 折扣
            holder.setVisible(R.id.gp_subs_price_old, false);
        } else {
            // 默认隐藏折扣原价
            holder.setVisible(R.id.gp_purchased_discount_layout, false);
        }
    }

    private void bindRewardItem(@NonNull SubsAndRewardViewHolder holder, SubsAndRewardItem bean) {
        // 免广标签展示逻辑
        holder.setVisible(R.id.subs_detail_reward_disable_tips, !bean.enabled);
        // An enabled item gets the blue background and normal icons, a disabled one the grey set
        // plus the visible disable tip.
        if (bean.enabled) {
            holder.setBackgroundRes(R.id.reward_item_layout, R.drawable.gp_subs_detail_item_bg_blue);
            holder.setImageResource(R.id.subs_detail_icon_reward, R.drawable.gp_subs_detail_icon_reward_normal);
            holder.setBackgroundRes(R.id.reward_free_tips, R.drawable.gp_subs_detail_reward_red_round_bg);
            holder.setImageResource(R.id.reward_free_tips_arrow, R.drawable.gp_subs_detail_icon_reward_arrow_normal);
        } else {
            holder.setBackgroundRes(R.id.reward_item_layout, R.drawable.gp_subs_detail_item_bg_disable);
            holder.setImageResource(R.id.subs_detail_icon_reward, R.drawable.gp_subs_detail_icon_reward_disable);
            holder.setBackgroundRes(R.id.reward_free_tips, R.drawable.gp_subs_detail_reward_disable_round_bg);
            holder.setImageResource(R.id.reward_free_tips_arrow, R.drawable.gp_subs_detail_icon_reward_arrow_disable);
        }
    }

    /**
     * 加载Banner背景
     */
    private void loadBackgroundImage(@NonNull SubsAndRewardViewHolder holder, @NonNull SubsAndRewardItem bean) {
        View view = holder.getView(R.id.gp_subs_layout);
        // Only onResourceReady changes the view, setting the drawable as its background so the
        // row's child views stay in place.
        CustomViewTarget<View, Drawable> backgroundTarget = new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        };

        // The whole list count decides the art size, reward rows included: with 2 items the large
        // backgroundUrl and _l placeholder are used, with 3 or more the compact ones.
        if (getItemCount() < 3) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).asDrawable().load(bean.backgroundUrl)
                    .placeholder(R.drawable.gp_subs_detail_item_default_bg_l))
                    .error(R.drawable.gp_subs_detail_item_default_bg_l)).into(backgroundTarget);
        } else {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).asDrawable().load(bean.compactBackgroundUrl)
                    .placeholder(R.drawable.gp_subs_detail_item_default_bg))
                    .error(R.drawable.gp_subs_detail_item_default_bg)).into(backgroundTarget);
        }
    }

    /**
     * 加载角标
     */
    private void loadCornerImage(@NonNull SubsAndRewardViewHolder holder, @NonNull SubsAndRewardItem bean) {
        // The corner image is requested only for purchased items; otherwise this method does
        // nothing to the view.
        if (bean.isPurchased()) {
            //当前用户已订阅
            ImageView viewCorner = (ImageView) holder.getView(R.id.gp_purchased_activity_corner);
            // Like the background target, it sets the result as the ImageView's background, not
            // its image source.
            CustomViewTarget<ImageView, Drawable> cornerTarget = new CustomViewTarget<ImageView, Drawable>(viewCorner) {
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }
            };
            // Uses the same fewer-than-three threshold as the background, so corner and banner
            // sizes always match.
            if (getItemCount() < 3) {
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asDrawable().load(bean.cornerUrl)
                        .placeholder(R.drawable.gp_subs_detail_item_corner_default_bg_l))
                        .error(R.drawable.gp_subs_detail_item_corner_default_bg_l))
                        .into(cornerTarget);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asDrawable().load(bean.compactCornerUrl)
                        .placeholder(R.drawable.gp_subs_detail_item_corner_default_bg))
                        .error(R.drawable.gp_subs_detail_item_corner_default_bg))
                        .into(cornerTarget);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value must follow the 0 for subscription, 1 for reward convention used by
        // the create and bind methods.
        return items.get(position).viewType;
    }


    /**
     * Implemented by the host to react to a tapped row; it receives the item object from the list,
     * not its position.
     */
    public interface ItemClickListener {
        void onItemClick(SubsAndRewardItem bean);
    }
}
