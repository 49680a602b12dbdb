/*
 * Binds one video or video-album tile: an icon image, a title, a stone marker for paid content,
 * and an episode number for albums. refreshUI reads the bean's type, where 3 means album, to
 * choose the image source, the title field and which markers show. Progress updates are ignored
 * for this tile.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldVideoItemView extends BaseItemView {
    private KidsImageView appIconView;
    private TextView iconTextView;
    private ImageView stoneImg;
    private TextView albumNum;

    public WorldVideoItemView(Context context) {
        this(context, null);
    }

    @Override
    protected String getImageType() {
        // No image type can be reported before data is bound, so null is returned.
        if (data == null) {
            return null;
        }
        if (data.getType() == 3) {
            return "视频专辑";
        }
        return "视频";
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.world_view_item_video, this);
        appIconView = findViewById(R.id.icon);
        iconTextView = findViewById(R.id.world_title);
        stoneImg = findViewById(R.id.world_icon_stone);
        albumNum = findViewById(R.id.album_num);
    }

    @Override
    protected void refreshUI(BaseGameInfo bean) {
        if (bean == null) return;
        // Albums prefer the album image and fall back to imgUrl. If every URL is empty, loadImage
        // is not called and the icon keeps whatever image it already had.
        if (bean.getType() == 3) {
            if (!TextUtils.isEmpty(bean.getGameAndVideoBean().getAlbumImage())) {
                KidsGlideImageLoader.get().loadImage(appIconView, bean.getGameAndVideoBean().getAlbumImage(),defaultId);
            } else if (!TextUtils.isEmpty(bean.getImgUrl())) {
                KidsGlideImageLoader.get().loadImage(appIconView, bean.getImgUrl(), defaultId);
            }
        } else {
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                KidsGlideImageLoader.get().loadImage(appIconView, bean.getImgUrl(), defaultId);
            }
        }

        // Non-free items show the stone marker, but the album branch below hides it again, so
        // albums never show it.
        if (!WorldGameManager.isFree(bean)) {
            stoneImg.setVisibility(VISIBLE);
        } else {
            stoneImg.setVisibility(GONE);
        }
        if (bean.getType() == 3) {
            iconTextView.setText(bean.getGameAndVideoBean().getAlbumName());
            // Appending "" turns the album index into text, so the index is shown as a number
            // rather than used as a string resource id.
            albumNum.setText(bean.getGameAndVideoBean().getAlbumIndex() + "");
            albumNum.setVisibility(VISIBLE);
            stoneImg.setVisibility(GONE);
        } else {
            albumNum.setVisibility(GONE);
            iconTextView.setText(bean.getVideoName());
        }
    }

    @Override
    protected void setProgress(int progress) {
        //do nothing
    }

    public WorldVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
