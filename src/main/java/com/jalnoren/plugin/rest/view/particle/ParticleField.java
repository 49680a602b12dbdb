/*
 * A plain View that draws whatever particle list it was given, calling each particle's draw() in
 * order on every onDraw. It keeps only a reference to the caller's list and draws nothing until
 * setParticles() is called.
 */
package com.jalnoren.plugin.rest.view.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 绘制粒子系统view
 */
public class ParticleField extends View {

    private List<Particle> mParticles;

    public ParticleField(Context context) {
        super(context);
    }

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mParticles == null) {
            return;
        }
        // Holds the list's monitor while iterating, so the lock only excludes code that
        // synchronizes on the same list object.
        synchronized (mParticles) {
            for (int i = 0; i < mParticles.size(); i++) {
                mParticles.get(i).draw(canvas);
            }
        }
    }

    public void setParticles(List<Particle> particles) {
        this.mParticles = particles;
        // postInvalidate() may be called from any thread and schedules a redraw on the UI thread.
        postInvalidate();
    }

}
