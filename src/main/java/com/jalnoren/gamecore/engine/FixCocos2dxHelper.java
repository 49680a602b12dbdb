/*
 * Builds the game's GL surface view and gives it an EGL config chooser that looks for a config
 * with at least the red, green, blue, alpha, depth and stencil sizes returned by
 * Cocos2dxHelper.getGLContextAttrs(). That six-entry array (r, g, b, a, depth, stencil) goes into
 * the chooser's constructor, then into eglChooseConfig as minimums and into selectConfig as the
 * values each candidate is checked against. When nothing matches, the chooser retries once with a
 * smaller 16-bit format and returns null if that also fails.
 */
package com.jalnoren.gamecore.engine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 描述：创建带自定义EGLConfigChooser的FixCocos2dxSurfaceView
 */
public class FixCocos2dxHelper {

    /**
     * The attribute array is read by index up to 5 in chooseConfig, so getGLContextAttrs must
     * return at least six entries.
     */
    public static Cocos2dxGLSurfaceView createSurfaceView(Context context) {
        // GL context attributes
        final int[] glContextAttrs = Cocos2dxHelper.getGLContextAttrs();

        FixCocos2dxSurfaceView glSurfaceView = new FixCocos2dxSurfaceView(context);
        // Index 3 is the requested alpha size; a positive value makes the surface translucent so
        // alpha written by the game can show what lies behind the view.
        if (glContextAttrs[3] > 0) {
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }

        // use custom EGLConfigChooser
        class cocos2dEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
            /**
             * Six sizes in the order red, green, blue, alpha, depth, stencil; chooseConfig and
             * selectConfig read them by index 0 to 5.
             */
            protected int[] configAttribs;

            public cocos2dEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
                this.configAttribs = new int[]{r, g, b, a, depth, stencil};
            }

            /**
             * Keeps the caller's array reference, so later writes to that array change the
             * requested sizes.
             */
            public cocos2dEGLConfigChooser(int[] attribs) {
                this.configAttribs = attribs;
            }

            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                //get the number of configurations
                int[] num_config = new int[1];
                // Passing a null list only counts every config on the display; that count sizes
                // the output array so eglChooseConfig can return all matches. If counting fails,
                // the method returns null.
                if (egl.eglGetConfigs(display, null, 0, num_config)) {
                    EGLConfig[] configs = new EGLConfig[num_config[0]];
                    int[] numMatched = new int[1];

                    // ask for configs matching the requested red/green/blue/alpha/depth/stencil values
                    egl.eglChooseConfig(display,
                            new int[]{
                                    EGL10.EGL_RED_SIZE, this.configAttribs[0],
                                    EGL10.EGL_GREEN_SIZE, this.configAttribs[1],
                                    EGL10.EGL_BLUE_SIZE, this.configAttribs[2],
                                    EGL10.EGL_ALPHA_SIZE, this.configAttribs[3],
                                    EGL10.EGL_DEPTH_SIZE, this.configAttribs[4],
                                    EGL10.EGL_STENCIL_SIZE, this.configAttribs[5],
                                    EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                    EGL10.EGL_NONE},
                            configs, num_config[0], numMatched);
                    // eglChooseConfig treats the sizes as minimums, and selectConfig then walks
                    // the returned configs and rechecks each size.
                    if (numMatched[0] > 0) {
                        return this.selectConfig(egl, display, configs, this.configAttribs);
                    }

                    // no match: fall back to RGB565 without alpha, or RGBA4444 when alpha is requested
                    int[] fallbackAttribs;
                    // No alpha requested means RGB565, otherwise RGBA4444, both with no depth or
                    // stencil; for example a request of {8,8,8,8,24,8} with no match retries with
                    // {4,4,4,4,0,0}, dropping the depth and stencil need.
                    if (this.configAttribs[3] == 0) {
                        egl.eglChooseConfig(display,
                                new int[]{
                                        EGL10.EGL_RED_SIZE, 5,
                                        EGL10.EGL_GREEN_SIZE, 6,
                                        EGL10.EGL_BLUE_SIZE, 5,
                                        EGL10.EGL_ALPHA_SIZE, 0,
                                        EGL10.EGL_DEPTH_SIZE, 0,
                                        EGL10.EGL_STENCIL_SIZE, 0,
                                        EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                        EGL10.EGL_NONE},
                                configs, num_config[0], numMatched);
                        // The check array mirrors the retry so selectConfig compares against the
                        // smaller sizes, not the original request.
                        fallbackAttribs = new int[]{5, 6, 5, 0, 0, 0};
                    } else {
                        egl.eglChooseConfig(display,
                                new int[]{
                                        EGL10.EGL_RED_SIZE, 4,
                                        EGL10.EGL_GREEN_SIZE, 4,
                                        EGL10.EGL_BLUE_SIZE, 4,
                                        EGL10.EGL_ALPHA_SIZE, 4,
                                        EGL10.EGL_DEPTH_SIZE, 0,
                                        EGL10.EGL_STENCIL_SIZE, 0,
                                        EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                                        EGL10.EGL_NONE},
                                configs, num_config[0], numMatched);
                        fallbackAttribs = new int[]{4, 4, 4, 4, 0, 0};
                    }
                    if (numMatched[0] > 0) {
                        return this.selectConfig(egl, display, configs, fallbackAttribs);
                    }
                }
                // Reached when counting fails or neither request matches.
                return null;
            }

            /**
             * Returns the first config in array order whose sizes are each at least the requested
             * ones, or null; depth and stencil are checked first so color queries are skipped for
             * configs that fail them. Example: against {5,6,5,0,0,0} a config reporting 8,8,8,0
             * with depth 16 passes.
             */
            public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, int[] attributes) {
                for (EGLConfig config : configs) {
                    int d = this.findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                    int s = this.findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                    if (d >= attributes[4] && s >= attributes[5]) {
                        int r = this.findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                        int g = this.findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                        int b = this.findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                        int a = this.findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                        if (r >= attributes[0] && g >= attributes[1] && b >= attributes[2] && a >= attributes[3]) {
                            return config;
                        }
                    }
                }
                return null;
            }

            /**
             * A failed query yields defaultValue (0 at every call here), so that size then fails
             * any positive minimum.
             */
            private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
                int[] value = new int[1];
                return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : defaultValue;
            }
        }

        glSurfaceView.setEGLConfigChooser(new cocos2dEGLConfigChooser(glContextAttrs));
        return glSurfaceView;
    }
}
