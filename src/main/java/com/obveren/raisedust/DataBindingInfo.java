/*
 * Declares an empty public class with no fields or methods.
 */
package com.obveren.raisedust;

public class DataBindingInfo {
}
