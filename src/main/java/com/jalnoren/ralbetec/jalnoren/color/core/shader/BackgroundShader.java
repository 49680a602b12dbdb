/*
 * Draws a background drawable as a textured quad, cropped like centerCrop so it fills the surface
 * without distortion. onSurfaceSizeChanged decodes and uploads the image once and rebuilds texture
 * coordinates when the view size changes. It then compiles the program and looks up its attribute
 * and uniform locations. onDrawFrame binds that program and texture, draws, and unbinds.
 * onSurfaceSizeChanged must therefore run before the first onDrawFrame, because the program
 * handle, texture id and locations are only set there.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.jalnoren.color.color.R;
import com.jalnoren.ralbetec.jalnoren.color.core.helper.OpenGLHelper;
import com.ralbetec.android.base.BBModuleManager;

import java.nio.FloatBuffer;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class BackgroundShader extends BaseShader {
    private int mTextureLocation = -1;
    private int mBackgroundTextureId = -1;
    /**
     * A 1x1 bitmap size marks that the drawable has not been decoded yet; onSurfaceSizeChanged
     * checks for it.
     */
    private int mBitmapWidth = 1;
    private int mBitmapHeight = 1;
    /**
     * Starts at 1x1 so the first real surface size always counts as a change and builds the
     * texture coordinates.
     */
    private int mViewWidth = 1;
    private int mViewHeight = 1;

    /**
     * Stores the new size and reports true only when width or height differs, so coordinates are
     * rebuilt only on a real resize.
     */
    private final boolean checkViewSizeChanged(int width, int height) {
        if (width == this.mViewWidth && height == this.mViewHeight) {
            return false;
        } else {
            this.mViewWidth = width;
            this.mViewHeight = height;
            return true;
        }
    }

    /**
     * 按 centerCrop 方式裁剪背景图的纹理坐标
     */
    @NotNull
    private final FloatBuffer createVertexCoordinateBuffer(
            int viewWidth,
            int viewHeight,
            int bitmapWidth,
            int bitmapHeight
    ) {
        // Four (u, v) pairs in the order (0,0), (0,1), (1,0), (1,1), one per vertex of the
        // triangle strip drawn in onDrawFrame.
        float[] vertexCoordinate = new float[]{
                0.0F,
                0.0F,
                0.0F,
                1.0F,
                1.0F,
                0.0F,
                1.0F,
                1.0F
        };
        float vW = (float) viewWidth;
        float bW = (float) bitmapWidth;
        float vH = (float) viewHeight;
        float bH = (float) bitmapHeight;
        // Scale so the bitmap covers the view on both axes. For a 1080x1920 view and a 1000x1000
        // bitmap the ratios are 1.08 and 1.92, so maxScale is 1.92 and the target is 1920x1920.
        float maxScale = Math.max(vW / bW, vH / bH);
        float targetW = (float) MathKt.roundToInt(bW * maxScale);
        float targetH = (float) MathKt.roundToInt(bH * maxScale);
        // Half the overflowing fraction on each side. In the example diffW = (1 - 1080/1920) / 2 =
        // 0.21875, so u runs 0.21875 to 0.78125 and the sides are cropped evenly.
        float diffW = (1.0F - vW / targetW) / 2.0F;
        // u = 0 vertices move inward by adding diffW and u = 1 vertices by subtracting it, keeping
        // the crop centred.
        vertexCoordinate[0] = vertexCoordinate[0] + diffW;
        vertexCoordinate[2] = vertexCoordinate[2] + diffW;
        vertexCoordinate[4] = vertexCoordinate[4] - diffW;
        vertexCoordinate[6] = vertexCoordinate[6] - diffW;
        // The fitting axis gives 0 here (1920/1920), apart from the small offset that roundToInt
        // can leave.
        float diffH = (1.0F - vH / targetH) / 2.0F;
        vertexCoordinate[1] = vertexCoordinate[1] + diffH;
        vertexCoordinate[3] = vertexCoordinate[3] - diffH;
        vertexCoordinate[5] = vertexCoordinate[5] + diffH;
        vertexCoordinate[7] = vertexCoordinate[7] - diffH;
        return BaseShader.Companion.createFloatBuffer(vertexCoordinate);
    }

    @Override
    @NotNull
    protected String getVertexShaderCode() {
        return "precision highp float;\nattribute vec4 aPosition;\nattribute vec2 aTextureCoordinate;\n\nvarying vec2 vTexCoordinate;\n\nvoid main() {\n    gl_Position = aPosition;\n    vTexCoordinate = aTextureCoordinate;\n}";
    }

    @Override
    @NotNull
    protected String getFragmentShaderCode() {
        return "precision highp float;\n\nuniform sampler2D uTexture;\nvarying vec2 vTexCoordinate;\n\nvoid main() {\n    vec4 color = texture2D(uTexture, vTexCoordinate);\n    gl_FragColor = color;\n}";
    }

    public final void onDrawFrame() {
        GLES20.glUseProgram(this.getProgramHandle()[0]);
        this.enablePositionVertex();
        this.enableCoordinateVertex();
        // Texture unit 0 (GL_TEXTURE0) with a 2D target; the sampler uniform below is set to 0 to
        // read from this same unit.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.mBackgroundTextureId);
        GLES20.glUniform1i(this.mTextureLocation, 0);
        // Four vertices as GL_TRIANGLE_STRIP, forming the two triangles of the quad.
        GLES20.glDrawArrays(5, 0, 4);
        // Attribute arrays are disabled and the program unbound so the next shader's draw does not
        // inherit them.
        this.disablePositionVertex();
        this.disableCoordinateVertex();
        GLES20.glUseProgram(0);
    }

    /**
     * Decoding happens only while the size sentinel is still 1x1, so later surface changes reuse
     * the existing texture.
     */
    public final void onSurfaceSizeChanged(int width, int height) {
        if (this.mBitmapWidth == 1 && this.mBitmapHeight == 1) {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    BBModuleManager.getContext().getResources(),
                    R.drawable.color_bg_main
            );
            this.mBitmapWidth = bitmap.getWidth();
            this.mBitmapHeight = bitmap.getHeight();
            this.mBackgroundTextureId = OpenGLHelper.createLinearTexture(bitmap);
            // The Bitmap is not used after the texture is created from it, so its pixels are
            // released at once.
            bitmap.recycle();
        }

        if (this.checkViewSizeChanged(width, height)) {
            this.setTextureCoordinateBuffer(
                    this.createVertexCoordinateBuffer(
                            width,
                            height,
                            this.mBitmapWidth,
                            this.mBitmapHeight
                    )
            );
        }

        // The program is rebuilt on every call, even without a resize. The locations are
        // re-queried after it because GL locations belong to a specific program.
        this.getProgramHandle()[0] = OpenGLHelper.createProgram(
                this.getVertexShaderCode(),
                this.getFragmentShaderCode()
        );
        this.setPositionLocation(this.getAttribLocation("aPosition"));
        this.setCoordinateLocation(this.getAttribLocation("aTextureCoordinate"));
        this.mTextureLocation = this.getUniformLocation("uTexture");
    }
}
