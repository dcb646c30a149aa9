package com.google.a;

import com.google.a.c.a.a;

/**
 * Encapsulates a point of interest in an image containing a barcode.
 */
public class p {

  private final float a_3;
  private final float b;

  public p(float x, float y) {
    this.a_3 = x;
    this.b = y;
  }

  /**
   * Determines if this point "equals" an other.
   *
   * @param other the point to compare against
   * @return true if both represent the same point
   */
  @Override
  public final boolean equals(Object other) {
    if (other instanceof p) {
      p otherPoint = (p) other;
      // Exact float comparison with no tolerance.
      return this.a_3 == otherPoint.a_3 && this.b == otherPoint.b;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Combines the bit patterns of x and y, weighting x by 31.
    return 31 * Float.floatToIntBits(this.a_3) + Float.floatToIntBits(this.b);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(25);
    result.append('(').append(this.a_3).append(',').append(this.b).append(')');
    return result.toString();
  }

  /**
   * Returns the x.
   */
  public final float a() {
    return this.a_3;
  }

  /**
   * Returns the y.
   */
  public final float b() {
    return this.b;
  }

  /**
   * Returns the distance between two points.
   */
  public static float a(p pattern1, p pattern2) {
    return a.a(pattern1.a_3, pattern1.b, pattern2.a_3, pattern2.b);
  }

  /**
   * Z of the cross product (C−B)×(A−B), whose sign gives the turn direction. For A=(0,1), B=(0,0),
   * C=(1,0): 1*1 − 0*0 = 1.
   */
  private static float a(p pointA, p pointB, p pointC) {
    float bX = pointB.a_3;
    float bY = pointB.b;
    return ((pointC.a_3 - bX) * (pointA.b - bY)) - ((pointC.b - bY) * (pointA.a_3 - bX));
  }

  /**
   * Reorders three points in place. Index 1 gets the point opposite the longest side, and 0 and 2
   * are ordered so the cross product is non-negative. Needs at least three non-null entries.
   */
  public static void a(p[] patterns) {
    // Find distances between pattern centers
    float oneTwoDistance = a(patterns[1], patterns[2]);
    float zeroOneDistance = a(patterns[0], patterns[1]);
    float zeroTwoDistance = a(patterns[0], patterns[2]);

    p pointAf;
    p pointBf;
    p pointCf;
    // Ties go to the earlier branch.
    if (oneTwoDistance >= zeroOneDistance &&
      oneTwoDistance >= zeroTwoDistance) {
      pointBf = patterns[0];
      pointAf = patterns[1];
      pointCf = patterns[2];
    } else if (zeroTwoDistance >= oneTwoDistance &&
      zeroTwoDistance >= zeroOneDistance) {
      pointBf = patterns[1];
      pointAf = patterns[0];
      pointCf = patterns[2];
    } else {
      pointBf = patterns[2];
      pointAf = patterns[0];
      pointCf = patterns[1];
    }

    // A negative turn swaps A and C to give a consistent orientation.
    if (a(pointAf, pointBf, pointCf) < 0.0f) {
      p temp = pointAf;
      pointAf = pointCf;
      pointCf = temp;
    }

    patterns[0] = pointAf;
    patterns[1] = pointBf;
    patterns[2] = pointCf;
  }

}
