/*
 * Color list plus a per-cell index into it, built by ColorClassifier.
 */
package com.nordaria.ge.data;

import java.util.ArrayList;
import java.util.List;

public class LabelGrid {
	public List colors;
	public int[][] labels;
	
	public LabelGrid() {
		colors = new ArrayList();
	}
}
