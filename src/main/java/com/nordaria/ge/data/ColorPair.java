/*
 * Two colors, held by value, whose merge was already tried.
 */
package com.nordaria.ge.data;

public class ColorPair {
	public ArgbColor first;
	public ArgbColor second;
}
