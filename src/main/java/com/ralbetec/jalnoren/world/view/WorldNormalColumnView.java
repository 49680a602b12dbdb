/*
 * Lays out one column of a world category row. setData stores the tag, the column data and the
 * column's position, then refreshUI uses the 1-based columnIndex and columnSum to choose which
 * margin views, corner radii, tag label width and content padding apply. The content grid is
 * filled through WorldNormalContentView. After that, the white column background and the tag
 * background are built from the state that refreshUI has just set. When the tag type is 9 and this
 * is the last column, a refresh button is shown; clicking it posts a RefreshRecommend event on
 * KidsRxBus.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 默认列表样式
 */
public class WorldNormalColumnView extends BaseWorldColumnView {
    /**
     * Copied from tagInfo on every refreshUI and passed to the tag title.
     */
    int                   tagTitleColor;
    ClassifyTagInfo       tagInfo;
    WorldClassifyColumnItem data;
    /**
     * columnIndex runs from 1 to columnSum, so 1 is the first column and columnSum the last;
     * refreshUI picks its branches by comparing the two.
     */
    int columnSum, columnIndex, itemSum, itemPosition;

    View contentRootView;
    WorldNormalContentView contentView;
    WorldClassifyTagView tagView;
    /** 左下角控件, 有特殊圆角 */
    View                    tagLayout;
    /** 左下角分隔线 */
    ImageView               tagSplitView;
    /** 需要设置背景圆角的 View */
    View                    backgroundView;
    /** 背景圆角距离 */
    int radius_lt, radius_lb, radius_rt, radius_rb;

    /** 推荐类型容器 */
    ViewGroup  recommendRefreshLayout;
    /** 推荐刷新特效 */
    MagicImageView recommendRefreshIv;

    /**
     * 左右边距
     */
    View leftMarginView, rightMarginView;

    public WorldNormalColumnView(Context context) {
        this(context, null);
    }

    public WorldNormalColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the lookups below search that layout. A layout from
        // an overriding getLayoutId must keep these ids, because refreshUI uses tagLayout,
        // tagView, tagSplitView, contentView and the margin views without null checks; only
        // backgroundView is checked.
        LinearLayout.inflate(getContext(), getLayoutId(), this);
        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
        tagView = findViewById(R.id.tagView);
        tagLayout = findViewById(R.id.tag_layout);
        tagSplitView = findViewById(R.id.tag_split_view);
        backgroundView = findViewById(R.id.background_view);
        recommendRefreshLayout = findViewById(R.id.recommend_refresh_layout);
        recommendRefreshIv = findViewById(R.id.recommend_refresh_iv);
        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);
    }

    protected int getLayoutId() {
        return R.layout.world_view_column_normal;
    }

    /**
     * @return 分类的左右边距
     */
    protected int getPaddingLR() {
        // Given in design units and multiplied by the "world_item" unit size in refreshUI, so a
        // subclass can override it to change the outer edge padding.
        return 42;
    }

    /**
     * 加载列表内容的背景
     */
    protected void loadColumnBackground() {
        // Reads the four radius fields, so it must run after refreshUI sets them. For a column
        // that is neither first nor last all four are zero, which gives a plain white rectangle.
        if (backgroundView != null) {
            backgroundView.setBackground(KidsDrawableUtil.newBuilder().view(backgroundView).color(Color.WHITE)
                    .cornerTopStart(radius_lt).cornerTopEnd(radius_rt).cornerBottomStart(radius_lb).cornerBottomEnd(radius_rb)
                    .build());
        }
    }

    /**
     * 加载列表名称条的背景
     */
    protected void loadTagBackground() {
        final View itemView = tagView;
        // Cleared on every call so that the rounded white shape sits only on tagView.
        tagLayout.setBackground(null);
        // Relies on refreshUI having made tagLayout visible only for a first column whose header
        // is shown, so refreshUI calls this after that step.
        if (tagLayout.getVisibility() == VISIBLE) {
            // 设置一份背景
            int radius = (int) UIUtil.getHomeUnitSize(60);
            // The top-start corner is always rounded. The top-end corner is rounded only in a
            // single-column row, where the label fills the full width; otherwise the label meets
            // the column body with a square edge.
            itemView.setBackground(KidsDrawableUtil.newBuilder()
                    .view(itemView).color(Color.WHITE)
                    .cornerTopStart(radius)
                    .cornerTopEnd(columnIndex == 1 && columnSum == 1 ? radius : 0)
                    .build());
        } else {
            itemView.setBackground(null);
        }
    }

    /**
     * tagView 默认占满整行， 作为 label 时应修改为适应文本
     * textWidth < parentWidth ? textWidth : parentWidth
     * @param widthPixels: tagView 宽度
     */
    protected void setTagWidth(final int widthPixels) {
        ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
        // WRAP_CONTENT is replaced by a computed width: the measured title plus 160 units, capped
        // at the tag width minus 100 units. With a unit size of 1, a tag width of 900 gives
        // parentWidth 800, and a 300 px title gives textWidth 460, so the width is 460. If
        // parentWidth is zero or negative, the cap is skipped.
        if (widthPixels == ViewGroup.LayoutParams.WRAP_CONTENT && tagInfo != null) {
            // 左右 margin 50
            int parentWidth = (int) (tagInfo.getWidth() - UIUtil.getHomeUnitSize(100));
            // padding 70 + arrow 10 + margin 10 + title width + padding 70
            float textWidth = UIUtil.getHomeUnitSize(160) + tagView.getTitleView().getPaint().measureText(tagInfo.getClassifyName());
            layoutParams.width = parentWidth > 0 ? Math.min(parentWidth, (int) textWidth) : (int) textWidth;
        } else {
            // MATCH_PARENT and explicit pixel widths are applied unchanged.
            layoutParams.width = widthPixels;
        }
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * Reads tagInfo without a null check, so it must only run after setData has accepted non-null
     * data.
     */
    protected void refreshUI() {
        tagTitleColor = tagInfo.getColor();
        // The view can be given different positions, so visibility and radii are reset here first
        // and each branch below turns on only what it needs.
        tagLayout.setVisibility(View.GONE);
        rightMarginView.setVisibility(GONE);
        leftMarginView.setVisibility(GONE);
        int paddingStart = 0;
        int paddingEnd = 0;
        // 当前项的左边距或右边距
        // 特殊的列表需计算左右临边的裁剪宽度
        int itemMargin = (int) (AutoLayout.getUnitSize("world_item") * getPaddingLR());
        int radius_item = (int) (AutoLayout.getUnitSize("world_item") * 60);
        this.radius_lb = this.radius_lt = this.radius_rb = this.radius_rt = 0;
        boolean hasTag = false;
        if (columnIndex == 1) {
            // The header icon and title appear only on the first column, and only when
            // getHeaderShow is non-zero; hasTag stays false for every other column.
            hasTag = tagInfo.getHeaderShow() != 0;
            if (hasTag) {
                // 设置分类图标和名称
                tagView.setTagImageUrl(tagInfo.getClassifyImgUrl());
                tagView.setTitle(tagInfo.getClassifyName(), tagTitleColor);
                tagLayout.setVisibility(VISIBLE);
            }
        }
        // A lone column is both first and last, so it gets both edge margins, a full-width label
        // and padding on both sides. With a header, its top corners shrink to 20 units so the body
        // meets the label, while the bottom keeps radius_item.
        if (columnIndex == 1 && columnSum == 1) {
            // 仅有一行功能，且该行类型为普通类型且存在分类名称时，分类内容的顶部 左右都为圆角
            leftMarginView.setVisibility(VISIBLE);
            rightMarginView.setVisibility(VISIBLE);
            // 隐藏左下角分割点 & 置满宽度
            tagSplitView.setVisibility(GONE);
            setTagWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            if (hasTag) {
                radius_lt = radius_rt = (int) (AutoLayout.getUnitSize("world_item") * 20);
                radius_rb = radius_lb = radius_item;
            } else {
                // 全圆角
                radius_rb = radius_lb = radius_rt = radius_lt = radius_item;
            }
            paddingStart = itemMargin;
            paddingEnd = itemMargin;
        } else if (columnIndex  == 1) {
            // The first of several columns rounds only its left corners, and the top-left corner
            // is smaller when a header sits above it.
            radius_lt = hasTag ? (int) (AutoLayout.getUnitSize("world_item") * 20) : radius_item;
            radius_lb = radius_item;
            leftMarginView.setVisibility(VISIBLE);
            // 首列内容左侧设置边距
            paddingStart = itemMargin;

            // 显示左下角分割点 & 修改宽度为自适应
            tagSplitView.setVisibility(VISIBLE);
            setTagWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (columnIndex == columnSum) {
            // 末尾列表内容右侧设置边距
            paddingEnd = itemMargin;
            // The last of several columns rounds both right corners. A middle column matches none
            // of these branches and keeps zero radii and zero padding.
            radius_rb = radius_rt = radius_item;
            rightMarginView.setVisibility(VISIBLE);
            tagSplitView.setVisibility(VISIBLE);
            setTagWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The padding goes on the grid itself, so the outer edge spacing falls inside the white
        // rounded background.
        contentView.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        contentView.setColumnData(data);
        loadColumnBackground();
        loadTagBackground();
        // 设置推荐样式
        if (tagInfo.getType() == 9 && columnIndex == columnSum) {
            recommendRefreshLayout.setVisibility(View.VISIBLE);

            // When MagicHelper reports the device as enabled, a static drawable is set; otherwise
            // the animation file is loaded.
            if (MagicHelper.getInstance().isDeviceEnable()) {
                recommendRefreshIv.setImageResource(R.drawable.world_ic_column_recommend_refresh);
            } else {
                // 不支持 Magic 时使用加载 svga
                recommendRefreshIv.load("world_main/recommend_refresh.svga");
            }
            // The listener is replaced on each refresh. Fast double clicks are dropped, two click
            // events are reported, and the refresh event is posted through
            // KidsThreadUtil.executeMore rather than directly.
            recommendRefreshIv.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick(v)) {
                    return;
                }
                new AiolosPoint(AiolosEvent.HOME_RECOMMEND_CLICK)
                        .addParam1("点击刷新按钮")
                        .report();
                // 埋点：统计点击星星推荐的操作
                new SharjahActPoint(ActFrom.Recommend).report("点击星星按钮");
                KidsThreadUtil.executeMore(() -> {
                    KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecommend));
                }, "WorldNormalColumnView#recommendRefresh");
            });
            // 埋点：统计有多少渠道显示了星星推荐
            new AiolosPoint(AiolosEvent.HOME_RECOMMEND_SHOW).onlyOnce().report();
            // 埋点：统计有多少渠道显示了星星推荐（用于计算渠道参与量）+1
            new SharjahActPoint(ActFrom.Recommend).participate().report("出现");
        } else {
            recommendRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int columnSum, int columnIndex, int itemSum,
                        int itemPosition) {
        // A null tag or null data returns early, leaving the previous fields and UI as they were.
        if (tagInfo == null || data == null) {
            return;
        }

        this.tagInfo = tagInfo;
        this.data = data;
        this.columnSum = columnSum;
        this.columnIndex = columnIndex;
        this.itemSum = itemSum;
        this.itemPosition = itemPosition;
        refreshUI();
    }

    /**
     * Returns the tag last accepted by setData, or null before any has been accepted.
     */
    public ClassifyTagInfo getTagInfo() {
        return tagInfo;
    }
}
