/*
 * Plain mutable holder for four ints, each starting at zero.
 */
package com.nordaria.ge.data;

public class IntQuad {

    public int first;
    public int second;
    public int third;
    public int fourth;
}
