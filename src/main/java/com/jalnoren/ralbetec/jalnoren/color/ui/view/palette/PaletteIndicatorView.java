/*
 * Draws a horizontal RecyclerView of palette tabs behind a tinted mask panel. onSizeChanged works
 * out the panel rectangle from the view size and fixed top and bottom padding. It also builds a
 * clip path with rounded bottom corners and an open outline along the left, bottom and right
 * edges. dispatchDraw paints the mask bitmap and the outline inside that clip before the children,
 * so tabs appear on top. The item decoration gives every item equal side gaps so the items spread
 * across the full width.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 功能：作品编辑活动控件选项卡遮罩容器
 */
public class PaletteIndicatorView extends RecyclerView {

    /**
     * 原始遮罩图片
     */
    private Bitmap maskBitmap;
    /**
     * Space left above the mask panel inside the view, in layout units; it also positions the
     * outline path.
     */
    private final int drawImagePaddingTop = (int) (AutoLayout.getUnitSize() * 12);
    private final int drawImagePaddingBottom = (int) (AutoLayout.getUnitSize() * 5);

    /**
     * Radius of the panel's two bottom corners, shared by the clip path and the outline arcs.
     */
    private final int clipRoundRadius = (int) (AutoLayout.getUnitSize() * 36);

    /**
     * 收缩后原始遮罩图片绘制矩形
     */
    private final Rect drawImageRect = new Rect();

    private final RectF drawImageRectF = new RectF();
    /**
     * 遮罩图片的原始尺寸矩形
     */
    private final Rect maskRect = new Rect();
    /**
     * 绘制原始图片的画笔
     */
    private final Paint paint = new Paint();

    /**
     * 叠加模式
     */
    private final Xfermode dstOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);

    private final Path path = new Path();
    private final Path clipPath = new Path();
    private final Paint strokePaint = new Paint();


    public PaletteIndicatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public PaletteIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaletteIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The y value called height here is the panel's bottom edge (rect height + top padding = h -
     * bottom padding). Each arcTo forces a new contour, so the path is a U with rounded bottom
     * corners and no top edge.
     */
    private void generateStroke() {
        path.reset();
        float width = drawImageRectF.width();
        float height = drawImageRectF.height() + drawImagePaddingTop;
        float radius = clipRoundRadius;

        path.moveTo(0, drawImagePaddingTop);
        path.lineTo(0, height - radius);
        path.arcTo(0, height - radius * 2, radius * 2, height, 90,
                90, true);

        path.moveTo(radius, height);
        path.lineTo(width - radius, height);

        path.arcTo(width - radius * 2, height - radius * 2, width, height,
                0, 90, true);


        path.moveTo(width, height - radius);
        path.lineTo(width, drawImagePaddingTop);
    }

    private void init() {
        try {
            // If decoding fails the exception is logged and maskBitmap stays null, and
            // dispatchDraw then skips the image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_bg_sub_tab_list_mask);
            maskRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskBitmap = bitmap;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        strokePaint.setColor(Color.parseColor("#9E94AF"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5 * AutoLayout.getUnitSize());

        // Alpha 0.35 * 255 gives 89, so the mask image draws translucent.
        paint.setAlpha((int) (0.35 * 255));
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        addItemDecoration(new SpacingItemDecoration());
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The outline lies on the clip boundary, so only the half of its 5-unit width inside the
        // clip shows; restoring before super.dispatchDraw keeps the children unclipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        if (null != maskBitmap) {
            canvas.drawBitmap(maskBitmap, maskRect, drawImageRect, paint);
        }

        paint.setXfermode(dstOverXfermode);
        canvas.drawPath(path, strokePaint);
        canvas.restoreToCount(saveCount);
        paint.setXfermode(null);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rects span the full width and sit between the top and bottom padding; the RectF
        // copy is needed by the Path APIs.
        drawImageRect.set(0, drawImagePaddingTop,
                w, h - drawImagePaddingBottom);

        drawImageRectF.set(0, drawImagePaddingTop,
                w, h - drawImagePaddingBottom);
        clipPath.reset();
        // The radii go in pairs for the top-left, top-right, bottom-right and bottom-left corners,
        // so only the bottom two are rounded.
        clipPath.addRoundRect(drawImageRectF, new float[]{0, 0, 0, 0, clipRoundRadius, clipRoundRadius, clipRoundRadius, clipRoundRadius}, Path.Direction.CCW);
        // The outline depends on drawImageRectF, so it must be rebuilt after the rect is set.
        generateStroke();
    }

    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (null == layoutManager) {
                return;
            }
            layoutManager.getPosition(view);
            int itemCount = layoutManager.getItemCount();

            // Splits the leftover width evenly: at unit size 1, a 1000-wide list with 7 Effect
            // tabs of 94 gives (1000-658)/7/2 = 24 on each side of every item.
            int itemOnePaddingHorizontal = (parent.getWidth() - itemCount * PaletteTabSize.Effect.convertAutoWidth()) / itemCount / 2;
            outRect.set(itemOnePaddingHorizontal, 0, itemOnePaddingHorizontal, 0);
        }
    }
}
