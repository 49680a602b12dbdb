/*
 * Builds the world menu bar. initView looks up a full-size and a mini copy of the age, VIP and
 * setting buttons, plus GIF and image slots for a promotional corner, and each public setter
 * attaches one click listener to both copies of a button. refreshUI picks the VIP icon from the
 * account's VIP fields or AppGlobal's world-VIP flag, and shows or hides the corner views of open
 * menus. initWorldCorner registers a WorldCornerManger callback before asking the manager to load,
 * so a corner image that arrives later is posted to this view, drawn into both slots, and its
 * activity id is kept. Analytics events are recorded on menu exposure and on more-button clicks.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.widgets.GifView;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.manager.WorldCornerManger;

import java.io.File;
import java.io.FileInputStream;

/**
 * 菜单栏
 */
public class WorldMenuView extends BaseWorldMenuView {
    /**
     * Each button exists as a normal and a mini view, and the setters below always wire both of a
     * pair to the same listener.
     */
    private ImageView mImgAge;
    private ImageView mImgAgeMini;
    private ImageView mImgVip;
    private ImageView mImgVipMini;
    private ImageView mImgSetting;
    private ImageView mImgSettingMini;
    private ImageView imageViewSign;
    private ImageView imageViewsignX;
    private GifView signGif;
    private GifView signGixMini;
    private ImageView signImg;
    private ImageView signImgMini;
    /**
     * Assigned only by the corner callback, after the image file is found to exist; it is null
     * until then.
     */
    private String activityId;
    /**
     * GIF corner files go to the GifView pair and every other format goes to the ImageView pair;
     * the X variants always mirror the plain ones.
     */
    private GifView mGifView;
    private ImageView mImageView;
    private GifView mGifViewX;
    private ImageView mImageViewX;

    public WorldMenuView(Context context) {
        super(context);
    }

    public WorldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves views from the layout given by layoutId. The setters and the corner callback
     * dereference these fields, so they throw if called before this runs.
     */
    void initView() {
        mImgAge = findViewById(R.id.img_menu_age);
        mImgVip = findViewById(R.id.img_menu_vip);
        mImgSetting = findViewById(R.id.img_menu_setting);
        mImgAgeMini = findViewById(R.id.img_menu_age_mini);
        mImgVipMini = findViewById(R.id.img_menu_vip_mini);
        mImgSettingMini = findViewById(R.id.img_menu_setting_mini);
        mGifView = findViewById(R.id.gif_view);
        mImageView = findViewById(R.id.image_view);
        mGifViewX = findViewById(R.id.gif_view_x);
        mImageViewX = findViewById(R.id.image_view_x);
        // Children may draw outside this view's bounds and padding, so corner art that overhangs
        // the bar is not cut off.
        setClipChildren(false);
        setClipToPadding(false);
        // Runs last, so every slot the corner callback touches is already assigned when the
        // callback is registered.
        initWorldCorner();
    }

    void initListener() {

    }

    int layoutId() {
        return R.layout.layout_world_menu;
    }


    /**
     * The same listener handles taps on both the full-size and the mini age button.
     */
    public void setAgeListener(OnClickListener onClickListener) {
        mImgAge.setOnClickListener(onClickListener);
        mImgAgeMini.setOnClickListener(onClickListener);
    }

    public void setVipListener(OnClickListener onClickListener) {
        mImgVip.setOnClickListener(onClickListener);
        mImgVipMini.setOnClickListener(onClickListener);
    }

    public void setSettingListener(OnClickListener onClickListener) {
        mImgSetting.setOnClickListener(onClickListener);
        mImgSettingMini.setOnClickListener(onClickListener);
    }

    /**
     * The menu layout has no sign views, so signImg and signImgMini stay null and the listener is
     * then not set.
     */
    public void setSignListener(OnClickListener onClickListener) {
        if (signImgMini != null) {
            signImgMini.setOnClickListener(onClickListener);
        }
        if (signImg != null) {
            signImg.setOnClickListener(onClickListener);
        }
    }


    @Override
    public void menuExposure() {
        // Records the menu exposure event each time the base class reports exposure.
        AiolosAnalysisManager.getInstance().recordEvent(AnalyticsManager.MENU_SEARCH_BTN_EXPOSURE);
        TextUtils.isEmpty(activityId);
    }

    @Override
    public void moreExposure() {
    }

    @Override
    public void moreClick(boolean isOpen) {
        // Logs page and button labels, then the click event; the isOpen flag does not change what
        // is recorded.
        AiolosAnalysisManager.getInstance().viewActivating("欢迎页面", "更多按钮");
        AiolosAnalysisManager.getInstance().recordEvent(AnalyticsManager.MENU_MORE_CLICK);
    }


    public void refreshUI() {
        // All view changes are wrapped in a Runnable handed to Utils.runOnUiThread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isTrueVip = false;
                UserBean userBean = AccountPao.getUserBean();
                if (userBean != null) {
                    // For example, vipType 2 with vipExpiry 0 gives a true VIP, while vipExpiry 1
                    // marks the VIP as expired, so it counts as false. A null user also counts as
                    // false.
                    boolean isVip = userBean.getVipType() != 0;
                    boolean isExpiry = userBean.getVipExpiry() == 1;
                    isTrueVip = isVip && !isExpiry;
                }
                // Either source is enough for the subscribed icon. For example, an expired account
                // still gets it when AppGlobal.isWorldVip() is true.
                if (isTrueVip || AppGlobal.isWorldVip()) {
                    mImgVip.setImageResource(R.drawable.menu_vip_subs);
                    mImgVipMini.setImageResource(R.drawable.menu_vip_subs);
                    // VIPs get the corner hidden and others get it shown, but only on a menu the
                    // base class reports as open and only when its corner view exists.
                    if (isOpenedMenu() && mRelWorldCorner != null) {
                        mRelWorldCorner.setVisibility(INVISIBLE);
                    }

                    if (isOpenedMenuX() && mRelWorldCornerX != null) {
                        mRelWorldCornerX.setVisibility(INVISIBLE);
                    }
                } else {
                    mImgVip.setImageResource(R.drawable.menu_vip);
                    mImgVipMini.setImageResource(R.drawable.menu_vip);
                    if (isOpenedMenu() && mRelWorldCorner != null) {
                        mRelWorldCorner.setVisibility(VISIBLE);
                    }
                    if (isOpenedMenuX() && mRelWorldCornerX != null) {
                        mRelWorldCornerX.setVisibility(VISIBLE);
                    }


                }
            }
        });
    }


    private void initWorldCorner() {
        // The callback is added before loadWorldCorner is called at the end of this method, so a
        // result delivered during that load is not missed.
        WorldCornerManger.get().addWorldCornerCallback(new WorldCornerManger.WorldCornerCallback() {
            @Override
            public void showWorldCorner(String activityId, String imgPath) {
                // The posted Runnable runs on this view's message queue, so the views are touched
                // on the UI thread whatever thread the manager calls back on.
                post(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(imgPath);
                        // If the file is missing, nothing is shown and activityId keeps its
                        // previous value.
                        if (!file.exists()) {
                            return;
                        }
                        // The suffix check is case-sensitive, so "a.GIF" goes to the image loader
                        // branch.
                        if (imgPath.endsWith(".gif")) {
                            try {
                                // Each GifView gets its own FileInputStream, because one stream
                                // cannot feed two movies.
                                mGifView.setMovie(new FileInputStream(new File(imgPath)));
                                mGifView.setVisibility(View.VISIBLE);
                                mGifViewX.setMovie(new FileInputStream(new File(imgPath)));
                                mGifViewX.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                // A GIF failure is only logged; activityId is still stored below.
                                KidsLogUtil.printStackTrace(e);
                            }
                        } else {
                            ImageLoaderManager.getInstance().loadImage(mImageView, imgPath);
                            mImageView.setVisibility(View.VISIBLE);
                            ImageLoaderManager.getInstance().loadImage(mImageViewX, imgPath);
                            mImageViewX.setVisibility(View.VISIBLE);
                        }
                        WorldMenuView.this.activityId = activityId;
                    }
                });
            }
        });
        WorldCornerManger.get().loadWorldCorner();
    }

    /**
     * Crops the centred square and paints it as a circle. For example, a 300x200 source gives size
     * 200 and x 50, y 0, a 200x200 square, and a circle of radius 100 centred at (100,100). A null
     * source returns null, and the pool's bitmap is used when it has one of that size.
     */
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

}
