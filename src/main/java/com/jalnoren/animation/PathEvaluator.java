/*
 * Computes the animated position between two consecutive path points. The shape of the segment is
 * taken from the end point's operation, and the result is always a new MOVE point holding only the
 * computed coordinates.
 */
package com.jalnoren.animation;

import android.animation.TypeEvaluator;

/**
 * Position between two path points at a fraction t, along the end point's line or Bezier curve.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint start, PathPoint end) {
        float x, y;
        float u = 1 - t;
        // The end point decides the shape because each PathPoint stores how it is reached from the
        // point before it.
        switch (end.mOperation) {
            case PathPoint.QUAD:
                // Quadratic Bezier: at t = 0.5 the weights are 0.25, 0.5 and 0.25, so a start x of
                // 0, a control x of 10 and an end x of 20 give 10.
                x = u * u * start.mX + 2 * u * t * end.mControl0X + t * t * end.mX;
                y = u * u * start.mY + 2 * u * t * end.mControl0Y + t * t * end.mY;
                break;
            case PathPoint.CUBIC:
                // Cubic Bezier with weights u³, 3u²t, 3ut² and t³, which sum to 1 for every t. At
                // t = 0.5 the endpoints weigh 0.125 each and the controls 0.375 each.
                x = u * u * u * start.mX + 3 * u * u * t * end.mControl0X + 3 * u * t * t * end.mControl1X + t * t * t * end.mX;
                y = u * u * u * start.mY + 3 * u * u * t * end.mControl0Y + 3 * u * t * t * end.mControl1Y + t * t * t * end.mY;
                break;
            case PathPoint.LINE:
                x = start.mX + t * (end.mX - start.mX);
                y = start.mY + t * (end.mY - start.mY);
                break;
            // MOVE, or any unknown code, jumps straight to the end point for every t, including 0.
            default:
                x = end.mX;
                y = end.mY;
                break;
        }
        return PathPoint.moveTo(x, y);
    }
}
