/*
 * Drives the tab bar with one row per ClassifyTagInfo and keeps one selected index. Local tabs use
 * icons from the config when they exist, otherwise bundled drawables; other tabs load their
 * selected or normal icon URLs. A click records analytics, plays sounds, moves the selection and
 * then calls the abstract onItemClick.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgPicConfigBean;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.plugin.world.R;

public abstract class WorldMainTabAdapter extends BaseQuickAdapter<ClassifyTagInfo, BaseViewHolder> {

    /**
     * -1 means no tab is selected yet.
     */
    private int currentPosition = -1;

    public WorldMainTabAdapter() {
        super(R.layout.world_item_main_tab);
    }

    @Nullable
    public ClassifyTagInfo getTagInfo(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return getItem(position);
    }

    public void setCurrentPosition(int pos) {
        //当前位置已是选中，防止重复处理
        if (currentPosition == pos) {
            return;
        }
        int temp = currentPosition;
        currentPosition = pos;
        // Both the old and the new row are redrawn so that only one of them shows as selected.
        notifyItemChanged(temp);
        notifyItemChanged(pos);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, ClassifyTagInfo item) {
        if (item == null) {
            return;
        }
        //刷新数据时，有可能当前选中会大于场景数量
        if (currentPosition >= getItemCount()) {
            currentPosition = 0;
        }
        boolean isSelect = currentPosition == helper.getAdapterPosition();
        ImageView iconIV = helper.getView(R.id.icon);

        if (item.isLocal()) {
            // 我的tab 优先展示自定义图标
            IndexBgPicConfigBean indexBgPicConfigBean = ConfigInitHelper.getInstance().getIndexBgPicConfigBean();
            if (isSelect) {
                // The configured selected icon is loaded with the configured default icon as the
                // second URL and a bundled drawable as the fallback.
                if (indexBgPicConfigBean != null && !TextUtils.isEmpty(indexBgPicConfigBean.getMySelectIcon())) {
                    ImageLoadUtil.getInstance().loadBitmapUrl(iconIV, indexBgPicConfigBean.getMySelectIcon(),
                            indexBgPicConfigBean.getMyDefaultIcon(), R.drawable.world_main_default_tab);
                } else {
                    iconIV.setImageResource(R.drawable.world_main_tab_my_sel);
                }
            } else {
                if (indexBgPicConfigBean != null && !TextUtils.isEmpty(indexBgPicConfigBean.getMyDefaultIcon())) {
                    ImageLoadUtil.getInstance().loadBitmapUrl(iconIV, indexBgPicConfigBean.getMyDefaultIcon(),
                            indexBgPicConfigBean.getMyDefaultIcon(), R.drawable.world_main_default_tab);
                } else {
                    iconIV.setImageResource(R.drawable.world_main_tab_my_unsel);
                }
            }
        } else {
            String iconUrl;
            String webpIconUrl;
            if (isSelect) {
                // A selected tab passes its selected URL for both URL arguments, while an
                // unselected tab passes a separate webp URL.
                iconUrl = item.getIcon_Selected();
                webpIconUrl = item.getIcon_Selected();
            } else {
                iconUrl = item.getIcon_Normal();
                webpIconUrl = item.getIcon_Normal_Webp();
            }

            int cacheType = 0;
            //已有图片时不使用默认占位图
            if (iconIV.getDrawable() != null) {
                cacheType = 0;
            } else {
                cacheType = R.drawable.world_main_default_tab;
            }

            ImageLoadUtil.getInstance().loadBitmapUrl(iconIV, iconUrl, webpIconUrl, cacheType, false);
        }

        // The position is captured at bind time, so the listener uses the row's position as of its
        // last bind.
        int position = helper.getAdapterPosition();
        helper.itemView.setOnClickListener(v -> {
            //分类点击埋点
            AiolosSingleThread.recordCategoryMenuClick(item.getId(), item.isImageBgLoaded());
            //页面点击埋点
            AiolosSingleThread.viewActivating("欢迎页面", "点击分类_" + item.getId());
            // The order is tab sound, then selection, then callback. Tab 0 also plays the MyGame
            // sound after the callback.
            WorldSoundManager.getInstance().playTabSound(ActivityManager.getDefault().getMainActivity(), position);
            setCurrentPosition(position);
            onItemClick(position);
            if (position == 0) {
                //tab声效
                WorldSoundManager.getInstance().play(SoundType.MyGame);
            }
        });
    }

    public abstract void onItemClick(int position);

    public int getCurrentPosition() {
        return currentPosition;
    }
}
