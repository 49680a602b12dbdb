/*
 * Draws a bitmap drawable as a rounded-corner copy stretched over the whole view, and falls back
 * to normal drawing when there is no drawable. onDraw rebuilds the copy through makeRoundBitmap on
 * every draw, and both use one shared Paint.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnoren.utils.LogUtil;

public class BBRoundImageView extends ImageView {

    /**
     * Radius is in bitmap pixels: a 100x100 bitmap shown in a 200x200 view makes a radius of 10
     * look like 20.
     */
    private int radius = 10;  //绘制圆角半径

    private Paint paint = new Paint();

    public BBRoundImageView(Context context) {
        super(context);
    }

    public BBRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        try {
            if (null != drawable) {
                // A drawable that is not a BitmapDrawable fails this cast; the catch only logs,
                // and nothing is drawn.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = makeRoundBitmap(bitmap, radius);
                Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                int width = this.getWidth();
                int height = this.getHeight();
                Rect rectDest = new Rect(0, 0, width, height);
                // Clears the SRC_IN mode and grey color that makeRoundBitmap left on the shared
                // paint.
                paint.reset();
                canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            LogUtil.t("资源异常");
        }
    }

    private Bitmap makeRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap sbmp = bitmap;
        Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());
        final RectF r = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        int color = 0xff424242;
        paint.setColor(color);
        sbmp.getWidth();
        canvas.drawRoundRect(r, radius, radius, paint);  //绘制圆角
        // SRC_IN keeps bitmap pixels only where the grey rounded rectangle was drawn, so the
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, rect, rect, paint);  //绘图
        return output;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
