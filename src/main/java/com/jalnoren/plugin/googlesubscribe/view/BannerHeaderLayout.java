/*
 * A frame that shows a game or video icon and name from its own header layout. Each constructor
 * inflates the layout and caches the two views, so loadData can fill them at any time afterwards.
 * The icon's parent frame is given a rounded white border sized in auto-layout units.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public class BannerHeaderLayout extends AutoFrameLayout {
    private ImageView iconIv;
    private TextView titleTv;

    public BannerHeaderLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BannerHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gp_layout_banner_header, this);
        iconIv = (ImageView) findViewById(R.id.icon_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        // Corner radius is 35 units and border width is 6 units, truncated to int. Both scale with
        // AutoLayout.getUnitSize.
        findViewById(R.id.icon_parent_layout).setBackground(KidsDrawableUtil
                .newBuilder()
                .corners(AutoLayout.getUnitSize() * 35)
                .borderColor(Color.WHITE)
                .borderSize((int) (AutoLayout.getUnitSize() * 6))
                .build());
    }

    /**
     * Null data is ignored and the previous icon and title stay. Otherwise the icon loads from the
     * logo URL, with the GIF logo passed alongside.
     */
    public void loadData(GameAndVideoBean gameAndVideoBean) {
        if (gameAndVideoBean == null) {
            return;
        }
        ImageLoadUtil.getInstance().loadBitmapUrl(iconIv, gameAndVideoBean.getLogo(), gameAndVideoBean.getLogo_gif(), true);
        titleTv.setText(gameAndVideoBean.getName());
    }
}
