/*
 * A vertical RecyclerView that shows subscribe-page banner images and scrolls itself slowly. load
 * filters the configured images and checks off the main thread whether all are cached. If any is
 * not, it shows five bundled drawables, preloads the configured images, and calls load again once
 * every preload succeeds and the view is still attached. Auto-scroll is an Rx interval held in
 * autoScrollDisposable. It is stopped by any scroll state other than idle and by detaching, and
 * restarted on idle and on reattach.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.inithelper.config.SubscribePageConfigBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.adapter.SubscribeBannerAdapter;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 订阅页面的Banner视图
 * 自带自动滚动效果，但是不提供主动配置的方法
 * 自动滚动一般为 16ms 滚动 1px，100ms后滚动
 */
public class SubscribeBannerView extends RecyclerView {

    /**
     * Not nulled by stopAutoScroll, so once auto-scroll has started, a non-null value means it
     * should resume on reattach.
     */
    private Disposable autoScrollDisposable;

    public SubscribeBannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public SubscribeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SubscribeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 取消滚动到边界后的回弹效果
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 加载数据
     */
    public void load(SubscribePageConfigBean configBean) {
        List<Object> images = new ArrayList<>();
        // 如果是后台配置的图片，则需要下载，下载完成后再替换
        if (configBean != null) {
            // Fetched once per load; it is needed only for images whose isDiscountShow is not 0.
            GoogleSubscribeOfferBean maxFirstOfferBean = GooglePayPao.getMaxFirstOfferBean();
            for (SubscribePageConfigBean.Image image : configBean.getNewCarouselImgs()) {
                // An image is kept only with a non-null entry, a non-empty URL, and positive width
                // and height. For example, a 0-height image is dropped even when its URL is
                // cached.
                if (image != null
                        && !TextUtils.isEmpty(image.img)
                        && image.width > 0
                        && image.height > 0
                        // isDiscountShow 不为0时，只有存在首次优惠时才展示
                        && (image.isDiscountShow == 0 || maxFirstOfferBean != null)) {
                    images.add(image);
                }
            }
        }
        // 判断后台图片是否下载完成
        isImageDownload(images, isDownload -> {
            // A false result means at least one kept image is not in the cache yet.
            if (!isDownload) {
                // 如果未下载完成，则下载
                downloadImage(new ArrayList<>(images), () -> {
                    // 如果当前页还在，则刷新数据
                    if (isAttachedToWindow()) {
                        // Rerunning load builds a fresh list; this time the cache check passes, so
                        // the configured images are shown.
                        load(configBean);
                    }
                });
                // 下载图片的过程，不展示配置图
                images.clear();
            }
            // 下载完成，则使用配置图
            // 如果配置图数量为0或者配置图还未下载完成，则使用默认配置图
            if (CollectionUtil.isEmpty(images)) {
                // 添加本地配置的图片 5 张图
                images.add(R.drawable.gp_img_banner_1);
                images.add(R.drawable.gp_img_banner_2);
                images.add(R.drawable.gp_img_banner_3);
                images.add(R.drawable.gp_img_banner_4);
                images.add(R.drawable.gp_img_banner_5);
            }
            // 创建适配器并设置给RecyclerView
            SubscribeBannerAdapter adapter = new SubscribeBannerAdapter(images);
            // A new adapter replaces the old one on every load, including the reload after
            // preloading.
            setAdapter(adapter);
            // 添加滚动监听器
            clearOnScrollListeners();
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 当滚动停止时，启动自动滚动
                        startAutoScroll();
                    } else {
                        // 当用户开始手动滚动时，停止自动滚动
                        stopAutoScroll();
                    }
                }
            });
        });
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Disposes any running interval first, so repeated calls never leave two intervals
        // scrolling at once.
        stopAutoScroll();
        // Waits 100 ms, then scrolls 1 px down every 16 ms on the main thread, which is about 62
        // px per second.
        autoScrollDisposable = Observable.interval(100, 16, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    scrollBy(0, 1);
                });
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (autoScrollDisposable != null) {
            autoScrollDisposable.dispose();
        }
    }

    /**
     * 预加载图片，全部成功后回调
     *
     * @param images   图片
     * @param callback 回调
     */
    private void downloadImage(List<Object> images, Runnable callback) {
        final PreloadCallback preloadCallback = new PreloadCallback() {
            // Counts successes across every preload started by this call; the callback is shared
            // by all of them.
            int current = 0;

            @Override
            public void onSuccess(String url, File file) {
                current++;
                // The callback fires only when successes reach the list size. With three images
                // where one fails, the count stops at 2 and the reload never happens.
                if (current >= images.size()) {
                    callback.run();
                }
            }
            @Override
            public void onFailed(String url) {
                // 下载失败不回调
            }
        };
        for (Object image : images) {
            // Only configured images are preloaded; drawable IDs in the list are skipped.
            if (image instanceof SubscribePageConfigBean.Image) {
                SubscribePageConfigBean.Image img = (SubscribePageConfigBean.Image) image;
                KidsGlideImageLoader.preload(getContext(), img.img, preloadCallback);
            }
        }
    }

    /**
     * 判断后台图片是否下载完成
     *
     * @param images 图片
     * @param back   在主线程回调是否下载完成
     */
    private void isImageDownload(List<Object> images, ModuleCallBack<Boolean> back) {
        // Runs the cache checks on a background task and reports on the main thread. An empty
        // list, or one without configured images, reports true.
        KidsThreadUtil.executeMore(() -> {
            for (Object image : images) {
                if (image instanceof SubscribePageConfigBean.Image) {
                    SubscribePageConfigBean.Image img = (SubscribePageConfigBean.Image) image;
                    if (!KidsGlideImageLoader.hasCache(img.img)) {
                        // Stops at the first uncached image, so exactly one result is posted per
                        // call.
                        KidsThreadUtil.executeMain(() -> back.onResult(false));
                        return;
                    }
                }
            }
            KidsThreadUtil.executeMain(() -> back.onResult(true));
        }, "Subscribe#isImageDownload");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新附加时，如果之前已经开始过自动滚动，则恢复
        if (autoScrollDisposable != null) {
            // Resumes only if auto-scroll was ever started, because the disposable is kept after
            // stopAutoScroll.
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before the superclass detaches ends the interval so it no longer scrolls a
        // detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
