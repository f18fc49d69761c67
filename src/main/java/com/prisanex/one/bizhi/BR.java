/*
 * Declares one int constant, _all, fixed at zero.
 */
package com.prisanex.one.bizhi;

public class BR {
  public static final int _all = 0;
}
