/*
 * Grid item for a video entry. initView inflates the item layout and binds its views, and
 * refreshUI fills them from a BaseGameInfo. Type 3 entries are treated as albums, taking their
 * image, title and index from the game-and-video bean, while other types use the info's own image
 * URL and video name. getImageType returns a label for the base class's data field, and the
 * progress and colour calls are accepted but change nothing.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldVideoItemView_GP extends BaseItemView {
    private ImageView iconImageView;
    private TextView iconTextView;
    private ImageView stoneImg;
    private View titleBgView;
    private TextView albumNum;

    public WorldVideoItemView_GP(Context context) {
        // Delegates with null attributes.
        this(context, null);
    }

    public WorldVideoItemView_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Lets children such as the badge and title draw beyond the item bounds.
        setClipChildren(false);
        setClipToPadding(false);
        inflate(getContext(), R.layout.world_item_video_layout_gp, this);
        iconImageView = findViewById(R.id.icon);
        iconTextView = findViewById(R.id.world_title);
        stoneImg = findViewById(R.id.world_icon_stone);
        titleBgView = findViewById(R.id.title_bg);
        albumNum = findViewById(R.id.album_num);

    }

    @Override
    protected void refreshUI(BaseGameInfo baseGameInfo) {
        // A null info leaves whatever the views showed before.
        if (baseGameInfo == null) {
            return;
        }
        //图片
        if (baseGameInfo.getType() == 3) {
            if (!TextUtils.isEmpty(baseGameInfo.getGameAndVideoBean().getAlbumImage())) {
                loadBitmapUrl(iconImageView, baseGameInfo.getGameAndVideoBean().getAlbumImage(), true);
            } else if (!TextUtils.isEmpty(baseGameInfo.getImgUrl())) {
                loadBitmapUrl(iconImageView, baseGameInfo.getImgUrl(), true);
            }
        } else {
            if (!TextUtils.isEmpty(baseGameInfo.getImgUrl())) {
                loadBitmapUrl(iconImageView, baseGameInfo.getImgUrl(), true);
            }
        }

        //是否免费模块化
        if (!WorldGameManager.getInstance().isFree(baseGameInfo)) {
            stoneImg.setVisibility(VISIBLE);
        } else {
            stoneImg.setVisibility(GONE);
        }
        //视频/绘本/视频专辑
        if (baseGameInfo.getType() == 3) {
            iconTextView.setText(baseGameInfo.getGameAndVideoBean().getAlbumName());
            // The album index is turned into text by concatenation; for example, 4 becomes "4".
            albumNum.setText(baseGameInfo.getGameAndVideoBean().getAlbumIndex() + "");
            albumNum.setVisibility(View.VISIBLE);
            stoneImg.setVisibility(View.GONE);
        } else {
            albumNum.setVisibility(View.GONE);
            iconTextView.setText(baseGameInfo.getVideoName());
        }


    }

    @Override
    protected void setProgress(int progress) {
        //这里不设置进度
    }


    @Override
    protected String getImageType() {
        // Returns null when no data is bound; otherwise type 3 is labelled as a video album and
        // every other type as a video.
        if (data == null) {
            return null;
        }
        String imgType;
        if (data.getType() == 3) {
            imgType = "视频专辑";
        } else {
            imgType = "视频";
        }
        return imgType;
    }

    /**
     * Accepts a colour but changes nothing in this item.
     */
    public void setColor(int color) {

    }
}
