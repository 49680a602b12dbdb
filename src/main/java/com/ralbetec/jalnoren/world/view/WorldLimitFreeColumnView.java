/*
 * Shows a timed limited-free column that hides itself once the tag's timing-off time has passed.
 * Otherwise it shows a title, a countdown for non-VIP users, a tag-coloured rounded background and
 * the column content. On first sight a gift box covers the content, and the box is remembered as
 * opened per tag id in KidsSpUtil. setData stores all of its arguments so that an AccountVipEvent
 * received while attached can replay it and switch the VIP text. Show analytics fire once per view
 * instance.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.utils.KidsColorUtil;
import com.jalnoren.color.utils.TimeUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class WorldLimitFreeColumnView extends BaseWorldColumnView {
    /**
     * Never reset, so replays of setData through the VIP handler do not report the show events
     * again.
     */
    private boolean hasReportShow = false;

    private ViewGroup contentLayout;
    private ViewGroup boxLayout;
    private KidsImageView boxIv;

    private WorldNormalContentView contentView;
    private TextView titleTv;

    private ViewGroup timeLayout;
    private TextView timeTv;

    private View leftMarginView;
    private View rightMarginView;

    private ClassifyTagInfo tagInfo;
    private WorldClassifyColumnItem data;

    /**
     * These values are kept only so the VIP event handler can call setData again with identical
     * arguments.
     */
    private int columnSum;
    private int columnIndex;
    private int itemSum;
    private int itemPosition;

    public WorldLimitFreeColumnView(Context context) {
        this(context, null);
    }

    public WorldLimitFreeColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.world_view_column_limit_free, this);

        contentLayout = (ViewGroup) findViewById(R.id.classify_content_layout);
        boxLayout = (ViewGroup) findViewById(R.id.box_layout);
        boxIv = (KidsImageView) findViewById(R.id.box_iv);

        contentView = (WorldNormalContentView) findViewById(R.id.classify_content_item);

        titleTv = (TextView) findViewById(R.id.title_tv);

        timeLayout = (ViewGroup) findViewById(R.id.time_layout);
        timeTv = (TextView) findViewById(R.id.time_tv);

        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);

        // 36 units of the "world_item" scale, used as both the left and the right padding of the
        // content view.
        int marginTop = (int) (AutoLayout.getUnitSize("world_item") * 36);
        contentView.setPadding(marginTop, 0, marginTop, 0);
    }

    private void setShow(boolean isShow) {
        // A hidden column gets width 1 plus GONE. Layout params must already exist here, so
        // setData needs the view to have been added to a parent first.
        getLayoutParams().width = isShow ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-applies the last setData arguments whenever VIP status changes, so the title and
        // countdown update. It is skipped if no data has been bound yet.
        KidsRxBus.registerMain(this, AccountVipEvent.class, event -> {
            if (tagInfo != null && data != null) {
                setData(tagInfo, data, columnSum, columnIndex, itemSum, itemPosition);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the subscription made on attach, so a detached view stops rebinding.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem item, int columnSum, int columnIndex, int itemSum, int itemPosition) {
        // Null arguments leave the previously bound state untouched.
        if (tagInfo == null || item == null) return;

        this.tagInfo = tagInfo;
        data = item;

        this.columnSum = columnSum;
        this.columnIndex = columnIndex;

        this.itemSum = itemSum;
        this.itemPosition = itemPosition;

        rightMarginView.setVisibility(VISIBLE);
        leftMarginView.setVisibility(VISIBLE);

        // A timingOffDate of 0, or any time in the past, gives remainMillis of 0 or less and hides
        // the column entirely.
        long remainMillis = tagInfo.getTimingOffDate() - System.currentTimeMillis();
        if (remainMillis <= 0) {
            //结束时间，完全不展示
            setShow(false);
            return;
        }

        setShow(true);
        //vip用户，使用固定文案
        if (AccountPao.isVip()) {
            titleTv.setText(R.string.limit_free_title_for_vip);
        } else {
            String title = tagInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                titleTv.setText(R.string.limit_free_title);
            } else {
                titleTv.setText(title);
            }
        }
        // 0xff1f42ba is the default passed to parseColor. The countdown copies the resulting
        // colour.
        titleTv.setTextColor(KidsColorUtil.parseColor(tagInfo.getTitleColor(), 0xff1f42ba));

        if (!AccountPao.isVip() && tagInfo.getTimingOffDate() > 0) {
            timeLayout.setVisibility(VISIBLE);
            timeTv.setTextColor(titleTv.getCurrentTextColor());
            // Hours are truncated. For example, 59 minutes gives 0 and the "ends soon" text, 5.5
            // hours shows 5, and 30 hours falls to the date branch.
            int remainHours = (int) (remainMillis / TimeUnit.HOURS.toMillis(1));
            if (remainHours <= 0) {
                timeTv.setText(R.string.limit_free_end_soon);
            } else if (remainHours < 24) {
                timeTv.setText(getContext().getString(R.string.limit_free_end_hour, remainHours + ""));
            } else {
                Calendar calendar = Calendar.getInstance();
                // The end date is now plus the remaining seconds. For example, remainMillis
                // 172800000 adds 172800 s, which is a date two days ahead in year-month-day form.
                calendar.add(Calendar.SECOND, (int) (remainMillis / 1000));
                timeTv.setText(getContext().getString(R.string.limit_free_end_date,
                        TimeUtil.formatTime(calendar.getTimeInMillis(), TimeUtil.FORMAT_YYYY_MM_DD)));
            }
        } else {
            timeLayout.setVisibility(GONE);
        }

        // 0xff6286ff is the default background colour passed to parseColor.
        int bgColor = KidsColorUtil.parseColor(tagInfo.getBgColor(), 0xff6286ff);
        contentLayout.setBackground(KidsDrawableUtil.newBuilder()
                .color(bgColor)
                .corners((int) (AutoLayout.getUnitSize() * 60))
                .build());

        contentView.setColumnData(item);

        // An opened box shows the content at once. Otherwise the box image covers the content
        // until it is tapped.
        boolean hasOpened = hasOpenBox(tagInfo.getId());
        if (hasOpened) {
            contentLayout.setVisibility(VISIBLE);
            boxLayout.setVisibility(GONE);
        } else {
            contentLayout.setVisibility(GONE);
            boxLayout.setVisibility(VISIBLE);

            // On memory-limited devices a static drawable replaces the PAG animation, both for the
            // closed box and on open.
            if (UIUtil.needLimitMemoryUsage()) {
                boxIv.setImageResource(R.drawable.world_img_limit_free_box);
            } else {
                boxIv.loadPagInAsset("world_main/limit_free_box.pag");
            }
            boxIv.setOnClickListener(v -> {
                //播放音效
                WorldSoundManager.getInstance().play(SoundType.LimitFreeOpen);

                if (UIUtil.needLimitMemoryUsage()) {
                    boxIv.setImageResource(R.drawable.world_img_limit_free_box_open);
                } else {
                    boxIv.loadPagInAsset("world_main/limit_free_box_open.pag");
                }

                new AiolosPoint(AiolosEvent.LIMIT_FREE_BOX_CLICK).report();
                new SharjahActPoint(ActFrom.LimitFree).participate().report("点击");
                // The area-show event is reported on tap, because the content only becomes visible
                // through this path.
                new SharjahActPoint(ActFrom.LimitFree).report("限免区域展示");

                // Local copies of the two layouts for the delayed runnable.
                View contentView = contentLayout;
                View boxView = boxLayout;

                // The 500 ms delay lets the open image or animation play before the 300 ms
                // crossfade swaps the box for the content.
                postDelayed(() -> {
                    contentView.setVisibility(VISIBLE);
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1);
                    animator1.setDuration(300);
                    animator1.start();

                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(boxView, "alpha", 1, 0);
                    animator2.setDuration(300L);
                    animator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            boxIv.setVisibility(GONE);
                        }
                    });
                    animator2.start();
                }, 500L);
            });

            // The flag is written as soon as the closed box is shown, not on tap. Any later
            // setData for the same tag id, including a VIP replay, therefore shows the content
            // directly.
            KidsSpUtil.set(SpKeyCache.LIMIT_FREE_BOX_OPEN, tagInfo.getId(), true);
        }

        if (!hasReportShow) {
            hasReportShow = true;

            // Which show event is sent depends on whether the box was already opened when the
            // column first appeared.
            if (hasOpened) {
                new AiolosPoint(AiolosEvent.LIMIT_FREE_AREA_SHOW).report();
                new SharjahActPoint(ActFrom.LimitFree).report("限免区域展示");
            } else {
                new AiolosPoint(AiolosEvent.LIMIT_FREE_BOX_SHOW).report();
                new SharjahActPoint(ActFrom.LimitFree).report("出现");
            }

        }
    }

    private boolean hasOpenBox(String targetId) {
        // Reads the per-tag flag written when the closed box was displayed, cast from the stored
        // Object.
        return (Boolean) KidsSpUtil.get(SpKeyCache.LIMIT_FREE_BOX_OPEN, targetId);
    }
}
