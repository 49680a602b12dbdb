/*
 * Feeds an endlessly looping banner. The adapter reports Integer.MAX_VALUE items whenever it has
 * data and maps each adapter position back onto the real list with a modulo, so binding, item
 * lookup and view type all resolve to a real element. Items are either configured images, sized to
 * their aspect ratio and loaded from a URL with an optional video icon, or plain drawable resource
 * ids. Clicking an image that has a YouTube link routes to that link and records an analytics
 * click.
 */
package com.jalnoren.plugin.googlesubscribe.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.SubscribePageConfigBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.route.KidsRouteUtil;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;

import java.util.List;

/**
 * 描述：订阅页轮播图适配器
 */
public class SubscribeBannerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Turns off load-more and registers the adapter as its own item click listener, so clicks
     * arrive in onItemClick below.
     */
    public SubscribeBannerAdapter(List<Object> data) {
        super(R.layout.gp_item_banner, data);
        setEnableLoadMore(false);  //禁止滚动加载
        setLoadMoreView(null);     //默认数据的状态
        setOnItemClickListener(this);
    }

    /**
     * 获取数据中下标(：0，1，2)等
     */
    private int getDataPosition(int position) {
        // Maps a looping position to a real index; with 3 items, position 7 gives 7 % 3 = 1. An
        // empty list does not reach this mapping through binding, because getItemCount is then 0.
        List<Object> list = getData();
        if (position < list.size())
            return position;
        return position % list.size();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv);
        if (item instanceof SubscribePageConfigBean.Image) {
            SubscribePageConfigBean.Image image = (SubscribePageConfigBean.Image) item;
            // A zero width or height would divide by zero below, so such images are skipped and
            // nothing is loaded.
            if (image.width == 0 || image.height == 0) return;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Height follows the image's aspect ratio using integer maths: a view 900 wide showing
            // a 1200x600 image gets 900 * 600 / 1200 = 450.
            layoutParams.height = layoutParams.width * image.height / image.width;
            imageView.setLayoutParams(layoutParams);
            ImageLoadUtil.getInstance().loadBitmapUrl(
                    imageView,
                    image.img,
                    null,
                    R.drawable.gp_img_banner_placeholder,
                    true);

            // 显示视频图片
            baseViewHolder.setVisible(R.id.video_iv, !TextUtils.isEmpty(image.youTubeUrl));
        } else if (item instanceof Integer) {
            Integer resId = (Integer) item;
            // Resource ids carry no video link, so the video icon is hidden for them.
            imageView.setImageResource(resId);

            // 隐藏视频图片
            baseViewHolder.setVisible(R.id.video_iv, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps are ignored before any lookup or routing.
        if (ClickUtils.isFastDoubleClick(view)){
            return;
        }
        // The position may exceed the list size; the overridden getItem maps it to a real index.
        Object item = getItem(position);
        if (item instanceof SubscribePageConfigBean.Image) {
            String youTubeUrl = ((SubscribePageConfigBean.Image) item).youTubeUrl;
            if (!TextUtils.isEmpty(youTubeUrl)) {
                KidsRouteUtil.go(youTubeUrl);
                // 打点
                AioSubscribePoint.click("轮播YouTube视频点击");
            }
        }
    }

    /**
     * Binds the mapped item directly, because a lookup by the raw position would run past the real
     * list.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // 映射到真实数据下标
        convert(holder, mData.get(getDataPosition(position)));
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // 映射到真实数据下标
        return super.getItem(getDataPosition(position));
    }

    @Override
    public int getItemCount() {
        // 无限循环轮播
        int count = getData().isEmpty() ? 0 : Integer.MAX_VALUE;
        return count;
    }

    /**
     * The view type is looked up at the mapped index for the same reason.
     */
    @Override
    public int getItemViewType(int position) {
        // 映射到真实数据下标
        return super.getItemViewType(getDataPosition(position));
    }
}
