/*
 * Linear layout with a dark background and a translucent crosshatch. A single repeating stripe
 * gradient is drawn over the whole view at 135 and then 45 degrees, below the children.
 */
package com.ralbetec.jalnoren;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class RatioLinearLayout extends LinearLayout {

    private Paint paint; // 绘制的画笔
    private LinearGradient gradient; // 线性渐变色
    private Matrix matrix; // 线性渐变色的矩阵旋转器
    /**
     * The gradient spans x from -11 to +11 density units. At density 2 that is -22 to 22 px, so a
     * 22 px white stripe and a 22 px clear stripe repeat every 44 px.
     */
    private static final int GRADIENT_SCALE = -11; // 线性渐变色的缩放值

    public RatioLinearLayout(Context context) {
        this(context, null);
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShader();
    }

    private void initShader() {
        // ViewGroups skip onDraw by default, so without this the stripes never appear.
        setWillNotDraw(false); // 由于要绘制纹理，故需要清除不绘制的标识
        setBackgroundColor(0xFF232323);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // 构建重复平铺的线性渐变效果
        int alphaColor = 0x10FFFFFF;
        // The paired 0.5 stops give a hard edge between the 0x10-alpha white half and the clear
        // half.
        gradient = new LinearGradient(ScreenUtil.getDensity() * GRADIENT_SCALE, 0, ScreenUtil.getDensity() * -GRADIENT_SCALE, 0,
                new int[]{alphaColor, alphaColor, Color.TRANSPARENT, Color.TRANSPARENT},
                new float[]{0, 0.5f, 0.5f, 1f}, Shader.TileMode.REPEAT);

        // 参照旋转梯度来构造纹理矩阵
        matrix = new Matrix();
        matrix.setRotate(135);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(paint == null)return;

        // 绘制左上右下方向的线性渐变
        matrix.setRotate(135);
        // The shared matrix is left at 45 degrees by the previous draw, so 135 is set again before
        // the first pass.
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

        // 绘制左下右上方向的线性渐变
        matrix.setRotate(45);
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
