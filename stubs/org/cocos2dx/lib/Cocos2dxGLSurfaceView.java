// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the game's GL view. No GL thread is started here: queued events run in order on the view's own event thread, and the renderer is told of surface changes.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.ralbetec.jalnoren.engine.template.ISurfaceViewDestroyListener;

/**
 * Imitates the engine's GL view without running GL: queueEvent posts to a lazily created
 * HandlerThread, so events run in order there, lifecycle and surface callbacks become renderer
 * calls on that thread, and detaching stops the thread.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private Cocos2dxRenderer renderer;
    private Cocos2dxEditText editText;
    private ISurfaceViewDestroyListener destroyListener;
    private HandlerThread eventThread;
    private Handler eventHandler;
    private boolean paused;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        initView();
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setFocusableInTouchMode(true);
    }

    private synchronized Handler events() {
        if (eventHandler == null) {
            eventThread = new HandlerThread("Cocos2dxGLThread");
            eventThread.start();
            eventHandler = new Handler(eventThread.getLooper());
        }
        return eventHandler;
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
        this.editText = editText;
    }

    public Cocos2dxEditText getCocos2dxEditText() {
        return editText;
    }

    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener listener) {
        destroyListener = listener;
    }

    /**
     * Unlike GLSurfaceView, which stores the requested config or context version, these overrides
     * ignore their arguments.
     */
    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
    }

    @Override
    public void setEGLConfigChooser(EGLConfigChooser configChooser) {
    }

    @Override
    public void setEGLContextClientVersion(int version) {
    }

    @Override
    public void queueEvent(Runnable r) {
        events().post(r);
    }

    @Override
    public void onPause() {
        paused = true;
        if (renderer != null) {
            queueEvent(renderer::handleOnPause);
        }
    }

    @Override
    public void onResume() {
        paused = false;
        if (renderer != null) {
            queueEvent(renderer::handleOnResume);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderer != null) {
            // The renderer gets null GL and config objects here, where GLSurfaceView passes real
            // ones.
            queueEvent(() -> renderer.onSurfaceCreated(null, null));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (renderer != null) {
            queueEvent(() -> renderer.onSurfaceChanged(null, w, h));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (destroyListener != null) {
            destroyListener.onSurfaceViewDestroy();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null) {
            renderer.setScreenWidthAndHeight(w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (this) {
            if (eventThread != null) {
                eventThread.quitSafely();
                eventThread = null;
                eventHandler = null;
            }
        }
    }
}
