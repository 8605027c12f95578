/*
 * Two indices into LabelGrid.colors and their HSV distance.
 */
package com.nordaria.ge.data;

public class ColorEdge {
	public int first; 
	public int second;
	public double distance;
}
