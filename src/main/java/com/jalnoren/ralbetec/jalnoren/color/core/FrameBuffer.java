/*
 * Wraps one OpenGL ES 2.0 framebuffer object and the texture it renders into, with the size kept
 * for read-back. initFrameBuffer must run first: it creates a texture of the given size and a
 * framebuffer name, deleting any earlier pair. bindFrameBuffer then binds the framebuffer and
 * attaches the texture as color attachment 0, and unbindFrameBuffer returns to the default
 * framebuffer. outputBitmap reads the texture back at the stored width and height.
 */
package com.jalnoren.ralbetec.jalnoren.color.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.ralbetec.jalnoren.color.core.helper.OpenGLHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrameBuffer {


    /**
     * One-element arrays, because the GLES20 generate and delete calls read and write names
     * through an int array and an offset.
     */
    private final @NotNull int[] textureId = new int[1];
    private final @NotNull int[] frameBufferHandle = new int[1];

    /**
     * Stay at 1 until initFrameBuffer records the real size.
     */
    private int width = 1, height = 1;

    /**
     * Logs only the four incomplete statuses; any other code, including complete, falls through
     * without output.
     */
    private void printBufferError(int status) {
        switch (status) {
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                Log.e("BAAA", "缓冲区状态异常 附件未完成");
                break;
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                Log.e("BAAA", "缓冲区状态异常 附件丢失");
                break;
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                Log.e("BAAA", "缓冲区状态异常 维度不匹配");
                break;
            case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                Log.e("BAAA", "缓冲区状态异常 不支持");
                break;
            default:
        }
    }


    public void bindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle[0]);
        // The texture is attached on every bind, because initFrameBuffer only generates the
        // framebuffer name and never attaches it.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId[0], 0);

        // The status is queried only when KidsAppUtil reports test mode.
        if (KidsAppUtil.isAppTestMode()) {
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                printBufferError(status);
            }
        }
    }

    public void initFrameBuffer(int width, int height) {

        // A name above zero means an earlier init made this texture, so it is unbound and deleted
        // before a new one of the new size replaces it.
        if (textureId[0] > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDeleteTextures(1, textureId, 0);
        }
        this.width = width;
        this.height = height;
        textureId[0] = OpenGLHelper.createFBOTexture(width, height);

        // The old framebuffer is unbound before deletion, then a fresh name is generated below.
        if (frameBufferHandle[0] > 0) {
            unbindFrameBuffer();
            GLES20.glDeleteFramebuffers(1, frameBufferHandle, 0);
        }

        GLES20.glGenFramebuffers(1, frameBufferHandle, 0);

        // Leaves the default framebuffer bound once init finishes.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int getTextureId() {
        return textureId[0];
    }

    public @Nullable Bitmap outputBitmap() {
        return OpenGLHelper.INSTANCE.outputBitmap(getTextureId(), width, height);
    }
}
