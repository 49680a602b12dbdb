/*
 * Overlay that draws up to two icons over an item. A badge sits at the top-end corner (installed,
 * not played, locked or update), and a tag sits at the top-start corner (course, or new, hot or
 * recommend). Each show method creates its ImageView on first use. It recomputes size and margins,
 * in home units, only when the kind of badge or tag changes, then sets the drawable and makes the
 * icon visible. The is_course XML attribute, stored in isCourse, changes several offsets and turns
 * off the course tag and the not-played badge. Margins can be negative so icons hang past the
 * item's edges.
 */
package com.ralbetec.jalnoren.world.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.glide.FixImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * 标识
 */
public class WorldItemBadgeView extends AutoFrameLayout {

    /**
     * Both icons stay null until the first show call that needs them, which is why the hide
     * methods check for null.
     */
    private ImageView badgeIv, tagIv;
    /**
     * These sizes are in home units and go through UIUtil.getHomeUnitSize before they are used as
     * pixels.
     */
    private static final int LOCK_TAG_WIDTH = 84;
    private static final int LEFT_TOP_TAG_WIDTH = 99, LEFT_TOP_TAG_HEIGHT = 48;
    private static final int RIGHT_TOP_TAG_WIDTH = 60;
    /**
     * Remembers which geometry the badge has, so that showing the same kind again skips
     * recomputing the layout params.
     */
    private BadgeType badgeType;
    private TagType tagType;
    private boolean isCourse = false;

    public WorldItemBadgeView(Context context) {
        this(context, null);
    }

    public WorldItemBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldItemBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint("RtlHardcoded")
    @NonNull
    private ImageView getBadgeImageView() {
        // Created only once. It starts as wrap-content, aligned top and end, until a show method
        // overwrites its params.
        if (badgeIv == null) {
            badgeIv = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.TOP;
            addView(badgeIv, params);
        }
        return badgeIv;
    }

    @SuppressLint("RtlHardcoded")
    @NonNull
    private ImageView getTagImageView() {
        // Same lazy pattern as the badge, but it uses FixImageView and is aligned top and start.
        if (tagIv == null) {
            tagIv = new FixImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START | Gravity.TOP;
            addView(tagIv, params);
        }
        return tagIv;
    }

    private void init(AttributeSet attrs) {
        // 设置属性
        setClipChildren(false);
        // Negative margins only show the overhang when clipping is off in this view.
        setClipToPadding(false);

        // Reads is_course, which defaults to false. The TypedArray is recycled straight after the
        // read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WorldItemBadgeView);
        isCourse = typedArray.getBoolean(R.styleable.WorldItemBadgeView_is_course, false);
        typedArray.recycle();
    }

    /**
     * 隐藏Badge
     */
    public void hideBadge() {
        if (badgeIv != null) {
            badgeIv.setVisibility(GONE);
        }
    }

    /**
     * 隐藏Tag
     */
    public void hideTag() {
        if (tagIv != null) {
            tagIv.setVisibility(GONE);
        }
    }

    /**
     * 课程样式
     */
    public void showCourseTag() {
        // Views styled as course never show the course tag.
        if (isCourse) {
            return;
        }

        ImageView tagImageView = getTagImageView();

        // Geometry is set only when switching to Course. For example, after showTag the tag is
        // resized to 102 by 78 units, with a top margin of 18 and a start margin of -12.
        if (tagType != TagType.Course) {
            tagType = TagType.Course;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagImageView.getLayoutParams();
            params.width = (int) UIUtil.getHomeUnitSize(102);
            params.height = (int) UIUtil.getHomeUnitSize(78);
            params.topMargin = (int) UIUtil.getHomeUnitSize(18);
            params.bottomMargin = 0;
            params.setMarginStart(-(int) UIUtil.getHomeUnitSize(12));
            params.setMarginEnd(0);
        }

        tagImageView.setImageResource(R.drawable.icon_world_pks_course_tag);
        tagImageView.setVisibility(VISIBLE);
    }

    /**
     * 安装标记
     */
    public void showInstall() {
        ImageView badgeImageView = getBadgeImageView();

        if (badgeType != BadgeType.Installed) {
            badgeType = BadgeType.Installed;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeImageView.getLayoutParams();
            params.width = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            params.height = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            // Course layouts use offsets of 17 and 24 units, and others use 18 and 18. Both are
            // negative, so the badge overhangs the top-end corner.
            params.topMargin = -(int) UIUtil.getHomeUnitSize(isCourse ? 17 : 18);
            params.bottomMargin = 0;
            params.setMarginStart(0);
            params.setMarginEnd(-(int) UIUtil.getHomeUnitSize(isCourse ? 24 : 18));
            badgeImageView.setLayoutParams(params);
        }
        badgeImageView.setImageResource(R.drawable.world_ic_item_installed);
        badgeImageView.setVisibility(VISIBLE);
    }

    /**
     * 设置不可玩
     */
    public void showLock(boolean isTemporaryLock) {
        ImageView badgeImageView = getBadgeImageView();
        if (badgeType != BadgeType.Lock) {
            badgeType = BadgeType.Lock;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeImageView.getLayoutParams();
            // The lock badge is larger, at 84 units, and overhangs further: 43 by 41 units for
            // course, 30 by 30 otherwise.
            params.width = (int) UIUtil.getHomeUnitSize(LOCK_TAG_WIDTH);
            params.height = (int) UIUtil.getHomeUnitSize(LOCK_TAG_WIDTH);
            params.topMargin = -(int) UIUtil.getHomeUnitSize(isCourse ? 43 : 30);
            params.bottomMargin = 0;
            params.setMarginStart(0);
            params.setMarginEnd(-(int) UIUtil.getHomeUnitSize(isCourse ? 41 : 30));
            badgeImageView.setLayoutParams(params);
        }

        // Picks the temporary-lock icon or the standard lock icon.
        int resId = isTemporaryLock ? R.drawable.world_temporary_lock : R.drawable.replaceable_icon_lock;
        badgeImageView.setImageResource(resId);
        badgeImageView.setVisibility(VISIBLE);
    }

    /**
     * 未玩标记
     */
    public void showNotPlay() {
        // Course views return here and leave any current badge unchanged.
        if (isCourse) {
            return;
        }
        ImageView badgeImageView = getBadgeImageView();
        if (badgeType != BadgeType.NotPlay) {
            badgeType = BadgeType.NotPlay;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeImageView.getLayoutParams();
            params.width = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            params.height = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            params.topMargin = -(int) UIUtil.getHomeUnitSize(18);
            params.bottomMargin = 0;
            params.setMarginStart(0);
            params.setMarginEnd(-(int) UIUtil.getHomeUnitSize(18));
        }
        badgeImageView.setImageResource(R.drawable.world_ic_item_unopen);
        badgeImageView.setVisibility(VISIBLE);
    }


    /**
     * 隐藏或显示
     */
    public void showTag(@BaseGameInfo.TagType int tag) {
        // A resId of 0 means no drawable was found for the tag value.
        int resId = 0;
        ImageView tagImageView = getTagImageView();
        // The start margin is 32 units for course and 12 otherwise, and the top margin is -9
        // units.
        if (tagType != TagType.Tag) {
            tagType = TagType.Tag;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagImageView.getLayoutParams();
            params.width = (int) UIUtil.getHomeUnitSize(LEFT_TOP_TAG_WIDTH);
            params.height = (int) UIUtil.getHomeUnitSize(LEFT_TOP_TAG_HEIGHT);
            params.topMargin = -(int) UIUtil.getHomeUnitSize(9);
            params.bottomMargin = 0;
            params.setMarginStart((int) UIUtil.getHomeUnitSize(isCourse ? 32 : 12));
            params.setMarginEnd(0);
        }
        // Only the values 1, 2 and 4 select a drawable (new, hot and recommend). Any other value
        // leaves resId at 0.
        switch (tag) {
            case 1:
                resId = R.drawable.world_ic_item_tag_new;
                break;
            case 2:
                resId = R.drawable.world_ic_item_tag_hot;
                break;
            case 4:
                resId = R.drawable.world_ic_item_tag_recommend;
                break;
        }

        // For an unmatched value the image is cleared but visibility is not changed, so a tag that
        // was visible stays visible with no image.
        if (resId != 0) {
            tagImageView.setImageResource(resId);
            tagImageView.setVisibility(VISIBLE);
        } else {
            tagImageView.setImageBitmap(null);
        }
    }


    /**
     * 显示更新
     */
    public void showUpdate() {
        ImageView badgeImageView = getBadgeImageView();
        // Installed uses the same geometry, but switching between Installed and Update still
        // recomputes it because the kind differs.
        if (badgeType != BadgeType.Update) {
            badgeType = BadgeType.Update;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeImageView.getLayoutParams();
            params.width = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            params.height = (int) UIUtil.getHomeUnitSize(RIGHT_TOP_TAG_WIDTH);
            params.topMargin = -(int) UIUtil.getHomeUnitSize(isCourse ? 17 : 18);
            params.bottomMargin = 0;
            params.setMarginStart(0);
            params.setMarginEnd(-(int) UIUtil.getHomeUnitSize(isCourse ? 24 : 18));
            badgeImageView.setLayoutParams(params);
        }
        badgeImageView.setImageResource(R.drawable.world_ic_app_update);
        badgeImageView.setVisibility(VISIBLE);
    }

    /**
     * 标识类型
     */
    public enum BadgeType {
        Installed,//安装
        NotPlay,  //未展开
        Lock,     //锁定
        Update;   //更新
    }

    /**
     * 标签类型
     */
    private enum TagType {
        // HOT、NEW、RECOMMEND
        Tag,
        // 课程
        Course
    }
}
