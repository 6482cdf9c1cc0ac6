/*
 * Holds data-binding field IDs; the only one defined is _all, with value 0.
 */
package com.live.paopao;

public class BR {
  public static final int _all = 0;
}
