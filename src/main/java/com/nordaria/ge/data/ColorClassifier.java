/*
 * Classifies a grid of cells in a bitmap by color: each cell's center pixel is sampled, close
 * colors are grouped greedily, and then groups are merged pairwise in order of HSV distance.
 * classify runs loadPixels, groupColors and mergeClosestGroups in that order, and getGroups then
 * returns a LabelGrid whose labels index into its colors list. A merge is kept only when the
 * distance is at most 30, it creates no run of three equal labels along a row or column, and both
 * colors share the same channel ordering. Every tried pair is recorded in links, which is what
 * lets the merge loop end.
 */
package com.nordaria.ge.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.nordaria.ge.util.HsvConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColorClassifier {
	private Bitmap image;
	private int rows;
	private int cols;
	private int cellWidth;
	private int cellHeight;
	private ArgbColor[][] pixelColors;
	/**
	 * Built by groupColors and changed in place by each kept merge; null until classify runs.
	 */
	private LabelGrid groups;
	/**
	 * ColorPair entries for every pair already tried; colors are held by value, so entries still
	 * match after removals shift indices.
	 */
	private List links;

	public ColorClassifier(Bitmap image, int rows, int cols, int cellWidth,
			int cellHeight) {
		this.image = image;
		this.rows = rows;
		this.cols = cols;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * Scans the whole grid; mergeClosestGroups uses it to keep the larger of two groups.
	 */
	private int countLabel(int id) {
		int count = 0;
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				if (groups.labels[i][j] == id) {
					count++;
				}

		return count;
	}

	/**
	 * The distance mixes hue in degrees, saturation in 0..1 and value in 0..255, so saturation
	 * barely moves it.
	 */
	private boolean isAcceptableDistance(double d) {
		return d <= 30.0D;
	}

	/**
	 * Strict bound: 10 and 29 differ by 19 and are near, while 10 and 30 are not.
	 */
	private static boolean isNear(int a, int b) {
		return Math.abs(a - b) < 20;
	}

	/**
	 * True only when each pair of differences has the same sign; sameOrder maps zero differences
	 * to 1 first, so its calls never divide by zero.
	 */
	private boolean hasPositiveRatio(int yDiff1, int yDiff2, int xDiff1,
			int xDiff2) {
		float r1 = (1.0F * yDiff1) / yDiff2;
		float r2 = (1.0F * xDiff1) / xDiff2;
		if ((Float.compare(r1, 0.0F) <= 0) || (Float.compare(r2, 0.0F) <= 0))
			return false;
		return true;
	}

	private boolean sameColor(ArgbColor e1, ArgbColor e2) {
		return e1.alpha == e2.alpha && e1.red == e2.red
				&& e1.green == e2.green && e1.blue == e2.blue;
	}

	/**
	 * Looks up the edge's current colors in links in either order, so a pair tried before an index
	 * shift is still found.
	 */
	private boolean isLinked(ColorEdge e) {
		for (int i = 0; i < links.size(); i++) {
			ColorPair pair = (ColorPair) links.get(i);
			ArgbColor a = (ArgbColor) groups.colors.get(e.first);
			ArgbColor b = (ArgbColor) groups.colors.get(e.second);
			if (((sameColor(pair.first, a)) && (sameColor(pair.second, b)))
					|| ((sameColor(pair.first, b)) && (sameColor(pair.second,
							a)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if three consecutive cells in any row or column share a label of 0 or more; c3 and c2
	 * start at -1, so the first two cells of a line cannot trigger it. A run that existed before a
	 * merge also counts.
	 */
	private boolean hasRepeatedRun(int[][] colorIds) {
		if (colorIds == null) {
			return false;
		}
		for (int i = 0; i < rows; i++) {
			int c3 = -1;
			int c2 = -1;
			for (int j = 0; j < cols; j++) {
				int c1 = colorIds[i][j];
				if ((c3 == c2) && (c2 == c1) && (c1 > -1)) {
					return true;
				}
				c3 = c2;
				c2 = c1;
			}
		}

		for (int j = 0; j < cols; j++) {
			int c3 = -1;
			int c2 = -1;
			for (int i = 0; i < rows; i++) {
				int c1 = colorIds[i][j];
				if ((c3 == c2) && (c2 == c1) && (c1 > -1)) {
					return true;
				}
				c3 = c2;
				c2 = c1;
			}
		}
		return false;
	}

	/**
	 * True when both gb/rg slopes are steep (absolute value 1 or more) or both are shallow.
	 */
	private boolean sameDirection(int yDiff1, int yDiff2, int xDiff1,
			int xDiff2) {
		float r1 = (1.0F * yDiff1) / xDiff1;
		float r2 = (1.0F * yDiff2) / xDiff2;
		return ((Float.compare(Math.abs(r1), 1.0F) >= 0)
				&& (Float.compare(Math.abs(r2), 1.0F) >= 0))
				|| ((Float.compare(Math.abs(r1), 1.0F) < 0) && (Float.compare(
						Math.abs(r2), 1.0F) < 0));
	}

	/**
	 * Example: (200,100,50) gives rg 100, gb 50, and (180,90,60) gives rg 90, gb 30; the signs
	 * match and the slopes 0.5 and 0.33 are both shallow, so the order is the same.
	 */
	private boolean sameOrder(ArgbColor e1, ArgbColor e2) {
		int rgYDiff = e1.red - e1.green;
		int gbYDiff = e1.green - e1.blue;
		if (rgYDiff == 0) {
			rgYDiff = 1;
		}
		if (gbYDiff == 0) {
			gbYDiff = 1;
		}
		int rgYDiff1 = e2.red - e2.green;
		int gbYDiff1 = e2.green - e2.blue;
		if (rgYDiff1 == 0) {
			rgYDiff1 = 1;
		}
		if (gbYDiff1 == 0) {
			gbYDiff1 = 1;
		}
		return (hasPositiveRatio(gbYDiff, gbYDiff1, rgYDiff, rgYDiff1))
				&& (sameDirection(gbYDiff, gbYDiff1, rgYDiff, rgYDiff1));
	}

	/**
	 * Deep copy, so a rejected merge leaves groups.labels untouched.
	 */
	private int[][] copyLabels(int[][] labels) {

		if (labels == null) {
			return null;
		}
		int[][] newLabels = new int[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				newLabels[i][j] = labels[i][j];
		return newLabels;
	}

	private void loadPixels() {
		pixelColors = new ArgbColor[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				// Samples the center of cell (i, j): with cellWidth 40, column 2 reads x = 20 + 80
				// = 100. getPixel throws if the grid reaches past the bitmap.
				int c = image
						.getPixel(cellWidth / 2 + j * cellWidth,
								cellHeight / 2 + i * cellHeight);
				pixelColors[i][j] = new ArgbColor();
				pixelColors[i][j].blue = (c & 0xFF);
				pixelColors[i][j].green = ((0xFF00 & c) >> 8);
				pixelColors[i][j].red = ((0xFF0000 & c) >> 16);
				pixelColors[i][j].alpha = ((0xFF000000 & c) >> 24);
			}
	}

	/**
	 * Greedy grouping: each cell takes the first earlier color whose four channels are all near
	 * it, else its color starts a new group. Example: after (200,10,10) the pixel (210,15,5) gets
	 * label 0.
	 */
	private void groupColors() {
		List colorList = new ArrayList();
		int[][] labels = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				int k = 0;
				while ((k < colorList.size())
						&& ((!isNear(
								((ArgbColor) colorList.get(k)).alpha,
								pixelColors[i][j].alpha))
						|| (!isNear(((ArgbColor) colorList.get(k)).red,
								pixelColors[i][j].red))
						|| (!isNear(((ArgbColor) colorList.get(k)).green,
								pixelColors[i][j].green))
						|| (!isNear(((ArgbColor) colorList.get(k)).blue,
								pixelColors[i][j].blue))))
					k++;
				if (k >= colorList.size()) {
					// The new color is appended, so k, equal to the old size, is its index.
					colorList.add(pixelColors[i][j]);
				}
				labels[i][j] = k;
			}
		}
		groups = new LabelGrid();
		groups.colors = colorList;
		groups.labels = labels;
	}

	/**
	 * Each pair is added to links before any check, so a rejected merge is not retried; only a
	 * pair that is too far apart, or no untried pair left, ends the loop.
	 */
	private void mergeClosestGroups() {
		// Reset on each call, so pairs rejected by an earlier classify can be tried again.
		links = new ArrayList();
		while (true) {
			ColorEdge closestEdge = findClosestEdge();
			if (closestEdge == null) {
				break;
			}

			ColorPair pair = new ColorPair();
			pair.first = ((ArgbColor) groups.colors.get(closestEdge.first));
			pair.second = ((ArgbColor) groups.colors.get(closestEdge.second));
			links.add(pair);
			Log.e("classify", pair.first.toString() + " <-> "
					+ pair.second.toString() + " --------->");

			// Edges come out in rising distance and kept colors never change, so once the closest
			// untried pair is too far, all others are too.
			if (!isAcceptableDistance(closestEdge.distance)) {
				// Logs every remaining pair's distance in rising order before leaving.
				buildSortedEdges();
				break;
			}

			Log.e("classify", "acceptableHsv");
			int keptId;
			int mergedId;
			// keptId is the group with more cells, or the second one on a tie; mergedId is
			// relabelled into it.
			if (countLabel(closestEdge.first) > countLabel(closestEdge.second)) {
				keptId = closestEdge.first;
				mergedId = closestEdge.second;
			} else {
				keptId = closestEdge.second;
				mergedId = closestEdge.first;
			}

			int[][] newLabels = copyLabels(groups.labels);

			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (newLabels[i][j] == mergedId) {
						newLabels[i][j] = keptId;
					}
				}
			}
			// On a run of three or a different channel order, nothing changes; the pair stays in
			// links and the loop moves on.
			if (!hasRepeatedRun(newLabels)) {
				Log.e("classify", "no matches");
				if (sameOrder((ArgbColor) groups.colors.get(mergedId),
						(ArgbColor) groups.colors.get(keptId))) {
					Log.e("classify", "same order");
					for (int i = 0; i < rows; i++) {
						for (int j = 0; j < cols; j++) {
							// colors.remove(mergedId) shifts later entries down by one, so labels
							// above it drop by one too.
							if (newLabels[i][j] >= mergedId) {
								newLabels[i][j] -= 1;
							}
						}
					}
					groups.labels = newLabels;
					// The kept group keeps its own color; no average is taken.
					groups.colors.remove(mergedId);
					Log.e("classify", "classfiy OK!");
				}
			}

		}
	}

	/**
	 * Builds the same edge set as findClosestEdge, sorts it by rising distance and logs each
	 * pair's RGB values and distance.
	 */
	private List buildSortedEdges() {
		List hsv = new ArrayList();
		for (int i = 0; i < groups.colors.size(); i++) {
			double[] c = HsvConverter.rgbToHsv(
					((ArgbColor) groups.colors.get(i)).red,
					((ArgbColor) groups.colors.get(i)).green,
					((ArgbColor) groups.colors.get(i)).blue);
			hsv.add(c);
		}
		List edges = new ArrayList();
		for (int i = 0; i < hsv.size(); i++)
			for (int j = i + 1; j < hsv.size(); j++) {
				ColorEdge e = new ColorEdge();
				e.first = i;
				e.second = j;
				double[] c1 = (double[]) hsv.get(i);
				double[] c2 = (double[]) hsv.get(j);
				// Example: hues 10 and 20, equal saturation, values 200 and 210 give sqrt(100 +
				// 100), about 14.1, which is within 30.
				double r = Math.pow(c1[0] - c2[0], 2.0D)
						+ Math.pow(c1[1] - c2[1], 2.0D);
				r = Math.sqrt(r + Math.pow(c1[2] - c2[2], 2.0D));
				e.distance = r;
				edges.add(e);
			}

		Collections.sort(edges, new EdgeDistanceComparator(this));

		Log.e("hsv", "0");
		for (int i = 0; i < edges.size(); i++) {
			int c1 = ((ColorEdge) edges.get(i)).first;
			int c2 = ((ColorEdge) edges.get(i)).second;
			Log.e("hsv", ((ArgbColor) groups.colors.get(c1)).red + " "
					+ ((ArgbColor) groups.colors.get(c1)).green + " "
					+ ((ArgbColor) groups.colors.get(c1)).blue + " -> "
					+ ((ArgbColor) groups.colors.get(c2)).red + " "
					+ ((ArgbColor) groups.colors.get(c2)).green + " "
					+ ((ArgbColor) groups.colors.get(c2)).blue + " -> "
					+ ((ColorEdge) edges.get(i)).distance);
		}

		return edges;
	}

	/**
	 * Recomputes every pair's HSV distance on each call and returns the closest pair not in links;
	 * null when fewer than two colors remain or every pair has been tried.
	 */
	private ColorEdge findClosestEdge() {
		List hsv = new ArrayList();
		for (int i = 0; i < groups.colors.size(); i++) {
			double[] c = HsvConverter.rgbToHsv(
					((ArgbColor) groups.colors.get(i)).red,
					((ArgbColor) groups.colors.get(i)).green,
					((ArgbColor) groups.colors.get(i)).blue);
			hsv.add(c);
		}
		List edges = new ArrayList();
		for (int i = 0; i < hsv.size(); i++)
			for (int j = i + 1; j < hsv.size(); j++) {
				ColorEdge e = new ColorEdge();
				e.first = i;
				e.second = j;
				double[] c1 = (double[]) hsv.get(i);
				double[] c2 = (double[]) hsv.get(j);
				double r = Math.pow(c1[0] - c2[0], 2.0D)
						+ Math.pow(c1[1] - c2[1], 2.0D);
				r = Math.sqrt(r + Math.pow(c1[2] - c2[2], 2.0D));
				e.distance = r;
				edges.add(e);
			}
		ColorEdge e = null;
		for (int i = 0; i < edges.size(); i++) {
			if (isLinked((ColorEdge) edges.get(i))) {
				continue;
			}
			// On equal distance the earlier pair is kept, so ties go to the lowest (first, second)
			// indices.
			if ((e != null)
					&& (Double.compare(e.distance,
							((ColorEdge) edges.get(i)).distance) <= 0)) {
				continue;
			}
			e = (ColorEdge) edges.get(i);
		}

		return e;
	}

	/**
	 * Runs synchronously; getGroups returns null until this has been called.
	 */
	public void classify() {
		loadPixels();
		groupColors();
		mergeClosestGroups();
	}

	public LabelGrid getGroups() {
		return groups;
	}
}
