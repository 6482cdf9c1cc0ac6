/*
 * Computes a point part way along one path segment for an Android animator. The segment's shape
 * and control points come from the end point, and the start point gives only its coordinates. Each
 * call returns a new moveTo point.
 */
package com.live.paopao.anim;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {

  @Override
  public PathPoint evaluate(float fraction, PathPoint startValue, PathPoint endValue) {

    float x;
    float y;

    // 3: cubic bezier, 2: quadratic bezier, 1: line, otherwise jump to the end point
    if (endValue.mOperation == PathPoint.THIRD_CURVE) {
      float oneMinusT = 1.0f - fraction;
      // Cubic weights at fraction 0.5 are 0.125, 0.375, 0.375 and 0.125. The ends are met exactly
      // at 0 and 1.
      x = (oneMinusT * oneMinusT * oneMinusT * startValue.mX) + (3 * fraction * oneMinusT * oneMinusT * endValue.mContorl0X) + (3 * fraction * fraction * oneMinusT * endValue.mContorl1X) + (fraction * fraction * fraction * endValue.mX);
      y = (oneMinusT * oneMinusT * oneMinusT * startValue.mY) + (3 * fraction * oneMinusT * oneMinusT * endValue.mContorl0Y) + (3 * fraction * fraction * oneMinusT * endValue.mContorl1Y) + (fraction * fraction * fraction * endValue.mY);
    } else if (endValue.mOperation == PathPoint.SECOND_CURVE) {
      float oneMinusT = 1.0f - fraction;
      // Only control 0 is used here, not control 1. At fraction 0.5 the weights are 0.25 for the
      // start, 0.5 for control 0 and 0.25 for the end.
      x = oneMinusT * oneMinusT * startValue.mX + 2 * fraction * oneMinusT * endValue.mContorl0X +
          fraction * fraction * endValue.mX;

      y = oneMinusT * oneMinusT * startValue.mY + 2 * fraction * oneMinusT * endValue.mContorl0Y +
          fraction * fraction * endValue.mY;
    } else if (endValue.mOperation == PathPoint.LINE) {
      // With start x 0, end x 100 and fraction 0.25, x becomes 25.
      x = startValue.mX + fraction * (endValue.mX - startValue.mX);
      y = startValue.mY + fraction * (endValue.mY - startValue.mY);
    } else {
      // Fraction is ignored here, so the point jumps straight to the end for the whole animation.
      x = endValue.mX;
      y = endValue.mY;
    }

    return PathPoint.moveTo(x, y);
  }
}
