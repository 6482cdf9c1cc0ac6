package com.live.paopao.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * A path for ObjectAnimator.ofObject(target, property, new PathEvaluator(), path.getPoints().toArray()):
 * a list of steps, each a move, line or bezier curve to its point.
 */
public class AnimatorPath {

    private final List<PathPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
    }

    public void lineTo(float x, float y) {
        points.add(PathPoint.lineTo(x, y));
    }

    /** Quadratic bezier curve through control point (c0X, c0Y) to (x, y). */
    public void secondBesselCurveTo(float c0X, float c0Y, float x, float y) {
        points.add(PathPoint.secondBesselCurveTo(c0X, c0Y, x, y));
    }

    /** Cubic bezier curve through control points (c0X, c0Y) and (c1X, c1Y) to (x, y). */
    public void thirdBesselCurveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        points.add(PathPoint.thirdBesselCurveTo(c0X, c0Y, c1X, c1Y, x, y));
    }

    /** The steps in order (the live list). */
    public List<PathPoint> getPoints() {
        return points;
    }
}
