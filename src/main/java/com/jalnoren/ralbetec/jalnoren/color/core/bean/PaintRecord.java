/*
 * Describes one brush, with the factories setting type 1 for a plain color, 2 for a gradient and 3
 * for an image texture. Each record carries draw, mask and gradient colors, an asset path and a
 * fill id. equals and hashCode use exactly these six final fields, so the mutable extras never
 * affect equality. Those extras are a lazily created GL texture id, start and end times that drive
 * getTimeProgress, and a center point and radius that fall back to defaults when unset.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType;
import com.jalnoren.ralbetec.jalnoren.color.core.helper.OpenGLHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst;

import java.util.Objects;

/**
 * 记录画笔颜色／材质
 */
@Keep
public class PaintRecord {
    public PaintRecord(int type, int drawColor, int maskColor, int gradientColor, String path, int fillId) {
        this.type = type;
        this.drawColor = drawColor;
        this.maskColor = maskColor;
        this.gradientColor = gradientColor;
        this.path = path;
        this.fillId = fillId;

    }

    /**
     * Plain color: gradientColor copies drawColor, path is null and fillId is 0.
     */
    public static PaintRecord createColorRecord(int drawColor, int maskColor) {
        return new PaintRecord(1, drawColor, maskColor,
                drawColor, null, 0);
    }

    public static PaintRecord createColorRecord(int drawColor, int maskColor, int fillId) {
        return new PaintRecord(1, drawColor, maskColor,
                drawColor, null, fillId);
    }

    /**
     * The arguments come in the order draw, gradient, mask, but the constructor takes draw, mask,
     * gradient.
     */
    public static PaintRecord createGradientRecord(int drawColor, int gradientColor, int maskColor) {
        return new PaintRecord(2, drawColor, maskColor,
                gradientColor, null, 0);
    }

    public static PaintRecord createGradientRecord(int drawColor, int gradientColor, int maskColor, int fillId) {
        return new PaintRecord(2, drawColor, maskColor,
                gradientColor, null, fillId);
    }

    /**
     * Integer.MAX_VALUE marks a missing color. A missing color becomes 0xFFFFFF00, and a missing
     * gradient then copies the resolved color, so (mask, path, MAX_VALUE, MAX_VALUE) gives both
     * colors 0xFFFFFF00.
     */
    public static PaintRecord createTextureRecordPic(int maskColor, String path, int color, int gradientColor) {
        if (color == Integer.MAX_VALUE) {
            color = 0xFFFFFF00;
        }
        if (gradientColor == Integer.MAX_VALUE) {
            gradientColor = color;
        }

        return new PaintRecord(3, color, maskColor,
                gradientColor, path, 0);
    }

    /**
     * Unlike the four-argument overload, this one passes gradientColor through unchanged even when
     * it is MAX_VALUE.
     */
    public static PaintRecord createTextureRecordPic(int maskColor, String path, int color, int gradientColor, int fillId) {
        if (color == Integer.MAX_VALUE) {
            color = 0xFFFFFF00;
        }

        return new PaintRecord(3, color, maskColor,
                gradientColor, path, fillId);
    }

    /**
     * 绘制类型
     */
    public final int type;
    /**
     * 绘制颜色
     */
    public final int drawColor;
    /**
     * 范围颜色
     */
    public final int maskColor;
    /**
     * 渐变颜色
     */
    public final int gradientColor;
    /**
     * 如果属于图片类型的材质  才会有path
     */
    public final String path;
    //填充id
    public final int fillId;
    /**
     * decorateTexture的材质id
     */
    private transient int textureId = -1;

    private static double odDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

    /**
     * When unset, returns a new {0, 0}. A set array is returned itself, so a caller's changes
     * reach the record.
     */
    public float[] getCenterPoint() {
        return centerPoint == null ? new float[2] : centerPoint;
    }

    /**
     * The default radius of 0 reads as 2.
     */
    public float getRadius() {
        return radius == 0 ? 2 : radius;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 图片类型材质的纹理，首次调用时创建
     *
     * @return 材质 ID
     */
    public int getDecorateTextureId(Context context) {
        //如果是非贴图类型，则不执行任何操作
        if (type != ColorType.TEXTURE) {
            // Plain color and gradient records never create a texture.
            return -1;
        }

        // Both -1 and 0 count as not yet created. If the asset cannot be decoded, the id stays -1
        // and the next call tries again. After upload the bitmap is recycled.
        if (textureId == -1 || textureId == 0) {
            Bitmap bitmap = AssetsUtil.decodeBitmapFromAssets(context, PaletteResourceConst.getCompatMaterial(path));
            if (bitmap != null) { //如果能找到
                textureId = OpenGLHelper.createTexture(bitmap);
                bitmap.recycle();
            }
        }

        return textureId;
    }

    /**
     * 记录绘制操作
     */
    private transient long startTime, endTime;
    /**
     * These are not transient, so serializers that skip transient fields keep them but drop the
     * times and the texture id.
     */
    private float[] centerPoint;
    private float radius;


    /**
     * The fraction of the animation that has elapsed. For example, start 1000, end 1500 and now
     * 1250 gives 0.5; any time after the end gives 1. It is not clamped below 0 when now precedes
     * start.
     */
    public double getTimeProgress() {
        long time = System.currentTimeMillis();
        if (time > endTime) {
            return 1d;
        }
        return (time - startTime) * 1.0d / (endTime - startTime);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so timing, geometry and the texture id never change
        // the hash.
        return Objects.hash(type, drawColor, maskColor, gradientColor, path, fillId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PaintRecord)) return false;
        PaintRecord that = (PaintRecord) obj;
        return type == that.type &&
                drawColor == that.drawColor &&
                maskColor == that.maskColor &&
                gradientColor == that.gradientColor &&
                fillId == that.fillId &&
                Objects.equals(path, that.path);
    }
}
