/*
 * Lays firework animations over a fixed set of spots from a 2339 x 1080 template, scaled to the
 * view's height, with the template's right edge aligned to the view's right edge. After the first
 * non-zero size, calculate keeps the spots that reach into the view. showFireWorks then either
 * adds static images for spots with a default drawable, when UIUtil.needLimitMemoryUsage() holds,
 * or starts a 150 ms main-thread ticker. Each tick takes a random spot from waitToShowList and
 * adds a FireWorksView there; when its animation stops, the view is removed and cached through a
 * weak reference, and its spot goes back into the pending list. Window visibility and setEnable
 * start and stop the ticker, and enable() allows it only in January and February.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.plugin.world.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FireWorksLayout extends RelativeLayout {
    private static final String TAG = "FireWorks";

    private final int TEMPLATE_WIDTH = 2339;
    private final int TEMPLATE_Height = 1080;

    private final int COLOR_YELLOW = 0xFFFFF3AF;
    private final int COLOR_BLUE = 0;
    private final int COLOR_PINK = 0xFFFFCCF7;

    /**
     * Spot rectangles in template pixels; a defaultRes of 0 means the spot has no static image and
     * appears only in the animated mode.
     */
    private final List<FireWorksData> rectList = new ArrayList<FireWorksData>() {
        {
            add(new FireWorksData(0, 188, 102, 102, COLOR_YELLOW, R.drawable.fireworks_ani_8));
            add(new FireWorksData(147, 180, 78, 78, COLOR_BLUE, R.drawable.fireworks_ani_9));
            add(new FireWorksData(818, 184, 58, 58, COLOR_BLUE, 0));
            add(new FireWorksData(891, 176, 103, 103, COLOR_YELLOW, 0));
            add(new FireWorksData(1284, 162, 72, 72, COLOR_PINK, 0));

            add(new FireWorksData(1952, 125, 68, 68, COLOR_BLUE, R.drawable.fireworks_ani_9));
            add(new FireWorksData(2040, 86, 102, 102, COLOR_PINK, R.drawable.fireworks_ani_8));

            add(new FireWorksData(190, 966, 57, 57, COLOR_BLUE, 0));
            add(new FireWorksData(374, 998, 55, 55, COLOR_YELLOW, 0));
            add(new FireWorksData(442, 956, 102, 102, COLOR_BLUE, R.drawable.fireworks_ani_8));
            add(new FireWorksData(565, 995, 67, 67, COLOR_PINK, R.drawable.fireworks_ani_9));
            add(new FireWorksData(995, 974, 91, 91, COLOR_BLUE, R.drawable.fireworks_ani_8));
            add(new FireWorksData(1118, 1017, 60, 60, COLOR_PINK, R.drawable.fireworks_ani_9));
            add(new FireWorksData(1482, 985, 91, 91, COLOR_YELLOW, 0));
            add(new FireWorksData(1612, 1025, 50, 50, COLOR_BLUE, 0));
        }
    };
    /**
     * mScale maps template pixels to view pixels, and mTranslateX is the scaled template overflow
     * shifted off the left; both keep their defaults until calculate first runs.
     */
    private float mTranslateX = 0;
    private float mScale = 1;
    private Disposable subscription;
    private boolean mEnable;
    private boolean hasInit = false;
    /**
     * curRectList holds the spots visible after scaling, waitToShowList the ones not currently
     * animating, and viewCache finished views available for reuse.
     */
    private List<FireWorksData> curRectList = new ArrayList<>();
    private List<WeakReference<FireWorksView>> viewCache = new ArrayList<>();
    private List<FireWorksData> waitToShowList = new ArrayList<>();

    public FireWorksLayout(Context context) {
        this(context, null);
    }

    public FireWorksLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireWorksLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean enable() {
        // Calendar.MONTH is zero-based, so 2 is March: an enabled layout reports enabled only in
        // January and February.
        if (mEnable && Calendar.getInstance().get(Calendar.MONTH) >= 2) {
            return false;
        }
        return mEnable;
    }

    public void init() {
        setClickable(false);
        // Posted so the calculation runs after the first layout, when width and height may be
        // known; onSizeChanged covers a size that arrives later.
        post(new Runnable() {
            @Override
            public void run() {
                calculate();
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            showFireWorks();
        } else {
            stopFireWorks();
        }
    }

    public void setEnable(boolean enable) {
        if (mEnable == enable) {
            return;
        }
        mEnable = enable;
        if (enable) {
            showFireWorks();
        } else {
            stopFireWorks();
        }
    }

    /**
     * Set once the static images are added, so repeated shows in low-memory mode do not stack
     * duplicates.
     */
    private boolean hasShow = false;

    private void showImage() {
        if (hasShow) {
            return;
        }
        for (final FireWorksData data : curRectList) {
            if (data.defaultRes == 0) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(data.defaultRes);
            imageView.setColorFilter(data.color);
            imageView.setLayoutParams(getFireViewParams(data));
            addView(imageView);
        }
        hasShow = true;
    }

    private void showFireWorks() {
        // A live subscription means the ticker is already running, so this guard keeps a second
        // interval from starting.
        if (subscription != null || !enable()) {
            return;
        }
        if (curRectList == null || curRectList.size() == 0) {
            return;
        }

        // In low-memory mode only static images are shown and no ticker starts.
        if (UIUtil.needLimitMemoryUsage()) {
            showImage();
            return;
        }


        subscription = Observable.interval(0, 150, TimeUnit.MILLISECONDS)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Exceptions are caught inside the tick, so one failing tick does not end the
                    // interval.
                    try {
                        if (!enable()) {
                            return;
                        }
                        if (getWindowVisibility() != VISIBLE) {
                            return;
                        }
                        addFireWorks();
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                });
    }

    private void addFireWorks() {
        try {
            // Once every visible spot is animating, the pending list is refilled from curRectList,
            // so a spot may then run twice at once.
            if (waitToShowList.size() == 0) {
                reset();
            }
            // A random value in [0, size - 1) plus 0.5 is truncated to an index from 0 to size -
            // 1; with 3 pending spots, 0.5 to 2.5 gives 0, 1 or 2, and with 1 spot it is always 0.
            int index = (int) (Math.random() * (waitToShowList.size() - 1) + 0.5);
            final FireWorksData data = waitToShowList.get(index);
            waitToShowList.remove(data);
            FireWorksView view = getFireView(data);
            view.setColorFilter(data.color);
            view.setImageResource(R.drawable.fireworks_ani_1);
            view.setLayoutParams(getFireViewParams(data));
            addView(view);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private void reset() {
        waitToShowList.clear();
        waitToShowList.addAll(curRectList);
    }

    private FireWorksView getFireView(final FireWorksData data) {
        FireWorksView view = null;
        // Scans from the end, dropping each entry it visits, and stops at the first view not yet
        // collected; cleared references are discarded along the way.
        for (int i = viewCache.size() - 1; i >= 0; i--) {
            WeakReference<FireWorksView> reference = viewCache.get(i);
            viewCache.remove(reference);
            if (reference != null) {
                view = reference.get();
                if (view != null) {
                    break;
                }
            }
        }
        if (view == null) {
            view = new FireWorksView(getContext());
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        final FireWorksView newFireWorksView = view;
        // The listener is replaced on each reuse, so the stop callback re-queues the spot this
        // view was last given; the contains check avoids duplicating a spot already put back by a
        // refill.
        view.setOnStopListener(new FireWorksView.OnStopListener() {
            @Override
            public void onStop() {
                removeView(newFireWorksView);
                viewCache.add(new WeakReference<FireWorksView>(newFireWorksView));
                if (!waitToShowList.contains(data)) {
                    waitToShowList.add(data);
                }

            }
        });
        return view;
    }

    private void stopFireWorks() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }


    private void calculate() {
        // Runs once, because hasInit stays true, so later size changes keep the first scale and
        // offset. For example, a 1000 x 540 view gives mScale 0.5 and mTranslateX 2339 * 0.5 -
        // 1000 = 169.5.
        if (!hasInit && getWidth() * getHeight() != 0) {
            hasInit = true;
            mScale = getHeight() * 1.0f / TEMPLATE_Height;
            mTranslateX = TEMPLATE_WIDTH * mScale - getWidth();
            filterRect();
            if (getWindowVisibility() == VISIBLE) {
                showFireWorks();
            }
        }
    }

    private void filterRect() {
        curRectList.clear();
        for (FireWorksData data : rectList) {
            int fireX = (int) (data.x * mScale - mTranslateX);
            int fireWidth = (int) (data.width * mScale);
            // Keeps spots whose scaled right edge lies past the left edge. In the 1000 x 540
            // example, the spot at x 0 with width 102 ends at -169 + 51 = -118 and is dropped,
            // while the spot at x 818 starts at 239 and is kept.
            if (fireX + fireWidth > 0) {
                curRectList.add(data);
            }
        }
        AppLogger.info(TAG, KidsGsonUtil.toJsonInLog(curRectList));
    }


    private RelativeLayout.LayoutParams getFireViewParams(FireWorksData data) {
        if (data == null) {
            return null;
        }
        int x = (int) (data.x * mScale - mTranslateX);
        int y = (int) (data.y * mScale);
        // Views are square, sized from the scaled width, and placed by margins from the layout's
        // top left.
        int fireSize = (int) (data.width * mScale);
        RelativeLayout.LayoutParams params = new LayoutParams(fireSize, fireSize);
        params.leftMargin = x;
        params.topMargin = y;
        return params;
    }


    /**
     * One spot in template pixels, with its tint color and an optional static drawable.
     */
    static class FireWorksData {
        int x, y, width, height, color, defaultRes;

        public FireWorksData(int x, int y, int width, int height, int color, int res) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = color;
            this.defaultRes = res;
        }
    }

}
