/*
 * Shows a theme picture sized from its URL, with an optional photo frame. The layout holds a
 * loading spinner, the image view and a frame overlay. load sets the width, derives the height
 * from w/h query parameters and prefers a non-empty coverUrl over iconUrl. It tags the image view
 * with the requested URL so that only the latest successful request hides the spinner. It then
 * shows either the frame with frame-derived margins, or the bordered background with fixed
 * margins.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.color.analytics.sharjah.point.ThemeImageSharjahPoint;
import com.jalnoren.color.color.R;
import com.jalnoren.utils.KidsUrlUtil;
import com.jalnoren.color.utils.drawable.KidsDrawableUtil;
import com.jalnoren.color.utils.imageloader.ImageLoadErrorHelper;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.imageloader.KidsImageLoadCallback;
import com.jalnoren.color.utils.imageloader.KidsImageLoadException;
import com.jalnoren.color.utils.imageloader.KidsImageLoadResult;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import java.util.Map;

import kotlin.Pair;

/**
 * 主题图片View
 */
public class ThemeImageView extends AutoRelativeLayout {
    private ColorLoadingView loadingView;
    private KidsImageView iv;
    //相框专属控件
    private ImageView photoFrameView;

    /**
     * 是否开启加载时显示加载动画，默认开启
     */
    private boolean loadingEnable = true;

   /**
    * Built in each constructor before init, because init applies it as the background; load
    * restores it when no frame is given.
    */
   private final  Drawable backgroundDrawable;

    public ThemeImageView(Context context) {
        super(context);
        backgroundDrawable= KidsDrawableUtil.newBuilder().borderSize((int) (AutoLayout.getUnitSize()*4))
                .borderColor(0x26000000).corners(AutoLayout.getUnitSize()*12).build();
        init();
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundDrawable= KidsDrawableUtil.newBuilder().borderSize((int) (AutoLayout.getUnitSize()*4))
                .borderColor(0x26000000).corners(AutoLayout.getUnitSize()*12).build();
        init();
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundDrawable= KidsDrawableUtil.newBuilder().borderSize((int) (AutoLayout.getUnitSize()*4))
                .borderColor(0x26000000).corners(AutoLayout.getUnitSize()*12).build();
        init();
    }

    /**
     * 调整内容区域的边距
     */
    private void adjustContentMargin(int parentWidth, int parentHeight, boolean isFrame){
        int margin = (int) (4* AutoLayout.getUnitSize());
        int marginVertical = (int) (4* AutoLayout.getUnitSize());
        if(isFrame){
            Pair<Float,Float> pair = BitmapUtil.calculatePhotoFrameMargin(parentWidth,parentHeight);
            margin = pair.getFirst().intValue();
            marginVertical = pair.getSecond().intValue();
        }
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams)iv.getLayoutParams();
        marginLayoutParams.topMargin = marginVertical;
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.bottomMargin = marginVertical;
        marginLayoutParams.rightMargin = margin;
    }

    /**
     * The height keeps the URL's w:h ratio but never drops below half the width. Example: width
     * 300 with w=400,h=600 gives 450, while w=400,h=100 gives 75, which is raised to 150. A
     * missing or non-numeric parameter throws inside the try and leaves height equal to width.
     */
    private int getHeightByUrl(int width, String iconUrl) {
        int height = width;
        if (TextUtils.isEmpty(iconUrl)) {
            return height;
        }
        Map<String, String> paramsMap = KidsUrlUtil.getUrlParamsMap(iconUrl);
        try {
            int w = Integer.parseInt(paramsMap.get("w"));
            int h = Integer.parseInt(paramsMap.get("h"));
            height = (int) (width * 1.0f * h / w);
            height = Math.max(height, width / 2);
        } catch (Exception e) {
        }
        return height;
    }

    private void init() {
        // Inflating with attachToRoot adds the children to this layout, so the findViewById calls
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_theme_image, this, true);
        loadingView = findViewById(R.id.loading_view);
        iv = findViewById(R.id.iv);
        photoFrameView = findViewById(R.id.iv_frame);

        setBackground(backgroundDrawable);

    }

    private void showLoading(boolean isShow) {
        // Clears the old picture so the spinner is not shown over stale content.
        if (isShow) {
            iv.setImageDrawable(null);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void load(int width, String iconUrl, String coverUrl, String coverDynamicUrl) {
        load(width, iconUrl, coverUrl, coverDynamicUrl,null);
    }

    /**
     * Requires this view to already have layout params, because their width and height are written
     * directly.
     */
    public void load(int width, String iconUrl, String coverUrl, String coverDynamicUrl,String photoFrameUrl) {
        //设置宽高
        getLayoutParams().width = width;

        int height = getHeightByUrl(width, iconUrl);
        getLayoutParams().height = height;

        iv.getLayoutParams().width = width;
        iv.getLayoutParams().height = height;

        // Any non-empty coverUrl counts as cached. In that case no spinner is shown, the dynamic
        // overlay is replaced by "", and coverUrl is loaded instead of iconUrl.
        boolean isCached = !TextUtils.isEmpty(coverUrl);
        if (loadingEnable && !isCached) {
            showLoading(true);
        }

        String randomOverlay = isCached ? "" : coverDynamicUrl;
        String url = isCached ? coverUrl : iconUrl;

        //特殊场景处理
        if (url != null && url.contains("file:///android_asset")) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
        }
        String requestUrl = url;
        iv.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            iv.setTag(null);
        } else {
            // The tag marks the latest request; onSuccess compares against it so a late response
            // for an older URL leaves the spinner alone.
            iv.setTag(url);
            ThemeImageSharjahPoint.addRequestUrl(url);

            KidsGlideImageLoader.get().loadImageThemeList(iv, url, randomOverlay, R.drawable.color_img_default, new KidsImageLoadCallback() {
                @Override
                public void onFailure(@NonNull KidsImageLoadException exception) {
                    ImageLoadErrorHelper.reportFailure(this,exception);
                    // Failure hides the spinner without the tag check that success applies.
                    showLoading(false);
                }

                @Override
                public void onSuccess(@NonNull KidsImageLoadResult kidsImageLoadResult) {
                    // Recorded before the tag check, so superseded responses are counted too.
                    ThemeImageSharjahPoint.addSuccResponseUrl(requestUrl);
                    if (!TextUtils.equals((String) iv.getTag(), requestUrl)) {
                        return;
                    }
                    showLoading(false);
                }
            });
        }

        // A frame replaces the bordered background and switches the content insets to
        // frame-derived values.
        if (!TextUtils.isEmpty(photoFrameUrl)){
            //带相框的主题
            photoFrameView.setVisibility(VISIBLE);
            KidsGlideImageLoader.get().loadImage(photoFrameView,photoFrameUrl);
            setBackground(null);
            adjustContentMargin(width,height,true);
        }else{
            photoFrameView.setVisibility(GONE);
            setBackground(backgroundDrawable);
            adjustContentMargin(width,height,false);
        }
    }

    public void setThemeIconDrawable(Drawable drawable){
        // Shows a drawable directly and hides the spinner, bypassing URL loading and the tag.
        loadingView.setVisibility(GONE);
        iv.setImageDrawable(drawable);
    }

    public KidsImageView getIv() {
        return iv;
    }

    /**
     * 是否开启加载时显示加载动画，默认开启
     */
    public void setLoadingEnable(boolean loadingEnable) {
        this.loadingEnable = loadingEnable;
    }
}
