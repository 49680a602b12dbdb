/*
 * Chooses and shows the background image for the world home screen, one image per tab. The image
 * comes from a remote config URL or a bundled resource. getSwappableImgView creates a
 * SwappableImageView, and changeCurrentImg fills its back view through the listener callback.
 * switchTab triggers a refresh only when the tab changes. curImgPath and curResId remember what
 * was last applied, so repeated calls with the same choice return false and play no animation.
 * Remote loads check the cache first, then preload, and fall back to the tab's bundled resource on
 * failure.
 */
package com.ralbetec.jalnoren.world.util.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgPicConfigBean;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.KidsImageCacheUtil;
import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorldHomeBackgroundControl {
    /**
     * Map key used when the current tab has no entry of its own.
     */
    public static String DEFAULT = "default";
    private boolean enable;

    private SwappableImageView siView;

    /**
     * Lower-case tab id mapped to a bundled resource; left empty when the device counts as
     * low-end.
     */
    private final Map<String, Integer> localImageMap = new HashMap<>();
    private boolean hasInit = false;

    private String currentTabID;
    //当前已经设置的背景
    private String curImgPath;
    /**
     * Starts at 0. On a low-end device the map stays empty and defaultId is also 0, so with no
     * remote URL the step-2 check returns false and nothing is loaded.
     */
    private int curResId;

    /**
     * Runs its body once; both isEnable and getSwappableImgView call it so the map is filled
     * before first use.
     */
    private void init() {
        if (hasInit) {
            return;
        }
        hasInit = true;
        enable = !UIUtil.isLowDevice();
        if (isEnable()) {
            if (UIUtil.isTablet()) {
                localImageMap.put(DEFAULT, R.mipmap.bg_whb_wode_pad);
                localImageMap.put("mine", R.mipmap.bg_whb_wode_pad);
                localImageMap.put("new", R.mipmap.bg_whb_tuijian_pad);
                localImageMap.put("career", R.mipmap.bg_whb_zhiye_pad);
                localImageMap.put("art", R.mipmap.bg_whb_meishu_pad);
                localImageMap.put("food", R.mipmap.bg_whb_meishi_pad);
                localImageMap.put("habits", R.mipmap.bg_whb_xiguang_pad);
                localImageMap.put("nature", R.mipmap.bg_whb_ziran_pad);
                localImageMap.put("safety", R.mipmap.bg_whb_anquan_pad);
                localImageMap.put("vip", R.mipmap.bg_whb_vip_pad);
            } else {
                localImageMap.put(DEFAULT, R.mipmap.bg_whb_wode);
                localImageMap.put("mine", R.mipmap.bg_whb_wode);
                localImageMap.put("new", R.mipmap.bg_whb_tuijian);
                localImageMap.put("career", R.mipmap.bg_whb_zhiye);
                localImageMap.put("art", R.mipmap.bg_whb_meishu);
                localImageMap.put("food", R.mipmap.bg_whb_meishi);
                localImageMap.put("habits", R.mipmap.bg_whb_xiguang);
                localImageMap.put("nature", R.mipmap.bg_whb_ziran);
                localImageMap.put("safety", R.mipmap.bg_whb_anquan);
                localImageMap.put("vip", R.mipmap.bg_whb_vip);
            }
        }
    }


    /**
     * 切换背景图
     */
    public void changeCurrentImg() {
        if (siView == null) {
            return;
        }
        siView.changeImg(view -> {
            // Only the empty tab id or "mine" may use the remote image; other tabs always use
            // their bundled resource.
            boolean useNetBackground = isUseNetBackground(currentTabID);
            // 1、如果启用了远程加载，则会预先使用远程图片，如果远程加载的背景图地址为空，则加载默认背景
            String dayImageUrl = null;
            int defaultId = 0;
            if(useNetBackground){
                IndexBgPicConfigBean configBean = ConfigInitHelper.getInstance().getIndexBgPicConfigBean();
                if (configBean != null) {
                    dayImageUrl = configBean.getDayImageUrl();
                }
            }
            final Map<String, Integer> localMap = localImageMap;
            // An empty tab id looks up the null key, which is never stored, so it falls through to
            // DEFAULT. For example, "art" gives the art resource, while an unknown id like "music"
            // gives the DEFAULT resource.
            Integer currentId = localMap.get(TextUtils.isEmpty(currentTabID) ? null : currentTabID);
            if (currentId == null) {
                currentId = localMap.get(DEFAULT);
            }
            if (currentId != null) {
                defaultId = currentId;
            }
            // 2、使用网络图片则需要检查下是否是重复设置图片，如果设置了相同的网络图片，则不需要重新设置
            //    直接返回false,不执行动画显示
            if (!TextUtils.isEmpty(dayImageUrl)) {
                if (TextUtils.equals(curImgPath, dayImageUrl)) {
                    return false;
                }
            }else{
                //    使用默认图片，需要检查下是否是重复都使用了相同的默认图片，如果也没有变更就返回false
                if (curResId == defaultId) {
                    return false;
                }
            }
            // Returning true makes SwappableImageView animate and swap, so this must be true only
            // when new content is going into the view.
            boolean changed = false;
            // 3、根据是否使用网络图片，使用对应图片的资源设置进去
            if (TextUtils.isEmpty(dayImageUrl)) {
                loadDefaultBg(view,defaultId);
                changed = true;
            }else{
                if (!TextUtils.equals(curImgPath, dayImageUrl)) {
                    changed = loadDefaultBg(view,dayImageUrl,defaultId);
                }
            }
            // 4、如果是远程加载，网络图片加载出错时会加载默认的图片
            //    同样使用网络图片也返回true,页面执行了图片变换的动画
            if(changed) {
                // On the bundled path dayImageUrl is null, so curImgPath is reset and any later
                // non-empty URL will count as a change.
                curImgPath = dayImageUrl;
                curResId = defaultId;
            }
            return changed;
        });
    }

    /**
     * 加载远程图片，加载失败则加载默认的图片
     * @param imageView 显示的ImageView
     */
    private boolean loadDefaultBg(final ImageView imageView, String url, int defaultResId){
        // Returns false only when the hosting Activity is finishing. Otherwise it returns true at
        // once, while the image arrives asynchronously.
        if(TextUtils.isEmpty(url)) {
            loadDefaultBg(imageView,defaultResId);
            return true;
        }
        Context context = imageView.getContext();
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return false;
            }
        }

        // The callback gets the cached file for the URL, or null when nothing is cached.
        KidsImageCacheUtil.getFileIsExist(url,localFile -> {
                CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        BitmapUtil.setImageMatrix(imageView, resource.getIntrinsicWidth(),
                                resource.getIntrinsicHeight(), 5);
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                };
                if(localFile == null) {
                    // Downloads into Glide's cache first and then loads the resulting file.
                    KidsGlideImageLoader.preload(BBModuleManager.getContext(), url, new PreloadCallback() {
                        @Override
                        public void onSuccess(@NotNull String url, @Nullable File cacheFile) {
                            // The preload can finish after the screen is gone, and Glide rejects
                            // loads started for a destroyed Activity.
                            if (context instanceof Activity && (((Activity) context).isFinishing()
                                    || ((Activity) context).isDestroyed())) {
                                return;
                            }
                            Glide.with(context).load(cacheFile)
                                    .error(defaultResId)
                                    .into(target);
                        }

                        @Override
                        public void onFailed(@NotNull String url) {
                            // A failed download falls back to the tab's bundled resource, so the
                            // swapped-in view is still filled.
                            loadDefaultBg(imageView, defaultResId);
                        }
                    });
                }
                Glide.with(context).load(localFile)
                        .error(defaultResId)
                        .into(target);
        });
        return true;
    }

    /**
     * 获取换肤控件
     */
    @NotNull
    public FrameLayout getSwappableImgView(@NotNull Context context) {
        // The view and the map are created once. Every call still refreshes, but the refresh does
        // nothing when the chosen image is unchanged.
        if (siView == null) {
            init();
            siView = new SwappableImageView(context);
        }
        changeCurrentImg();
        return siView;
    }

    public boolean isEnable() {
        init();
        return enable;
    }

    public void switchTab(@Nullable String tabID) {
        // Lower-casing matches the map keys, so "Art" and "ART" both become "art". A repeat call
        // with the same tab is then ignored.
        if (!TextUtils.isEmpty(tabID)) {
            tabID = tabID.toLowerCase();
        }
        if (!TextUtils.equals(currentTabID, tabID)) {
            currentTabID = tabID;
            changeCurrentImg();
        }
    }

    /**
     * 异步加载默认图片
     * @param imageView 显示的ImageView
     */
    private void loadDefaultBg(final ImageView imageView,int defaultResId){
            // 避免在主线程中解码图片
            KidsDrawableUtil.getDrawableAsync(imageView.getContext(), defaultResId, resource -> {
                // A null result leaves the view's previous drawable in place.
                if (resource == null) {
                    return;
                }
                BitmapUtil.setImageMatrix(imageView, resource.getIntrinsicWidth(),
                        resource.getIntrinsicHeight(), 5);
                imageView.setImageDrawable(resource);
            });
    }


    private boolean isUseNetBackground(String tabId){
        return TextUtils.isEmpty(tabId) || TextUtils.equals(tabId,"mine");
    }

}
