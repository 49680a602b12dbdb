/*
 * Collects motion steps in call order. Each builder method appends one PathPoint, and the first
 * step is normally a moveTo, because the evaluator reads every other kind of step as a segment
 * from the previous point.
 */
package com.jalnoren.animation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A motion path built like android.graphics.Path, whose points an ObjectAnimator walks through
 * with PathEvaluator.
 */
public class AnimatorPath {
    /**
     * Kept in insertion order, which is the order the animator visits the points.
     */
    private final List<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void lineTo(float x, float y) {
        points.add(PathPoint.lineTo(x, y));
    }

    public void quadTo(float c0X, float c0Y, float x, float y) {
        points.add(PathPoint.quadTo(c0X, c0Y, x, y));
    }

    public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    /**
     * Returns the internal list itself rather than a copy, so later builder calls show up in it
     * and callers can change it.
     */
    public Collection<PathPoint> getPoints() {
        return points;
    }
}
