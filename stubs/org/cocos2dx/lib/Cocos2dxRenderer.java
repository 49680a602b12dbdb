// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the game renderer; with no native engine it keeps the surface size and draws nothing.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    private int screenWidth;
    private int screenHeight;
    private long frames;

    public void setScreenWidthAndHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public long getFrames() {
        return frames;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        frames = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setScreenWidthAndHeight(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Only counts frames; the cocos2d-x renderer draws through native code here.
        frames++;
    }

    public void handleOnPause() {
    }

    public void handleOnResume() {
    }
}
