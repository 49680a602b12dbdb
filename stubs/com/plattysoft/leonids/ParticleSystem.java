// Stand-in for Leonids (com.plattysoft.leonids, not served): emits image particles from a view and moves them by speed, angle, rotation and acceleration.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> active = new ArrayList<>();

    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;
    private ValueAnimator animator;

    private static final class Particle {
        ImageView view;
        float x0, y0, vx, vy, rotationSpeed;
        long born;
    }

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parentView;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speed in pixels per millisecond, angles in degrees (0 is right, 90 is down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Pixels per square millisecond, towards the angle in degrees. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Emits from the emitter's centre, particlesPerSecond, for emittingTime ms; particles live timeToLive ms. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        cancel();
        int[] p = new int[2];
        int[] q = new int[2];
        emitter.getLocationInWindow(p);
        parent.getLocationInWindow(q);
        final float cx = p[0] - q[0] + emitter.getWidth() / 2f;
        final float cy = p[1] - q[1] + emitter.getHeight() / 2f;
        final double ax = acceleration * Math.cos(Math.toRadians(accelerationAngle));
        final double ay = acceleration * Math.sin(Math.toRadians(accelerationAngle));
        final long total = emittingTime + timeToLive;
        final int[] emitted = {0};
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            long now = a.getCurrentPlayTime();
            int due = (int) Math.min((long) particlesPerSecond * Math.min(now, emittingTime) / 1000L + 1, Integer.MAX_VALUE);
            while (emitted[0] < due && now <= emittingTime && active.size() < maxParticles) {
                emitted[0]++;
                active.add(spawn(cx, cy, now));
            }
            for (int i = active.size() - 1; i >= 0; i--) {
                Particle pt = active.get(i);
                long t = now - pt.born;
                if (t > timeToLive) {
                    parent.removeView(pt.view);
                    active.remove(i);
                    continue;
                }
                pt.view.setTranslationX((float) (pt.x0 + pt.vx * t + ax * t * t / 2));
                pt.view.setTranslationY((float) (pt.y0 + pt.vy * t + ay * t * t / 2));
                pt.view.setRotation(pt.rotationSpeed * t / 1000f);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                clear();
            }
        });
        animator.start();
    }

    private Particle spawn(float cx, float cy, long now) {
        Particle pt = new Particle();
        // Each particle gets its own ImageView added to the parent in this stub, unlike Leonids,
        // which draws all live particles onto one field view that it adds to the parent.
        pt.view = new ImageView(parent.getContext());
        pt.view.setImageDrawable(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        parent.addView(pt.view, new ViewGroup.LayoutParams(w, h));
        pt.x0 = cx - w / 2f;
        pt.y0 = cy - h / 2f;
        double speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double angle = Math.toRadians(angleMin + (angleMax > angleMin ? random.nextInt(angleMax - angleMin) : 0));
        pt.vx = (float) (speed * Math.cos(angle));
        pt.vy = (float) (speed * Math.sin(angle));
        pt.rotationSpeed = rotationSpeed;
        pt.born = now;
        return pt;
    }

    private void clear() {
        for (Particle pt : active) {
            parent.removeView(pt.view);
        }
        active.clear();
    }

    /** Stops emitting and removes the particles. */
    public void cancel() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
        clear();
    }
}
