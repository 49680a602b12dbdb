/*
 * Shows up to two video entries, each a rounded cover image with a title, and opens the video
 * player when one is tapped. The constructor first looks up and sizes the views from the inflated
 * layout, then bindData fills them, so bindData depends on initViews having run. Covers are loaded
 * in a task run by ThreadManager and applied in a task posted through UIUtil. A click turns the
 * whole video list from WorldDataManager into JSON and hands it to VideoOlPao along with the id of
 * the tapped video.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugins.pao.VideoOlPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.RoundedDrawable;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.manager.WorldDataManager;
import com.ralbetec.jalnoren.world.util.WorldMainViewLayoutUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import jonathanfinerty.once.Once;

/**
 * 描述：视频控件显示
 */
public class WorldMainVideoView extends LinearLayout implements View.OnClickListener {

    private GameInfoInterface firstGame, secondGame;
    /**
     * These are the click targets; onClick tells them apart by identity.
     */
    private View firstLayout, secondLayout;
    private ImageView firstIcon, secondIcon;
    private TextView firstTitle, secondTitle;
    private String moduleName, sourceName;

    /**
     * game1 may be null, in which case nothing is bound and the second entry stays hidden.
     */
    public WorldMainVideoView(Context context, GameInfoInterface game1, GameInfoInterface game2, String sourceName) {
        super(context);
        this.firstGame = game1;
        this.secondGame = game2;
        this.sourceName = sourceName;
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(App.get());
        // Inflating with a null parent drops the XML root's layout params, so addView supplies
        // them here.
        View rootView = mInflater.inflate(R.layout.world_mian_video_icon_view, null);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        firstIcon = (ImageView) findViewById(R.id.video_icon_imgview1);

        secondIcon = (ImageView) findViewById(R.id.video_icon_imgview2);
        firstTitle = (TextView) findViewById(R.id.video_icon_textview1);
        WorldMainViewLayoutUtil.adapterView4RL(firstTitle, 0, 0, 45, 10, 0, 0);
        WorldMainViewLayoutUtil.adapterTextSize(firstTitle, 34);
        secondTitle = (TextView) findViewById(R.id.video_icon_textview2);
        WorldMainViewLayoutUtil.adapterView4RL(secondTitle, 0, 0, 45, 10, 0, 0);
        WorldMainViewLayoutUtil.adapterTextSize(secondTitle, 34);

        firstLayout = findViewById(R.id.video_icon_imgview_layout1);
        // The same 401 and 254 pair is requested from Glide in loadCover, so the cover is decoded
        // for this slot's size.
        WorldMainViewLayoutUtil.adapterView4RL(firstLayout, 401, 254, 35, 35, 35, 0);
        firstLayout.setOnClickListener(this);
        secondLayout = findViewById(R.id.video_icon_imgview_layout2);
        WorldMainViewLayoutUtil.adapterView4RL(secondLayout, 401, 254, 35, 25, 35, 0);
        // From here on secondLayout refers to video_icon_layout2, which starts INVISIBLE and takes
        // the clicks and visibility changes for the second entry.
        secondLayout = findViewById(R.id.video_icon_layout2);
        secondLayout.setVisibility(View.INVISIBLE);
        secondLayout.setOnClickListener(this);
        WorldMainViewLayoutUtil.adapterView4RL(findViewById(R.id.ll_btn_play1), 94, 94);
        WorldMainViewLayoutUtil.adapterView4RL(findViewById(R.id.ll_btn_play2), 94, 94);
    }

    private void bindData() {
        // Without a first game nothing is bound, and the second entry keeps the INVISIBLE state
        // from initViews even if a second game exists.
        if (firstGame == null) {
            return;
        }
        //加载视频封面
        if (!TextUtils.isEmpty(firstGame.getImgUrl())) {
            loadCover(firstGame, firstIcon);
        }
        firstTitle.setText(firstGame.getVideoName());

        if (secondGame == null) {
            // INVISIBLE rather than GONE keeps the slot's space, so the first entry does not
            // shift.
            secondLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            secondLayout.setVisibility(View.VISIBLE);
        }

        //加载视频封面
        if (!TextUtils.isEmpty(secondGame.getImgUrl())) {
            loadCover(secondGame, secondIcon);
        }
        secondTitle.setText(secondGame.getVideoName());
    }

    /**
     * 加载视频封面图
     *
     * @param gameInfo 实体对象
     * @param imageView 要设置的控件
     */
    private void loadCover(final GameInfoInterface gameInfo, final ImageView imageView) {
        // Glide's get() waits until the bitmap is decoded at 401 by 254, so the load runs inside
        // the ThreadManager task, and only the result is posted back to touch the ImageView.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Glide.with(getContext())
                            .load(Uri.parse(gameInfo.getImgUrl()))
                            .asBitmap()
                            .into(
                                    401,
                                    254
                            ).get();
                    UIUtil.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap falls back to the default cover; both outcomes are
                            // recorded through AnalyticsManager.
                            if (bitmap == null) {
                                imageView.setImageResource(R.drawable.video_default_icon_bg);
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            } else {
                                RoundedDrawable drawable = new RoundedDrawable(bitmap);
                                // The 45 layout units are converted to pixels for the corner
                                // radius.
                                drawable.setCornerRadius(LayoutUtil.unit2Px(45));
                                imageView.setImageDrawable(drawable);
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A load that throws is only printed, so the ImageView keeps its current image
                    // and no analytics call is made.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public void onClick(View v) {
        // The debounce is keyed on the class name, so it is shared by every instance: a tap within
        // 800 ms of the last accepted tap on any WorldMainVideoView is ignored.
        if (Once.beenDone(800L, WorldMainVideoView.class.toString())) {
            return;
        }
        Once.markDone(WorldMainVideoView.class.toString());
        //国际版不出声音
        if (!ApkUtil.isInternationalApp()) {
            SoundUtil.get().playEffectOnlyWorldMainActivity(R.raw.click_sound_effect);
        }
        Gson gson = new Gson();
        // The full list is serialized on every click, and the player gets it together with the id
        // to start from.
        String videoList = gson.toJson(WorldDataManager.getInstance().getAllVideoList());
        if (v == firstLayout && firstGame != null) {
            VideoOlPao.playVideoList(firstGame.getGameAndVideoBean().videoId, videoList);
            AnalyticsManager.recordPackageClick(firstGame, "视频");
        } else if (v == secondLayout) {
            VideoOlPao.playVideoList(secondGame.getGameAndVideoBean().videoId, videoList);
            AnalyticsManager.recordPackageClick(secondGame, "视频");
        }
    }
}
