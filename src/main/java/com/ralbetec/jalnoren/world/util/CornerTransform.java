/*
 * Glide bitmap transformation that center-crops the source to the aspect ratio of the requested
 * output size and draws it with rounded corners. The constructor takes Glide's bitmap pool, which
 * supplies the result bitmap and receives it back through the returned resource. setExceptCorner
 * picks corners to leave square and feeds into getId, so it should be called before the transform
 * is handed to Glide. transform works out the crop size, scales the radius to it, paints through a
 * translated shader, then repaints the excepted corners as square patches.
 */
package com.ralbetec.jalnoren.world.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆角Transform
 * 按目标比例居中裁剪，避免图片变形
 */
public class CornerTransform implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;
    //左上角不需要圆角
    private boolean exceptTopLeft;
    //右上角不需要圆角
    private boolean exceptTopRight;
    //左下角不需要圆角
    private boolean exceptBottomLeft;
    //右下角不需要圆角
    private boolean exceptBottomRight;

    public CornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /**
     * The key folds in the radius and all four except flags, so transforms that differ only in
     * which corners stay square get distinct keys.
     */
    @Override
    public String getId() {
        //唯一标识
        return CornerTransform.class.getName() + radius + exceptTopLeft + exceptTopRight + exceptBottomLeft + exceptBottomRight;
    }

    /**
     * 设置哪些组角不需要圆角
     */
    public void setExceptCorner(boolean exceptTopLeft, boolean exceptTopRight, boolean exceptBottomLeft, boolean exceptBottomRight) {
        this.exceptTopLeft = exceptTopLeft;
        this.exceptTopRight = exceptTopRight;
        this.exceptBottomLeft = exceptBottomLeft;
        this.exceptBottomRight = exceptBottomRight;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        // 源数据
        Bitmap source = resource.get();
        int targetWidth = 0;
        int targetHeight = 0;
        // For wide output, keep the full source width and derive the height from the output ratio;
        // for example, output 200x100 on a 400x400 source gives a 400x200 crop.
        if (outWidth > outHeight) {
            float height = outHeight;
            float width = outWidth;
            targetWidth = source.getWidth();
            targetHeight = (int) (source.getWidth() * (height / width));
            // If the derived height exceeds the source, keep the full height instead: output
            // 200x100 on a 400x150 source gives 300x150.
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * (width / height));
            }
        } else if (outWidth < outHeight) {
            float width = outWidth;
            float height = outHeight;
            targetHeight = source.getHeight();
            targetWidth = (int) (source.getHeight() * (width / height));
            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * (height / width));
            }
        } else {
            // Square output takes the shorter source side, so a 400x300 source gives a 300x300
            // crop.
            targetHeight = Math.min(source.getWidth(), source.getHeight());
            targetWidth = targetHeight;
        }

        // 计算缩放之后的圆角radius
        float radius = this.radius * targetHeight / outHeight;

        // 根据生成的尺寸创建一个Bitmap(不变形的Bitmap)
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        // The pool may return null when it has no reusable bitmap of this size and config, so a
        // new one is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Offsets split the excess evenly: a 400-wide source cropped to 300 gives left 50, and
        // translating the shader by -50 places source column 50 at x 0.
        int left = (source.getWidth() - targetWidth) / 2;
        int top = (source.getHeight() - targetHeight) / 2;
        // 居中裁剪
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The radius is in crop pixels: radius 10 with outHeight 100 and a 200-high crop becomes
        // 20, so the corner keeps its share of the height.
        RectF outRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(outRect, radius, radius, paint);

        // 设置哪些组角不需要圆角
        if (exceptTopLeft) {
            // A square of side radius, painted with the same shader, covers the rounded corner
            // with the underlying cropped pixels, so that corner appears square.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (exceptBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (exceptBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return BitmapResource.obtain(result, bitmapPool);
    }
}
