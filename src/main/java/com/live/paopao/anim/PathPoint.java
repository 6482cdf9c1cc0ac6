package com.live.paopao.anim;

/**
 * One step of an {@link AnimatorPath}: the point it ends at, how it gets there (mOperation) and
 * its bezier control points. PathEvaluator interpolates from one step's point to the next step.
 */
public class PathPoint {

    /** Jump to the point. */
    public static final int MOVE = 0;
    /** Straight line to the point. */
    public static final int LINE = 1;
    /** Quadratic bezier curve through control point 0. */
    public static final int SECOND_CURVE = 2;
    /** Cubic bezier curve through control points 0 and 1. */
    public static final int THIRD_CURVE = 3;

    public float mX;
    public float mY;
    public float mContorl0X;
    public float mContorl0Y;
    public float mContorl1X;
    public float mContorl1Y;
    public int mOperation;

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

    public static PathPoint secondBesselCurveTo(float c0X, float c0Y, float x, float y) {
        PathPoint point = new PathPoint(SECOND_CURVE, x, y);
        point.mContorl0X = c0X;
        point.mContorl0Y = c0Y;
        return point;
    }

    public static PathPoint thirdBesselCurveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
        PathPoint point = new PathPoint(THIRD_CURVE, x, y);
        point.mContorl0X = c0X;
        point.mContorl0Y = c0Y;
        point.mContorl1X = c1X;
        point.mContorl1Y = c1Y;
        return point;
    }
}
