/*
 * A single step of an animation path, built only through the static factories so that the
 * operation code always matches which control-point fields are filled. PathEvaluator reads these
 * public fields directly.
 */
package com.jalnoren.animation;

/**
 * One step of an AnimatorPath: a move or line to (mX, mY), or a quadratic or cubic curve to it
 * through control points.
 */
public class PathPoint {
    /**
     * Operation codes that PathEvaluator switches on. Any code other than LINE, QUAD or CUBIC is
     * treated like MOVE.
     */
    public static final int MOVE = 0;
    public static final int LINE = 1;
    public static final int QUAD = 2;
    public static final int CUBIC = 3;

    public float mX, mY;
    /**
     * Set only by quadTo and curveTo; for MOVE and LINE points they stay 0 and are not read.
     */
    public float mControl0X, mControl0Y;
    /**
     * The second control point, set and read only for CUBIC points.
     */
    public float mControl1X, mControl1Y;
    public int mOperation;

    /**
     * Private so that each point gets its operation from exactly one factory method.
     */
    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint lineTo(float x, float y) {
        return new PathPoint(LINE, x, y);
    }

    /**
     * The curve bends toward (c0X, c0Y) without passing through it, and ends at (x, y).
     */
    public static PathPoint quadTo(float c0X, float c0Y, float x, float y) {
        PathPoint point = new PathPoint(QUAD, x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        return point;
    }

    /**
     * The first control point shapes the curve's start and the second shapes its end; the curve
     * ends at (x, y).
     */
    public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        PathPoint point = new PathPoint(CUBIC, x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        point.mControl1X = c1X;
        point.mControl1Y = c1Y;
        return point;
    }
}
