/*
 * Channel values of one sampled pixel, filled by ColorClassifier.loadPixels.
 */
package com.nordaria.ge.data;

public class ArgbColor {
	public int blue;
	public int green;
	public int red;
	public int alpha;
}
