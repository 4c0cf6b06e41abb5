/*
 * Integer ids for bindable variables; _all is 0 and the named variables use 1 to 3.
 */
package com.obveren.raisedust;

public class BR {
  public static final int _all = 0;

  public static final int homeData = 2;

  public static final int messageData = 3;

  public static final int warningBean = 1;
}
