package com.ralbetec.jalnoren.engine.template;

/**
 * Told when the engine's surface view is gone.
 */
public interface ISurfaceViewDestroyListener {
    void onSurfaceViewDestroy();
}
